/*
 * Shows one row per SpecialItem, each holding a horizontal list of ten empty HSRVItem.DataBean
 * entries. The SpecialItem values are never read; only their number sets the row count. Every bind
 * clears and refills the single HListData list and hands it to a new HSRVItemAdapter with its own
 * horizontal LinearLayoutManager.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.HSRVItem;
import net.caldemex.fensi.db.SpecialItem;

public class SpecialItemAdapter extends RecyclerView.Adapter<SpecialItemAdapter.ViewHolder> {
    private List<SpecialItem> listData ;
    private Context mContext;
    private HSRVItemAdapter adapter;
    private List<HSRVItem.DataBean>HListData=new ArrayList<>();

    public SpecialItemAdapter(List<SpecialItem> listData) {
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        HListData.clear();
        HSRVItem hsrvItem=new HSRVItem();
        // fill the horizontal list with ten placeholder items
        for(int j=0;j<10;j++) {
            // DataBean is an inner class, so each one is created through an HSRVItem instance.
            HSRVItem.DataBean dataBean=hsrvItem.new DataBean();
            HListData.add(dataBean);
        }
        adapter=new HSRVItemAdapter(HListData);
        // Each bind creates a fresh layout manager, since a LayoutManager cannot be attached to
        // more than one RecyclerView.
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.HRecyclerView.setLayoutManager(layoutManager);
        viewHolder.HRecyclerView.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView HRecyclerView;
        public ViewHolder(View view) {
            super(view);
            HRecyclerView=(RecyclerView)view.findViewById(R.id.special_h_recycler_view);
        }
    }
}
