/*
 * Shows question search results for a keyword in a vertical list, ten matches per page, using type
 * 4 on the shared search endpoint. onCreateView loads the uid from the "userinfo" preferences and
 * the keyword from the arguments. It then binds listData to the adapter and calls getinfo once.
 * getinfo sends the form request and increments page. On a successful reply, the new rows are
 * appended and the adapter is refreshed through handler, keeping both on the handler's thread.
 */
package net.caldemex.fensi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.SearchResoutQuestionItemAdapter;
import net.caldemex.fensi.db.SearchQuestionModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 这个类是搜索问题的结果fragment
 */

public class SearchQuestionFragment extends Fragment {
    private static final String TAG = "SearchQuestionFragment";

    private RecyclerView question_qa_recyclerview;
    private SearchResoutQuestionItemAdapter adapter;
    /**
     * Held by the adapter as its data; it only gains rows, one page per successful reply.
     */
    private List<SearchQuestionModel.DataBean> listData = new ArrayList<>();
    private SharedPreferences pref;

    private String uid;
    private String key;
    /**
     * Next page to fetch, beginning at 1.
     */
    private int page=1;

    /**
     * Produces a different fragment carrying the keyword in its arguments under "key".
     */
    public SearchQuestionFragment newInstance(String key){
        SearchQuestionFragment fragment=new SearchQuestionFragment();
        Bundle bundle=new Bundle();
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_resoult_layout, null);
        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to an empty uid when the preference is missing.
        uid = pref.getString("uid", "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // key remains null when there are no arguments.
            key = bundle.getString("key");
        }
        Log.d(TAG, "onCreateView: "+key);
        question_qa_recyclerview = (RecyclerView) view.findViewById(R.id.question_qa_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        question_qa_recyclerview.setLayoutManager(manager);
        adapter = new SearchResoutQuestionItemAdapter(listData, this);
        question_qa_recyclerview.setAdapter(adapter);
        // Kicks off the page-1 request right after the adapter is attached.
        getinfo();
        return view;
    }

    /**
     * Fetches up to ten questions for key. Calling it twice sends page=1 and then page=2, leaving
     * page at 3.
     */
    public void getinfo(){
        FormBody requestBody=new FormBody.Builder()
                .add("type","4")
                .add("uid",uid)
                .add("limit","10")
                .add("keyword",key)
                .add("page",String.valueOf(page))
                .build();
        // The response is handled asynchronously; page is incremented before it arrives.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_search)), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logs only, and the advanced page means the failed page is skipped later.
                Log.d(TAG, "onFailure: 话题fragment请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.d(TAG, "onResponse: 话题fragment数据"+data);
                SearchQuestionModel model=new Gson().fromJson(data,SearchQuestionModel.class);
                // A false code flag leaves listData and the view as they were.
                if(model.isCode()){
                    // The append is queued on handler before the refresh message, so
                    // notifyDataSetChanged sees the new rows.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0;i<model.getData().size();i++){
                                listData.add(model.getData().get(i));
                            }
                        }
                    });
                    // The posted append has not run yet, so this logs the count without the
                    // current page.
                    Log.d(TAG, "onResponse: 模型数量"+listData.size());
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }

            }
        });
        // Advances regardless of whether the request succeeds.
        page++;
    }

    /**
     * Uses the looper of the thread that built the fragment; a what value of 1 redraws the whole
     * list.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                Log.d(TAG, "handleMessage: 更改数据了");
                adapter.notifyDataSetChanged();
            }
        }
    };
}
