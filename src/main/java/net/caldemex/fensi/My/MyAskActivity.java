/*
 * Lists the questions the user started, page by page, in a RecyclerView that fetches more when
 * scrolled to the end. Each getInfo call records the current list size, posts uid and page, and
 * advances page. A successful reply appends its items to listData on the main thread, then
 * notifies the adapter. The scroll listener compares listData.size() with the recorded size to
 * decide whether another page is worth requesting; if not, it sets the adapter's end state.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyAskItemAdapter;
import net.caldemex.fensi.db.MyAskItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.EndlessRecyclerOnScrollListener;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyAskActivity extends BaseActivity {

    private static final String TAG = "MyAskActivity";
    private String uid;
    /**
     * The adapter is given this same list, so appending here and then calling notifyDataSetChanged
     * is how new rows appear.
     */
    private List<MyAskItem.DataBean> listData = new ArrayList<>();
    private MyAskItemAdapter adapter;
    private RecyclerView recyclerView;
    //向后台请求第page页的数据
    private int page = 1;
    //旧集合的长度
    private int oldListSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ask);

        uid = getIntent().getStringExtra("uid");
        Log.d(TAG, "onCreate: " + uid);
        initView();

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById( R.id.my_ask_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        toolbar.setTitle("我的发起");
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.my_ask_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyAskItemAdapter(listData);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多监听");
                //1: 加载中
                adapter.setLoadState(adapter.LOADING);
                // The last fetch added rows only if the list grew past the size saved when that
                // fetch began. Example: the first page returns 10 items, so oldListSize is 0 and
                // size is 10, and another page is requested. If that page returns none, both are
                // 10 and the end state is shown.
                if (listData.size() > oldListSize){
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // One task per timer, so its thread ends with it.
                            timer.cancel();
                            // getInfo reads listData and the adapter, so it runs on the main
                            // thread, where listData is also appended.
                            MyAskActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The complete state is set as soon as the request is sent,
                                    // not when its rows arrive.
                                    getInfo();
                                    //2: 加载完成
                                    adapter.setLoadState(adapter.LOADING_COMPLETE);
                                }
                            });
                        }
                    },1000);
                }else {
                    //3: 已到底部
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });

        // The first page is requested at once; later pages come only through onLoadMore.
        getInfo();

    }

    /**
     * Saved before the request so the scroll check can tell whether this page added anything.
     */
    private void getInfo() {
        oldListSize = listData.size();
        //发送请求
        FormBody body = new FormBody.Builder()
                .add("uid",uid)
                .add("page",String.valueOf(page))
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),
                getString(R.string.url_myinitiation)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("获取用户信息失败!!!!!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获得回调响应
                String string = response.body().string();
                Log.d(TAG, "onResponse: " + string);
                //解析数据
                MyAskItem myAskItem = new Gson().fromJson(string, MyAskItem.class);
                // A false code or a network failure appends nothing. The size then equals
                // oldListSize, so the next scroll to the end shows the end state.
                if (myAskItem.isCode()){
                    List<MyAskItem.DataBean> dataBeanLists = myAskItem.getData();
                    // The append is posted first and the what 1 message queued after it on the
                    // same looper, so rows are added before notifyDataSetChanged runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < dataBeanLists.size(); i++){
                                listData.add(dataBeanLists.get(i));
                            }
                        }
                    });
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
        // Advanced as soon as the request is sent, before any reply and whether or not it
        // succeeds.
        page++;
    }

    /**
     * Built on the main thread while the activity is created; only what 1 is handled, by
     * refreshing the whole list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
