/*
 * Lists the user's recent reading history with pull-to-refresh, endless paging and a menu action
 * that clears the history on the server. getData posts uid and page to the history URL and appends
 * the results through handler. refreshData empties the list, resets page to 1 and fetches again.
 * sendDeleteRequest posts to the same URL and empties the list once the server answers. The scroll
 * listener compares listData with oldListSize, which each getData call records, to decide whether
 * to fetch another page after a one-second delay.
 */
package net.caldemex.fensi.My;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyReadItemAdpater;
import net.caldemex.fensi.db.MyReadItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.EndlessRecyclerOnScrollListener;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyReadActivity extends BaseActivity {

    private static final String TAG = "MyReadActivity";
    /**
     * The adapter holds this same list, so the only changes it sees are appends from getData and
     * clears from refreshData and the delete callback.
     */
    private List<MyReadItem.DataBean> listData = new ArrayList<>();
    private MyReadItemAdpater adpater;
    private RecyclerView recyclerView;
    private String uid;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page sent by the next getData call. It starts at 1, is incremented after each send and is
     * reset to 1 by refreshData.
     */
    private int page = 1;
    /**
     * Size of listData when the latest getData began, which the scroll listener uses to tell
     * whether that fetch added rows.
     */
    private int oldListSize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_read);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_read_toolbar);
        toolbar.setTitle("最近阅读");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        uid = getIntent().getStringExtra("uid");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.my_read_recyclerview);
        adpater = new MyReadItemAdpater(listData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多监听");
                adpater.setLoadState(adpater.LOADING);
                // Growth since the last fetch (for example 10 against 0) suggests more pages. No
                // growth shows the end state instead of fetching.
                if (listData.size() > oldListSize){
                    // Waits one second off the main thread, then runs the fetch on the main
                    // thread, where the adapter and list are safe to touch.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // One task per timer, so its thread ends with it.
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getData();

                                    // Set as soon as the request is sent. The new rows appear when
                                    // handler later receives message 1.
                                    adpater.setLoadState(adpater.LOADING_COMPLETE);
                                }
                            });
                        }
                    }, 1000);
                }else {
                    adpater.setLoadState(adpater.LOADING_END);
                }

            }
        });
        getData();
    }
    /**
     * Clearing before getData makes oldListSize 0 and sends page 1 again. notifyDataSetChanged
     * runs immediately, so the list shows empty until the response arrives.
     */
    private void refreshData(){
        listData.clear();
        page = 1;
        getData();
        adpater.notifyDataSetChanged();
        // The spinner stops after a fixed second, whether or not the response has come back by
        // then.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        },1000);
    }
    /**
     * Sends uid and the current page to the read-history URL and returns at once. The callback
     * appends any rows.
     */
    private void getData(){
        oldListSize = listData.size();
        FormBody formBody = new FormBody.Builder()
                .add("uid",uid)
                .add("page",String.valueOf(page))
                .build();
        String url_myRead = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_read_history));
        HttpUtil.sendOkHttpRequest(url_myRead, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("历史记录请求失败!!!!!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String myReadStr = response.body().string();
                Log.d(TAG, "onResponse: 历史记录请求" + myReadStr);
                Gson gson = new Gson();
                MyReadItem myReadItem = gson.fromJson(myReadStr, MyReadItem.class);
                // A false isCode is ignored here: nothing is added and no toast is shown. A
                // connection failure only prints to stdout.
                if (myReadItem.isCode()){

                    List<MyReadItem.DataBean> list = myReadItem.getData();
                    // Queued on the handler before message 1, so the rows are added before the
                    // list is redrawn.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++){
                                listData.add(list.get(i));
                            }
                        }
                    });
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
        // Advanced whatever the response, so the next load-more requests the following page.
        page++;
    }
    /**
     * Only message 1 is handled, which redraws the list after an append or a clear.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    adpater.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_clean item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.clean, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // After the clean request is sent, break continues to the superclass call; only home
            // returns directly.
            case R.id.action_clean:
                sendDeleteRequest();
                break;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts uid with tag "2" to the same read-history URL that getData uses. This form carries tag
     * where getData's carries page.
     */
    private void sendDeleteRequest(){
        FormBody formBody = new FormBody.Builder()
                .add("uid", uid)
                .add("tag", "2")
                .build();
        String url_deleteReadHis = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_read_history));
        HttpUtil.sendOkHttpRequest(url_deleteReadHis, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 删除阅读记录请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any response clears the list whatever its body, which is read only for logging.
                Log.d(TAG, "onResponse: "+response.body().string());
                // Posted before message 1, so the redraw shows the emptied list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                    }
                });
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }
}
