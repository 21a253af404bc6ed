/*
 * Lists the people a given user follows. The uid comes in through the fragment arguments,
 * onCreateView sets up a vertical RecyclerView with MyFollowFItemAdapter over the listData field,
 * then initData posts uid, type 1 and the current page to the follow endpoint. The reply is parsed
 * on OkHttp's thread; when code is true its rows are added to listData and message 1 refreshes the
 * adapter. page goes up by one on each call, so repeated initData calls move forward one page at a
 * time.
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
import net.caldemex.fensi.RAdapter.MyFollowFItemAdapter;
import net.caldemex.fensi.db.MyFollowFItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 我关注的人对应的fragment
 */
public class MyFFollowFragment extends Fragment {

    private static final String TAG = "MyFFollowFragment";

    private RecyclerView recyclerView;
    private MyFollowFItemAdapter adapter;

    //我的关注人的数据javabean
    private List<MyFollowFItem.DataBean> listData=new ArrayList<>();

    //获取数据的页数
    private int page=1;

    //用户id
    private String uid;

    //专门用于创建fragment的方法
    public MyFFollowFragment newInstance(String uid) {
        // Returns a new fragment and leaves this one unchanged; the uid travels in the arguments
        // Bundle under the key uid, which onCreateView reads back.
        MyFFollowFragment fragment = new MyFFollowFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_my_follow, container, false);

        //获取fragment创建时传递进来的参数
        Bundle args = getArguments();
        // Without arguments, uid stays null.
        if (args != null) {
            uid = args.getString("uid");
        }

        recyclerView = view.findViewById(R.id.my_follow_tablayout_recyclerview);
        //1 获取线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //2 创建adapter
        adapter = new MyFollowFItemAdapter(listData,MyFFollowFragment.this);
        //3 设置adapter
        recyclerView.setAdapter(adapter);

        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        //请求列表list
        initData();

        return view;
    }

    /**
     * 请求数据
     */
    public void initData(){
        //获取我关注的人列表
        FormBody formBody = new FormBody.Builder()
                .add("uid", uid)
                .add("type","1")
                .add("page", String.valueOf(page))
                .build();
        String url_domain = getString(R.string.url_domain);
        String url_my_focus = getString(R.string.url_my_focus);
        String my_focus_url = SmallFunctions.getUrl(url_domain, url_my_focus);
        HttpUtil.sendOkHttpRequest(my_focus_url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse: 我关注的人错误:");
            }

            // Runs on OkHttp's thread. Rows are appended on the handler's thread and the adapter is
            // notified through message 1.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: 我关注的人请求: " + responseText);
                Gson gson = new Gson();
                MyFollowFItem myFollowFItem = gson.fromJson(responseText, MyFollowFItem.class);

                // When code is false nothing is added and no refresh message is sent.
                if (myFollowFItem.isCode()) {
                    List<MyFollowFItem.DataBean> data = myFollowFItem.getData();

                    // The append is queued before message 1 on the same handler, so the adapter
                    // refreshes only after the rows are in listData.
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

        // Incremented as soon as the request is sent: the first call sends page 1 and leaves page
        // at 2, whether or not the reply succeeds.
        page++;
    }

    //创建子类对象
    private Handler handler=new Handler(){
        // A field initializer creates this handler when the fragment is constructed, so it exists
        // before onCreateView calls initData, even though it is declared last.
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is acted on; it just refreshes the adapter, because the rows were
            // already added by the runnable queued ahead of it.
            switch (msg.what){
                case 1: //通知数据更新
                    adapter.notifyDataSetChanged();
            }
        }
    };
}
