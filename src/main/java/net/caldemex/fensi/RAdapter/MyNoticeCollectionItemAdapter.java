/*
 * Shows one row per item in a RecyclerView, using a single fixed layout, with the row count taken
 * from the list size.
 */
package net.caldemex.fensi.RAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.MyNoticeCollectionItem;

/**
 * 通知收藏: one notice row per item. The items carry no data, so nothing is bound.
 */
public class MyNoticeCollectionItemAdapter extends RecyclerView.Adapter<MyNoticeCollectionItemAdapter.ViewHolder> {

    private List<MyNoticeCollectionItem> listData;

    public MyNoticeCollectionItemAdapter(List<MyNoticeCollectionItem> listData) {
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates f_my_notice_reply_item_one, so all rows look the same whatever the
        // item holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_my_notice_reply_item_one, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binding sets nothing, so rows show only the layout's own content; changing the items changes
     * only how many rows appear.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The list is held, not copied, so changes to it show up after a notify call on this
        // adapter.
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
