/*
 * Shows the user's saved questions, ten per page, in a RecyclerView that loads more when scrolled
 * to the end. collectDataList saves the list size and posts uid, page and a limit of 10. On a
 * successful reply, it appends the items to listData on the main thread, notifies the adapter, and
 * moves to the next page. The scroll listener treats growth past the saved size as a sign that
 * more pages may follow, and shows the end state otherwise.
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
import net.caldemex.fensi.RAdapter.MyCollectionQuestionItemAdapter;
import net.caldemex.fensi.db.User_CollectDataListModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.EndlessRecyclerOnScrollListener;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyCollectionActivity extends BaseActivity {
    private static final String TAG = "MyCollectionActivity";
    private String uid;
    private MyCollectionQuestionItemAdapter adapter;
    private RecyclerView recyclerView;

    //收藏列表数据集
    private List<User_CollectDataListModel.DataBean> listData = new ArrayList<>();
    //向后台请求第page页的数据
    private int page = 1;
    //旧集合的长度
    private int oldListSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        Toolbar toolbar = (Toolbar) findViewById( R.id.my_collection_toolbar);
        toolbar.setTitle("我的收藏");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);

        uid = getIntent().getStringExtra("uid");
        recyclerView = (RecyclerView) findViewById(R.id.my_collection_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter holds this same listData, so rows appear once items are appended and
        // notifyDataSetChanged runs.
        adapter = new MyCollectionQuestionItemAdapter(listData);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多监听");
                //1: 加载中
                adapter.setLoadState(adapter.LOADING);
                // Example: the first call returns 10 items, and size 10 beats oldListSize 0, so
                // page 2 is requested after a one-second delay. A page of 3 makes it 13 against
                // 10, so loading continues; an empty page leaves them equal and shows the end
                // state.
                if (listData.size() > oldListSize){
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // One task per timer, so its thread ends with it.
                            timer.cancel();
                            // collectDataList reads listData and the adapter, which are only
                            // changed on the main thread.
                            MyCollectionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // LOADING_COMPLETE is set right after this call returns, which
                                    // is before the reply has been handled.
                                    collectDataList();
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
        // Loads the first page immediately; later pages are requested only by the scroll listener.
        collectDataList();

    }

    private void collectDataList() {
        // Recorded before each request so onLoadMore can tell whether the reply grew the list.
        oldListSize = listData.size();
        //发送请求
        FormBody body = new FormBody.Builder()
                .add("uid",uid)
                .add("page",String.valueOf(page))
                .add("limit","10")
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),
                getString(R.string.url_my_collect_datalist)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure:收藏列表错误 ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获得回调响应
                String string = response.body().string();
                Log.d(TAG, "onResponse: 收藏请求: " + string);
                //解析数据
                User_CollectDataListModel user_collectDataListModel = new Gson().fromJson(string, User_CollectDataListModel.class);
                // On a false code nothing is appended and page stays the same, so the next call
                // asks for the same page again. A network failure is only logged.
                if (user_collectDataListModel.isCode()){
                    List<User_CollectDataListModel.DataBean> dataBeanLists = user_collectDataListModel.getData();
                    // Posting the append before queuing what 1 on the same looper makes the rows
                    // land before notifyDataSetChanged.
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
                    // Advanced on the callback thread and only after a successful reply. The next
                    // request reads the new value when it builds its form.
                    page++;
                }
            }
        });
    }
    /**
     * Created on the main thread with the activity; what 1 refreshes the list and other values are
     * ignored.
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
