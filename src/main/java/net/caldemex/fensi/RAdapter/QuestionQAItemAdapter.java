/*
 * Shows a list of questions, each with its publisher's avatar and name, a title, the content and
 * two counts, followed by one footer row holding either a load-more button or a finished notice.
 * Tapping a question row opens WebViewActivity with the question's url, id and fx_url, and its
 * content as the title; tapping the name or avatar opens UserActivity for the publisher's uid. The
 * footer's button calls the fragment's getHot_question(). When the RecyclerView uses a
 * GridLayoutManager, onAttachedToRecyclerView makes the footer span the full row while each
 * question takes one span.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.UserActivity;
import net.caldemex.fensi.WebViewActivity;
import net.caldemex.fensi.db.QuestionQAItem;
import net.caldemex.fensi.fragment.Question_QAFragment;

public class QuestionQAItemAdapter extends RecyclerView.Adapter{
    private List<QuestionQAItem.DataBean>listData;
    private Context mContext;
    private Question_QAFragment fragment;
    /**
     * View types are 0 for question rows and 1 for the footer; onCreateViewHolder treats anything
     * but 0 as the footer.
     */
    private static final int TYPE_ONE=0;
    private final int TYPE_FOOTER=TYPE_ONE+1;
    static class ViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView title;
        LinearLayout question_layout;
        ImageView more;
        ImageView user_imageIV;
        TextView user_nameTV;
        TextView contentTV;
        TextView agreeCount;
        TextView focusCount;
        public ViewHolder(View view){
            super(view);
            mView=view;
            title=(TextView)view.findViewById(R.id.question_qa_title);
            question_layout=(LinearLayout)view.findViewById(R.id.question_layout);
            more=(ImageView)view.findViewById(R.id.question_topic_more_icon);
            user_imageIV=(ImageView)view.findViewById(R.id.question_topic_image);
            user_nameTV=(TextView)view.findViewById(R.id.question_topic_name);
            contentTV=(TextView)view.findViewById(R.id.question_qa_content);
            agreeCount=(TextView)view.findViewById(R.id.question_qa_agree_text);
            focusCount=(TextView)view.findViewById(R.id.question_qa_comment_text);
        }
    }
    private class FootViewHolder extends RecyclerView.ViewHolder{
        Button load_more_btn;
        TextView finish_textview;
        public FootViewHolder(View itemView) {
            super(itemView);
            load_more_btn=(Button)itemView.findViewById(R.id.load_more);
            finish_textview=(TextView)itemView.findViewById(R.id.finish_textview);
        }
    }
    public QuestionQAItemAdapter(List<QuestionQAItem.DataBean>listData,Question_QAFragment fragment){
        this.listData=listData;
        this.fragment=fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Set on each creation and read by every click listener and Glide call in
        // onBindViewHolder.
        mContext=viewGroup.getContext();
        if(i==TYPE_ONE){
            View view= LayoutInflater.from(mContext).inflate(R.layout.f_question_qa_item,viewGroup,false);
            ViewHolder holder=new ViewHolder(view);
            return holder;
        }else{
            View view=LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer,viewGroup,false);
        FootViewHolder holder=new FootViewHolder(view);
        holder.load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only forwards the tap to the fragment; the adapter does not change listData
                // here.
                fragment.getHot_question();
            }
        });
        return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
       if(viewHolder instanceof  ViewHolder){
           // Final so each listener below captures the bean for this bind; rebinding a recycled
           // holder replaces all three listeners with ones for the new bean.
           final QuestionQAItem.DataBean model=listData.get(i);
           final ViewHolder holder=(ViewHolder)viewHolder;
           // The title and contentTV both get the question content.
           holder.title.setText(model.getQuestion_content());
           holder.question_layout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent=new Intent(mContext, WebViewActivity.class);
                   intent.putExtra("url",model.getUrl());
                   intent.putExtra("question_id",model.getQuestion_id());
                   intent.putExtra("fx_url",model.getFx_url());
                   intent.putExtra("title",model.getQuestion_content());
                   mContext.startActivity(intent);
               }
           });
           // The more icon is hidden on every question row.
           holder.more.setVisibility(View.GONE);
           Glide.with(mContext).load(model.getAvatar_file()).into(holder.user_imageIV);
           holder.user_nameTV.setText(model.getUser_name());
           holder.contentTV.setText(model.getQuestion_content());
           // As set here, agreeCount shows the comment count and focusCount the focus count,
           // whatever the view names suggest.
           holder.agreeCount.setText(model.getComment_count());
           holder.focusCount.setText(model.getFocus_count());
           // Tapping the name and tapping the avatar do the same thing: each opens UserActivity
           // with the publisher's uid as the uid extra.
           holder.user_nameTV.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent=new Intent(mContext, UserActivity.class);
                   intent.putExtra("uid",model.getPublished_uid());
                   mContext.startActivity(intent);
               }
           });
           holder.user_imageIV.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent=new Intent(mContext, UserActivity.class);
                   intent.putExtra("uid",model.getPublished_uid());
                   mContext.startActivity(intent);
               }
           });
       }else if(viewHolder instanceof FootViewHolder){
           // The count includes the footer, so under 11 items means fewer than 10 questions: 7
           // questions give 8 items and show the finished text, while 10 questions give 11 items
           // and show load-more.
           if(getItemCount()<11){
               FootViewHolder footViewHolder=(FootViewHolder)viewHolder;
               footViewHolder.load_more_btn.setVisibility(View.GONE);
               footViewHolder.finish_textview.setVisibility(View.VISIBLE);
           }else{
               FootViewHolder footViewHolder=(FootViewHolder)viewHolder;
               footViewHolder.load_more_btn.setVisibility(View.VISIBLE);
               footViewHolder.finish_textview.setVisibility(View.GONE);
           }
       }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager that is already set when the adapter is attached gets the span
        // lookup; other layout managers are left as they are.
        RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager=(GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Uses this adapter's getItemViewType, so the footer is whatever position is
                    // last at layout time; with 3 spans, for example, the footer takes 3 and each
                    // question takes 1.
                    int viewType=getItemViewType(position);
                    if (viewType == TYPE_FOOTER) {
                        //如果是加载更多的布局类型，Span的个数就占满
                        return gridLayoutManager.getSpanCount();
                    }else{
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the footer, so the footer stays at position size() and an empty list still
        // shows it.
        return listData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position size() is the footer; every earlier position maps straight onto listData.
        if(position+1==getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ONE;
        }

    }

}
