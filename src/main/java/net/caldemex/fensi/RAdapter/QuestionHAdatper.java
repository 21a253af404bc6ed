/*
 * Fills a horizontal RecyclerView of question cards from HCRVItem.BeanData entries.
 * onCreateViewHolder inflates the card and keeps the parent's context for Glide. onBindViewHolder
 * copies the title, author name, and view and vote counts into the card, then loads its picture.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.HCRVItem;

/**
 * 首页提问布局中横向的条目: one content_topic_h_item card per entry, no footer.
 */
public class QuestionHAdatper extends RecyclerView.Adapter<QuestionHAdatper.ViewHolder> {

    private List<HCRVItem.BeanData> listData;
    private Context mContext;

    public QuestionHAdatper(List<HCRVItem.BeanData> listData) {
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for Glide in onBindViewHolder; every holder is created before it is bound, so the
        // field is set by the first bind.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_topic_h_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HCRVItem.BeanData model = listData.get(position);
        holder.titleET.setText(model.getTitle());
        holder.author_nameTV.setText(model.getUser_name());
        // readCountTV gets the views value and collectCountTV gets the votes value.
        holder.readCountTV.setText(model.getViews());
        holder.collectCountTV.setText(model.getVotes());
        // Without img_attach1 the placeholder drawable is loaded, so a recycled card never keeps
        // the previous entry's picture.
        Glide.with(mContext).load(model.getImg_attach1() == null ? R.mipmap.placeholder : model.getImg_attach1()).into(holder.imageIV);
    }

    @Override
    public int getItemCount() {
        // The list is held, not copied, so a change to it shows only after a notify call on this
        // adapter.
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIV;
        TextView titleET;
        TextView author_nameTV;
        TextView readCountTV;
        TextView collectCountTV;

        public ViewHolder(View view) {
            super(view);
            imageIV = (ImageView) view.findViewById(R.id.imageIV);
            titleET = (TextView) view.findViewById(R.id.titleET);
            author_nameTV = (TextView) view.findViewById(R.id.author_nameTV);
            readCountTV = (TextView) view.findViewById(R.id.readCountTV);
            collectCountTV = (TextView) view.findViewById(R.id.collectCountTV);
        }
    }
}
