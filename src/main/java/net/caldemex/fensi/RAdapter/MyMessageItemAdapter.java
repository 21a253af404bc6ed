/*
 * Shows the user's messages as rows of avatar, sender name, receipt text and content, followed by
 * a footer that reflects a load state set by the caller. setLoadState stores LOADING,
 * LOADING_COMPLETE or LOADING_END and redraws through notifyDataSetChanged. onBindViewHolder then
 * maps that state onto the footer's progress bar, loading text and end block. A tap on a message
 * opens MessageActivity with that message's url.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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

import net.caldemex.fensi.My.MessageActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.db.MyMessageItem;

public class MyMessageItemAdapter extends RecyclerView.Adapter {

    private List<MyMessageItem.DataBean> listData;
    private Context mContext;
    /**
     * Types start at 1 here, so the footer is 2.
     */
    private static final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = TYPE_ITEM + 1;
    /**
     * Starts at 2, the value of LOADING_COMPLETE, so the footer begins with its loading views
     * invisible and the end block hidden.
     */
    private int loadState = 2;
    /**
     * Public so callers can pass them to setLoadState. Any other value leaves the footer as it was
     * last bound.
     */
    public final int LOADING = 1;   // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3;   // 加载到底

    public MyMessageItemAdapter(List<MyMessageItem.DataBean> listData) {
        this.listData = listData;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Saved for Glide and for starting MessageActivity during binding and clicks.
        mContext = viewGroup.getContext();
        // Any type other than TYPE_ITEM gets the footer layout; getItemViewType only returns these
        // two.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_message_item, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_footer, viewGroup, false);
            return new FootViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The footer is last, so every position below the list size maps straight to listData.
            final MyMessageItem.DataBean dataBean = listData.get(position);

            Glide.with(mContext).load(dataBean.getAvatar_file()).into(((ViewHolder) holder).userimageCIV);

            //设置其他信息内容
            ((ViewHolder) holder).contentTextView.setText(dataBean.getMessage_content());
            ((ViewHolder) holder).receiptTextView.setText(dataBean.getReceipt());
            ((ViewHolder) holder).usernameTextView.setText(dataBean.getUser_name());

            ((ViewHolder) holder).mView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    // Passes the message's url to MessageActivity under the "url" key.
                    intent.putExtra("url", dataBean.getUrl());//消息链接
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // A recycled footer keeps its old visibility, so each case sets all three views.
            switch (loadState) {
                case LOADING: // 正在加载
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.GONE);
                    break;

                // INVISIBLE keeps the progress bar and text in the layout, while the end state
                // removes them with GONE.
                case LOADING_COMPLETE: // 加载完成
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.INVISIBLE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.INVISIBLE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.GONE);
                    break;

                // This is the only state that shows the end block.
                case LOADING_END: // 加载到底
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.GONE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.GONE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.VISIBLE);
                    break;

                // Unknown values change nothing, so the footer keeps whatever an earlier bind set.
                default:
                    break;
            }

        }
    }
    /**
     * 获取列表项个数
     */
    @Override
    public int getItemCount() {
        // The footer adds one: 20 messages give 21 positions, and position 20 is the footer.
        return listData.size() + 1;
    }
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView

        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 设置上拉加载更多的状态
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds every row because the footer reads loadState only during bind.
        notifyDataSetChanged();
    }
    /**
     * 底部加载“部分
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * These three footer parts are switched by loadState in onBindViewHolder.
         */
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        public FootViewHolder(@NonNull View view) {
            super(view);
            pbLoading = view.findViewById(R.id.pb_loading);
            tvLoading = view.findViewById(R.id.tv_loading);
            llEnd = view.findViewById(R.id.ll_end);
        }
    }

    /**
     *  缓存类，不用一直去findviewbyid
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row root; tapping it opens the message.
         */
        View mView;
        CircleImageView userimageCIV;
        TextView usernameTextView;
        TextView receiptTextView;
        TextView contentTextView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            userimageCIV = view.findViewById(R.id.userimage_circleimageview);
            usernameTextView = view.findViewById(R.id.username_textview);
            receiptTextView = view.findViewById(R.id.message_receipt_textview);
            contentTextView = view.findViewById(R.id.message_content_textview);
        }

    }
}
