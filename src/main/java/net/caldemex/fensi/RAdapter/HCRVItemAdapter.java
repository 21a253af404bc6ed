/*
 * Feeds the home-page RecyclerView from a list of HCRVItem.BeanData. It picks an item layout from
 * each row's position and adds one extra footer row at the end that shows the pull-up loading
 * state. getItemViewType chooses the layout, and onCreateViewHolder inflates it, wires its click
 * handlers and stores the parent's Context in mContext. onBindViewHolder then fills in titles or,
 * for the footer, sets view visibility from loadState. The click handlers, the popup menu and the
 * nested question list all use mContext, so it is only set once a holder has been created. Callers
 * change the footer through setLoadState, which rebinds every row.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.QuestionActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.db.HCRVItem;

/**
 * 首页的recycleview的Adatper
 * 此处用了多布局
 **/

public class HCRVItemAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HCRVItemAdapter";

    /**
     * Set from the parent in each onCreateViewHolder call and read later by click handlers,
     * showPopuMenu and the question branch of onBindViewHolder.
     */
    private Context mContext;
    // 多布局的view的顺序
    private static final int TYPE_ONE = 0;// 设置常量用于表示RecyclerView中不同的view，序列
    private static final int TYPE_THREE = 1;
    private static final int TYPE_QUESTION = 2;
    private static final int TYPE_TOPIC = 3;
    /**
     * Only getItemViewType's last-position check returns this value, so exactly one footer row
     * exists however long the list is.
     */
    private final int TYPE_FOOTER = 4;//FooterView 上拉加载布局

    private List<HCRVItem.BeanData> listData;
    private List<HCRVItem> listData2;

    // -----------上拉加载-------------
    private int loadState = 2;//加载状态 1 正在加载 2 加载完成 3加载到底
    /**
     * onBindViewHolder compares loadState against these three codes. Any other value matches no
     * case and leaves the footer views as they were.
     */
    public final int LOADING = 1;//正在加载
    public final int LOADING_COMPLETE = 2;//加载完成
    public final int LOADING_END = 3;//加载到底

    /**
     * The caller's list is kept by reference rather than copied, so later changes to it appear
     * once a notify call triggers a rebind.
     */
    public HCRVItemAdapter(List<HCRVItem.BeanData> listData) {
        listData2 = new ArrayList<>();
        this.listData = listData;
    }


    // RecyclerView需要一个RecyclerView.ViewHolder实例来为子项view绑定数据 子类注册容器
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here so the listeners created below, and later binds, have a Context for
        // starting activities and showing toasts.
        mContext = parent.getContext();
        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_one_item, parent, false);
            ContentOneViewHolder viewHolder = new ContentOneViewHolder(view);//使用LayoutInflater加载视图，为子项视图注册点击事件
            // Tapping the "more" icon opens the popup menu anchored under that icon.
            viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更多
                    showPopuMenu(v);
                }
            });
            // The avatar and the user name both start UserActivity with no extras, so the same
            // screen opens whichever row was tapped.
            viewHolder.content_one_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.content_one_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    mContext.startActivity(intent);
                }
            });
            return viewHolder;// 第一种布局类型的容器
        }

        else if (viewType == TYPE_THREE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_three_item, parent, false);
            ContentThreeViewHolder viewHolder = new ContentThreeViewHolder(view);
            viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更多
                    showPopuMenu(v);
                }
            });
            return viewHolder;// 第二种布局类型的容器
        }
        else if (viewType == TYPE_QUESTION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_questions_item, parent, false);
            ContentQuestionViewHolder viewHolder = new ContentQuestionViewHolder(view);
            // Opens QuestionActivity with no extras.
            viewHolder.check_all_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看全部问题
                    Intent intent = new Intent(mContext,QuestionActivity.class);
                    mContext.startActivity(intent);
                }
            });
            return viewHolder;// 问题布局类型的容器
        }
        else if (viewType == TYPE_TOPIC) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_topic_item, parent, false);
        ContentTopicViewHolder viewHolder = new ContentTopicViewHolder(view);
        return viewHolder;// 话题布局类型的容器
    }
        else if (viewType == TYPE_FOOTER) {
        Log.d(TAG, "onCreateViewHolder: 脚布局");
        // The footer layout must contain pb_loading, tv_loading and ll_end, which FootViewHolder
        // looks up by id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_footer, parent, false);

        FootViewHolder viewHolder = new FootViewHolder(view);
        return viewHolder;
    }
        // Any view type outside the five constants above reaches this line and gets null.
        return null;
}

    /**
     * Inflates more_menu into a PopupMenu anchored to the given view. Share, collect and report
     * each show a toast. Returning true marks the click as handled, and closing the menu shows a
     * further toast.
     */
    private void showPopuMenu(View view) {
        // View底部显示
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        Toast.makeText(mContext, "分享", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.action_collect:
                        Toast.makeText(mContext, "收藏", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.action_tip:
                        Toast.makeText(mContext, "举报", Toast.LENGTH_SHORT).show();
                        break;
                }
                return true;
            }
        });
        // 关闭PopupMenu的回调
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                Toast.makeText(mContext, "关闭popuMenu", Toast.LENGTH_SHORT).show();
            }
        });
        popupMenu.show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView的数据绑定

        if (holder instanceof ContentOneViewHolder) {
            // Content rows fill positions 0 to size-1, so the position indexes listData directly.
            // The footer sits at position size and goes to its own branch, which never reads the
            // list.
            HCRVItem.BeanData beanData = listData.get(position);
            ((ContentOneViewHolder) holder).title.setText(beanData.getTitle());
        } else if (holder instanceof ContentThreeViewHolder) {
            HCRVItem.BeanData beanData = listData.get(position);
            ((ContentThreeViewHolder) holder).title.setText(beanData.getTitle());
        } else if (holder instanceof ContentQuestionViewHolder) {
            // Each bind creates a new horizontal LinearLayoutManager and a new QuestionHAdatper
            // over the same listData, replacing whatever the nested list had before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // 设置横向显示
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            QuestionHAdatper adapter = new QuestionHAdatper(listData);
            ((ContentQuestionViewHolder) holder).questionRecyclerView.setLayoutManager(layoutManager);
            ((ContentQuestionViewHolder) holder).questionRecyclerView.setAdapter(adapter);
        } else if (holder instanceof ContentTopicViewHolder) {
            // 话题布局不绑定数据
        } else if (holder instanceof FootViewHolder) {
            Log.d(TAG, "onBindViewHolder: " + loadState);
            switch (loadState) {
                // LOADING shows the progress bar and text and hides the end marker.
                // LOADING_COMPLETE makes them INVISIBLE, so the row keeps its height. LOADING_END
                // removes them with GONE and shows ll_end.
                case LOADING:
                    FootViewHolder footViewHolder = (FootViewHolder) holder;
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE:
                    FootViewHolder footViewHolder1 = (FootViewHolder) holder;
                    footViewHolder1.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder1.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder1.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    FootViewHolder footViewHolder2 = (FootViewHolder) holder;
                    footViewHolder2.pbLoading.setVisibility(View.GONE);
                    footViewHolder2.tvLoading.setVisibility(View.GONE);
                    footViewHolder2.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }


    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span rule is only installed if a GridLayoutManager is already set when the adapter
        // is attached. Other layout managers are left alone.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();//获得布局管理器
        if (manager instanceof GridLayoutManager) {//如果是GridLayoutManager
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //判断是否为脚布局 是的话就占满宽度，也就是 spanCount
                    if (getItemViewType(position) == TYPE_FOOTER){//如果是脚布局
                        // With a span count of 3, the footer gets 3 spans and fills the width,
                        // while every other row gets 1.
                        return gridLayoutManager.getSpanCount();
                    }else {
                        return 1;
                    }
                }
            });
        }
    }

    // RecyclerView想要获取子项的个数
    @Override
    public int getItemCount() {
        // The extra one is the footer. For example, 10 items give a count of 11 with the footer at
        // position 10, and an empty list gives 1, which is the footer alone.
        return listData.size() + 1;
    }//加1是为了标记脚布局


    @Override
    public int getItemViewType(int position) {
        //如果当前position+1 == item 的总长度，就说明是最后一个item,
        // 应该加载Footer
        if(position + 1 == getItemCount()){
            return TYPE_FOOTER;
        }
        // Layouts repeat every 12 positions. Remainders 2, 5 and 8 give the three layout, 11 gives
        // a topic row and the rest give the one layout. For example, position 14 gives 14 % 12 =
        // 2, the three layout, and position 23 gives 11, a topic row.
        switch (position % 12) {
            case 2:
            case 5:
            case 8:
                return TYPE_THREE;
            case 11:
                return TYPE_TOPIC;
            default:
                return TYPE_ONE;
        }
    }


    // 第一种布局类型的容器
    static class ContentOneViewHolder extends RecyclerView.ViewHolder {

        // 用户头像的ImageView
        ImageView content_one_userimage;
        TextView content_one_username;
        // 更多操作ImageView
        ImageView moreImageView;
        // 显示内容的标题
        TextView title;

        /**
         * Child views are looked up once here, so each bind only sets text on fields it already
         * holds.
         */
        public ContentOneViewHolder(View itemView) {
            super(itemView);
            moreImageView = (ImageView) itemView.findViewById(R.id.content_one_more_icon);
            content_one_userimage = (ImageView) itemView.findViewById(R.id.content_one_userimage);
            content_one_username = (TextView) itemView.findViewById(R.id.content_one_username);
            title = (TextView) itemView.findViewById(R.id.content_one_content_title_text);
        }
    }

    static class ContentThreeViewHolder extends RecyclerView.ViewHolder {
        ImageView moreImageView;
        // 显示内容的标题
        TextView title;

        public ContentThreeViewHolder(View itemView) {
            super(itemView);
            moreImageView = (ImageView) itemView.findViewById(R.id.content_three_more_icon);
            title = (TextView) itemView.findViewById(R.id.title_three);
        }
    }

    static class ContentQuestionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView questionRecyclerView;
        TextView check_all_text;
        public ContentQuestionViewHolder(View itemView) {
            super(itemView);
            questionRecyclerView = (RecyclerView) itemView.findViewById(R.id.content_question_recycler_view);
            check_all_text = (TextView)itemView.findViewById(R.id.check_all_question);

        }
    }

    static class ContentTopicViewHolder extends RecyclerView.ViewHolder {
        RecyclerView topicRecyclerView;

        public ContentTopicViewHolder(View itemView) {
            super(itemView);
            topicRecyclerView = (RecyclerView) itemView.findViewById(R.id.content_topic_recycler_view);

        }
    }





    //上拉加载底部布局
    private class FootViewHolder extends RecyclerView.ViewHolder{
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        /**
         * Holds the three footer views whose visibility onBindViewHolder switches for each load
         * state.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }
    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        // notifyDataSetChanged rebinds every row, not just the footer, so the new state shows on
        // the next layout pass.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

}
