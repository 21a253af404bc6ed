/*
 * Lists the topics of a feature with picture, title, discussion and follower counts, and lets the
 * user follow or unfollow each one from its row, with a footer row for loading more. The footer
 * button calls the owning activity's initData, while tapping a row opens TopicActivity for its
 * topic. Follow state lives only in the focused set. A tap flips the topic id in that set, updates
 * the label and posts a follow or unfollow request that reads the uid field. Rows are relabelled
 * from the set on each bind, so the label follows the topic rather than the recycled view.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.SpecialDetialActicity;
import net.caldemex.fensi.TopicActivity;
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class SpecialDetialItemAdapter extends RecyclerView.Adapter{
    private static final String TAG = "SpecialDetialItemAdapte";
    private List<SearchTopicModel.DataBean> listData;
    private Context mContext;
    /**
     * Given at construction and overwritten by each follow tap with the value from the userinfo
     * preferences. The two request methods send whatever it holds at that moment.
     */
    private String uid;
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * Ids of the topics followed from this list, so each row's button acts on its own topic.
     */
    private Set<String> focused=new HashSet<>();
    private SpecialDetialActicity acticity;
    public SpecialDetialItemAdapter(List<SearchTopicModel.DataBean> listData, SpecialDetialActicity acticity, String uid) {
        this.listData = listData;
        this.acticity=acticity;
        this.uid=uid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The context comes from the parent here. Binding and both requests depend on it.
        mContext = viewGroup.getContext();
        if (i == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_follow_topic_item, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, viewGroup, false);
            FootViewHolder holder=new FootViewHolder(view);
            // Attached once per footer holder, since the action is the same at every position.
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acticity.initData();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if(viewHolder instanceof ViewHolder){
            // Only positions below listData.size() reach this branch, since getItemViewType
            // reserves the last one for the footer.
            final SearchTopicModel.DataBean model=listData.get(i);

            // Declared final so the click listener below can change this holder's label.
            final ViewHolder holder=(ViewHolder)viewHolder;

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    intent.putExtra("topic_id", model.getTopic_id());
                    mContext.startActivity(intent);
                }
            });
            Glide.with(mContext).load(model.getTopic_pic()).into(holder.topicImageView);
            holder.topicTitleTextView.setText(model.getTopic_title());
            holder.discuss_countTextView.setText(model.getDiscuss_count());
            holder.focus_countTextView.setText(model.getFocus_count());
            // The label comes from the set, not the holder. A recycled holder now showing an
            // unfollowed topic gets "关注" (follow) even if its previous topic was followed. Because
            // the set starts empty, each row reads "关注" until it is tapped in this adapter.
            holder.button.setText(focused.contains(model.getTopic_id())?"取消关注":"关注");


            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty uid is treated as logged out. The tap opens the login screen and no
                    // request is sent. uid is read again here, so a login made since counts.
                    uid=mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("uid", "");
                    if(uid.isEmpty()){
                        Intent intent=new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);

                    }else if(focused.add(model.getTopic_id())){
                        // The label changes before the request is sent and is not rolled back,
                        // since both callbacks only log.
                        holder.button.setText("取消关注");
                        sendFocusRequest(model.getTopic_id());
                    }else{
                        focused.remove(model.getTopic_id());
                        holder.button.setText("关注");
                        cancleFocusRequest(model.getTopic_id());
                    }
                }
            });

        }else if(viewHolder instanceof FootViewHolder){
            // The threshold includes the footer. Fewer than ten topics (a count under 11) show the
            // finished text; ten or more show load more.
            if(getItemCount()<11){
                FootViewHolder holder=(FootViewHolder) viewHolder;
                holder.load_more_btn.setVisibility(View.GONE);
                holder.finish_textview.setVisibility(View.VISIBLE);
            }else{
                FootViewHolder holder=(FootViewHolder)viewHolder;
                holder.load_more_btn.setVisibility(View.VISIBLE);
                holder.finish_textview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts uid and topic_id to the domain plus the delete-topic path. uid here is the value the
     * last tap read, so a tap with an empty uid never reaches this call.
     */
    private void cancleFocusRequest(String topic_id){
        FormBody body=new FormBody.Builder()
                .add("uid",uid)
                .add("topic_id",topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),
                mContext.getString(R.string.url_del_topic)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送取消关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "onResponse: 发送取消关注话题请求"+response.body().string());
            }
        });

    }
    /**
     * Sends the same form as cancleFocusRequest, but to the follow-topic path.
     */
    private void sendFocusRequest(String topic_id){
        FormBody body=new FormBody.Builder()
                .add("uid",uid)
                .add("topic_id",topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),
                mContext.getString(R.string.url_focus_topic)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, in full, only for logging.
                Log.d(TAG, "onResponse: 发送关注话题请求"+response.body().string());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows it.
        return listData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 2 topics the count is 3, and position 2
        // matches.
        if ((position + 1 == getItemCount())) {
            return TYPE_FOOTER;
        }
        return TYPE_ONE;
    }

    /**
     * Caches the row's views from f_my_follow_topic_item once per inflation. button is the follow
     * toggle.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView topicImageView;
        private TextView topicTitleTextView;
        private TextView discuss_countTextView;
        private TextView focus_countTextView;
        Button button;
        View mView;
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            topicImageView=(ImageView)mView.findViewById(R.id.topic_pic_imageview);
            topicTitleTextView=(TextView)mView.findViewById(R.id.topic_title_textview);
            discuss_countTextView=(TextView)mView.findViewById(R.id.discuss_count_textview);
            focus_countTextView=(TextView)mView.findViewById(R.id.focus_count_textview);
            button=(Button)mView.findViewById(R.id.question_invite_item_button);
        }
    }
    private class FootViewHolder extends RecyclerView.ViewHolder {
        Button load_more_btn;
        TextView finish_textview;
        public FootViewHolder(View view){
            super(view);
            load_more_btn=(Button)view.findViewById(R.id.load_more);
            finish_textview=(TextView)view.findViewById(R.id.finish_textview);
        }
    }

}
