/*
 * Shows the home-page special items as a list of image and title cards from a list of
 * HSRVItem.DataBean. onCreateViewHolder inflates the card and stores the parent's Context, which
 * onBindViewHolder then uses for Glide and for the click handler. Tapping an item's image opens
 * SpecialDetialActicity with that item's icon URL and feature id as extras.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.SpecialDetialActicity;
import net.caldemex.fensi.db.HSRVItem;

/**
 * 首页的Special的recycleview的Adatper
 **/

public class HSRVItemAdapter extends RecyclerView.Adapter<HSRVItemAdapter.ViewHolder> {
    /**
     * Set in onCreateViewHolder. Glide and the click handler in onBindViewHolder depend on it, so
     * holders must be created before they are bound.
     */
    private Context mContext;
    private List<HSRVItem.DataBean> listData;
    private List<HSRVItem> listData2;
    public HSRVItemAdapter(List<HSRVItem.DataBean> listData) {
        this.listData = listData;
    }

    public HSRVItemAdapter(List<HSRVItem.DataBean> listData, List<HSRVItem> list){
        this.listData = listData;
    }


    // RecyclerView需要一个RecyclerView.ViewHolder实例来为子项view绑定数据
    @Override
    public HSRVItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_special_recycler_view_item, parent, false);
        HSRVItemAdapter.ViewHolder viewHolder = new HSRVItemAdapter.ViewHolder(view);//使用LayoutInflater加载视图

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HSRVItemAdapter.ViewHolder holder, int position) {
        // RecyclerView的数据绑定
        final HSRVItem.DataBean hsrvItem = listData.get(position);
        // Glide loads the item's icon into the image view for this card.
        Glide.with(mContext).load(hsrvItem.getIcon()).into(holder.imageView);
        holder.titleText.setText(hsrvItem.getTitle());
        // 为RecyclerView中的view注册点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后的响应事件，打开SpecialDetialActicity
                Intent intent = new Intent(mContext, SpecialDetialActicity.class);
                // The detail activity reads these two extras under the keys "imageurl" and
                // "feature_id".
                intent.putExtra("imageurl", hsrvItem.getIcon());
                intent.putExtra("feature_id",hsrvItem.getFeature_id());
                mContext.startActivity(intent);
            }
        });
    }

    // RecyclerView想要获取子项的个数
    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View Hview;
        // 显示图片的ImageView
        ImageView imageView;
        // 显示图片的标题
        TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            Hview = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.hsrvi_image);
            titleText = (TextView) itemView.findViewById(R.id.hsrvi_title);
        }
    }
}
