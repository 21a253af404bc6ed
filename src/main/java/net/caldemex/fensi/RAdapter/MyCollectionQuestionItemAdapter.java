/*
 * Shows a user's collected items in a RecyclerView, where each entry is drawn as either a question
 * row or an article row, followed by one footer row that shows the loading state. getItemViewType
 * picks question, article or footer for each position, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it from the list entry. A tap on a question opens
 * WebViewActivity, and a tap on an article opens WebViewArticleActivity. Callers add to the same
 * list and call setLoadState to change the footer.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.WebViewActivity;
import net.caldemex.fensi.WebViewArticleActivity;
import net.caldemex.fensi.db.User_CollectDataListModel;

public class MyCollectionQuestionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view type codes (0, 1 and 2) are returned by getItemViewType and matched in
     * onCreateViewHolder, so they must stay distinct.
     */
    private static final int QITEM_TYPE = 0;
    private static final int AITEM_TYPE = 1;
    private Context mContext;
    private final int TYPE_FOOTER = 2;
    //定义一个变量来判断上拉，默认为上拉状态
    private int loadState = 2;
    /**
     * Values for setLoadState; loadState starts at 2, which equals LOADING_COMPLETE, so the footer
     * starts blank.
     */
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2; //完成加载
    public final int LOADING_END = 3; //加载到底

    /**
     * The caller's list is kept by reference; its size plus one footer gives the item count, and
     * each entry's type field decides which layout it gets.
     */
    private List<User_CollectDataListModel.DataBean> listData;
    public MyCollectionQuestionItemAdapter(List<User_CollectDataListModel.DataBean> items)
    {
        this.listData = items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for later use by onBindViewHolder for Glide and for the click intents, which
        // works because RecyclerView creates a holder before binding it.
        mContext = parent.getContext();
        if (viewType == QITEM_TYPE)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_collection_question_item, parent, false);
            return new QuestionViewHolder(view);
        }
        else if (viewType == AITEM_TYPE)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_collection_article_item, parent, false);
            return new ArticleViewHolder(view);
        }
        else if(viewType == TYPE_FOOTER)//加载更多的布局
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Question and article rows fill the same fields from the same getters; they differ only
        // in layout and in where a tap leads.
        if (holder instanceof QuestionViewHolder)
        {
            final User_CollectDataListModel.DataBean model = listData.get(position);
            Glide.with(mContext).load(model.getUser_photo()).into(((QuestionViewHolder)holder).userImageCIV);
            ((QuestionViewHolder)holder).usernameTextView.setText(model.getUser_name());
            ((QuestionViewHolder)holder).contentTextView.setText(model.getTitle());
            ((QuestionViewHolder)holder).tagTextView.setText(model.getTag());
            ((QuestionViewHolder)holder).agreeTextView.setText(model.getZan());
            ((QuestionViewHolder)holder).commentTextView.setText(model.getViews());

            ((QuestionViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is replaced on each bind and captures this row's model; item_id
                    // is passed under the key "question_id" for questions.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", model.getUrl());
                    intent.putExtra("question_id", model.getItem_id());
                    intent.putExtra("fx_url", model.getFx_url());
                    mContext.startActivity(intent);
                }
            });

        }
        else if (holder instanceof ArticleViewHolder)
        {
            // This branch is reached only for entries whose type is "article", because
            // getItemViewType assigned the article layout to them.
            final User_CollectDataListModel.DataBean model = listData.get(position);
            Glide.with(mContext).load(model.getUser_photo()).into(((ArticleViewHolder)holder).userImageCIV);
            ((ArticleViewHolder)holder).usernameTextView.setText(model.getUser_name());
            ((ArticleViewHolder)holder).contentTextView.setText(model.getTitle());
            ((ArticleViewHolder)holder).tagTextView.setText(model.getTag());
            ((ArticleViewHolder)holder).agreeTextView.setText(model.getZan());
            ((ArticleViewHolder)holder).commentTextView.setText(model.getViews());

            ((ArticleViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For articles, the same item_id goes under "article_id" instead, and every
                    // article also gets the same fixed image address under "imgurl", whatever the
                    // entry.
                    Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                    intent.putExtra("url", model.getUrl());
                    intent.putExtra("article_id", model.getItem_id());
                    intent.putExtra("fx_url", model.getFx_url());
                    intent.putExtra("imgurl", "http://images.example/Public/Pc/common/avatar-max-img.png");
                    mContext.startActivity(intent);
                }
            });
        }
        else if(holder instanceof FootViewHolder)
        {
            // LOADING shows the spinner and text; LOADING_COMPLETE makes them INVISIBLE, which
            // keeps the footer's space; LOADING_END removes both and shows the end layout; other
            // values leave the footer unchanged.
            switch (loadState)
            {
                case LOADING: // 正在加载
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE: // 完成加载
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.INVISIBLE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.INVISIBLE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载到底
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.GONE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.GONE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One slot more than the data for the trailing footer; an empty list still yields one
        // item, the footer at position 0.
        return listData.size() + 1;
    }

    /**
     * The footer check comes first, so the list is never read at position listData.size(); with 4
     * entries, position 4 gives 4+1 == 5 and becomes the footer.
     */
    public int getItemViewType(int position)
    {
        //当前位置是最后一项的时候
        if(position+1 == getItemCount())
        {
            return TYPE_FOOTER;//显示加载布局
        }
        else
        {
            // Only the exact string "article" selects the article layout; any other type value,
            // including other spellings or letter case, is shown as a question.
            if (listData.get(position).getType().equals("article"))
            {
                return AITEM_TYPE;
            }
            else
            {
                return QITEM_TYPE;//显示正常的列表项
            }
        }
    }

    /**
     * Rebinds every visible holder so that the footer redraws with the new state.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Holds the footer's spinner, loading text and end-of-list layout.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;
        public FootViewHolder(View view) {
            super(view);
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) view.findViewById(R.id.ll_end);
        }
    }

    /**
     * Both row holders look up the same ids, so both the question and the article layouts must
     * contain every one of these views.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder
    {
        View mView;
        CircleImageView userImageCIV;
        TextView usernameTextView;
        TextView typeTextView;
        TextView contentTextView;
        TextView tagTextView;
        TextView agreeTextView;
        TextView commentTextView;

        public QuestionViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            userImageCIV = (CircleImageView) mView.findViewById(R.id.usercenter_collection_userimage_circleimageview);
            usernameTextView = (TextView) mView.findViewById(R.id.usercenter_collection_username_textview);
            typeTextView = (TextView) mView.findViewById(R.id.usercenter_collection_type_textview);
            contentTextView = (TextView) mView.findViewById(R.id.usercenter_collection_content);
            tagTextView = (TextView)mView.findViewById(R.id.usercenter_collection_tag);
            agreeTextView = (TextView) mView.findViewById(R.id.usercenter_collection_agree_text);
            commentTextView = (TextView) mView.findViewById(R.id.question_qa_question_comment_text);
        }
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder
    {
        View mView;
        CircleImageView userImageCIV;
        TextView usernameTextView;
        TextView typeTextView;
        TextView contentTextView;
        TextView tagTextView;
        TextView agreeTextView;
        TextView commentTextView;

        public ArticleViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            userImageCIV = (CircleImageView) mView.findViewById(R.id.usercenter_collection_userimage_circleimageview);
            usernameTextView = (TextView) mView.findViewById(R.id.usercenter_collection_username_textview);
            typeTextView = (TextView) mView.findViewById(R.id.usercenter_collection_type_textview);
            contentTextView = (TextView) mView.findViewById(R.id.usercenter_collection_content);
            tagTextView = (TextView)mView.findViewById(R.id.usercenter_collection_tag);
            agreeTextView = (TextView) mView.findViewById(R.id.usercenter_collection_agree_text);
            commentTextView = (TextView) mView.findViewById(R.id.question_qa_question_comment_text);
        }
    }
}
