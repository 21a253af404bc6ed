/*
 * Feeds a RecyclerView of user search results: one row per entry of the shared list, then a single
 * footer row. getItemCount adds the footer slot and getItemViewType marks the last position as the
 * footer, which onCreateViewHolder turns into a footer holder whose button calls back into the
 * owning fragment's getinfo(). Every other position is bound to a user row whose tap, like its
 * button, opens UserActivity with that user's uid. mContext comes from the parent in
 * onCreateViewHolder and is reused by binding and the click handlers.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.db.SearchPeopleModel;
import net.caldemex.fensi.fragment.SearchPeopleFragment;

public class SearchResoutPeopleItemAdapter extends RecyclerView.Adapter {

    private final int TYPE_FOOTER = 2;
    private static final int TYPE_ONE = 0;

    private Context mContext;
    private List<SearchPeopleModel.DataBean> listData;
    private SearchPeopleFragment fragment;
    private String names = "";
    private static final String TAG = "SearchResoutArticleI";

    public SearchResoutPeopleItemAdapter(List<SearchPeopleModel.DataBean> listData, SearchPeopleFragment fragment) {
        this.listData = listData;
        this.fragment = fragment;
        Log.d(TAG, "SearchResoutTopicItemAdapter: "+listData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for binding and the click handlers, which run after creation and have no parent to
        // ask.
        mContext = parent.getContext();


        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_invite_item, parent, false);
            PeopleViewHolder viewHolder = new PeopleViewHolder(view);
            return viewHolder;

        } else {
            // Any type other than TYPE_ONE gets the footer layout; the footer is the only other
            // type getItemViewType returns.
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            final FootViewHolder holder = new FootViewHolder(view);
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.getinfo();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PeopleViewHolder) {
            // position indexes listData directly, since the footer always takes the last position,
            // one past the data.
            final SearchPeopleModel.DataBean item = listData.get(position);
            // 设置用户名
            PeopleViewHolder peopleViewHolder = ((PeopleViewHolder) holder);
            peopleViewHolder.username.setText(item.getUser_name());
            // 设置个人简介
            peopleViewHolder.introduceTV.setText(item.getSign());
            //设置用户头像
            Glide.with(mContext).load(item.getAvatar_file()).into(peopleViewHolder.user_image);
            // The button is labelled 关注; its tap opens UserActivity with the uid, the same as
            // tapping the row. Both listeners capture this bind's item and are replaced on the
            // next bind, so they follow recycling.
            peopleViewHolder.inviteBtn.setText("关注");
            peopleViewHolder.inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    //需要传个参过去 用户uid
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });

            // 点击去个人主页
            ((PeopleViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    //需要传个参过去 用户uid
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FootViewHolder) {

            //返回条目数量如果小于11个在出现
            if (getItemCount() < 11) {
                // The footer counts too, so under 11 means at most 9 users: 9 users give 10 and
                // show the finished text, 10 users give 11 and show the button.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.load_more_btn.setVisibility(View.GONE);
                footViewHolder.finish_textview.setVisibility(View.VISIBLE);
            } else {
                //不然不出现 加载完毕
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Each branch sets both views because a recycled footer may arrive in either
                // state.
                footViewHolder.load_more_btn.setVisibility(View.VISIBLE);
                footViewHolder.finish_textview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid the footer spans the whole row and each user row takes one cell.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1: an empty result still shows the footer, with its finished text.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: 执行了吗");
        //判断是否越界
        if (position + 1 == getItemCount()) {
            // Only the last position is the footer; every other position is a user row.
            return TYPE_FOOTER;
        }
        return TYPE_ONE;
    }

    /*
        加载更多按钮的布局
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
     * Holds the row's views, looked up once at inflation so binding only sets their content.
     */
    static class PeopleViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView username;
        TextView introduceTV;
        Button inviteBtn;
        CircleImageView user_image;

        public PeopleViewHolder(View mView) {
            super(mView);
            this.mView = mView;

            username = (TextView) mView.findViewById(R.id.question_invite_item_username);
            introduceTV = (TextView) mView.findViewById(R.id.question_invite_item_introduce);
            inviteBtn = (Button) mView.findViewById(R.id.question_invite_item_button);
            user_image = (CircleImageView) mView.findViewById(R.id.question_invite_item_userimage);

        }
    }

}
