/*
 * Lists a user's articles from listData in a RecyclerView with one trailing footer row, so
 * positions 0 to size-1 are articles and the last is the footer. onCreateViewHolder inflates by
 * view type and stores the parent Context. onBindViewHolder uses that Context for Glide and for
 * starting WebViewArticleActivity with the article id, url, image, share url and title. The
 * footer's load-more button calls UserArticleFragment.initData, and each footer bind shows either
 * that button or an end message depending on the item count.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import net.caldemex.fensi.db.UserArticleItem;
import net.caldemex.fensi.fragment.UserArticleFragment;

public class UserArticleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself is held; getItemCount reads its current size, so the count follows
     * the caller's changes.
     */
    private List<UserArticleItem.DataBean> listData;
    private UserArticleFragment fragment;
    /**
     * Only the last position gets TYPE_FOOTER; onCreateViewHolder treats any type other than
     * ITEM_TYPE as the footer.
     */
    private static final int ITEM_TYPE = 0;
    private final int TYPE_FOOTER = 1;

    public UserArticleItemAdapter(List<UserArticleItem.DataBean> listData, UserArticleFragment fragment) {
        this.listData = listData;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bindings and click handlers read mContext, so it is set when the first holder is
        // created, before any bind.
        mContext = parent.getContext();
        if(viewType == ITEM_TYPE){
            View v = LayoutInflater.from(mContext).inflate(R.layout.f_userarticle_item, parent, false);
            return new ViewHolder(v);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            // Attached once per footer holder; a click asks the fragment to load data through
            // initData.
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.initData();
                }
            });
            return holder;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            // Article holders only bind positions below size, since the footer takes position
            // size.
            final UserArticleItem.DataBean item = listData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Reset on each bind so a recycled row opens the item it now shows, held in the final
            // item.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_webview = new Intent(mContext, WebViewArticleActivity.class);
                    intent_webview.putExtra("article_id", item.getArticle_id());
                    intent_webview.putExtra("url", item.getUrl());
                    intent_webview.putExtra("imgurl", item.getImg());
                    intent_webview.putExtra("fx_url", item.getFx_url());
                    intent_webview.putExtra("title", item.getTitle());
                    mContext.startActivity(intent_webview);
                }
            });

            Glide.with(mContext)
                    .load(item.getAvatar_file())
                    .into(viewHolder.userimageCIV);
            // A null image URL loads the bundled placeholder resource instead, so the image slot
            // is not left blank.
            if(item.getImg()==null){
                Glide.with(mContext).load(R.mipmap.placeholder).into(viewHolder.contentimageImageView);
            }else {
                Glide.with(mContext).load(item.getImg()).into(viewHolder.contentimageImageView);
            }
            // The row layout's more icon is hidden for every article in this list.
            viewHolder.more_icon.setVisibility(View.GONE);
            viewHolder.usernameTextview.setText(item.getUser_name());
            viewHolder.titleTextview.setText(item.getTitle());
            viewHolder.viewsTextview.setText(item.getViews());
            viewHolder.votesTextview.setText(item.getVotes());
            viewHolder.typeTextview.setText(item.getType());

        }
        else if(holder instanceof FootViewHolder){
            // The count includes the footer, so fewer than 10 articles (9 give a count of 10) hide
            // the button and show the end text; 10 or more (count 11 and up) show the button.
            if (getItemCount() < 11) {//短列表时隐藏加载更多按钮，显示结束提示
                ((FootViewHolder) holder).load_more_btn.setVisibility(View.GONE);
                ((FootViewHolder) holder).finish_textview.setVisibility(View.VISIBLE);
            } else {
                ((FootViewHolder) holder).load_more_btn.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).finish_textview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the article row's views, found once at creation; mView is the whole row and takes the
     * click.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        CircleImageView userimageCIV;
        ImageView contentimageImageView;
        ImageView more_icon;
        TextView usernameTextview;
        TextView titleTextview;
        TextView viewsTextview;
        TextView votesTextview;
        TextView typeTextview;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            userimageCIV = (CircleImageView)view.findViewById(R.id.userimage_circleimageview);
            contentimageImageView = (ImageView)view.findViewById(R.id.article_content_image_imageview);
            more_icon = (ImageView) view.findViewById(R.id.user_article_more_icon);
            titleTextview = (TextView)view.findViewById(R.id.article_title_textview);
            viewsTextview = (TextView)view.findViewById(R.id.views_textview);
            votesTextview = (TextView)view.findViewById(R.id.votes_textview);
            usernameTextview = (TextView)view.findViewById(R.id.username_textview);
            typeTextview = (TextView)view.findViewById(R.id.article_type_textview);

        }
    }

    @Override
    public int getItemCount() {
        return listData.size()+1; //返回数据总数+1（footView）
    }

    public int getItemViewType(int position) {
        // With 3 articles the count is 4, so position 3 is the footer and positions 0 to 2 are
        // articles.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }else {
            return ITEM_TYPE;
        }
    }

    /**
     * Footer holder exposing the load-more button and end text that binding toggles.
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
}
