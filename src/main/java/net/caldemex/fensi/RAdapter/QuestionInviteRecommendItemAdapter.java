/*
 * Shows people who can be invited to answer a question, and sends an invitation when a row's
 * button is tapped. Rows come from a list of SearchPeopleModel.DataBean; onBindViewHolder sets
 * each row's name, avatar and button state from the bean's is_invite flag. A tap sends send_uid,
 * question_id and rec_uid through HttpUtil.sendOkHttpRequest and marks the bean invited at once;
 * the server's reply message later reaches handler, which shows it as a toast. mContext is set in
 * onCreateViewHolder, so sendRequest and the toast depend on at least one holder having been
 * created first.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.SearchPeopleModel;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class QuestionInviteRecommendItemAdapter extends RecyclerView.Adapter<QuestionInviteRecommendItemAdapter.ViewHolder>{
    private List<SearchPeopleModel.DataBean>listData;
    private Context mContext;
    private String uid;
    private String question_id;
    private static final String TAG = "QuestionInviteRecommend";
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter; it handles only what==1 messages, and their obj must be a String.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                Toast.makeText(mContext,(String)msg.obj,Toast.LENGTH_SHORT).show();
            }
        }
    };
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView username;
        Button button;
        View mView;
        CircleImageView userimg;
        public ViewHolder(View view){
            super(view);
            username=(TextView)view.findViewById(R.id.question_invite_item_username);
            button=(Button)view.findViewById(R.id.question_invite_item_button);
            mView=view;
            userimg=(CircleImageView)view.findViewById(R.id.question_invite_item_userimage);
        }
    }
    public QuestionInviteRecommendItemAdapter(List<SearchPeopleModel.DataBean>listData, String uid, String question_id){
        this.listData=listData;
        this.uid=uid;
        this.question_id=question_id;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext=viewGroup.getContext();
        View view= LayoutInflater.from(mContext).inflate(R.layout.question_invite_item,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        SearchPeopleModel.DataBean model=listData.get(i);
        viewHolder.username.setText(model.getUser_name());
        // An is_invite of 0 arms the button and 1 disables it; any other value sets neither text
        // nor listener, so a recycled holder keeps whatever it showed for its previous row.
        if(model.getIs_invite()==0){
            final ViewHolder holder=viewHolder;
            viewHolder.button.setText("邀请");
            viewHolder.button.setEnabled(true);
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is marked invited before any reply arrives, so a later rebind shows
                    // the row as invited even if the request fails.
                    sendRequest(model.getUid());
                    model.setIs_invite(1);
                    holder.button.setText("已邀请");
                    holder.button.setEnabled(false);
                }
            });
        }
        else if(model.getIs_invite()==1){
            viewHolder.button.setText("已邀请");
            viewHolder.button.setEnabled(false);
        }
        Glide.with(mContext).load(model.getAvatar_file()).into(viewHolder.userimg);
    }

    private void sendRequest(String rec_uid){
        // uid and question_id come from the constructor and are the same for every row; only
        // rec_uid changes from one tap to the next.
        FormBody body=new FormBody.Builder().add("send_uid",uid).add("question_id",question_id).add("rec_uid",rec_uid).build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),mContext.getString(R.string.invite_question)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 邀请用户回答问题失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in one go; the toast text is the message field of the parsed
                // reply, handed to handler because this callback need not run on that handler's
                // thread.
                String responseText=response.body().string();
                Log.d(TAG, "onResponse: "+responseText);
                User_AccountSafetyVerificationCodeModel model=new Gson().fromJson(responseText,User_AccountSafetyVerificationCodeModel.class);
                Message message=new Message();
                message.what=1;
                message.obj=model.getMessage();
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
