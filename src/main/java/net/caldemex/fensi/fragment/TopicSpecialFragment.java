/*
 * Lists the articles of one topic, ten per page, from the topic-article endpoint with type "1".
 * onCreateView reads topic_id from the arguments and uid from "userinfo", calls initData, and then
 * attaches a TopicItemAdapter over listData and topic_realList. The reply is parsed into a
 * TopicItem. Its topic list is appended through the handler, followed by message 1, which
 * refreshes the adapter. Apart from the type value and the adapter class, these steps match
 * TopicAllFragment.
 */
package net.caldemex.fensi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.caldemex.fensi.RAdapter.TopicItemAdapter;
import net.caldemex.fensi.db.TopicItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class TopicSpecialFragment extends Fragment {

    private static final String TAG = "TopicSpecialFragment";
    private SharedPreferences pref;
    private String uid;
    private RecyclerView recyclerView;
    private TopicItemAdapter adapter;   //适配器
    private List<TopicItem.DataBean.DataTopic> listData = new ArrayList<>();  //文章的所有信息
    private List<TopicItem.DataBean.DataTopic_Real> topic_realList = new ArrayList<>(); //文章的部分信息
    private int page = 1;
    private String topic_id;    // 接受外面传进来的话题id

    // 用来接受 Handler 传来的回调
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 1:
                    //当 Handler 收到 Message 消息时，刷新 RecyclerView 的适配器
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Creates another fragment, not this one, with id stored under "topic_id". onCreateView of
     * that fragment reads it back.
     */
    public TopicSpecialFragment newInstance(String id){
        TopicSpecialFragment fragment = new TopicSpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic_id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_topic_layout,container,false);

        // 通过 getArguments() 获取 id
        Bundle arguments = getArguments();
        if (arguments != null) {
            topic_id = arguments.getString("topic_id");
        }

        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");
        //初始化话题列表
        initData();

        // The adapter is assigned after initData starts. The reply still finds it, because
        // handleMessage runs on the main thread only after onCreateView has returned.
        recyclerView = view.findViewById(R.id.topicActivity_recyclerview);
        adapter = new TopicItemAdapter(listData, topic_realList, this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void initData(){
        // The form carries topic_id, uid, type "1", the current page and limit "10". For example,
        // the first request sends page=1.
        FormBody formBody = new FormBody.Builder().add("topic_id",topic_id).add("uid", uid).add("type", "1").add("page", String.valueOf(page)).add("limit", "10").build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_user_topic_article)), formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 通过id查询的话题错误!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                Log.d(TAG, "onResponse: "+ responseText);
                Gson gson = new Gson();
                // No code check is made. Every reply Gson can parse has its topic list read
                // through getData().
                TopicItem topicItem = gson.fromJson(responseText, TopicItem.class);
                TopicItem.DataBean data = topicItem.getData();
                List<TopicItem.DataBean.DataTopic> topicList = data.getTopic();
                List<TopicItem.DataBean.DataTopic_Real> topic_real = data.getTopic_real();

                //将数据缓存到列表中
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < topicList.size(); i++) {
                            listData.add(topicList.get(i));
                        }
                    }
                });
                    //给 handler 传递Message消息
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

            }
        });
        // Advances as soon as the request is queued, not when it succeeds. Consecutive initData
        // calls ask for pages 1, 2, 3.
        page++;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes uid from "userinfo" on each start, so the next initData sends the current
        // value.
        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");
    }
}
