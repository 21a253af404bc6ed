/*
 * Shows one user's list of followed topics, loaded page by page from the server into a
 * RecyclerView. onCreateView reads the uid argument and starts initData, then attaches an adapter
 * to the shared listData. initData posts uid, type 2, the current page and a limit of 10 with
 * OkHttp and parses the reply with Gson. A reply with code true is appended and the adapter
 * refreshed through the handler.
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
import net.caldemex.fensi.RAdapter.MyFollowTopicItemAdapter;
import net.caldemex.fensi.db.MyFollowTopicItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyFTopicFragment extends Fragment {

    private static final String TAG="MyFTopicFragment";
    private MyFollowTopicItemAdapter adapter;
    private RecyclerView recyclerView;
    private String uid;
    private List<MyFollowTopicItem.DataBean> listData=new ArrayList<>();
    /**
     * Next page to request. initData raises it as soon as the request is sent, so two quick calls
     * ask for pages 1 and 2 even if the first reply fails or has code false.
     */
    private int page=1;

    /**
     * A message with what 1 refreshes the adapter and other values are ignored. It runs on the
     * looper of the thread that built the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns a new fragment whose arguments carry uid under "uid" for onCreateView. The receiver
     * is not changed.
     */
    public MyFTopicFragment newInstance( String uid) {
        MyFTopicFragment fragment = new MyFTopicFragment();
        Bundle args = new Bundle();
        args.putString("uid",uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.f_my_follow,container,false);
        Bundle bundle=getArguments();
        if (bundle!=null){
            uid=bundle.getString("uid");
        }
        // The request goes out before the adapter exists. Its reply reaches the adapter only
        // through messages queued on the handler, which run after this method has returned when
        // the handler is on the same thread as onCreateView.
        initData();
        recyclerView=(RecyclerView)view.findViewById(R.id.my_follow_tablayout_recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        // The adapter is handed listData itself, so appended items appear after the refresh
        // message.
        adapter=new MyFollowTopicItemAdapter(listData,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        return view;
    }

    /**
     * Builds the form for the current page and sends it. The page counter is advanced at the end
     * whatever the reply turns out to be.
     */
    public void initData(){
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("type", "2")
                .add("page", String.valueOf(page))
                .add("limit", "10")
                .build();
        String url=SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_my_focus));
        HttpUtil.sendOkHttpRequest(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse: 关注话题请求失败: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: 关注话题请求: "+responseText);
                Gson gson=new Gson();
                MyFollowTopicItem Bean = gson.fromJson(responseText, MyFollowTopicItem.class);
                // A reply with code false leaves the list and the view untouched.
                if (Bean.isCode()){
                    List<MyFollowTopicItem.DataBean> list=Bean.getData();
                    // Posting the append before the refresh message on the same queue lets
                    // notifyDataSetChanged see the added topics.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i=0;i<list.size();i++){
                                listData.add(list.get(i));
                            }
                        }
                    });
                    Message msg = new Message();
                    msg.what=1;
                    handler.sendMessage(msg);
                }

            }
        });
        // Runs right after the request is queued, not in the callback. Example: with page 1, this
        // call asks for page 1 and leaves page at 2 before any reply comes in.
        page++;
    }
}
