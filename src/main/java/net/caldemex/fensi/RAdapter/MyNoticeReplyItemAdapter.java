/*
 * Shows reply notices as rows of avatar, user name, add time and content, followed by a footer row
 * driven by a load state. The caller moves the footer between loading, complete and end through
 * setLoadState, which stores the value and rebinds everything. onBindViewHolder then shows or
 * hides the footer's progress bar, text and end block to match. Rows have no click handling. The
 * context Glide needs is taken from the parent when holders are created.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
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

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.MyNoticeReplyItem;

public class MyNoticeReplyItemAdapter extends RecyclerView.Adapter {

    private List<MyNoticeReplyItem.DataBean> listData;
    private Context mContext;
    /**
     * Row type 1 and footer type 2.
     */
    private static final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = TYPE_ITEM + 1;
    /**
     * Starts as LOADING_COMPLETE (2), so the footer keeps its space but shows nothing.
     */
    private int loadState = 2;
    /**
     * Public constants for setLoadState, matched by the switch in onBindViewHolder.
     */
    public final int LOADING = 1;   // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3;   // 加载到底

    public MyNoticeReplyItemAdapter(List<MyNoticeReplyItem.DataBean> listData) {
        this.listData = listData;
    }

    /**
     * 创建视图标签
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Glide needs this later in onBindViewHolder.
        mContext = viewGroup.getContext();
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_notice_reply_item_one, viewGroup, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_footer, viewGroup, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Row positions equal list indices because the one footer comes after them.
            final MyNoticeReplyItem.DataBean dataBean = listData.get(position);

            Glide.with(mContext).load(dataBean.getAvatar_file()).into(((ViewHolder) holder).userimageCIV);

            ((ViewHolder) holder).usernameTextView.setText(dataBean.getUser_name());
            ((ViewHolder) holder).addtimeTextView.setText(dataBean.getAdd_time());
            ((ViewHolder) holder).titleTextView.setText(dataBean.getContent());

        } else if (holder instanceof FootViewHolder) {
            // Each case sets all three footer views, because a recycled footer still carries the
            // previous state's visibility.
            switch (loadState) {
                case LOADING: // 正在加载
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.GONE);
                    break;

                // INVISIBLE keeps the progress bar and text in the layout, unlike GONE in the end
                // state.
                case LOADING_COMPLETE: // 加载完成
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.INVISIBLE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.INVISIBLE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载到底
                    ((FootViewHolder) holder).pbLoading.setVisibility(View.GONE);
                    ((FootViewHolder) holder).tvLoading.setVisibility(View.GONE);
                    ((FootViewHolder) holder).llEnd.setVisibility(View.VISIBLE);
                    break;

                // Unknown values leave the footer untouched.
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
        // Never below 1: an empty list still yields the footer alone at position 0.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView

        if (position + 1 == getItemCount()) {
            // For example, 5 replies give a count of 6, so position 5 is the footer.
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
        // Full refresh because the footer is drawn from loadState only during bind.
        notifyDataSetChanged();
    }

    /**
     * 底部加载“部分
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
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
     * 缓存类，不用一直去findviewbyid
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row root view.
         */
        View mView;
        CircleImageView userimageCIV;
        TextView usernameTextView;
        TextView addtimeTextView;
        TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            userimageCIV = view.findViewById(R.id.userimage_circleimageview);
            usernameTextView = view.findViewById(R.id.username_textview);
            addtimeTextView = view.findViewById(R.id.add_time_textview);
            titleTextView = view.findViewById(R.id.title_textview);
        }

    }
}
