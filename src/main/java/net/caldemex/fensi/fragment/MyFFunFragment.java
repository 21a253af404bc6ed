/*
 * Shows one user's list of fan entries, loaded page by page from the server into a RecyclerView.
 * onCreateView reads the uid argument, attaches an adapter to the shared listData and calls
 * initData. initData posts uid, type 3, the current page and a limit of 10 with OkHttp and parses
 * the reply with Gson. A successful reply is appended and the adapter refreshed through the
 * handler.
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
import net.caldemex.fensi.RAdapter.MyFollowFunItemAdapter;
import net.caldemex.fensi.db.MyFollowFunItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyFFunFragment extends Fragment {

    private static final String TAG="MyFFunFragment";
    private MyFollowFunItemAdapter adapter;
    private RecyclerView recyclerView;
    private String uid;
    /**
     * The adapter holds this same list. It is appended and the adapter notified only through the
     * handler on the main thread.
     */
    private List<MyFollowFunItem.DataBean> listData=new ArrayList<>();
    /**
     * Next page number to request. It starts at 1 and rises by one only after a reply whose code
     * is true, so three successful loads ask for pages 1, 2 and 3, each with up to 10 items.
     */
    private int page=1;

    /**
     * Built without a looper argument, so it runs on the looper of the thread that constructs the
     * fragment. A message with what 1 refreshes the adapter and other values are ignored.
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
     * Returns a new fragment whose arguments hold uid under the key "uid", which onCreateView
     * reads back. The fragment this is called on is left unchanged.
     */
    public MyFFunFragment newInstance( String uid) {
        MyFFunFragment fragment = new MyFFunFragment();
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
        // Without arguments, uid stays null and is passed as null to the adapter and the request.
        if (bundle!=null){
            uid=bundle.getString("uid");
        }

        recyclerView=(RecyclerView)view.findViewById(R.id.my_follow_tablayout_recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        // The adapter gets listData itself, so items appended later show up after a notify without
        // a new adapter.
        adapter=new MyFollowFunItemAdapter(listData,uid,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        initData();
        return view;
    }

    /**
     * Sends one request for the current page. Only when the parsed reply's code is true are its
     * items appended and the page advanced.
     */
    public void initData(){
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("type", "3")
                .add("page", String.valueOf(page))
                .add("limit", "10")
                .build();
        String url=SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_my_focus));
        HttpUtil.sendOkHttpRequest(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure only logs. page is unchanged, so the next call asks for the same page
                // again.
                Log.d(TAG, "onResponse: 我的粉丝错误: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: 我的粉丝请求: "+responseText);
                Gson gson=new Gson();
                MyFollowFunItem Bean = gson.fromJson(responseText, MyFollowFunItem.class);
                // When code is false nothing is appended, no refresh is sent and page stays the
                // same.
                if (Bean.isCode()){
                    List<MyFollowFunItem.DataBean> list=Bean.getData();
                    // The append is posted before the refresh message to the same handler, and its
                    // queue runs them in order. That order lets notifyDataSetChanged see the new
                    // items.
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
                    // Advanced here in the callback, so a call to initData made before this reply
                    // arrives asks for the same page again.
                    page++;
                }

            }
        });
    }
}
