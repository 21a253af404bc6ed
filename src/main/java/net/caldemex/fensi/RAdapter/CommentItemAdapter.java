/*
 * Shows CommentItem entries in a RecyclerView using two layouts: items whose getType() is 1 use
 * comment_item, and all others use comment_no_item. getItemViewType picks the type for each
 * position, and onCreateViewHolder inflates the matching layout. Each new holder's root view gets
 * a click listener that shows the same toast. Both holder classes only keep the inflated root
 * view.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.CommentItem;

public class CommentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent on each onCreateViewHolder call, so it stays null until the first
     * holder is created.
     */
    private Context mContext;

    /**
     * Held by reference, so the adapter reads the caller's list directly and sees any changes the
     * caller makes to it.
     */
    private List<CommentItem> listData ;

    /**
     * These are the values getItemViewType returns and onCreateViewHolder receives as viewType.
     */
    private static final int ITEM_TYPE = 1;
    private static final int ITEM_TYPENO = 0;

    static class ReplyViewHolder extends RecyclerView.ViewHolder{

        View mView;

        public ReplyViewHolder(View view) {
            super(view);

            this.mView = view;
        }
    }

    static class NoReplyViewHolder extends RecyclerView.ViewHolder{
        View mView;

        public NoReplyViewHolder(View view) {
            super(view);
            this.mView = view;
        }
    }

    public CommentItemAdapter(List<CommentItem> list){
        listData = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        if(viewType==ITEM_TYPE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_item,parent,false);
            ReplyViewHolder holder = new ReplyViewHolder(view);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext,"跳到对应的评论页面",Toast.LENGTH_SHORT).show();
                }
            });
            return holder;
        }else if(viewType == ITEM_TYPENO){
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_no_item,parent,false);
            NoReplyViewHolder holder = new NoReplyViewHolder(view);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext,"跳到对应的评论页面",Toast.LENGTH_SHORT).show();
                }
            });
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {

        CommentItem commentItem = listData.get(position);
        if(commentItem.getType()==0){
            return  ITEM_TYPENO;
        }else if(commentItem.getType()==1){
            return ITEM_TYPE;
        }

        // Any other type falls through to the default, which returns 0, so it also gets the
        // no-reply layout; for example, a type of 2 is shown the same way as a type of 0.
        return super.getItemViewType(position);
    }


}
