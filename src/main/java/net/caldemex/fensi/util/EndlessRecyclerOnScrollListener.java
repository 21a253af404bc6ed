package net.caldemex.fensi.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 加载更多监听: onLoadMore is called once each time the user has scrolled a vertical list up to
 * its last row (the footer) and the list comes to rest.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    //是否正在向上滑动
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();
            if (lastItemPosition == itemCount - 1 && isSlidingUpward) {
                isSlidingUpward = false;
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a scroll made by the user moves dy; a layout pass reports 0.
        if (dy > 0) {
            isSlidingUpward = true;
        }
    }

    /**
     * 加载更多数据
     */
    public abstract void onLoadMore();
}
