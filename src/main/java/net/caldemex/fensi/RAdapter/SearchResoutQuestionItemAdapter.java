/*
 * Feeds a RecyclerView of question search results: a row for each entry of the shared list, then
 * one footer row at the end. getItemCount counts the footer, getItemViewType gives it the last
 * position, and onCreateViewHolder inflates either a question row or the footer, whose button
 * calls the owning fragment's getinfo(). onBindViewHolder fills a question row from its entry and
 * makes a tap open WebViewActivity for that question. mContext is set in onCreateViewHolder before
 * any bind and reused by Glide and the click handler.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.WebViewActivity;
import net.caldemex.fensi.db.SearchQuestionModel;
import net.caldemex.fensi.fragment.SearchQuestionFragment;

public class SearchResoutQuestionItemAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ONE = 0;
    /**
     * Compared in the span lookup; any type other than TYPE_ONE is built as the footer in
     * onCreateViewHolder.
     */
    private final int TYPE_FOOTER = 2;

    private Context mContext;
    /**
     * Read by reference, so entries the fragment changes appear here once the adapter is notified.
     */
    private List<SearchQuestionModel.DataBean> listData;
    private SearchQuestionFragment fragment;

    private static final String TAG = "SearchResoutArticleI";

    public SearchResoutQuestionItemAdapter(List<SearchQuestionModel.DataBean> listData, SearchQuestionFragment fragment) {
        this.listData = listData;
        this.fragment = fragment;
        Log.d(TAG, "SearchResoutTopicItemAdapter: " + listData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for binding and clicks, which get no parent to take a context from.
        mContext = parent.getContext();

        if (viewType == TYPE_ONE) {
            //加载问题条目布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_question_qa_item, parent, false);
            QuestionViewHolder questionViewHolder = new QuestionViewHolder(view);
            return questionViewHolder;
        } else {
            //加载全部搜索结果底部的布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            // Wired once per footer holder; the button is shown or hidden later at bind.
            final FootViewHolder holder = new FootViewHolder(view);
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.getinfo();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            // position indexes listData directly, because the footer, one past the data, takes the
            // other branch.
            final SearchQuestionModel.DataBean item = listData.get(position);
            Glide.with(mContext).load(item.getAvatar_file()).into(((QuestionViewHolder) holder).user_imageIV);
            QuestionViewHolder questionViewHolder = ((QuestionViewHolder) holder);
            // 隐藏右边的 more 图标
            questionViewHolder.more_imageIV.setVisibility(View.GONE);
            //设置title
            questionViewHolder.titleTV.setText(item.getQuestion_content());
            //设置content_text
            questionViewHolder.contentTV.setText(item.getQuestion_content());
            //设置下边数据
            questionViewHolder.collectCountTV.setText(item.getFocus_count());
            // The read view shows view_count, while the collect view set just above shows the
            // focus count.
            questionViewHolder.readCountTV.setText(item.getView_count());
            //用户名
            questionViewHolder.usernameTV.setText(item.getUser_name());

            questionViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's item and is replaced on each bind; the
                    // extras carry the entry's url, question_id and fx_url.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("question_id", item.getQuestion_id());
                    intent.putExtra("fx_url", item.getFx_url());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FootViewHolder) {

            //返回条目数量如果小于11个在出现
            if (getItemCount() < 11) {
                // Under 11 with the footer counted means 9 questions or fewer: 9 give 10 and show
                // the finished text, 10 give 11 and show the button.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.load_more_btn.setVisibility(View.GONE);
                footViewHolder.finish_textview.setVisibility(View.VISIBLE);
            } else {
                //不然不出现 加载完毕
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Both views are set in each branch so a rebound footer never keeps its old state.
                footViewHolder.load_more_btn.setVisibility(View.VISIBLE);
                footViewHolder.finish_textview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer fills a grid row; each question takes one cell.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // At least 1, so an empty result still lists the footer with its finished text.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: 执行了吗");
        //判断是否越界
        if (position + 1 == getItemCount()) {
            // The last position is the footer; all others are question rows.
            return TYPE_FOOTER;
        }

        return TYPE_ONE;
    }

    /**
     * Finds each row view once at inflation, so binding only sets their content.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        View mView;

        ImageView user_imageIV, more_imageIV;
        TextView usernameTV, titleTV, contentTV, readCountTV, collectCountTV;

        public QuestionViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            //用户头像
            user_imageIV = (ImageView) mView.findViewById(R.id.question_topic_image);
            // more_icon
            more_imageIV = (ImageView) mView.findViewById(R.id.question_topic_more_icon);
            //用户名
            usernameTV = (TextView) mView.findViewById(R.id.question_topic_name);
            //标题
            titleTV = (TextView) mView.findViewById(R.id.question_qa_title);
            //设置内容文本
            contentTV = (TextView) mView.findViewById(R.id.question_qa_content);
            // read_text
            readCountTV = (TextView) mView.findViewById(R.id.question_qa_agree_text);
            //collection_text
            collectCountTV = (TextView) mView.findViewById(R.id.question_qa_comment_text);

        }
    }

    /*
        加载更多按钮的布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * After binding, one of these is visible and the other is GONE.
         */
        Button load_more_btn;
        TextView finish_textview;

        public FootViewHolder(View itemView) {
            super(itemView);

            load_more_btn = (Button) itemView.findViewById(R.id.load_more);
            finish_textview = (TextView) itemView.findViewById(R.id.finish_textview);
        }
    }
}
