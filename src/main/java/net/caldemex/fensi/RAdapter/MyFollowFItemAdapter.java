/*
 * Shows a list of followed users in a RecyclerView, followed by a footer with a load-more button.
 * Each row shows an avatar, a name and a sign line, and a tap opens UserActivity for that user's
 * uid. The footer button calls initData on the owning fragment, and the footer shows either the
 * button or a finished label, depending on how many rows there are.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import net.caldemex.fensi.db.MyFollowFItem;
import net.caldemex.fensi.fragment.MyFFollowFragment;

public class MyFollowFItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Row type 0 and footer type 1; onCreateViewHolder treats any type other than TYPE_ONE as the
     * footer.
     */
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = 1;

    private List<MyFollowFItem.DataBean> listData;
    /**
     * The fragment whose initData the footer button triggers to fetch more entries.
     */
    private MyFFollowFragment fragment;

    public MyFollowFItemAdapter(List<MyFollowFItem.DataBean> items, MyFFollowFragment fragment)
    {
        this.listData = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_ONE)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.f_my_follow_f_item, parent, false);
            return new ViewHolder(view);
        }
        else
        {
            // The click handler is attached once here, when the footer is created, rather than on
            // each bind, because it does not depend on position.
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.initData();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder)
        {
            // Captured by the click listener set on this bind, so a tap uses this row's uid even
            // after the holder is recycled.
            final MyFollowFItem.DataBean item = listData.get(position);
            Glide.with(mContext).load(item.getAvatar_file()).into(((ViewHolder)holder).userimageCIV);
            ((ViewHolder)holder).usernameTextView.setText(item.getUser_name());
            ((ViewHolder)holder).signTextView.setText(item.getSign());

            ((ViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", item.getUid());
                    mContext.startActivity(intent);
                }
            });
        }
        else if (holder instanceof FootViewHolder)
        {
            //不足10条数据时隐藏加载更多按钮，显示已加载完毕
            if (getItemCount() < 11)
            {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.load_more_btn.setVisibility(View.GONE);
                footViewHolder.finish_textview.setVisibility(View.VISIBLE);
            }
            else {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.load_more_btn.setVisibility(View.VISIBLE);
                footViewHolder.finish_textview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, which stays last even when no users are listed.
        return listData.size() + 1;
    }

    /**
     * The last position is the footer; with 3 users, position 3 gives 3+1 == 4, which equals the
     * count.
     */
    public int getItemViewType(int position)
    {
        if (position + 1 == getItemCount())
        {
            return TYPE_FOOTER;
        }
        return TYPE_ONE;
    }

    /**
     * Holds the load-more button and the finished label, which onBindViewHolder shows one at a
     * time.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder
    {
        Button load_more_btn;
        TextView finish_textview;
        public FootViewHolder(View view) {
            super(view);
            load_more_btn = (Button) view.findViewById(R.id.load_more);
            finish_textview = (TextView) view.findViewById(R.id.finish_textview);
        }
    }

    /**
     * Row views are looked up once per inflation; the private fields are still readable by the
     * adapter because it encloses this class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View mView;

        private CircleImageView userimageCIV;
        private TextView usernameTextView;
        private TextView signTextView;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;

            userimageCIV = (CircleImageView) mView.findViewById(R.id.avatar_file_circleimageview);
            usernameTextView = (TextView) mView.findViewById(R.id.user_name_textview);
            signTextView = (TextView) mView.findViewById(R.id.sign_textview);

        }
    }
}
