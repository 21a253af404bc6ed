/*
 * Drives the list on the personal ("my") page. Each row shows one label from listData and opens
 * the matching screen when tapped. getItemViewType maps each label string to one of eight type
 * codes. onCreateViewHolder builds a click listener around that code, and the listener starts the
 * matching activity, passing the user's uid to every screen except settings. Binding only sets the
 * label text, because all navigation is decided when the holder is created.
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

import net.caldemex.fensi.My.MyAccountActivity;
import net.caldemex.fensi.My.MyAskActivity;
import net.caldemex.fensi.My.MyCollectionActivity;
import net.caldemex.fensi.My.MyFocusActivity;
import net.caldemex.fensi.My.MyMessageActivity;
import net.caldemex.fensi.My.MyNoticeActivity;
import net.caldemex.fensi.My.MyReadActivity;
import net.caldemex.fensi.My.SettingActivity;
import net.caldemex.fensi.R;

/**
 * 我的界面的recycleview的Adatper
 **/

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * The type codes getItemViewType returns and the click handler switches on, one per menu
     * entry.
     */
    private static final int ASK = 0;           //我的发起
    private static final int COLLECTION = 1;    //我的收藏
    private static final int FOLLOW = 2;        //我的关注
    private static final int READ = 3;          //最近阅读
    private static final int MESSAGE = 4;        //我的私信
    private static final int NOTICE = 5;        //系统通知
    private static final int ACCOUNT = 6;       //账号管理
    private static final int SETTING = 7;        //系统设置

    private Context mContext;
    private List<String> listData;          //设置文本值的list
    private String uid;                     //用户uid
    /**
     * The uid is stored once and attached as the "uid" extra to every screen that needs it.
     */
    public MyAdapter(List<String> listData, String uid){
        this.listData = listData;
        this.uid = uid;
    }

    // RecyclerView需要一个RecyclerView.ViewHolder实例来为子项view绑定数据
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_home_item, parent, false);
        MyAdapter.ViewHolder viewHolder = new MyAdapter.ViewHolder(view);//使用LayoutInflater加载视图

        // The whole row is clickable. The captured viewType decides the target, and this stays
        // valid because RecyclerView only recycles holders within the same view type.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //为子项view注册了跳转的点击事件
                // A type code that matches no case starts nothing, so the tap is ignored.
                switch (viewType){
                    case ASK:{   //我的发起
                        Intent intent = new Intent(mContext, MyAskActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case COLLECTION:{   //我的收藏
                        Intent intent = new Intent(mContext, MyCollectionActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case FOLLOW:{   //我的关注
                        Intent intent = new Intent(mContext, MyFocusActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case READ:{     //最近阅读
                        Intent intent = new Intent(mContext, MyReadActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case MESSAGE:{   //我的私信
                        Intent intent = new Intent(mContext, MyMessageActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case NOTICE:{   //系统通知
                        Intent intent = new Intent(mContext, MyNoticeActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case ACCOUNT:{   //账号管理
                        Intent intent = new Intent(mContext, MyAccountActivity.class);
                        intent.putExtra("uid",uid);
                        mContext.startActivity(intent);
                        break;
                    }
                    case SETTING:{   //系统设置
                        // Unlike the other entries, settings is opened without the uid extra.
                        Intent intent = new Intent(mContext, SettingActivity.class);

                        mContext.startActivity(intent);
                        break;
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding only sets the label, because the navigation target was fixed when the holder was
        // created.
        holder.text.setText(listData.get(position));
    }

    // RecyclerView想要获取子项的个数
    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView text;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            text = (TextView) mView.findViewById(R.id.my_home_item_text);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A switch on a String compares with equals, so labels must match these texts exactly,
        // with no extra spaces.
        switch (listData.get(position)) {
            case "我的发起":
                return ASK;
            case "我的收藏":
                return COLLECTION;
            case "我的关注":
                return FOLLOW;
            case "最近阅读":
                return READ;
            case "我的私信":
                return MESSAGE;
            case "系统通知":
                return NOTICE;
            case "账号管理":
                return ACCOUNT;
            case "系统设置":
                return SETTING;
            default:
                // RecyclerView.Adapter returns 0 by default, which equals ASK, so an unrecognised
                // label opens MyAskActivity when tapped.
                return super.getItemViewType(position);
        }
    }

}
