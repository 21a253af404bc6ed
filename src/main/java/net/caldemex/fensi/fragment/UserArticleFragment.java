/*
 * Shows the articles of the user whose id arrives in the arguments, ten per page, from the
 * user-article endpoint. onCreateView stores that uid, calls initData, and then attaches a
 * UserArticleItemAdapter over listData. A reply whose code is true has its items appended through
 * the handler, followed by message 1, which refreshes the adapter. Unlike the topic fragments, uid
 * comes only from the arguments; no preferences are read.
 */
package net.caldemex.fensi.fragment;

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
import net.caldemex.fensi.RAdapter.UserArticleItemAdapter;
import net.caldemex.fensi.db.UserArticleItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class UserArticleFragment extends Fragment {

    private static final String TAG = "UserArticleFragment";
    private RecyclerView recyclerView;
    private UserArticleItemAdapter adapter;
    private List<UserArticleItem.DataBean> listData = new ArrayList<>();  //文章类表数据
    private String uid; //用户id
    private int page = 1;


    /**
     * Built with no Looper argument, so messages run on the thread that created the fragment. Only
     * message 1 is acted on.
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
     * Returns a separate new fragment whose arguments hold id under "uid". Its onCreateView copies
     * that into uid.
     */
    public UserArticleFragment newInstance(String id){
        UserArticleFragment fragment = new UserArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_topic_layout, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString("uid");
        }

        //初始化文章数据
        initData();

        // The adapter is created after initData starts. The reply's message is handled on the main
        // thread only after onCreateView returns, when adapter is already set.
        recyclerView = view.findViewById(R.id.topicActivity_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new UserArticleItemAdapter(listData, this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    //初始化数据并给服务器请求数据
    public void initData(){
        // Three fields: uid, the current page and limit "10". The first call sends page=1.
        FormBody formBody = new FormBody.Builder().add("uid", uid).add("page", String.valueOf(page)).add("limit", "10").build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_user_article)), formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse: 用户文章列表错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                Log.d(TAG, "onResponse: 用户文章列表请求: " + responseText);
                Gson gson = new Gson();
                UserArticleItem userArticleItem = gson.fromJson(responseText, UserArticleItem.class);

                //如果返回的Code为true，就将数据缓存到列表中
                if (userArticleItem.isCode()){
                    List<UserArticleItem.DataBean> data = userArticleItem.getData();
                    // The append is queued before message 1 on the same handler, so the list
                    // already holds the new page when the adapter is notified.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < data.size(); i++) {
                                listData.add(data.get(i));
                            }
                        }
                    });

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
        // page grows as soon as the request is queued, so each later call asks for the following
        // page even if this reply never arrives.
        page++;
    }
}
