/*
 * Feeds a RecyclerView of article search results: each entry of the shared list becomes a
 * one-image or three-image card, followed by one extra footer row. getItemCount adds the footer
 * slot, getItemViewType picks the layout from the position, onCreateViewHolder inflates it and
 * wires listeners that do not depend on the bound item, and onBindViewHolder fills text and images
 * and sets the card's tap target. mContext is taken from the parent in onCreateViewHolder and then
 * reused by binding and every click handler, so a holder must be created before any bind. Tapping
 * the footer's button hands control back to the owning fragment through getinfo().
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
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.WebViewArticleActivity;
import net.caldemex.fensi.db.SearchArticleModel;
import net.caldemex.fensi.fragment.SearchArticleFragment;

public class SearchResoutArticleItemAdapter extends RecyclerView.Adapter {
    /**
     * The view-type constants are returned by getItemViewType and compared in onCreateViewHolder
     * and the span lookup, so their values must stay distinct.
     */
    private static final int TYPE_ONE = 0;//0 是一个图片
    private static final int TYPE_THREE = 1;//1 是3个图片
    private final int TYPE_FOOTER = 2;
    private Context mContext;
    /**
     * The caller's list itself, not a copy; the fragment's changes to it are what getItemCount and
     * binding read once the adapter is notified.
     */
    private List<SearchArticleModel.DataBean> listData;
    /**
     * Receives the getinfo() call when the footer's button is tapped.
     */
    private SearchArticleFragment fragment;
    private static final String TAG = "SearchResoutArticleI";

    /**
     * listData must be non-null, since its size is logged right away and read by getItemCount.
     */
    public SearchResoutArticleItemAdapter(List<SearchArticleModel.DataBean> listData, SearchArticleFragment fragment) {
        this.listData = listData;
        this.fragment = fragment;
        Log.d(TAG, "SearchResoutTopicItemAdapter: "+listData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here and reused by onBindViewHolder and every click handler, so binding relies on
        // a holder having been created first.
        mContext = parent.getContext();

        if (viewType == TYPE_ONE) {
            //加载一图布局 。
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_one_item, parent, false);
            ContentOneViewHolder holder = new ContentOneViewHolder(view);
            // Set once per holder rather than on each bind. It opens UserActivity for the author
            // of the item that the holder shows when tapped.
            holder.content_one_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", listData.get(holder.getAdapterPosition()).getUid());
                    mContext.startActivity(intent);
                }
            });
            // Tapping the name does the same as tapping the avatar, reading the position at tap
            // time.
            holder.content_one_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", listData.get(holder.getAdapterPosition()).getUid());
                    mContext.startActivity(intent);
                }
            });
            return holder;

        } else if (viewType == TYPE_THREE) {

            //3个图片格式布局加载
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_three_item, parent, false);
            // Three-image cards get no listeners here; their tap target is set in
            // onBindViewHolder.
            ContentThreeViewHolder holder = new ContentThreeViewHolder(view);
            return holder;
        }

        //加载全部搜索结果底部的布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
        // Any other view type, in practice TYPE_FOOTER, falls through to the footer layout.
        final FootViewHolder holder = new FootViewHolder(view);
        // Wired once per footer holder; whether the button is visible is decided later in
        // onBindViewHolder.
        holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getinfo();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentOneViewHolder) {
            // position indexes listData directly, which holds because the footer is always the
            // last position and never reaches this branch.
            final SearchArticleModel.DataBean item = listData.get(position);

            final ContentOneViewHolder oneViewHolder = (ContentOneViewHolder) holder;
            // Reset on every bind, so a recycled holder never shows the more icon.
            oneViewHolder.moreImageView.setVisibility(View.GONE);
            oneViewHolder.title.setText(item.getTitle());
            oneViewHolder.content_one_username.setText(item.getUser_name());

            oneViewHolder.collectCountTV.setText(item.getVotes());
            oneViewHolder.readCountTV.setText(item.getViews());
            // Both images are loaded on every bind, so Glide replaces whatever the recycled holder
            // showed before.
            Glide.with(mContext)
                    .load(item.getImg_attach1())
                    .into(oneViewHolder.content_imageView);
            Glide.with(mContext)
                    .load(item.getAvatar_file())
                    .into(oneViewHolder.content_one_userimage);

            ((ContentOneViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener captures this bind's item and is replaced at each bind, so the
                    // extras always belong to the item on screen; imgurl carries the first
                    // attached image.
                    Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                    intent.putExtra("article_id", item.getArticle_id());
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("imgurl", item.getImg_attach1());
                    intent.putExtra("fx_url", item.getFx_url());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ContentThreeViewHolder) {
            final SearchArticleModel.DataBean item = listData.get(position);
            final ContentThreeViewHolder threeViewHolder = (ContentThreeViewHolder) holder;
            threeViewHolder.moreImageView.setVisibility(View.GONE);
            threeViewHolder.title.setText(item.getTitle());
            threeViewHolder.content_three_username.setText(item.getUser_name());
            threeViewHolder.readCountTV.setText(item.getViews());
            threeViewHolder.collectCountTV.setText(item.getVotes());
            Glide.with(mContext).load(item.getAvatar_file()).into(threeViewHolder.content_three_userimage);
            // A null attachment loads the placeholder instead, and each of the three slots gets a
            // fresh load every bind, so no slot keeps a picture from the holder's previous item.
            if (item.getImg_attach1() == null) {

                Glide.with(mContext)
                        .load(R.mipmap.placeholder)
                        .into(threeViewHolder.content_three_content_image1);
            } else {
                Glide.with(mContext)
                        .load(item.getImg_attach1())
                        .into(threeViewHolder.content_three_content_image1);
            }
            if (item.getImg_attach2() == null) {
                Glide.with(mContext)
                        .load(R.mipmap.placeholder)
                        .into(threeViewHolder.content_three_content_image2);
            } else {
                Glide.with(mContext)
                        .load(item.getImg_attach2())
                        .into(threeViewHolder.content_three_content_image2);
            }
            if (item.getImg_attach3() == null) {
                Glide.with(mContext)
                        .load(R.mipmap.placeholder)
                        .into(threeViewHolder.content_three_content_image3);
            } else {
                Glide.with(mContext)
                        .load(item.getImg_attach3())
                        .into(threeViewHolder.content_three_content_image3);
            }

            ((ContentThreeViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the same article screen with the same four extras as the one-image
                    // card, so both layouts lead to one destination.
                    Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                    intent.putExtra("article_id", item.getArticle_id());
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("imgurl", item.getImg_attach1());
                    intent.putExtra("fx_url", item.getFx_url());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FootViewHolder) {

            //返回条目数量如果小于11个在出现
            if (getItemCount() < 11) {
                // getItemCount counts the footer, so under 11 means fewer than 10 results: 9
                // results give 10 and show the finished text, while 10 results give 11 and show
                // the load-more button. An empty list shows only the footer, with the finished
                // text.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.load_more_btn.setVisibility(View.GONE);
                footViewHolder.finish_textview.setVisibility(View.VISIBLE);
            } else {
                //不然不出现 加载完毕
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Both views are set in each branch because the footer holder can be rebound after
                // the count changes and must not keep its old state.
                footViewHolder.load_more_btn.setVisibility(View.VISIBLE);
                footViewHolder.finish_textview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is only installed for a GridLayoutManager; with any other manager
        // nothing beyond the super call happens.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer fills the whole row and every card takes one cell; with 2 spans,
                    // for example, the footer returns 2.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One more than the data size for the footer, so the count is at least 1 even with no
        // results.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: 执行了吗");
        //判断是否越界
        if (position + 1 == getItemCount()) {
            // Checked before the modulo pattern so the last position is always the footer,
            // whatever its remainder.
            return TYPE_FOOTER;
        }

        // Every ten positions repeat the pattern one, one, three: remainders 2, 5 and 8 give
        // three-image cards, the rest one-image. For example position 12 has remainder 2 and gets
        // TYPE_THREE, while position 13 gets TYPE_ONE.
        switch (position % 10) {
            case 0:
                return TYPE_ONE;
            case 1:
                return TYPE_ONE;
            case 2:
                return TYPE_THREE;
            case 3:
                return TYPE_ONE;
            case 4:
                return TYPE_ONE;
            case 5:
                return TYPE_THREE;
            case 6:
                return TYPE_ONE;
            case 7:
                return TYPE_ONE;
            case 8:
                return TYPE_THREE;
            case 9:
                return TYPE_ONE;

        }
        // Fallback for any remainder the switch does not list.
        return TYPE_ONE;
    }

    /**
     * Looks up the one-image card's views once, at inflation, so binding only sets their content.
     */
    static class ContentOneViewHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView moreImageView;
        ImageView content_one_userimage;
        TextView content_one_username;
        ImageView content_imageView;
        TextView title;
        TextView readCountTV;
        TextView collectCountTV;

        public ContentOneViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            moreImageView = (ImageView) mView.findViewById(R.id.content_one_more_icon);
            content_one_userimage = (ImageView) mView.findViewById(R.id.content_one_userimage);
            content_one_username = (TextView) mView.findViewById(R.id.content_one_username);
            content_imageView = (ImageView) mView.findViewById(R.id.content_one_content_image);
            title = (TextView) mView.findViewById(R.id.content_one_content_title_text);
            readCountTV = (TextView) mView.findViewById(R.id.content_one_content_read_text);
            collectCountTV = (TextView) mView.findViewById(R.id.content_one_content_collection_text);
        }
    }

    /**
     * Same role for the three-image card, with one view per image slot.
     */
    static class ContentThreeViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView moreImageView, content_three_userimage, content_three_content_image1,
                content_three_content_image2, content_three_content_image3;
        TextView title, content_three_username, readCountTV, collectCountTV;

        public ContentThreeViewHolder(View mView) {
            super(mView);
            this.mView = mView;

            moreImageView = (ImageView) mView.findViewById(R.id.content_three_more_icon);
            title = (TextView) mView.findViewById(R.id.title_three);
            content_three_userimage = (ImageView) mView.findViewById(R.id.content_three_userimage);
            content_three_content_image1 = (ImageView) mView.findViewById(R.id.content_three_content_image1);
            content_three_content_image2 = (ImageView) mView.findViewById(R.id.content_three_content_image2);
            content_three_content_image3 = (ImageView) mView.findViewById(R.id.content_three_content_image3);
            content_three_username = (TextView) mView.findViewById(R.id.content_three_username);
            readCountTV = (TextView) mView.findViewById(R.id.content_three_content_read_text);
            collectCountTV = (TextView) mView.findViewById(R.id.content_three_content_collection_text);

        }
    }

    /*
        加载更多按钮的布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * After binding, exactly one of these two is visible and the other is GONE.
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
