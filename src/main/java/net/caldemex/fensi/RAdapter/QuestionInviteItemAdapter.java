/*
 * Shows a row for each QuestionInviteItem in the list passed to the constructor, inflating
 * question_invite_item for every entry without binding any item data to it. Each row's button
 * shows a short toast when tapped, using the context taken from the parent in onCreateViewHolder,
 * and the row count is the list size.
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

public class QuestionInviteItemAdapter extends RecyclerView.Adapter<QuestionInviteItemAdapter.ViewHolder>{
    private List<QuestionInviteItem>listData;
    private Context mContext;

    static class ViewHolder extends RecyclerView.ViewHolder{
        Button inviteButton;
        public ViewHolder(View view){
            super(view);
            inviteButton=(Button)view.findViewById(R.id.question_invite_item_button);
        }
    }
    public QuestionInviteItemAdapter(List<QuestionInviteItem>listData){
        this.listData=listData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Kept in a field so the click listener can reach it later; it is set again, from the
        // parent, each time a holder is created.
        mContext=viewGroup.getContext();
        View view= LayoutInflater.from(mContext).inflate(R.layout.question_invite_item,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"邀请了!!!",Toast.LENGTH_SHORT).show();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
