/*
 * Builds the home screen: a banner carousel, a recommended-topic link, a horizontal list of
 * featured specials and a vertical article feed that loads more on scroll. onCreateView runs
 * initView, which wires the views and fetches banner data, then initData, which fetches the
 * recommended topic, the specials and the index topic; the topic reply in turn requests the first
 * article page. Every HttpUtil callback parses JSON off the main thread and hands its result to
 * one Handler by message code: 1 banner, 2 articles, 3 load more, 4 specials, 5 recommended topic.
 * The lists and the page counter are fields shared by those callbacks and the handler.
 */
package net.caldemex.fensi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.HSRVItemAdapter;
import net.caldemex.fensi.RAdapter.NewHCRVItemAdapter;
import net.caldemex.fensi.SpecialActivity;
import net.caldemex.fensi.SubjectActivity;
import net.caldemex.fensi.TopicActivity;
import net.caldemex.fensi.db.BannerModel;
import net.caldemex.fensi.db.HCRVItem;
import net.caldemex.fensi.db.HSRVItem;
import net.caldemex.fensi.db.IndexTopicModel;
import net.caldemex.fensi.db.RecommendTopicModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.EndlessRecyclerOnScrollListener;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 对应的是首页的布局
 */
public class HomeFragment extends Fragment implements OnBannerListener {
    private static final String TAG = "HomeFragment";

    private Banner banner;

    /**
     * Filled from the banner reply in the same order as list_path, so one banner position indexes
     * both lists.
     */
    private List<BannerModel.DataBean> bannerInfo;

    //TextView
    private TextView topic_all, classify_home_topic, special_checkall;


    private Context mContext;
    private SharedPreferences pref;

    /**
     * Icon URLs handed to the banner; the banner reply empties it before refilling.
     */
    private ArrayList<String> list_path = new ArrayList<>();

    //创建处理段
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that constructed the fragment, so every view change
            // from a network callback goes through one of these cases.
            switch (msg.what) {
                // Sent once per banner item, so with three items the banner gets the same list and
                // is started three times.
                case 1:
                    //改成轮播图
                    banner.setImages(list_path);
                    banner.start();
                    break;
                case 2:   //右侧文章列表
                    contentAdatper.notifyDataSetChanged();
                    break;
                case 3: //右侧内容的recyclerView
                    // Arrives one second after onLoadMore. It requests the next page and marks the
                    // footer complete at once; the new rows come later through message 2.
                    getContentInfo();
                    //加载完成状态
                    contentAdatper.setLoadState(contentAdatper.LOADING_COMPLETE);
                    break;
                case 4: //精选专题
                    Log.d(TAG, "handleMessage: 精选专题执行了吗?");
                    // The new specials were appended by a runnable queued just before this
                    // message, so they are already in the list when the adapter refreshes.
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    Log.d(TAG, "handleMessage: 首页推荐话题!");
                    // recommendModel is the first entry of the recommended list, set just before
                    // this message was sent.
                    classify_home_topic.setText("话题: "+recommendModel.getTopic_title());
                    classify_home_topic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(),TopicActivity.class);
                            // Uses the same topic_id extra key as the banner click.
                            intent.putExtra("topic_id", recommendModel.getTopic_id());
                            getContext().startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };

    //首页的精选专题recycleview
    private RecyclerView mRecyclerView;

    //首页推荐话题的javabean
    private RecommendTopicModel.BeanData recommendModel;

    //精选专题recycleview对应的adpter
    private HSRVItemAdapter adapter;

    //精选专题item对应的javabean类
    private List<HSRVItem.DataBean> specialListData = new ArrayList<>();

    //首页的右侧的recycleview，展示最近的文章列表
    private RecyclerView contentRecyclerView;

    //首页右侧recycleview展示的文章的javabean
    private List<HCRVItem.BeanData> contentListData = new ArrayList<>();

    //右侧recyclerView加载更多的页数
    private int page = 1;

    //首页右侧recyclerView对应的adapter
    private NewHCRVItemAdapter contentAdatper;

    //首页话题的javabean
    private IndexTopicModel topicData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();

        View view = inflater.inflate(R.layout.f_home_layout, container, false);

        // The banner must be found before initView, which sets its loader and listener and starts
        // its fetch.
        banner = view.findViewById(R.id.banner);

        initView(view);

        initData();

        return view;
    }

    //初始化控件
    private void initView(View v) {

        //点击部分，首页话题总分类
        topic_all = v.findViewById(R.id.classify_home_text);
        topic_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到首页话题分类
                Intent intent = new Intent(getContext(),SpecialActivity.class);
                getContext().startActivity(intent);
            }
        });




        //轮播图，点击会显示对应的话题
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置监听事件
        banner.setOnBannerListener(this);
        // The banner request goes out here, before the lists below are set up; its result returns
        // through message 1.
        getData();

        //点击进入到首页推荐话题的话题中
        classify_home_topic = v.findViewById(R.id.classify_home_topic);

        //精选专题查看全部
        special_checkall = v.findViewById(R.id.special_checkall);
        special_checkall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入精选专题页面
                Intent intent = new Intent(getContext(), SubjectActivity.class);
                getContext().startActivity(intent);
            }
        });

        //水平的scrollviewRecycleView
        mRecyclerView = v.findViewById(R.id.special_recycler_view);
        //创建线性布局加载器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets specialListData, the same list the type 2 runnable appends to before
        // message 4 refreshes it.
        adapter = new HSRVItemAdapter(specialListData);
        mRecyclerView.setAdapter(adapter);
        //如果限定recycleview以外部控件的大小来进行改变，那么就需要设置这个属性
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        //右侧滚动的recyclerView 竖直的
        contentRecyclerView = v.findViewById(R.id.home_recycler_view_content);
        //创建线性布局加载器
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        contentRecyclerView.setLayoutManager(linearLayoutManager1);

        // topicData is still null here, because initData runs only after initView returns.
        contentAdatper = new NewHCRVItemAdapter(contentListData, topicData,HomeFragment.this);
        contentRecyclerView.setAdapter(contentAdatper);

        contentRecyclerView.setHasFixedSize(true);

        contentRecyclerView.setNestedScrollingEnabled(false);
        //加载更多监听
        //首页加载更多文章
        EndlessRecyclerOnScrollListener moreListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多监听");
                //加载中状态
                contentAdatper.setLoadState(contentAdatper.LOADING);
                // The timer thread only sends message 3, so getContentInfo itself is called from
                // the handler's thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // One task per timer, so its thread ends with it.
                        timer.cancel();
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }, 1000);
            }
        };

        contentRecyclerView.addOnScrollListener(moreListener);
    }

    /**
     * 获取轮播图数据
     */
    public void getData() {
        //轮播图的地址
        String url_domain = getString(R.string.url_domain);
        String url_banner = getString(R.string.url_banner);
        String url = SmallFunctions.getUrl(url_domain, url_banner);
        HttpUtil.sendOkHttpGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: banner网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsetext = response.body().string();
                Log.d(TAG, "onResponse 轮播图:" + responsetext);
                Gson gson = new Gson();
                // Cleared before parsing so that a repeat request does not stack old URLs ahead of
                // new ones.
                list_path.clear();
                BannerModel bannerModel = gson.fromJson(responsetext, BannerModel.class);
                // When code is false nothing is added and no message is sent, so the banner keeps
                // its earlier images.
                if (bannerModel.isCode()) {
                    bannerInfo = bannerModel.getData();
                    for (int i = 0; i < bannerInfo.size(); i++) {
                        list_path.add(bannerInfo.get(i).getIcon());
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }
        });


    }

    /**
     * 轮播图点击跳转
     *
     * @param position
     */
    @Override
    public void OnBannerClick(int position) {
        // A click before any banner data arrived finds an empty list and does nothing; otherwise
        // the clicked position picks the matching topic.
        if (bannerInfo.size() != 0) {
            Intent intent = new Intent(getContext(), TopicActivity.class);
            intent.putExtra("topic_id", bannerInfo.get(position).getTopic_id());
            getContext().startActivity(intent);
        }
    }

    /**
     * 添加数据
     */
    private void initData() {
        //获取首页推荐话题
        getRecom_topic();

        // The list is a field that outlives the view, so it is emptied before a new onCreateView
        // appends fresh specials.
        specialListData.clear();
        //向第二个recycleview中添加数据，即首页精选专题
        getSpecialInfo();

        //获取首页的话题列表
        getTopicInfo();

    }

    //获取首页推荐话题
    private void getRecom_topic() {

        String url = getString(R.string.url_recom_topic);
        String domain_url = getString(R.string.url_domain);
        String recom_topic_url = SmallFunctions.getUrl(domain_url, url);
        HttpUtil.sendOkHttpGet(recom_topic_url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: 首页推荐话题请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsetext = response.body().string();
                Log.d(TAG, "onResponse: 首页推荐话题" + responsetext);
                Gson gson = new Gson();
                RecommendTopicModel model = gson.fromJson(responsetext, RecommendTopicModel.class);
                if (model.isCode()) {
                    List<RecommendTopicModel.BeanData> listData = model.getData();
                    // Only the first topic in the reply is shown; any others are dropped.
                    recommendModel = listData.get(0);
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });

    }

    /**
     * 获取首页的话题
     */
    public void getTopicInfo() {
        //请求首页的话题
        String url_domain = getString(R.string.url_domain);
        String url_index_topic = getString(R.string.url_index_topic);
        String topic_url = SmallFunctions.getUrl(url_domain, url_index_topic);

        //首页话题数据请求
        FormBody requestBody = new FormBody.Builder()
                .add("uid", "1")
                .build();
        // Posts a fixed uid of 1; the reply goes to parseJSONWithGSONinfo type 4, which also
        // starts the article feed.
        HttpUtil.sendOkHttpRequest(topic_url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: 首页话题链接获取失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsetext = response.body().string();
                Log.d(TAG, "onResponse: 首页的话题: " + responsetext);
                parseJSONWithGSONinfo(responsetext, 4);
            }
        });


    }

    /**
     * 获取首页右侧的文章
     */
    private void getContentInfo() {

        // Asks for 11 articles from the current page.
        FormBody requestBody = new FormBody.Builder()
                .add("limit", "11")
                .add("page", String.valueOf(page))
                .build();


        String url_domain = getString(R.string.url_domain);
        String url_index_aritcle = getString(R.string.url_index_aritcle);
        String article_url = SmallFunctions.getUrl(url_domain, url_index_aritcle);
        HttpUtil.sendOkHttpRequest(article_url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsetext = response.body().string();
                Log.d(TAG, "onResponse: 首页的文章: " + responsetext);
                parseJSONWithGSONinfo(responsetext, 3);
            }
        });

        // page grows when the request is sent, not when it succeeds: the first call sends page 1
        // and leaves 2, so the first load-more asks for page 2.
        page++;
    }


    /**
     * 精选专题
     */
    private void getSpecialInfo() {
        //发起网络请求
        String url_type = getString(R.string.url_good_project);
        String url_domain = getString(R.string.url_domain);
        String project_url = SmallFunctions.getUrl(url_domain, url_type);
        HttpUtil.sendOkHttpGet(project_url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 精选专题链接获取失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsetext = response.body().string();
                Log.d(TAG, "onResponse: 精选专题:" + responsetext);
                parseJSONWithGSONinfo(responsetext, 2); //2是指请求精选专题
            }
        });
    }


    /**
     * 解析json数据
     */
    private void parseJSONWithGSONinfo(String jsonData, int type) {
        // Called from OkHttp callback threads. Cases 2 and 3 append to lists that the adapters
        // show on the handler's thread, and views change only via handler messages.
        Gson gson = new Gson();
        // type 2 handles specials, 3 handles article pages and 4 handles the index topic.
        switch (type) {
            case 1: //获取轮播图

                break;
            case 2: //获取精选专题
                HSRVItem hsrvItem = gson.fromJson(jsonData, HSRVItem.class);
                List<HSRVItem.DataBean> listData = hsrvItem.getData();
                // Posting the append before sending message 4 keeps the order on the shared queue,
                // so the refresh always sees the new rows.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listData.size(); i++) {
                            specialListData.add(listData.get(i));
                        }
                    }
                });
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
                break;
            case 3:
                HCRVItem hcrvItem = gson.fromJson(jsonData, HCRVItem.class);
                List<HCRVItem.BeanData> beanData = hcrvItem.getData();
                // Same ordering as type 2: the rows are appended before message 2 refreshes the
                // feed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < beanData.size(); i++) {
                            contentListData.add(beanData.get(i));
                        }
                    }
                });
                Message message1 = new Message();
                message1.what = 2;
                handler.sendMessage(message1);
                break;
            case 4:
                //获取首页话题列表
                topicData = gson.fromJson(jsonData, IndexTopicModel.class);
                // The feed's adapter was built before the topic came; it gets it here.
                contentAdatper.topicModel = topicData;
                Log.d(TAG, "parseJSONWithGSONinfo: type=4 "+topicData.getTopic_pic());
                //获取文章列表
                getContentInfo();
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        banner.stopAutoPlay();

    }

    /**
     * Autoplay follows the start and stop lifecycle, and onHiddenChanged covers switching tabs.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    /**
     * MainActivity hides this tab while another one is shown, which does not stop the fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true stops the rotation and false restarts it, as onStop and onStart do.
        if (hidden) {
            banner.stopAutoPlay();
        } else {
            banner.startAutoPlay();
        }
    }

    /**
     * 轮播图图片加载器
     * */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner passes each path as Object; the cast holds because list_path holds only
            // icon URL strings.
            Glide.with(context).load((String)path).into(imageView);
        }
    }
}
