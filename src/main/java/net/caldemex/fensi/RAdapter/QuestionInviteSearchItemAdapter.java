/*
 * Lists people found by a search so they can be invited to answer a question, followed by a footer
 * row that offers either a load-more button or a finished notice. The adapter reports one more
 * position than there are beans; getItemViewType marks the last position as the footer, and
 * onCreateViewHolder inflates a matching holder. A tap on a row sends a form request with the
 * sender, question and receiver ids, flags the bean invited locally, and shows the server's
 * message as a toast through handler. The footer's button hands off to the owning fragment's
 * getinfo().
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
import net.caldemex.fensi.fragment.QuestionInviteSearchFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class QuestionInviteSearchItemAdapter extends RecyclerView.Adapter{
    private static final String TAG = "QuestionInviteSearchIte";
    private List<SearchPeopleModel.DataBean>listData;
    private Context mContext;
    private String uid;
    private String question_id;
    /**
     * TYPE_ONE (0) marks person rows and TYPE_FOOTER (1) the single footer; onCreateViewHolder
     * treats any value other than 0 as the footer.
     */
    private static final int TYPE_ONE=0;
    private final int TYPE_FOOTER=TYPE_ONE+1;
    private QuestionInviteSearchFragment fragment;
    /**
     * Uses the looper of the constructing thread; messages with what 1 carry the reply text that
     * is shown as a toast.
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
    /**
     * A non-static inner class, so each footer holder keeps a reference to this adapter.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder{
        Button load_more_btn;
        TextView finish_textview;
        public FootViewHolder(View itemView) {
            super(itemView);
            load_more_btn=(Button)itemView.findViewById(R.id.load_more);
            finish_textview=(TextView)itemView.findViewById(R.id.finish_textview);
        }
    }
    public QuestionInviteSearchItemAdapter(List<SearchPeopleModel.DataBean>listData,QuestionInviteSearchFragment fragment,String uid,String question_id){
        this.listData=listData;
        this.fragment=fragment;
        this.uid=uid;
        this.question_id=question_id;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stored for Glide, the toasts and sendRequest, all of which run only after at least one
        // holder exists.
        mContext=viewGroup.getContext();
        if(i==TYPE_ONE){
            View view= LayoutInflater.from(mContext).inflate(R.layout.question_invite_item,viewGroup,false);
            final QuestionInviteSearchItemAdapter.ViewHolder holder=new QuestionInviteSearchItemAdapter.ViewHolder(view);
            return holder;
        }else{
            View view=LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer,viewGroup,false);
            FootViewHolder holder=new FootViewHolder(view);
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only forwards the tap; this adapter adds no rows itself.
                    fragment.getinfo();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof QuestionInviteSearchItemAdapter.ViewHolder){
            // Final so the click listener below captures this row's bean; the tap changes that
            // same bean in listData, which keeps the invited state across rebinds.
            final SearchPeopleModel.DataBean model=listData.get(i);
            final QuestionInviteSearchItemAdapter.ViewHolder holder=(QuestionInviteSearchItemAdapter.ViewHolder)viewHolder;
            holder.username.setText(model.getUser_name());
            // The button shows the row's own is_invite. Clicking sends the invite and disables
            // the button straight away.
            holder.button.setText(model.getIs_invite()==1?"已邀请":"邀请");
            holder.button.setEnabled(model.getIs_invite()!=1);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRequest(model.getUid());
                    model.setIs_invite(1);
                    holder.button.setText("已邀请");
                    holder.button.setEnabled(false);
                }
            });
            Glide.with(mContext).load(model.getAvatar_file()).into(holder.userimg);
        } else if(viewHolder instanceof FootViewHolder){
            // getItemCount() includes the footer, so fewer than 11 means fewer than 10 beans: with
            // 9 beans the count is 10 and the finished text shows, and with 10 beans the count is
            // 11 and the load-more button shows.
            if(getItemCount()<11){
                FootViewHolder footViewHolder=(FootViewHolder)viewHolder;
                footViewHolder.load_more_btn.setVisibility(View.GONE);
                footViewHolder.finish_textview.setVisibility(View.VISIBLE);
            }else{
                FootViewHolder footViewHolder=(FootViewHolder)viewHolder;
                footViewHolder.load_more_btn.setVisibility(View.VISIBLE);
                footViewHolder.finish_textview.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds the form from the constructor's uid and question_id plus the tapped person's rec_uid;
     * a failure is only logged, so the button stays disabled.
     */
    private void sendRequest(String rec_uid){
       FormBody body=new FormBody.Builder().add("send_uid",uid).add("question_id",question_id).add("rec_uid",rec_uid).build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),mContext.getString(R.string.invite_question)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 邀请用户回答问题失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the full body once; the message field of the parsed model becomes the
                // toast text through handler.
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
        // One extra slot for the footer, so an empty list still shows the footer with the finished
        // text.
        return listData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, size(), is the footer; every earlier position indexes listData
        // directly.
        if(position+1==getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ONE;
        }

    }

}
