/*
 * Shows topic search results as rows of title and picture, followed by one footer row that either
 * offers a load-more button or a finished message. Data rows come from the list passed in, which
 * the adapter reads but never changes. The footer button calls back into the owning fragment's
 * getinfo to fetch more. Both a row and its button open TopicActivity with that row's topic id.
 * mContext is taken from the parent in onCreateViewHolder, so every bind and request below relies
 * on a holder having been created first.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.TopicActivity;
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.fragment.SearchTopicFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class SearchResoutTopicItemAdapter extends RecyclerView.Adapter{
    private static final String TAG = "SearchResoutTopicItemAd";
    /**
     * Data rows in display order. Adapter position i maps to index i here, and the footer sits one
     * past the end.
     */
    private List<SearchTopicModel.DataBean> listData;
    private Context mContext;
    private String uid;
    private static final int TYPE_ONE = 0;
    /**
     * Footer view type. It must differ from TYPE_ONE, since getItemViewType and getSpanSize both
     * compare against it.
     */
    private final int TYPE_FOOTER = 1;

    private boolean isfocused=true;
    private SearchTopicFragment fragment;
    private int page=0;

    public SearchResoutTopicItemAdapter(List<SearchTopicModel.DataBean> listData,
                                        SearchTopicFragment fragment, String uid) {
        this.listData = listData;
        this.fragment = fragment;
        this.uid = uid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        // The parent's context is kept for inflation here and for Glide, intents and string
        // lookups later.
        mContext = viewGroup.getContext();
        if (i == TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ask_topic_item, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_refresh_footer, viewGroup, false);
            FootViewHolder viewHolder=new FootViewHolder(view);
            // The listener is attached once at creation, not on each bind, because the footer's
            // action does not depend on its position.
            viewHolder.load_more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.getinfo();
                }
            });
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        if(viewHolder instanceof ViewHolder){
            // Indexing directly works because getItemViewType gives TYPE_ONE only for positions
            // below listData.size().
            final SearchTopicModel.DataBean model=listData.get(i);
            ViewHolder holder=(ViewHolder)viewHolder;
            holder.topic_name.setText(model.getTopic_title());
            Glide.with(mContext).load(model.getTopic_pic()).into(holder.imageView);

            // The label is always set to the follow text "关注". A tap on it opens the topic page
            // rather than sending a follow request.
            holder.focusBtn.setText("关注");
            holder.focusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    intent.putExtra("topic_id", model.getTopic_id());
                    mContext.startActivity(intent);

                }
            });
            // Tapping anywhere on the row does the same as the button.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    intent.putExtra("topic_id", model.getTopic_id());
                    mContext.startActivity(intent);
                }
            });
        }else if(viewHolder instanceof FootViewHolder){
            // getItemCount includes the footer, so below 11 means fewer than ten data rows. For
            // example, 9 results give 10 and show the finished text, while 10 results give 11 and
            // show the load-more button.
            if(getItemCount()<11){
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

    /**
     * Posts a form with uid and topic_id to the domain plus the delete-topic path. The outcome is
     * only logged.
     */
    private void cancleFocusRequest(String topic_id){
        FormBody body=new FormBody.Builder()
                .add("uid",uid)
                .add("topic_id",topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),
                mContext.getString(R.string.url_del_topic)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送取消关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, so the response can be consumed only this once.
                Log.d(TAG, "onResponse: 发送取消关注话题请求"+response.body().string());
            }
        });

    }
    /**
     * Sends the same form as cancleFocusRequest, but to the follow-topic path.
     */
    private void sendFocusRequest(String topic_id){
        FormBody body=new FormBody.Builder()
                .add("uid",uid)
                .add("topic_id",topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(mContext.getString(R.string.url_domain),
                mContext.getString(R.string.url_focus_topic)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "onResponse: 发送关注话题请求"+response.body().string());
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager=(GridLayoutManager) layoutManager;
            // In a grid the footer spans the full row while each topic takes one cell. For
            // example, with a span count of 3, every topic position gets 1 and the footer gets 3.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return (getItemViewType(i) == TYPE_FOOTER) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the footer, so an empty result list still yields one row.
        return listData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 4 results the count is 5, and position 4
        // matches because 4+1 == 5.
        if ((position + 1 == getItemCount())) {
            return TYPE_FOOTER;
        }
        return TYPE_ONE;
    }

    /**
     * Holds the row's root view, used as the tap target, plus the title, button and picture views,
     * each looked up once per inflation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView topic_name;
        Button focusBtn;
        ImageView imageView;
        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            topic_name=(TextView) mView.findViewById(R.id.asktopic_name);
            focusBtn=(Button)mView.findViewById(R.id.question_invite_item_button);
            imageView=(ImageView)mView.findViewById(R.id.asktopic_image);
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
