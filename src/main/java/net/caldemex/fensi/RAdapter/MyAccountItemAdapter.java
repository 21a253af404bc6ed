/*
 * Lists the account-binding rows on the account management screen. Each row's label text decides
 * both its view type and the action text shown beside it. getItemViewType turns the label into a
 * type, and onCreateViewHolder builds a click handler around that type. Only the phone and
 * password rows open MyAccountSafetyVerificationActivity, passing the chosen type and the user's
 * uid.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.caldemex.fensi.My.MyAccountSafetyVerificationActivity;
import net.caldemex.fensi.R;

/**
 * 我的界面的账号管理Activity的View的Adapter
 **/

public class MyAccountItemAdapter extends RecyclerView.Adapter<MyAccountItemAdapter.ViewHolder>{

    /**
     * The view type codes returned by getItemViewType and checked in the click handler.
     */
    private static final int PHONE = 0;     //判断绑定的是手机号
    private static final int PASSWORD = 1;  //判断绑定的是密码
    private static final int WEIBO = 2;     //判断绑定的是新浪微博
    private static final int QQ = 3;        //判断绑定的是QQ
    private static final int WEIXIN = 4;    //判断绑定的是微信

    private Context mContext;
    private List<String> listData;                   //设置文本值的list
    private String uid;                     //用户uid
    public MyAccountItemAdapter(List<String> listData, String uid){
        this.listData = listData;
        this.uid = uid;
    }

    // RecyclerView需要一个RecyclerView.ViewHolder实例来为子项view绑定数据
    @Override
    public MyAccountItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_account_item, parent, false);
        MyAccountItemAdapter.ViewHolder viewHolder = new MyAccountItemAdapter.ViewHolder(view);//使用LayoutInflater加载视图

        // The listener captures this holder's viewType. RecyclerView only reuses a holder for rows
        // of the same view type, so the captured type stays correct after recycling.
        viewHolder.describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //对其中一个TextView注册了点击事件
                // Only the phone and password types start verification, with "phone" or "password"
                // under the "type" extra. Taps on the other types do nothing.
                if(viewType == PHONE){
                    Intent intent = new Intent(mContext, MyAccountSafetyVerificationActivity.class);
                    intent.putExtra("type", "phone");
                    intent.putExtra("uid",uid);
                    mContext.startActivity(intent);
                }else if(viewType == PASSWORD){
                    Intent intent = new Intent(mContext, MyAccountSafetyVerificationActivity.class);
                    intent.putExtra("type", "password");
                    intent.putExtra("uid",uid);
                    mContext.startActivity(intent);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.type.setText(listData.get(position));
        // The action text depends on exact label matches. A label outside these five keeps
        // whatever describe text the holder already had.
        if("手机".equals(listData.get(position))){
            holder.describe.setText("修改");
        }else if("密码".equals(listData.get(position))){
            holder.describe.setText("修改");
        }else if("新浪微博".equals(listData.get(position))){
            holder.describe.setText("立即绑定");
        }else if("QQ".equals(listData.get(position))){
            holder.describe.setText("立即绑定");
        }else if("微信".equals(listData.get(position))){
            holder.describe.setText("解除绑定");
        }

    }

    // RecyclerView想要获取子项的个数
    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView describe;

    public ViewHolder(View itemView) {
            super(itemView);
            type = (TextView)itemView.findViewById(R.id.my_account_item_type);
            describe = (TextView)itemView.findViewById(R.id.my_account_item_describe);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last branch catches everything, so any label other than the first four, including
        // unexpected text, is treated as WEIXIN.
        if("手机".equals(listData.get(position)))
            return PHONE;
        else if("密码".equals(listData.get(position)))
            return PASSWORD;
        else if("新浪微博".equals(listData.get(position)))
            return WEIBO;
        else if("QQ".equals(listData.get(position)))
            return QQ;
        else
            return WEIXIN;
    }

}
