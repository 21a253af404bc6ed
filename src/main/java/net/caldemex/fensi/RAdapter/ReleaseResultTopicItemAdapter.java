/*
 * Shows topic search results as rows with a title, a picture and a button, followed by one footer
 * row for loading more. A row's button passes that topic's title and topic id to the owning
 * SearchResultFragment through send_F_Message; the footer's button calls its getinfo. getItemCount
 * adds one to the list size and getItemViewType marks only the last position as the footer, which
 * spans the full row in a grid. mContext comes from the parent in onCreateViewHolder and is reused
 * by binds for Glide.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.fragment.SearchResultFragment;

public class ReleaseResultTopicItemAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ReleaseResultTopicItemA";
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * Kept by reference and must be non-null: the constructor and getItemCount both read its size.
     */
    private List<SearchTopicModel.DataBean> listData;
    private int page = 0;
    /**
     * Filled in by onCreateViewHolder, which RecyclerView always runs before a holder is bound.
     */
    private Context mContext;
    private String names = "";
    /**
     * Receives both selection clicks and load-more clicks.
     */
    private SearchResultFragment fragment;

    /**
     * 初始化Adapter的构造函数
     *
     * @param listData 传入的参数
     */
    public ReleaseResultTopicItemAdapter(List<SearchTopicModel.DataBean> listData, SearchResultFragment f) {
        this.listData = listData;
        this.fragment = f;

        // Logs the starting size; a null list fails here.
        Log.d(TAG, "SearchResoutTopicItemAdapter: " + listData.size());
    }

    /**
     * 根据类型创建列表项或底部加载更多的布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ask_topic_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            // Attached once when the footer is created, because its action is the same at any
            // position.
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.getinfo();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Only non-footer positions get here, so the index stays inside listData.
            final SearchTopicModel.DataBean model = listData.get(position);
            ViewHolder holder1 = (ViewHolder) holder;
            holder1.topic_name.setText(model.getTopic_title());

            // Glide loads the topic picture into the row's image view.
            Glide.with(mContext)
                    .load(model.getTopic_pic())
                    .into(holder1.userImage);
            // Reattached on every bind so a recycled row sends its current topic, which the final
            // model captures.
            holder1.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //传递数据
                    fragment.send_F_Message(model.getTopic_title(), model.getTopic_id());
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // Counts include the footer, so this holds for at most 9 topics. Example: 9 topics
            // give 10, which shows the finished text; 10 topics give 11, which shows the load-more
            // button.
            if (getItemCount() < 11) {
                FootViewHolder holder1 = (FootViewHolder) holder;
                holder1.load_more_btn.setVisibility(View.GONE);
                holder1.finish_textview.setVisibility(View.VISIBLE);
            } else {
                FootViewHolder holder1 = (FootViewHolder) holder;
                holder1.load_more_btn.setVisibility(View.VISIBLE);
                holder1.finish_textview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 把RecyclerView布局类传给Adapter,是为了使Adapter可以使用RecyclerView.LayoutManager接口规范的东西
     * （比如getSpanCount)
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // The footer fills every span of its row; each topic takes one.
                    if (getItemViewType(i) == TYPE_FOOTER) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the topic count, for the footer row.
        return listData.size() + 1;
    }

    /**
     * 实现这个方法，就可以实现多种不同的布局了，根据位置判断加载哪种布局
     * 在RecyclerView.Adapter中有两个关于Item选项的方法
     * 一是getItemCount(),返回值的意义是RecyclerView要显示列表项的数量
     * 二是getItemViewType(int position),我需要返回列表项的类型，这样Adapter就方便使用类型考虑选用什么布局了
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 4 topics the count is 5, so position 4 is the footer. With no topics,
        // position 0 is the footer.
        if ((position + 1) == getItemCount())
            return TYPE_FOOTER;
        else {
            return TYPE_ONE;
        }
    }

    /**
     * 内部类，继承RecyclerView.ViewHolder
     * 加载数据最后需要的 上拉刷新的布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        Button load_more_btn;
        TextView finish_textview;

        public FootViewHolder(View itemView) {
            super(itemView);

            load_more_btn = (Button) itemView.findViewById(R.id.load_more);
            finish_textview = (TextView) itemView.findViewById(R.id.finish_textview);

        }
    }

    /**
     * 内部类，继承RecyclerView.ViewHolder
     * 加载原始内容的布局
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView topic_name;
        Button button;
        ImageView userImage;
        View mView;

        public ViewHolder(View view) {
            super(view);
            topic_name = (TextView) view.findViewById(R.id.asktopic_name);
            button = (Button) view.findViewById(R.id.question_invite_item_button);
            userImage = (ImageView) view.findViewById(R.id.asktopic_image);
            mView = view;
        }
    }
}
