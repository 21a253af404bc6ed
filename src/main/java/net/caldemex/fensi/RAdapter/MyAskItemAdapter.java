/*
 * Shows a list of questions in a RecyclerView, followed by one footer row whose look follows a
 * loading state. onCreateViewHolder inflates a row layout or the footer layout, depending on the
 * type that getItemViewType gives for each position. onBindViewHolder fills a row from the
 * matching list entry and makes a tap open WebViewActivity for that question. Callers keep the
 * same list object, add entries to it and call setLoadState to switch the footer between loading,
 * idle and end-of-list.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.WebViewActivity;
import net.caldemex.fensi.db.MyAskItem;

public class MyAskItemAdapter extends RecyclerView.Adapter{

    /**
     * Set in onCreateViewHolder and read later by onBindViewHolder for Glide and for starting
     * activities, so binding depends on a holder having been created first, which RecyclerView
     * always does.
     */
    private Context mContext;//定义一个上下文变量mContext
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; the two
     * values must differ or the footer would be inflated as a row.
     */
    private final int TYPE_ITEM = 1;
    //布局类型的常量，用来区分是哪种布局(底部加载更多布局)
    private final int TYPE_FOOTER = 2;

    //定义一个变量来判断上拉，默认为上拉状态
    private int loadState = 2;

    /**
     * Values a caller passes to setLoadState; loadState starts at 2, which equals
     * LOADING_COMPLETE, so before any call the footer shows neither the spinner nor the end
     * marker.
     */
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2; //完成加载
    public final int LOADING_END = 3; //加载到底

    /**
     * The caller's list is kept by reference, so entries added to it appear after a notify call,
     * and its size drives getItemCount.
     */
    private List<MyAskItem.DataBean> listData;

    public MyAskItemAdapter(List<MyAskItem.DataBean> items)
    {
        this.listData = items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_ITEM)//列表项的加载布局
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.my_ask_item, parent, false);
            return new ViewHolder(view);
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
        // Chooses the branch by holder class rather than by position; the footer sits at position
        // listData.size(), so only row holders may index the list.
        if (holder instanceof ViewHolder)
        {
                             final MyAskItem.DataBean model = listData.get(position);
                            // Both branches set the image and the name because a recycled holder
                            // may still show a previous row's topic; with no topic title, a
                            // bundled drawable is used and the name is cleared.
                            if (TextUtils.isEmpty(model.getTopic_title()))
                            {
                                Glide.with(mContext).load(R.drawable.hua2).into(((ViewHolder) holder).topic_imageciv);
                                ((ViewHolder)holder).topic_name_textview.setText("");
                            }
                            else
                            {
                                Glide.with(mContext).load(model.getTopic_pic()).into(((ViewHolder) holder).topic_imageciv);
                                ((ViewHolder)holder).topic_name_textview.setText(model.getTopic_title());
                            }

                            ((ViewHolder)holder).title_textview.setText(model.getQuestion_content());
                            // Visibility is set on both paths so that a holder reused from a row
                            // with content does not keep showing it when this row has none.
                            if (TextUtils.isEmpty(model.getContent()))
                            {
                                ((ViewHolder)holder).content_textview.setVisibility(View.GONE);
                            }
                            else
                            {
                                ((ViewHolder)holder).content_textview.setVisibility(View.VISIBLE);
                                ((ViewHolder)holder).content_textview.setText(model.getContent());
                            }
                            ((ViewHolder)holder).agree_count_textview.setText(model.getAgree_count());
                            ((ViewHolder)holder).answer_count_textview.setText(model.getAnswer_count());

                            ((ViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A new listener is set on every bind and captures this row's
                                    // model, so a tap sends that row's url, question_id and fx_url
                                    // extras even after the holder is recycled.
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("url", model.getUrl());
                                    intent.putExtra("question_id", model.getQuestion_id());
                                    intent.putExtra("fx_url", model.getFx_url());
                                    mContext.startActivity(intent);
                                }
                            });
        }
        else if(holder instanceof FootViewHolder )
        {
            // LOADING shows the spinner and text; LOADING_COMPLETE makes them INVISIBLE, so the
            // footer keeps its height but is blank; LOADING_END removes both and shows the end
            // layout; any other value leaves the views as they were last set.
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
        // The extra one is the footer, which is always present, even for an empty list: with 0
        // items the count is 1 and position 0 is the footer.
        return listData.size() + 1;
    }

    //使用GridLayoutManager时，让底部加载布局占满一整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is checked only when the adapter is attached, so a GridLayoutManager
        // must already be set on the RecyclerView by then; with 3 spans the footer takes 3 and
        // every row takes 1, giving the footer a full line.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * With 5 items, getItemCount is 6; position 5 gives 5+1 == 6 and becomes the footer, while
     * positions 0 to 4 are rows.
     */
    public int getItemViewType(int position)
    {
        //当前位置是最后一项的时候 返回 TYPE_FOOTER ，显示加载更多布局
        if(position+1 == getItemCount())
        {
            return TYPE_FOOTER;//显示加载布局
        }
        else
        {
            return TYPE_ITEM;//显示正常的列表项
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible holder, not only the footer, which is how the
     * footer picks up the new state.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Holds the spinner, the loading text and the end-of-list layout, looked up once per inflated
     * footer.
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
     * Looks up the row's child views once per inflation, so binding does not have to search the
     * view tree each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View mView;

        RelativeLayout topic_layout;
        CircleImageView topic_imageciv;
        TextView topic_name_textview;
        TextView title_textview;
        TextView content_textview;
        TextView agree_count_textview;
        TextView answer_count_textview;
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;

            topic_layout = (RelativeLayout) mView.findViewById(R.id.topic_layout);
            topic_imageciv = (CircleImageView) mView.findViewById(R.id.initiation_topic_imageciv);
            topic_name_textview = (TextView)mView.findViewById(R.id.initiation_topic_name);
            title_textview = (TextView) mView.findViewById(R.id.initiation_title_textview);
            content_textview = (TextView) mView.findViewById(R.id.initiation_content_textview);
            agree_count_textview = (TextView) mView.findViewById(R.id.initiation_agree_count_textview);
            answer_count_textview = (TextView) mView.findViewById(R.id.initiation_answer_count_textview);
        }
    }
}
