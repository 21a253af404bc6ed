/*
 * Lists topics page by page for the signed-in user. onCreate reads the uid from the "userinfo"
 * preferences, hands listData to the RecyclerView adapter and calls initData once. Each initData
 * posts a search form for the current page and advances page. The response is parsed with Gson on
 * the OkHttp callback thread and appended to listData on the UI thread, followed by a refresh.
 * listData, page and uid are the state shared between these steps.
 */
package net.caldemex.fensi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.RAdapter.TopicIndexItemAdapter;
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 话题分类: every topic, ten a page. The footer's load-more button calls initData for the next
 * page.
 */
public class SpecialActivity extends BaseActivity {

    private static final String TAG = "SpecialActivity";
    /**
     * The adapter holds this same list, so rows appear by adding to it and notifying; assigning a
     * new list would leave the adapter on the old one.
     */
    private List<SearchTopicModel.DataBean> listData = new ArrayList<>();
    private TopicIndexItemAdapter adapter;
    private String uid;
    /**
     * The next page number to request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // With no stored uid the form sends an empty string for it.
        uid = getSharedPreferences("userinfo", MODE_PRIVATE).getString("uid", "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.special_toolbar);
        toolbar.setTitle("话题分类");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.special_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicIndexItemAdapter(listData, this, uid);
        recyclerView.setAdapter(adapter);
        initData();
    }

    /**
     * 请求下一页的话题
     */
    public void initData() {
        // type "2" with an empty keyword asks for topics with no filter, ten at a time; the first
        // call sends page=1, the second page=2.
        FormBody body = new FormBody.Builder()
                .add("type", "2")
                .add("uid", uid)
                .add("limit", "10")
                .add("keyword", "")
                .add("page", String.valueOf(page))
                .build();
        // page advances as the request is sent, not when it succeeds, so after a failed page 2 the
        // next call asks for page 3.
        page++;
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_search)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; listData and the adapter are left as they were.
                Log.d(TAG, "onFailure: 话题分类请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs off the UI thread; the body is read once here and parsed into
                // SearchTopicModel.
                final SearchTopicModel model = new Gson().fromJson(response.body().string(), SearchTopicModel.class);
                // listData and the adapter are touched only inside this Runnable, so the list is
                // never changed from the network thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When code is false nothing is added, but the adapter is still notified.
                        if (model.isCode()) {
                            listData.addAll(model.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
