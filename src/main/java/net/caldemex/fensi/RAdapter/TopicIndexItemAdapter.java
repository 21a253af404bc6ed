/*
 * Lists topics with a follow button on each row, plus a footer row that asks the host activity for
 * more data. Tapping a row opens the topic screen. Tapping the follow button reads the stored uid
 * and opens the login screen when it is empty. Otherwise it toggles the topic in the focused set
 * and posts a follow or unfollow form request. The two request methods read the shared uid field,
 * so the tap handler must refresh it before calling them. The footer shows a load-more button or
 * finished text depending on the total count.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import net.caldemex.fensi.SpecialActivity;
import net.caldemex.fensi.TopicActivity;
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class TopicIndexItemAdapter extends RecyclerView.Adapter {
    /**
     * Topic rows in display order; the footer occupies the position one past the end of this list.
     */
    private List<SearchTopicModel.DataBean> listData;

    private Context mContext;
    private static final String TAG = "TopicIndexItemAdapter";
    private static final int TYPE_ONE= 0;
    private final int TYPE_FOOTER = 1;
    /**
     * Ids of the topics followed from this list. A row's first tap sends a follow request for its
     * topic, and the next tap on that row sends an unfollow.
     */
    private Set<String> focused = new HashSet<>();
    /**
     * Starts as the constructor value but is overwritten from preferences on every follow tap. The
     * request methods send whatever value it holds at that moment.
     */
    private String uid;
    private SharedPreferences pref;
    /**
     * Host activity; the footer's load-more button calls its initData.
     */
    private SpecialActivity activity;

    public TopicIndexItemAdapter(List<SearchTopicModel.DataBean> listData, SpecialActivity activity, String uid) {
        this.listData = listData;
        this.activity = activity;
        this.uid = uid;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_follow_topic_item, parent, false);
            return new ViewHolder(view);
        }else{

            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            //点击事件代理给宿主Activity
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set once at creation because it is the same for every footer holder.
                    activity.initData();
                }
            });
            return holder;


        }

    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            //模型数据填充view
            final SearchTopicModel.DataBean item = listData.get(position);
            ((ViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic screen keyed only by topic_id.
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    intent.putExtra("topic_id", item.getTopic_id());
                    mContext.startActivity(intent);
                }
            });

            // Every field, including the follow label, is reset on each bind because holders are
            // recycled. Without setting the label from focused, a reused row would keep the
            // previous topic's label. Because focused starts empty, each row first shows 关注.
            Glide.with(mContext).load(item.getTopic_pic()).into(((ViewHolder)holder).topicImageView);
            ((ViewHolder)holder).topicTitleTextView.setText(item.getTopic_title());
            ((ViewHolder)holder).discuss_countTextView.setText(item.getDiscuss_count());
            ((ViewHolder)holder).focus_countTextView.setText(item.getFocus_count());
            ((ViewHolder)holder).button.setText(focused.contains(item.getTopic_id()) ? "取消关注" : "关注");

            //设置关注按钮功能，点击关注按钮时向服务器发送关注或取消关注请求
            ((ViewHolder)holder).button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //重新从本地读取uid
                    pref = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    // The default makes a missing key read as an empty string, which the check
                    // below treats as logged out.
                    uid = pref.getString("uid", "");
                    // An empty uid means the user is not logged in, so the tap opens the login
                    // screen and sends nothing.
                    if (uid.isEmpty()){

                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {

                        // The set and the label change before the request is sent. Both callbacks
                        // only log, so the label stays changed even when the request fails.
                        if (focused.add(item.getTopic_id())){
                            ((ViewHolder) holder).button.setText("取消关注");
                            // Reached only when add returned true, meaning the id was not yet in
                            // the set; add both tests and records the id in one call.
                            sendFocusRequest(item.getTopic_id());
                        }else{
                            // A second tap on a followed topic removes its id, so the next tap
                            // follows it again.
                            focused.remove(item.getTopic_id());
                            ((ViewHolder) holder).button.setText("关注");
                            cancleFocusRequest(item.getTopic_id());
                        }
                    }
                }
            });

        }else if(holder instanceof FootViewHolder){


            // The count includes the footer, so 11 means 10 topic rows. Four rows give a count of
            // 5 and show the finished text; ten rows give 11 and show the load-more button.
            if (getItemCount() < 11) {

                ((FootViewHolder)holder).load_more_btn.setVisibility(View.GONE);
                ((FootViewHolder)holder).finish_textview.setVisibility(View.VISIBLE);

            }else {

                ((FootViewHolder)holder).load_more_btn.setVisibility(View.VISIBLE);
                ((FootViewHolder)holder).finish_textview.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Posts uid and topic_id as a form to the unfollow address built from the domain and path
     * string resources. The result is only logged and never changes the set or the label.
     */
    private void cancleFocusRequest(String topic_id) {
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("topic_id", topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain), mContext.getString(R.string.url_del_topic)), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送取消关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory, and the body can be read only once.
                Log.d(TAG, "onResponse: 发送取消关注话题请求"+ response.body().string());
            }
        });
    }

    /**
     * Sends the same form as cancleFocusRequest to the follow address. A failure only logs, so the
     * set and the label keep the followed state.
     */
    private void sendFocusRequest(String topic_id) {
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("topic_id", topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),mContext.getString(R.string.url_focus_topic)), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "onResponse: 发送关注话题请求"+response.body().string());
            }
        });
    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer; an empty list still shows the footer alone.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {


        // The last position is the footer. For 3 topics the count is 4, so position 3 is the
        // footer and positions 0 to 2 are topics.
        if (position + 1 == getItemCount()) {

            return TYPE_FOOTER;

        } else {

            return TYPE_ONE;
        }

    }

    //定义各个变量
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        ImageView topicImageView;
        TextView topicTitleTextView;
        TextView discuss_countTextView;
        TextView focus_countTextView;
        Button button;


        /**
         * Looks up the row's views once so that each bind only sets values and listeners.
         */
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            topicImageView = (ImageView) mView.findViewById(R.id.topic_pic_imageview);
            topicTitleTextView = (TextView) mView.findViewById(R.id.topic_title_textview);
            discuss_countTextView = (TextView) mView.findViewById(R.id.discuss_count_textview);
            focus_countTextView = (TextView) mView.findViewById(R.id.focus_count_textview);
            button = (Button) mView.findViewById(R.id.question_invite_item_button);
        }
    }

    /**
     * Footer views; after each bind exactly one of the two is visible.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        Button load_more_btn;
        TextView finish_textview;

        public FootViewHolder(View view) {
            super(view);
            load_more_btn = (Button)view.findViewById(R.id.load_more);
            finish_textview = (TextView)view.findViewById(R.id.finish_textview);
        }
    }
}
