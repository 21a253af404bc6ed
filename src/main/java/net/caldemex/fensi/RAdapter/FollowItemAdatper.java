/*
 * Lists QuestionInviteItem entries in a RecyclerView, with each row inflated from follow_item and
 * holding a follow button. The button's listener is set once per holder in onCreateViewHolder and
 * shows the same toast whatever row it belongs to. The row count comes straight from the list
 * passed to the constructor.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.QuestionInviteItem;

public class FollowItemAdatper extends RecyclerView.Adapter<FollowItemAdatper.ViewHolder> {

    private Context mContext;
    private List<QuestionInviteItem> listData;

    static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once in the holder constructor, so recycling a holder does not repeat
         * findViewById.
         */
        Button inviteButton;

        public ViewHolder(View view) {
            super(view);
            inviteButton = (Button)view.findViewById(R.id.follow_item_button);
        }
    }

    /**
     * Keeps the caller's list itself, so getItemCount reflects later changes made to that list.
     */
    public FollowItemAdatper(List<QuestionInviteItem> item){
        listData = item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored here, used to inflate the row and later read by the
        // button's toast.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.follow_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"关注了!!!", Toast.LENGTH_SHORT).show();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FollowItemAdatper.ViewHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
