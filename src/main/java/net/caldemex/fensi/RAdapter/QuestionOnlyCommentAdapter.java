/*
 * Provides a row for each QuestionOnlyCommentItem, inflating f_question_qa_question_item for every
 * element without binding any item data. Tapping anywhere on a row shows a short toast, using the
 * context taken from the parent in onCreateViewHolder, and the row count equals the list size.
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
import net.caldemex.fensi.db.QuestionOnlyCommentItem;

public class QuestionOnlyCommentAdapter extends RecyclerView.Adapter<QuestionOnlyCommentAdapter.ViewHolder>{
    private List<QuestionOnlyCommentItem>listData;
    private Context mContext;

    static class ViewHolder extends RecyclerView.ViewHolder{
        View mView;
        public ViewHolder(View view){
            super(view);
            mView=view;
        }
    }
    public QuestionOnlyCommentAdapter(List<QuestionOnlyCommentItem>listData){
        this.listData=listData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext=viewGroup.getContext();
        View view= LayoutInflater.from(mContext).inflate(R.layout.f_question_qa_question_item,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        // The listener is attached once, when the holder is created, not on each bind, so it does
        // not depend on which position the holder later shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"跳转到对应的网页",Toast.LENGTH_SHORT).show();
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
