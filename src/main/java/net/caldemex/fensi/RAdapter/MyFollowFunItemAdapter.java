/*
 * Shows the people who follow the current user as rows with avatar, name, sign and a follow-back
 * button, then one footer row that offers load-more or says there is no more. A tap on a row's
 * button flips that row's is_focus and posts uid and fans_uid to one of two endpoints.
 * parseJSONWithGSON reads the reply. A tap on the row opens UserActivity for that follower, and
 * the footer's button asks the owning fragment for the next page. onCreateViewHolder sets mContext
 * from the parent, and binding and both request methods reuse it, so a holder must be created
 * before they run.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.db.MyFollowFunItem;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.fragment.MyFFunFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyFollowFunItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MyFollowFunItemAdapter";
    /**
     * Stored as given, not copied. The footer has no entry here, so each data row's adapter
     * position equals its index in this list.
     */
    private List<MyFollowFunItem.DataBean> listData;
    private String Fans_uid;
    /**
     * Sent as the uid form field in both the follow and the cancel request.
     */
    private String uid;//我的id
    /**
     * View type 0 is a follower row and TYPE_FOOTER is 1; getItemViewType picks between them.
     */
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = TYPE_ONE+1;
    /**
     * The footer's load-more button calls its initData to fetch the next page.
     */
    private MyFFunFragment fragment;
    /**
     * Used for Glide, for starting UserActivity and for reading the URL string resources.
     */
    private Context mContext;

    public MyFollowFunItemAdapter(List<MyFollowFunItem.DataBean> listData, String uid, MyFFunFragment fragment) {
        this.listData = listData;
        this.uid = uid;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Saved here because onBindViewHolder and the request methods read it later.
        mContext = viewGroup.getContext();
        if (viewType == TYPE_ONE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_follow_fun_item,viewGroup,false);
            return new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, viewGroup, false);
            // The listener is attached once per footer holder, because it needs no per-position
            // data.
            FootViewHolder holder = new FootViewHolder(view);

            //点击跳转加载更多
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分页
                    fragment.initData();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder){
            // The single footer is always last and never binds a ViewHolder, so this index is
            // always inside the list.
            final MyFollowFunItem.DataBean dataBean = listData.get(position);
            // Captured as final so the listeners below act on the follower shown when this row was
            // bound.
            final String fans_suid = dataBean.getUid(); //这是喜欢我的人的id（粉丝id）
            Log.d(TAG, "onBindViewHolder: "+  "position:"+ position +
                    "fans_suid:" + fans_suid);
            ((ViewHolder)holder).usernameTextView.setText(dataBean.getUser_name());
            ((ViewHolder)holder).signTextView.setText(dataBean.getSign());
            // A value of 1 shows the followed label, and the next tap on this row cancels.
            ((ViewHolder) holder).focusBtn.setText(dataBean.getIs_focus() == 1 ? "已关注" : "关注");
            Glide.with(mContext).load(dataBean.getAvatar_file()).into(((ViewHolder)holder).userimageCIV);

            ((ViewHolder) holder).focusBtn.setOnClickListener(new View.OnClickListener() {
                // The label and the row's is_focus change as soon as the request is sent, without
                // waiting for the server's reply.
                @Override
                public void onClick(View v) {
                    //点了关注
                    if (dataBean.getIs_focus() != 1){//标记，点击关注
                        // The request goes out first. Setting is_focus afterwards makes a second
                        // tap take the cancel branch.
                        focusMyFans(position,fans_suid);//关注
                        dataBean.setIs_focus(1);
                        ((ViewHolder) holder).focusBtn.setText("已关注");
                    }else {
                        cancelFocusMyFans(position,fans_suid);//取消关注
                        dataBean.setIs_focus(0);
                        ((ViewHolder) holder).focusBtn.setText("关注");
                    }
                }
            });

            ((ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //粉丝对应的个人中心
                    Intent intent = new Intent(mContext, UserActivity.class);
                    // Sends the follower's id, not the current user's, under the "uid" key.
                    intent.putExtra("uid", fans_suid);//发送粉丝的id过去
                    mContext.startActivity(intent);

                }
            });
        }else if (holder instanceof FootViewHolder){
            //不足10项时显示已无更多
            if (getItemCount()<11){
                ((FootViewHolder) holder).load_more_btn.setVisibility(View.GONE);
                ((FootViewHolder) holder).finish_textview.setVisibility(View.VISIBLE);
            }else {
                ((FootViewHolder) holder).load_more_btn.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).finish_textview.setVisibility(View.GONE);
            }
        }
    }

    //取消关注粉丝
    private void cancelFocusMyFans(final int position, String fans_suid){
        // Both request methods build the same two-field form. Only the path resource differs:
        // url_del_my_fans here and url_my_fans in focusMyFans.
        FormBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("fans_uid",fans_suid)
                .build();
        // The endpoint is joined from the domain string and the path string by
        // SmallFunctions.getUrl.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),
                mContext.getString(R.string.url_del_my_fans)),
                requestBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //错误
                        Log.d(TAG, "onFailure: 取消关注粉丝错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The reply body is read into one string, logged, and then parsed as JSON.
                        String responseText = response.body().string();
                        Log.d(TAG, "onResponse: 取消关注粉丝请求: " + responseText);
                        parseJSONWithGSON(responseText, position);
                    }
                });
    }
    //关注粉丝
    private void focusMyFans(final int position, String fans_suid){
        FormBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("fans_uid",fans_suid)
                .build();
        // Same form as cancelFocusMyFans, posted to the url_my_fans path instead.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),
                mContext.getString(R.string.url_my_fans)),
                requestBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //错误
                        Log.d(TAG, "onFailure: 关注粉丝错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText = response.body().string();
                        Log.d(TAG, "onResponse: 关注粉丝请求: " + responseText);
                        parseJSONWithGSON(responseText, position);
                    }
                });
    }
    /**
     * A success code is only logged. The label and is_focus set at click time stay as they are
     * whatever the reply says.
     */
    private void parseJSONWithGSON(final String responseText, final int position){
        Gson gson = new Gson();
        // The reply is mapped onto User_AccountSafetyVerificationCodeModel, and only its code flag
        // is read.
        User_AccountSafetyVerificationCodeModel verificationCodeModel = gson.fromJson(responseText, User_AccountSafetyVerificationCodeModel.class);
        if (verificationCodeModel.isCode()){
            //关注粉丝成功了
            Log.d(TAG, "parseJSONWithGSON: 成功了");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView

        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ONE;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer. 9 followers give 10, which is under 11, so the footer hides
        // load-more. 10 followers give 11, so the button shows.
        return listData.size() + 1;
    }

    /**
     * “正在加载”  “已无更多”界面
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder shows exactly one of these two views and hides the other, depending on
         * the item count.
         */
        Button load_more_btn; //点击加载更多的按钮
        TextView finish_textview;//没有更多的提示文字，（正在加载）（已经没更多了）

        public FootViewHolder(@NonNull View view) {
            super(view);
            load_more_btn = view.findViewById(R.id.load_more);
            finish_textview = view.findViewById(R.id.finish_textview);
        }
    }
    /**
     *  缓存类，不用一直去findviewbyid
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view, so a tap anywhere on the row opens the follower's page.
         */
        View mView;
        CircleImageView userimageCIV;
        TextView usernameTextView;
        TextView signTextView;
        Button focusBtn;//关注按钮

        ViewHolder(View view) {

            super(view);
            mView = view;
            userimageCIV = view.findViewById(R.id.avatar_file_circleimageview);
            usernameTextView = view.findViewById(R.id.user_name_textview);
            signTextView = view.findViewById(R.id.sign_textview);
            focusBtn = view.findViewById(R.id.focus_button);
        }
    }
}
