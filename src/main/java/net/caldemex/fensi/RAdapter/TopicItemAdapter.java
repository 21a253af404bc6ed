/*
 * Feeds a RecyclerView with topic articles from listData followed by one footer row, so the item
 * count is the list size plus one and the last position is the footer. onCreateViewHolder inflates
 * a layout per view type and captures the parent's Context. onBindViewHolder later uses that
 * Context for Glide loads and for the click intent that opens WebViewArticleActivity with the
 * article's url, id, image and share url. The footer's button asks the owning TopicSpecialFragment
 * to load data through initData, and binding picks between that button and an end message from the
 * item count. Under a GridLayoutManager the footer spans the full row.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.WebViewArticleActivity;
import net.caldemex.fensi.db.TopicItem;
import net.caldemex.fensi.fragment.TopicSpecialFragment;

public class TopicItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Rows 0 to size-1 come from this list; the caller's list reference is kept as is, so items
     * the caller adds show up after a notify call and raise getItemCount.
     */
    private List<TopicItem.DataBean.DataTopic> listData;
    /**
     * Passed whole to a new TopicHItemAdapter each time a horizontal row is bound.
     */
    private List<TopicItem.DataBean.DataTopic_Real> topic_realList;
    private final static String TAG = "TopicItemAdapter";
    /**
     * View type values that getItemViewType returns and onCreateViewHolder matches; TYPE_FOOTER
     * must differ from both row types or footers would be inflated as rows.
     */
    private static final int ITEM_TYPE = 0;
    private static final int ITEM_TYPEH = 1;
    private final int TYPE_FOOTER = 2;

    private boolean add = true;
    /**
     * Owner whose initData runs when the footer's load-more button is clicked.
     */
    private TopicSpecialFragment fragment;

    public TopicItemAdapter(List<TopicItem.DataBean.DataTopic> longList,
                            List<TopicItem.DataBean.DataTopic_Real> short_list, TopicSpecialFragment fragment) {
        listData = longList;
        this.topic_realList = short_list;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached here because onBindViewHolder and the click listeners use mContext; RecyclerView
        // creates a holder before binding it, so it is set by then.
        mContext = parent.getContext();
        if(viewType == ITEM_TYPE){
            View v = LayoutInflater.from(mContext).inflate(R.layout.f_topic_item, parent, false);
            return new Item_tyoeViewHolder(v);
        }else if(viewType == ITEM_TYPEH){
            View v = LayoutInflater.from(mContext).inflate(R.layout.f_topic_h_layout, parent, false);
            return new Item_tyoeHViewHolder(v);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 精选点击加载!");
                    // Loading is handed to the fragment; the adapter itself does not change
                    // listData here.
                    fragment.initData();

                }
            });
            return holder;
        }
    }

    /**
     * 如果是GridLayoutManager 还需要重写以下方法。
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid needs a span lookup; with a LinearLayoutManager every row already fills the
        // width.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes every span so it sits alone on the last line; with
                    // spanCount 2, articles pair up two per line and the footer takes both spans.
                    return getItemViewType(position) == TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof Item_tyoeViewHolder) {
            // position indexes listData directly because the footer is last, so positions 0 to
            // size-1 are all data rows.
            final TopicItem.DataBean.DataTopic model = listData.get(position);
            Item_tyoeViewHolder itemViewHolder = (Item_tyoeViewHolder) holder;

            // The listener is replaced on each bind so a recycled view opens the article it now
            // shows, held in the final model.
            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_webview = new Intent(mContext, WebViewArticleActivity.class);
                    intent_webview.putExtra("url", model.getUrl());
                    intent_webview.putExtra("article_id", model.getItem_id());
                    intent_webview.putExtra("imgurl", model.getImg());
                    intent_webview.putExtra("fx_url", model.getFx_url());
                    mContext.startActivity(intent_webview);
                }
            });



            itemViewHolder.titleTV.setText(model.getTitle());
            itemViewHolder.collectCountTV.setText(model.getVotes());
            itemViewHolder.readCountTV.setText(model.getViews());
            // Glide loads asynchronously and clears any earlier request on the same target, so a
            // reused holder does not end up showing the previous row's images.
            Glide.with(mContext)
                    .load(model.getImg())
                    .into(itemViewHolder.article_imageIV);
            Glide.with(mContext)
                    .load(model.getAvatar_file())
                    .into(itemViewHolder.author_imageIV);




        }else if(holder instanceof Item_tyoeHViewHolder){
            // A new horizontal LinearLayoutManager and TopicHItemAdapter are built on every bind
            // of this row, both over the whole topic_realList.
            LinearLayoutManager topicH_linearLM = new LinearLayoutManager(mContext);
            topicH_linearLM.setOrientation(LinearLayoutManager.HORIZONTAL);

            TopicHItemAdapter topicHItemAdapter = new TopicHItemAdapter(topic_realList);

            Item_tyoeHViewHolder itemViewHolder = (Item_tyoeHViewHolder) holder;
            itemViewHolder.topicHRecyclerview.setAdapter(topicHItemAdapter);
            itemViewHolder.topicHRecyclerview.setLayoutManager(topicH_linearLM);

        }else if(holder instanceof FootViewHolder){
            // getItemCount includes the footer, so this means fewer than 10 data items: 9 items
            // give a count of 10, which hides the button and shows the end text; 10 items give 11,
            // which shows the button.
            if (getItemCount() < 11) {//短列表时隐藏加载更多按钮，显示结束提示
                ((FootViewHolder) holder).load_more_btn.setVisibility(View.GONE);
                ((FootViewHolder) holder).finish_textview.setVisibility(View.VISIBLE);
            } else {
                ((FootViewHolder) holder).load_more_btn.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).finish_textview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listData.size()+1; //返回数据总数+1（footView）
    }

    public int getItemViewType(int position) {
        // Logs on every call; RecyclerView asks for the type of each position it lays out.
        Log.d(TAG, "getItemViewType: 项目个数: "+getItemCount());
        // Only the last position is the footer: with 5 items the count is 6, so position 5 returns
        // TYPE_FOOTER and positions 0 to 4 return ITEM_TYPE.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }else {
            return ITEM_TYPE;
        }
    }

    /**
     * Holds the load-more button and end-of-list text whose visibility onBindViewHolder toggles.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        Button load_more_btn;
        TextView finish_textview;
        public FootViewHolder(View itemView) {
            super(itemView);
            load_more_btn = (Button) itemView.findViewById(R.id.load_more);
            finish_textview = (TextView)itemView.findViewById(R.id.finish_textview);
        }
    }


    /**
     * Looks up the article row's views once at creation so binding avoids repeated findViewById;
     * mView is the whole row and serves as the click target.
     */
    static class Item_tyoeViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        CircleImageView author_imageIV;
        TextView titleTV;
        ImageView article_imageIV;
        TextView readCountTV;
        TextView collectCountTV;

        public Item_tyoeViewHolder(View view) {
            super(view);
            mView = view;

            titleTV = (TextView) view.findViewById(R.id.titleTV);
            readCountTV = (TextView) view.findViewById(R.id.readCountTV);
            collectCountTV = (TextView) view.findViewById(R.id.collectCountTV);
            author_imageIV = (CircleImageView) view.findViewById(R.id.author_imageIV);
            article_imageIV = (ImageView) view.findViewById(R.id.article_imageIV);
        }
    }

    /**
     * Holds the nested RecyclerView that shows topic_realList horizontally.
     */
    static class Item_tyoeHViewHolder extends RecyclerView.ViewHolder {
        RecyclerView topicHRecyclerview;
        public Item_tyoeHViewHolder(View view) {
            super(view);
            topicHRecyclerview = (RecyclerView)view.findViewById(R.id.topic_h_recyclerview);
        }
    }
}
