/*
 * Shows the user's private messages in a paged list that fetches more pages as the user scrolls to
 * the end. onCreate reads the uid extra, binds listData to the adapter and fetches the first page
 * through initData. initData posts uid and page to the server and then advances page. Results
 * reach listData and the adapter through handler, so list changes and refreshes run on the main
 * thread in the order they were queued. oldListSize holds the list size from before each request,
 * and the scroll listener compares it with the current size to decide whether another page may
 * exist.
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
import net.caldemex.fensi.RAdapter.MyMessageItemAdapter;
import net.caldemex.fensi.db.MyMessageItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.EndlessRecyclerOnScrollListener;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyMessageActivity extends BaseActivity {

    private static final String TAG = "MyMessageActivity";
    /**
     * The adapter was given this same list instance, and rows are only appended, so earlier pages
     * keep their positions.
     */
    private List<MyMessageItem.DataBean> listData = new ArrayList<>();
    private MyMessageItemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the launching intent's "uid" extra and sent with every page request.
     */
    private String uid;
    /**
     * Next page number to request. It starts at 1 and initData bumps it as soon as a request is
     * sent, so requests go out for page 1, then 2, then 3.
     */
    private int page = 1;
    /**
     * List size captured when the latest initData call starts, which lets onLoadMore tell whether
     * that request added any rows.
     */
    private int oldListSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_message_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        toolbar.setTitle("我的私信");
        setSupportActionBar(toolbar);
        uid = getIntent().getStringExtra("uid");

        recyclerView = (RecyclerView)findViewById(R.id.my_message_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new MyMessageItemAdapter(listData);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多监听");
                adapter.setLoadState(adapter.LOADING);
                // If the last request grew the list (for example size 20 against oldListSize 0),
                // another page may exist. Otherwise the last page added nothing and the footer
                // shows the end state.
                if (listData.size() > oldListSize){
                    // Waits one second on a timer thread, then switches back to the main thread,
                    // because initData and the adapter touch the shared list and views.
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

                                    // This is set right after the request is sent, not when its
                                    // response arrives. The new rows appear later, when handler
                                    // receives message 1.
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
     * Created while the activity is constructed on the main thread, so its messages and posted
     * runnables run there. Message 1 refreshes the list and message 2 shows a toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(MyMessageActivity.this, "没有消息", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds a form with uid and the current page, sends it to the message-list URL and returns at
     * once. The response arrives later through the callback.
     */
    private void initData(){
        oldListSize = listData.size();
        FormBody formBody = new FormBody.Builder()
                .add("uid",uid)
                .add("page",String.valueOf(page))
                .build();
        String url_messageItem = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_my_message));
        HttpUtil.sendOkHttpRequest(url_messageItem,
                formBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println("私信链接失败!!!!!");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String messageResponse = response.body().string();
                        Log.d(TAG, "onResponse: 私信请求" + messageResponse);
                        Gson gson = new Gson();
                        MyMessageItem myMessageItem = gson.fromJson(messageResponse,MyMessageItem.class);
                        // A true isCode counts as success; any other parsed response leads to the
                        // toast. A failed connection only prints to stdout and sends nothing to
                        // handler.
                        if (myMessageItem.isCode()){
                            List<MyMessageItem.DataBean> dataBeanList = myMessageItem.getData();
                            // The append is posted to the same handler before message 1 is sent,
                            // so it runs first and notifyDataSetChanged already sees the new rows.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i<dataBeanList.size(); i++){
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
        // Advanced whether or not the request succeeds, so the next load-more asks for the
        // following page rather than repeating this one.
        page++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's home button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
