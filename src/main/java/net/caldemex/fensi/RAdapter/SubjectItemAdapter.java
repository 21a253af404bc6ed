/*
 * Shows feature icons loaded with Glide, followed by one footer row that either offers to load
 * more or says the list is finished. Tapping an icon opens SpecialDetialActicity with the icon URL
 * and the feature id as extras. The footer's button calls back into the owning SubjectActivity's
 * getInfo. The list handed to the constructor replaces the field's initial empty list, and the
 * adapter only reads it.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.SpecialDetialActicity;
import net.caldemex.fensi.SubjectActivity;
import net.caldemex.fensi.db.HSRVItem;

public class SubjectItemAdapter extends RecyclerView.Adapter{
    private static final String TAG = "SubjectItemAdapter";
    private List<HSRVItem.DataBean> listData=new ArrayList<>();
    private Context mContext;
    private static final int TYPE_ONE = 0;
    private final int TYPE_FOOTER = 1;
    private SubjectActivity activity;

    public SubjectItemAdapter(List<HSRVItem.DataBean> listData, SubjectActivity activity) {
        this.listData = listData;
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The context is kept from the parent for Glide and the intents in onBindViewHolder.
        mContext = viewGroup.getContext();
        if (i == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.subject_item_layout, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, viewGroup, false);
            FootViewHolder holder=new FootViewHolder(view);
            // Bound once at creation, since the footer's action is the same wherever it sits.
            holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.getInfo();
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ViewHolder){
            // Only positions below listData.size() reach here, as getItemViewType reserves the
            // last one for the footer.
            final HSRVItem.DataBean model=listData.get(i);
            ViewHolder holder=(ViewHolder) viewHolder;
            Glide.with(mContext).load(model.getIcon()).into(holder.subject_view);

            // The listener is on the image, not the row root, so only taps on the icon open the
            // detail screen.
            holder.subject_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, SpecialDetialActicity.class);
                    intent.putExtra("imageurl",model.getIcon());
                    intent.putExtra("feature_id",model.getFeature_id());
                    mContext.startActivity(intent);
                }
            });

        }else if(viewHolder instanceof FootViewHolder){
            // The threshold here is 6 and includes the footer. Four icons give 5 and show the
            // finished text; five give 6 and show load more.
            if(getItemCount()<6){
                FootViewHolder holder=(FootViewHolder) viewHolder;
                holder.load_more_btn.setVisibility(View.GONE);
                holder.finish_textview.setVisibility(View.VISIBLE);
            }else{
                FootViewHolder holder=(FootViewHolder)viewHolder;
                holder.load_more_btn.setVisibility(View.VISIBLE);
                holder.finish_textview.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still shows it.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 icons the count is 4, and only position 3 is the footer.
        if ((position + 1 == getItemCount())) {
            return TYPE_FOOTER;
        }
        return TYPE_ONE;
    }

    /**
     * Holds the icon view, which is also the tap target, and the row root, both taken once per
     * inflation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView subject_view;
        View mView;

        public ViewHolder(View mView) {
            super(mView);
            subject_view = (ImageView) mView.findViewById(R.id.subject_view);
            this.mView = mView;
        }

    }
    private class FootViewHolder extends RecyclerView.ViewHolder {
        Button load_more_btn;
        TextView finish_textview;
        public FootViewHolder(View view){
            super(view);
            load_more_btn=(Button)view.findViewById(R.id.load_more);
            finish_textview=(TextView)view.findViewById(R.id.finish_textview);
        }
    }
}
