/*
 * Shows a vertical list of topic articles followed by one footer row, and opens the article screen
 * when a row is tapped. RecyclerView asks getItemViewType for each position. The last position is
 * the footer, and every other position is an article row read straight from listData at the same
 * index. onCreateViewHolder inflates the matching layout and stores the parent's context in
 * mContext, which onBindViewHolder later uses for Glide and for intents. The footer's load-more
 * button hands control back to the owning fragment through initData, and each footer bind decides
 * whether that button or the finished text is shown.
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
import net.caldemex.fensi.fragment.TopicAllFragment;

public class TopicAllItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Article rows in display order: adapter position n binds listData.get(n), and the footer sits
     * one past the end of this list.
     */
    private List<TopicItem.DataBean.DataTopic> listData;

    private List<TopicItem.DataBean.DataTopic_Real> topic_realList;
    /**
     * Stays null until the first holder is created; binding relies on RecyclerView always creating
     * a holder before it binds one.
     */
    private Context mContext;
    private static final String TAG = "TopicItemAdapter";
    private static final int ITEM_TYPE= 0;
    private static final int ITEM_TYPEH= 1;

    private final int TYPE_FOOTER = 2;
    /**
     * Owner of the list; the footer's load-more button calls its initData.
     */
    private TopicAllFragment fragment;
    private boolean add =true;

    public TopicAllItemAdapter(List<TopicItem.DataBean.DataTopic> listData,
                               List<TopicItem.DataBean.DataTopic_Real> topic_realList,
                               TopicAllFragment fragment) {
        this.listData = listData;
        this.topic_realList = topic_realList;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_topic_item, parent, false);
            return new Item_tyoeViewHolder(view);
        }else if(viewType == ITEM_TYPEH){
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_topic_h_layout, parent, false);
            return new Item_tyoeHViewHolder(view);
        }else{

            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);

            // Attached once at creation rather than in bind because it does not depend on
            // position; every footer holder reaches the same fragment.
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 全部点击加载!");
                    fragment.initData();
                }
            });
            return holder;


        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid needs a span lookup; with a linear manager each row already fills the width.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the whole row so it sits below the grid. With a span count
                    // of 2, the footer gets 2 spans and each article gets 1.
                    return getItemViewType(position) == TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item_tyoeViewHolder) {
            // Final so the click listener can capture this row's model. The listener is replaced
            // on every bind, so a recycled holder opens the article it currently shows.
            final TopicItem.DataBean.DataTopic model = listData.get(position);
            ((Item_tyoeViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The article screen receives url, article_id, imgurl and fx_url under these
                    // extra keys, and the receiving activity must read the same keys.
                    Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                    intent.putExtra("url", model.getUrl());

                    intent.putExtra("article_id", model.getItem_id());
                    intent.putExtra("imgurl", model.getImg());
                    intent.putExtra("fx_url", model.getFx_url());
                    mContext.startActivity(intent);
                }
            });
            ((Item_tyoeViewHolder)holder).titleTV.setText(model.getTitle());

            ((Item_tyoeViewHolder)holder).collectCountTV.setText(model.getVotes());
            ((Item_tyoeViewHolder)holder).readCountTV.setText(model.getViews());

            // Both images load asynchronously into the holder's views, so a recycled row gets its
            // new images after the text is already set.
            Glide.with(mContext).load(model.getImg()).into(((Item_tyoeViewHolder)holder).article_imageIV);
            Glide.with(mContext).load(model.getAvatar_file()).into(((Item_tyoeViewHolder)holder).author_imageIV);

        }else if(holder instanceof  Item_tyoeHViewHolder){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            TopicHItemAdapter adapter = new TopicHItemAdapter(topic_realList);
            ((Item_tyoeHViewHolder)holder).topicHRecyclerview.setAdapter(adapter);
            ((Item_tyoeHViewHolder)holder).topicHRecyclerview.setLayoutManager(layoutManager);
        }else if(holder instanceof FootViewHolder){

            // getItemCount includes the footer, so the threshold of 11 means 10 article rows. With
            // 7 rows the count is 8 and the finished text shows; with 10 rows the count is 11 and
            // the load-more button shows.
            if (getItemCount() < 11) {

                ((FootViewHolder)holder).load_more_btn.setVisibility(View.GONE);
                ((FootViewHolder)holder).finish_textview.setVisibility(View.VISIBLE);

            }else {

                ((FootViewHolder)holder).load_more_btn.setVisibility(View.VISIBLE);
                ((FootViewHolder)holder).finish_textview.setVisibility(View.GONE);

            }
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty listData still yields a single footer row.
        return listData.size() + 1;
    }

    //根据position位置是否为最后一个返回对应的type类型
    @Override
    public int getItemViewType(int position) {


            // 最后一个item设置为FooterView
            if (position + 1 == getItemCount()) {

                // For 5 articles the count is 6, so position 5 is the footer and positions 0 to 4
                // are article rows.
                return TYPE_FOOTER;

            } else {

                return ITEM_TYPE;
            }

    }

    /**
     * Holds one article row's views, looked up once at creation so that each bind only sets values
     * and listeners.
     */
    static class Item_tyoeViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView titleTV;
        TextView readCountTV;
        TextView collectCountTV;
        CircleImageView author_imageIV;
        ImageView article_imageIV;

        public Item_tyoeViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            titleTV = (TextView)mView.findViewById(R.id.titleTV);
            readCountTV = (TextView)mView.findViewById(R.id.readCountTV);
            collectCountTV = (TextView)mView.findViewById(R.id.collectCountTV);
            author_imageIV = (CircleImageView)mView.findViewById(R.id.author_imageIV);
            article_imageIV= (ImageView)mView.findViewById(R.id.article_imageIV);

        }
    }

    static class Item_tyoeHViewHolder extends RecyclerView.ViewHolder {
        RecyclerView topicHRecyclerview;
        public Item_tyoeHViewHolder(View mView) {
            super(mView);
            topicHRecyclerview = (RecyclerView) mView.findViewById(R.id.topic_h_recyclerview);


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
