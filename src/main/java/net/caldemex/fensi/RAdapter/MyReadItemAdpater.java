/*
 * Lists recently read entries, with a loading footer below them for paged loading. getItemCount
 * adds one to the list size, and getItemViewType marks the last position as the footer, so
 * onCreateViewHolder and onBindViewHolder branch on that type. Item rows show the entry's author
 * photo, name, title, tag and counts. Tapping a row starts WebViewArticleActivity or
 * WebViewActivity with the entry's id, url and fx_url. setLoadState stores the footer state and
 * rebinds every row, so it also shows items added to the shared list.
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
import net.caldemex.fensi.db.MyReadItem;

/**
 * 最近阅读: the read items, then one footer row whose look follows loadState. An article row opens
 * the article page, any other row the question page.
 */
public class MyReadItemAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    /**
     * Starts as LOADING_COMPLETE, so before any setLoadState call the footer takes up space but
     * shows nothing.
     */
    private int loadState = 2;
    /**
     * These are public instance constants, so callers reach them through an adapter instance when
     * they call setLoadState.
     */
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2; //完成加载
    public final int LOADING_END = 3; //加载到底

    private List<MyReadItem.DataBean> listData;

    public MyReadItemAdpater(List<MyReadItem.DataBean> items) {
        this.listData = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept so onBindViewHolder can pass it to Glide and start
        // activities with it; a holder is always created before it is bound, so the field is set
        // by then.
        mContext = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_footer, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.f_my_collection_article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // position is below listData.size() here, because only the last position is the
            // footer.
            final MyReadItem.DataBean model = listData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(mContext).load(model.getUser_photo()).into(viewHolder.userImageCIV);
            viewHolder.usernameTextView.setText(model.getUser_name());
            viewHolder.contentTextView.setText(model.getTitle());
            viewHolder.tagTextView.setText(model.getTag());
            viewHolder.agreeTextView.setText(model.getZan());
            viewHolder.commentTextView.setText(model.getViews());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Only the exact string "article" opens the article page; every other type
                    // opens WebViewActivity, with the id passed as question_id.
                    if (model.getType().equals("article")) {
                        intent = new Intent(mContext, WebViewArticleActivity.class);
                        intent.putExtra("article_id", model.getItem_id());
                    } else {
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("question_id", model.getItem_id());
                    }
                    // url and fx_url are put on both kinds of intent, whichever page was chosen.
                    intent.putExtra("url", model.getUrl());
                    intent.putExtra("fx_url", model.getFx_url());
                    mContext.startActivity(intent);
                }
            });
        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING shows the spinner and its text. LOADING_END hides them with GONE and shows
            // the end row. LOADING_COMPLETE, or any other value, makes them INVISIBLE, so the
            // footer keeps its height while showing nothing.
            footViewHolder.pbLoading.setVisibility(loadState == LOADING ? View.VISIBLE : loadState == LOADING_END ? View.GONE : View.INVISIBLE);
            // The text copies the spinner's visibility, so the two always appear and vanish
            // together.
            footViewHolder.tvLoading.setVisibility(footViewHolder.pbLoading.getVisibility());
            footViewHolder.llEnd.setVisibility(loadState == LOADING_END ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer: an empty list still gives a count of 1, which is the
        // footer alone.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so positions 0 to 2 are items and position 3, where 3 + 1
        // == 4, is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // notifyDataSetChanged rebinds every row, not just the footer, so items appended to the
        // list since the last change appear too.
        notifyDataSetChanged();
    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View view) {
            super(view);
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) view.findViewById(R.id.ll_end);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userImageCIV;
        TextView usernameTextView;
        TextView contentTextView;
        TextView tagTextView;
        TextView agreeTextView;
        TextView commentTextView;

        ViewHolder(View view) {
            super(view);
            userImageCIV = (CircleImageView) view.findViewById(R.id.usercenter_collection_userimage_circleimageview);
            usernameTextView = (TextView) view.findViewById(R.id.usercenter_collection_username_textview);
            contentTextView = (TextView) view.findViewById(R.id.usercenter_collection_content);
            tagTextView = (TextView) view.findViewById(R.id.usercenter_collection_tag);
            agreeTextView = (TextView) view.findViewById(R.id.usercenter_collection_agree_text);
            commentTextView = (TextView) view.findViewById(R.id.question_qa_question_comment_text);
        }
    }
}
