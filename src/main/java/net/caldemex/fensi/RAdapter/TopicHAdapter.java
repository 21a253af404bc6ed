/*
 * Binds topic index entries into rows and, on tap, opens either the article web screen or the
 * general web screen depending on the entry's type. onCreateViewHolder stores the parent's context
 * in mContext, and onBindViewHolder then uses it for Glide and for building intents. There is no
 * footer, so the row count equals the list size.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.WebViewActivity;
import net.caldemex.fensi.WebViewArticleActivity;
import net.caldemex.fensi.db.IndexTopicModel;

public class TopicHAdapter extends RecyclerView.Adapter<TopicHAdapter.ViewHolder> {

    private List<IndexTopicModel.BeanData> listData;
    private Context mContext;


    public TopicHAdapter(List<IndexTopicModel.BeanData> listData) {
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced on each create call with the parent's context; every later bind and tap uses
        // it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_topic_h_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 编写数据，设置监听
     * @param holder
     * @param position
     */

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the listener can capture it. Each bind replaces the listener, so a recycled row
        // opens the entry it currently shows.
        final IndexTopicModel.BeanData model = listData.get(position);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // getType() must not be null because equals is called on it. Any type other than
                // exactly "article", including "Article", goes to WebViewActivity.
                if (model.getType().equals("article")){
                    intent = new Intent(mContext, WebViewArticleActivity.class);

                    // The article branch sends the item id as article_id, while the other branch
                    // sends the same id as question_id.
                    intent.putExtra("article_id", model.getItem_id());
                    intent.putExtra("url", model.getUrl());
                    intent.putExtra("imgurl", model.getImg());
                    intent.putExtra("fx_url", model.getFx_url());

                }else {
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", model.getUrl());

                    intent.putExtra("question_id", model.getItem_id());
                    intent.putExtra("fx_url", model.getFx_url());
                }

                mContext.startActivity(intent);
            }
        });
        //模型数据填充holder
        Glide.with(mContext).load(model.getAvatar_file()).into(holder.author_imageIV);
        holder.titleET.setText(model.getTitle());
        holder.readCountTV.setText(model.getViews());
        holder.collectCountTV.setText(model.getVotes());
        holder.author_nameTV.setText(model.getUser_name());
        // A null image url falls back to the bundled placeholder, so a recycled row never keeps
        // the previous entry's picture.
        if (model.getImg()==null){
            Glide.with(mContext).load(R.mipmap.placeholder).into(holder.imageIV);
        }else{
            Glide.with(mContext).load(model.getImg()).into(holder.imageIV);
        }

    }

    @Override
    public int getItemCount() {
        // No extra slot: every position maps to one list entry, and an empty list shows no rows.
        return listData.size();
    }

    //定义各个变量
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView contentTV;
        ImageView imageIV;
        CircleImageView author_imageIV;
        TextView titleET;

        TextView author_nameTV;
        TextView readCountTV;
        TextView collectCountTV;


        /**
         * Looks up the row's views once so that each bind only sets values and the listener.
         */
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;

            imageIV = (ImageView)mView.findViewById(R.id.imageIV);
            author_imageIV = (CircleImageView)mView.findViewById(R.id.author_imageIV);
            titleET = (TextView)mView.findViewById(R.id.titleET);
            author_nameTV = (TextView)mView.findViewById(R.id.author_nameTV);
            readCountTV = (TextView)mView.findViewById(R.id.readCountTV);
            collectCountTV = (TextView)mView.findViewById(R.id.collectCountTV);


        }
    }

}
