/*
 * Lists featured topics page by page: onCreate builds the list and asks for page 1, and each
 * getInfo call asks for the page held in page, eight items at a time. The network callback adds
 * the returned items to the list through a posted Runnable and then sends message 1 so the adapter
 * redraws. A reply whose code flag is false sends message 2 instead, which shows a toast saying
 * everything is loaded.
 */
package net.caldemex.fensi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.RAdapter.SubjectItemAdapter;
import net.caldemex.fensi.db.HSRVItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 更多专题精选界面
 */

public class SubjectActivity extends BaseActivity {
    private static final String TAG = "SubjectActivity";
    private RecyclerView recyclerView;
    private SubjectItemAdapter adapter;
    /**
     * Given to the adapter in onCreate; only the main thread appends to it, through the Runnable
     * posted in getInfo.
     */
    private List<HSRVItem.DataBean> specialListData = new ArrayList<>();
    /**
     * Page to ask for next; only a reply with a true code moves it on, so after a failed call or a
     * false code the same page is asked for again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        Toolbar toolbar = (Toolbar) findViewById(R.id.subject_toolbar);
        toolbar.setTitle("更多专题精选");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.subjec_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new SubjectItemAdapter(specialListData, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        getInfo();
    }

    //获取专题
    public void getInfo() {
        Log.d(TAG, "page-----: " + page);
        FormBody formBody = new FormBody.Builder()
                .add("page",String.valueOf(page))
                .add("limit","8").build();
        String url = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_search_featureImg));
        HttpUtil.sendOkHttpRequest(url, formBody, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 精选专题列表请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: 精选专题:" + responseText);
                HSRVItem feature = new Gson().fromJson(responseText, HSRVItem.class);
                if (feature.isCode()) {
                    List<HSRVItem.DataBean> tempdata = feature.getData();
                    // Posted before message 1 on the same main-thread queue, so the items are
                    // added before notifyDataSetChanged runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < tempdata.size(); i++) {
                                specialListData.add(tempdata.get(i));
                            }
                        }
                    });
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    // Raised on the network callback thread, after the items are queued but
                    // possibly before they are shown.
                    page++;
                }else {
                    // A false code is shown to the user as the end of the list, and page keeps its
                    // value.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Bound to the main thread's Looper because it is created while the activity is constructed
     * there, so the adapter and Toast are used on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(SubjectActivity.this,"数据已经全部加载!",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


}
