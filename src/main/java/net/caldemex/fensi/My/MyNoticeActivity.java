/*
 * Lists system notices for the user and loads further pages when the list is scrolled to its end.
 * onCreate takes uid from the intent, attaches listData to the adapter and triggers the first
 * fetch through initData. initData sends uid and page, then increments page. Responses are
 * appended to listData and the adapter is refreshed through handler, which keeps both on the main
 * thread. oldListSize, captured at each fetch, lets the scroll listener decide whether to ask for
 * more pages or show the end state.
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
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyNoticeReplyItemAdapter;
import net.caldemex.fensi.db.MyNoticeReplyItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.EndlessRecyclerOnScrollListener;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyNoticeActivity extends BaseActivity {
    private static final String TAG = "MyNoticeActivity";
    /**
     * This is the same list instance the adapter holds, and it is only appended to, so rows from
     * earlier pages stay in place.
     */
    private List<MyNoticeReplyItem.DataBean> listData = new ArrayList<>();
    private MyNoticeReplyItemAdapter adapter;
    private RecyclerView recyclerView;
    private String uid;
    /**
     * The first request sends page 0, and initData increments after each send, so pages go 0, 1, 2
     * and so on.
     */
    private int page = 0;
    /**
     * Size of listData when the latest fetch began, which onLoadMore compares with the current
     * size.
     */
    private int oldListSize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_notice_toolbar);
        toolbar.setTitle("系统通知");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        uid = getIntent().getStringExtra("uid");
        Log.d(TAG, "onCreate: "+uid);
        recyclerView = (RecyclerView)findViewById(R.id.my_notice_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new MyNoticeReplyItemAdapter(listData);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多监听");
                adapter.setLoadState(adapter.LOADING);
                // A larger list means the previous fetch returned rows, so another page may exist.
                // An unchanged size (for example 15 against 15) means it added none, and the
                // footer switches to the end state.
                if (listData.size() > oldListSize){
                    // A one-second delay on a timer thread, after which the work is moved back to
                    // the main thread because it touches the adapter and the shared list.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // One task per timer, so its thread ends with it.
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();

                                    // Marked complete as soon as the request is sent. The rows
                                    // themselves arrive later through handler message 1.
                                    adapter.setLoadState(adapter.LOADING_COMPLETE);
                                }
                            });
                        }
                    }, 1000);
                }else {
                    adapter.setLoadState(adapter.LOADING_END);
                }

            }
        });
        initData();
    }

    /**
     * Bound to the main thread's looper because it is built during activity construction. Message
     * 1 redraws the list, message 2 shows a toast, and other codes are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(MyNoticeActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                    break;
                    default:
                        break;
            }
        }
    };
    /**
     * Sends uid and the current page to the notice URL without waiting. Results are handled in the
     * callback.
     */
    private void initData(){
        oldListSize = listData.size();
        FormBody formBody = new FormBody.Builder()
                .add("uid",uid)
                .add("page",String.valueOf(page))
                .build();
        String url_myNotice = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_my_notice));
        HttpUtil.sendOkHttpRequest(url_myNotice, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 系统通知错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String noticeReplyStr = response.body().string();
                Log.d(TAG, "onResponse: 系统通知请求: "+noticeReplyStr);

                Gson gson = new Gson();
                MyNoticeReplyItem noticeReplyItem = gson.fromJson(noticeReplyStr,MyNoticeReplyItem.class);
                // A false isCode leads to the toast. A connection failure is only logged and
                // leaves the list untouched.
                if (noticeReplyItem.isCode()){
                    List<MyNoticeReplyItem.DataBean> dataBeanList = noticeReplyItem.getData();
                    // Posted to the handler ahead of message 1, so the rows are appended before
                    // notifyDataSetChanged runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < dataBeanList.size(); i++){
                                listData.add(dataBeanList.get(i));
                            }
                        }
                    });
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });
        // Incremented whatever the outcome, so the next fetch moves on to the following page.
        page++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The home button in the toolbar finishes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
