/*
 * Shows a list of question entries followed by one footer row in a RecyclerView. Tapping an entry
 * opens a web page, tapping its author opens a user profile, and the footer's button asks the
 * owning fragment for more data. getItemCount reports the list size plus one, and getItemViewType
 * marks only the last position as the footer, so onCreateViewHolder and onBindViewHolder pick the
 * layout and holder from that type. mContext is captured when a holder is created and reused by
 * every bind, both for Glide and for starting activities. When the adapter sits in a grid, the
 * footer spans a whole row.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.WebViewActivity;
import net.caldemex.fensi.db.QuestionQAItem;
import net.caldemex.fensi.fragment.Question_ReplyFragment;

public class QuestionReplyItemAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * Held by reference rather than copied, so items added to this list elsewhere appear once the
     * adapter is notified. It must not be null, because getItemCount reads its size.
     */
    private List<QuestionQAItem.DataBean> listData;
    /**
     * Set in onCreateViewHolder. RecyclerView creates a holder before it binds one, so binds can
     * rely on this being set.
     */
    private Context mContext;
    /**
     * Receives footer clicks through getHot_question.
     */
    private Question_ReplyFragment fragment;

    /**
     * 初始化Adapter的构造函数
     *
     * @param listData  传入的参数
     */
    public QuestionReplyItemAdapter(List<QuestionQAItem.DataBean> listData, Question_ReplyFragment fragment) {
        this.listData = listData;
        this.fragment  = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType==TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_question_qa_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            // The footer's listener is attached once at creation rather than on each bind, since
            // its action does not depend on position.
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.getHot_question();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only positions before the footer reach this branch, so position is always a valid index
        // into listData.
        if (holder instanceof ViewHolder) {
            final QuestionQAItem.DataBean model = listData.get(position);
            ViewHolder holder1 = (ViewHolder) holder;
            holder1.title.setText(model.getQuestion_content());
            // Listeners are set again on every bind because holders are recycled. The final model
            // captured here makes each click use the item now shown, not the one the holder was
            // first built for.
            holder1.question_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the item's url, question id, fx_url and question text as extras under
                    // fixed keys.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", model.getUrl());
                    intent.putExtra("question_id", model.getQuestion_id());
                    intent.putExtra("fx_url", model.getFx_url());
                    intent.putExtra("title", model.getQuestion_content());
                    mContext.startActivity(intent);

                }
            });
            // This list hides the more icon of the shared item layout.
            holder1.more.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(model.getAvatar_file())
                    .into(holder1.user_imageIV);
            holder1.user_nameTV.setText(model.getUser_name());
            holder1.contentTV.setText(model.getQuestion_content());
            // The agree and comment counts go straight into the two counter views.
            holder1.agreeCount.setText(model.getAgree_count());
            holder1.focusCount.setText(model.getComment_count());
            // The ZTV and GTV views are hidden for every entry in this list.
            holder1.ZTV.setVisibility(View.GONE);
            holder1.GTV.setVisibility(View.GONE);

            //handle onclick
            holder1.user_nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", model.getPublished_uid());
                    mContext.startActivity(intent);
                }
            });

            // Tapping the avatar does the same as tapping the name: both open UserActivity with
            // the publisher's uid.
            holder1.user_imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", model.getPublished_uid());
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // Because getItemCount includes the footer, this test is true when the list holds 9
            // items or fewer. With 9 items the count is 10, so the finished text shows. With 10
            // items the count is 11, so the load-more button shows. Only the current size is
            // checked, so once the list reaches 10 entries the button stays visible.
            if (getItemCount() < 11) {
                FootViewHolder holder1 = (FootViewHolder) holder;
                holder1.load_more_btn.setVisibility(View.GONE);
                holder1.finish_textview.setVisibility(View.VISIBLE);
            } else {
                FootViewHolder holder1 = (FootViewHolder) holder;
                holder1.load_more_btn.setVisibility(View.VISIBLE);
                holder1.finish_textview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager needs a span lookup; other layout managers are left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // The footer takes every span so it sits alone on its own row, while each
                    // entry takes one span. Example: with a span count of 3, entries fill three to
                    // a row and the footer fills the last row by itself.
                    if (getItemViewType(i) == TYPE_FOOTER) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * 返回RecyclerView的项个数，需要将listData的长度再加1，用于底部加载更多的布局，结合getItemViewType
     */
    @Override
    public int getItemCount() {
        // The extra one is the footer row, which has no entry in listData.
        return listData.size() + 1;
    }

    /**
     * 实现这个方法，就可以实现多种不同的布局了，根据位置判断加载哪种布局
     * 在RecyclerView.Adapter中有两个关于Item选项的方法
     * 一是getItemCount(),返回值的意义是RecyclerView要显示列表项的数量
     * 二是getItemViewType(int position),我需要返回列表项的类型，这样Adapter就方便使用类型考虑选用什么布局了
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items the count is 6, so position 5 is the footer and positions 0 to 4
        // are entries. With an empty list, position 0 is the footer alone.
        if ((position + 1) == getItemCount())
            return TYPE_FOOTER;
        else {
            return TYPE_ONE;
        }
    }

    /**
     * 内部类，继承RecyclerView.ViewHolder
     * 加载数据最后需要的 上拉刷新的布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bind shows exactly one of these two views, depending on the list size.
         */
        Button load_more_btn;
        TextView finish_textview;

        public FootViewHolder(View itemView) {
            super(itemView);

            load_more_btn = (Button) itemView.findViewById(R.id.load_more);
            finish_textview = (TextView) itemView.findViewById(R.id.finish_textview);

        }
    }

    /**
     * 内部类，继承RecyclerView.ViewHolder
     * 加载原始内容的布局
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView more;
        TextView title;
        LinearLayout question_layout;
        ImageView user_imageIV;
        TextView user_nameTV;
        TextView contentTV;
        TextView agreeCount;
        TextView focusCount;
        TextView ZTV;
        TextView GTV;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            more = view.findViewById(R.id.question_topic_more_icon);
            title = view.findViewById(R.id.question_qa_title);
            question_layout = view.findViewById(R.id.question_layout);
            user_imageIV = (ImageView) view.findViewById(R.id.question_topic_image);
            user_nameTV = (TextView) view.findViewById(R.id.question_topic_name);
            contentTV = (TextView) view.findViewById(R.id.question_qa_content);
            agreeCount = view.findViewById(R.id.question_qa_agree_text);
            focusCount = view.findViewById(R.id.question_qa_comment_text);
            GTV = view.findViewById(R.id.GTV);
            ZTV = view.findViewById(R.id.ZTV);
        }

    }
}
