/*
 * Shows one feature: reads its id and cover image URL from the launching intent, then sends two
 * POST requests, one for the feature's title, description and icon and one for the first page of
 * ten topics filed under it. Both network callbacks run off the main thread, so they store results
 * in fields and pass control to the handler, which fills the views or tells the adapter to redraw
 * on the main thread. The signed-in uid comes from the userinfo preferences and is sent with the
 * topic request and given to the item adapter.
 */
package net.caldemex.fensi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.RAdapter.SpecialDetialItemAdapter;
import net.caldemex.fensi.db.SearchTopicModel;
import net.caldemex.fensi.db.SpecialDetialModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 专题详情页
 */

public class SpecialDetialActicity extends BaseActivity {
    private static final String TAG = "SpecialDetialActicity";
    private TextView titleTV;
    private TextView descriptionTV;
    private ImageView imageIV;
    /**
     * Stays empty unless the intent supplies a non-empty feature_id; both requests send whatever
     * it holds, so it must be set before getInfo and initData run.
     */
    private String feature_id = "";
    /**
     * Written by the detail callback on a network thread and read only in handler case 1, which
     * runs after that message is sent.
     */
    private SpecialDetialModel.DataBean infoModel;
    /**
     * Given to the adapter at creation; topic pages are appended here on the main thread before
     * case 2 asks the adapter to redraw.
     */
    private List<SearchTopicModel.DataBean> listData = new ArrayList<>();
    private RecyclerView recyclerView;
    private SpecialDetialItemAdapter adapter;
    private SharedPreferences pref;
    /**
     * Next page to request; starts at 1 and is raised by initData right after the request is
     * queued, before any reply arrives.
     */
    private int page = 1;
    /**
     * Empty string when no one is signed in, because that is the default passed to getString.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detial_acticity);
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        uid = pref.getString("uid", "");
        titleTV = (TextView) findViewById(R.id.subject_title);
        descriptionTV = (TextView) findViewById(R.id.subject_description);
        imageIV = (ImageView) findViewById(R.id.imageIV);

        Intent intent = getIntent();
        String feature = intent.getStringExtra("feature_id");
        String imgurl = intent.getStringExtra("imageurl");
        if (!feature.isEmpty()) {
            feature_id = intent.getStringExtra("feature_id");
        }
        if (!imgurl.isEmpty()) {
            Glide.with(this).load(imgurl).into(imageIV);
        }
        //初始化Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.topic_toolbar);
        toolbar.setTitle("潮粉专题");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//设置能否显示返回键
            //设置一个自定义的返回图标
            actionBar.setHomeAsUpIndicator(R.mipmap.back2);
        }
        // Both requests go out before the RecyclerView and adapter exist; this works because their
        // replies reach the views only through the handler, whose messages the main thread handles
        // after onCreate returns.
        getInfo();
        initData();
        //实例化recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.topic_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new SpecialDetialItemAdapter(listData, this,uid);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    //获取专题的详情
    private void getInfo() {
        FormBody formBody = new FormBody.Builder()
                .add("feature_id", feature_id)
                .build();
        String url = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_feature_info));
        HttpUtil.sendOkHttpRequest(url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 专题信息请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string so it can be both logged and parsed.
                String resString = response.body().string();
                Log.d(TAG, "onResponse: 专题信息请求: " + resString);
                SpecialDetialModel specialDetialModel = new Gson().fromJson(resString, SpecialDetialModel.class);
                if (specialDetialModel.isCode()) {
                    infoModel = specialDetialModel.getData();
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
    }

    //通过主题查询话题的请求
    public void initData() {
        FormBody formBody = new FormBody.Builder()
                .add("uid", uid)
                .add("feature_id", feature_id)
                .add("page", String.valueOf(page))
                .add("limit","10")
                .build();
        String url = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_user_project_topic));
        HttpUtil.sendOkHttpRequest(url, formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 单一专题下话题列表请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resString = response.body().string();
                Log.d(TAG, "onResponse: 单一专题下话题列表请求: " + resString);
                SearchTopicModel searchTopicModel = new Gson().fromJson(resString, SearchTopicModel.class);
                if (searchTopicModel.isCode()) {
                    List<SearchTopicModel.DataBean> tempData = searchTopicModel.getData();
                    // Rows are appended in a Runnable posted to the main thread, not here on the
                    // network thread; it is queued before message 2 on the same queue, so the rows
                    // are in place when notifyDataSetChanged runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < tempData.size(); i++) {
                                listData.add(tempData.get(i));
                            }
                        }
                    });
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }

            }
        });
        // Runs as soon as the call is queued, not when it succeeds: after the call from onCreate
        // page is 2, so the next initData asks for page 2 whatever became of the first request.
        page++;
    }

    /**
     * Created without a Looper argument while the activity is built on the main thread, so
     * handleMessage and posted Runnables run there, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 replaces the intent's cover image with the icon URL from the detail
                    // reply.
                    titleTV.setText(infoModel.getTitle());
                    descriptionTV.setText(infoModel.getDescription());
                    Glide.with(SpecialDetialActicity.this).load(infoModel.getIcon()).into(imageIV);
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // uid is reread on every start, so a value saved while another screen was on top is used
        // by the next initData call; the adapter still holds the string it got in onCreate.
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        uid = pref.getString("uid", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen and returns true so the event is not
            // passed on.
            case android.R.id.home://设置返回键的响应及功能
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}
