/*
 * Shows keyword search results in a RecyclerView, fetched ten at a time from the search endpoint.
 * onCreateView reads the keyword from the arguments and the uid from the "userinfo" preferences.
 * It then builds the adapter over listData and calls getinfo. getinfo posts a form with the
 * keyword and the current page. When a reply's code is true, it queues an append of the returned
 * items on the handler, followed by message 1, which refreshes the adapter.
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
import net.caldemex.fensi.RAdapter.SearchResoutTopicItemAdapter;
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class SearchTopicFragment extends Fragment {

    private SearchResoutTopicItemAdapter adapter;
    private static final String TAG = "TopicFragment";
    private SharedPreferences pref;
    private String uid;
    private RecyclerView question_qa_recyclerview;  //搜索结果RecyclerView
    private List<SearchTopicModel.DataBean> listData = new ArrayList<>(); //搜索结果数据
    private int page = 1;
    private String key;

    /**
     * OkHttp calls back off the main thread. The response handler posts the appending of data and
     * message 1, and both run here on the thread that built this fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Returns a different fragment, not this one, whose arguments carry k under "key". That
     * fragment's onCreateView reads it back into key.
     */
    public SearchTopicFragment newInstance(String k){
        SearchTopicFragment fragment = new SearchTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",k);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_resoult_layout, null);
        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");

        Bundle arguments = getArguments();
        if (arguments != null) {
            key = arguments.getString("key");
        }
        Log.d(TAG, "onCreateView: "+key);
        //初始化搜索结果列表
        question_qa_recyclerview = view.findViewById(R.id.question_qa_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        question_qa_recyclerview.setLayoutManager(manager);
        // The adapter is set before getinfo starts, and the reply only reaches it through the
        // main-thread handler after onCreateView has returned.
        adapter = new SearchResoutTopicItemAdapter(listData, this, uid);
        question_qa_recyclerview.setAdapter(adapter);
        getinfo();
        return view;
    }

    public void getinfo(){
        // Five text fields: type fixed at "2", the uid, limit "10", the keyword and the page. The
        // first call sends page=1.
        FormBody formBody = new FormBody.Builder().add("type","2").add("uid",uid).add("limit",10 +"").add("keyword",key).add("page",page+"").build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_search)), formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 话题fragment请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                Log.d(TAG, "onResponse: 话题fragment数据" +responseText);
                Gson gson = new Gson();
                SearchTopicModel topicModel = gson.fromJson(responseText, SearchTopicModel.class);
                // When code is false, nothing is appended or refreshed. A failed call only logs.
                if (topicModel.isCode()){
                    // post and sendMessage both queue on this handler with no delay, so the append
                    // runs before message 1 triggers notifyDataSetChanged.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0 ; i < topicModel.getData().size(); i++) {
                                listData.add(topicModel.getData().get(i));
                            }
                        }
                    });
                    // Runs on the OkHttp thread while the append may still be queued, so the
                    // logged size can leave out this page.
                    Log.d(TAG, "onResponse: 模型数量"+ listData.size());
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
        // page advances as soon as the call is queued, without waiting for a reply, so after the
        // first call it is 2 whatever happens to page 1.
        page++;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start, so later getinfo calls send a uid saved while the fragment was
        // stopped. The adapter keeps the uid it was built with.
        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");
    }
}
