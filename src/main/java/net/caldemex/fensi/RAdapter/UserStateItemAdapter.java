/*
 * Maps each UserStateItem to one of two row layouts by its type: type 0 inflates the question
 * layout and any other value inflates the article layout. getItemViewType reads the type for each
 * position, and onCreateViewHolder then inflates the matching layout into a holder with no extra
 * fields.
 */
package net.caldemex.fensi.RAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.db.UserStateItem;

public class UserStateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference; the item count is its size, with no footer row.
     */
    private List<UserStateItem> listData;
    private static final int ITEM_TYPE_QUESTION = 0;
    private static final int ITEM_TYPE_ARTICLE = 1;

    public UserStateItemAdapter(List<UserStateItem> listData) {
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if(viewType == ITEM_TYPE_QUESTION){
            View v = LayoutInflater.from(mContext).inflate(R.layout.f_userstate_question_item, parent, false);
            return new QuestionViewHolder(v);
        }else if(viewType == ITEM_TYPE_ARTICLE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.f_userstate_article_item, parent, false);
            return new ArticleViewHolder(v);
        }else{
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Holders keep no view references; they only wrap the inflated row.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public QuestionViewHolder(View view) {
            super(view);
        }
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0, including negative values, maps to the article layout.
        if(listData.get(position).getType()==0){
            return ITEM_TYPE_QUESTION;
        }else{
            return ITEM_TYPE_ARTICLE;
        }
    }
}
