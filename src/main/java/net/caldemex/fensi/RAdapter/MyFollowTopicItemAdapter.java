/*
 * Lists the topics the user follows, one row per topic showing its picture, title, discussion
 * count and follower count, followed by one footer row. A tap on a row opens TopicActivity with
 * that topic's id. The footer's load-more button calls the fragment's initData to fetch the next
 * page. The footer shows the button only once the list holds at least ten topics; below that it
 * shows the finished text. mContext comes from the parent when holders are created and is used
 * later while binding.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.TopicActivity;
import net.caldemex.fensi.db.MyFollowTopicItem;
import net.caldemex.fensi.fragment.MyFTopicFragment;

public class MyFollowTopicItemAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given. The footer has no entry here, so row positions match list indices.
     */
    private List<MyFollowTopicItem.DataBean> listData;
    /**
     * The footer's load-more tap calls its initData.
     */
    private MyFTopicFragment fragment;

    private Context mContext;
    /**
     * Row type 0 and footer type 1, chosen by getItemViewType.
     */
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = TYPE_ONE+1;

    public MyFollowTopicItemAdapter(List<MyFollowTopicItem.DataBean> listData, MyFTopicFragment fragment) {
        this.listData = listData;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Kept for Glide and for starting TopicActivity from row clicks.
        mContext = viewGroup.getContext();
        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_follow_topic_item, viewGroup, false);
            return new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, viewGroup, false);
            // The listener is attached once per footer holder, since it needs no per-position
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Only the last position is the footer, and it never reaches this branch, so this
            // index is always inside the list.
            final MyFollowTopicItem.DataBean dataBean = listData.get(position);

            ((ViewHolder) holder).topicTitleTextView.setText(dataBean.getTopic_title());
            Glide.with(mContext).load(dataBean.getTopic_pic()).into(((ViewHolder) holder).topicImageView);
            ((ViewHolder) holder).discuss_countTextView.setText(dataBean.getDiscuss_count());
            ((ViewHolder) holder).focus_countTextView.setText(dataBean.getFocus_count());

            ((ViewHolder) holder).mView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到对应话题详细动态
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    // The topic id comes from the final dataBean captured when the row was bound.
                    intent.putExtra("topic_id", dataBean.getTopic_id());//话题id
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

    /**
     * 获取列表项个数
     */
    @Override
    public int getItemCount() {
        // One extra slot for the footer. 10 topics give 11, enough for the footer to show
        // load-more; 9 give 10, and it shows the finished text instead.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView

        if (position + 1 == getItemCount()) {
            // Only the last position, where position + 1 equals the count, is the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_ONE;
        }
    }

    /**
     * “正在加载”  “已无更多”界面
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exactly one of these two is visible after each footer bind.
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
         * The row root, used as the tap target for opening the topic.
         */
        View mView;
        private ImageView topicImageView;
        private TextView topicTitleTextView;
        private TextView discuss_countTextView;
        private TextView focus_countTextView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            topicImageView = view.findViewById(R.id.topic_pic_imageview);
            topicTitleTextView = view.findViewById(R.id.topic_title_textview);
            discuss_countTextView = view.findViewById(R.id.discuss_count_textview);
            focus_countTextView = view.findViewById(R.id.focus_count_textview);
        }

    }
}
