/*
 * Shows one topic and lets the signed-in user follow or unfollow it. onCreate reads topic_id from
 * the intent, asks the server for the topic's picture, title, description and follow label, and
 * sets up two tabs whose fragments both get the same id. The reply is stored in topicModel and
 * handled by the main-thread handler, which fills the header and wires the follow button; each
 * follow or unfollow request that succeeds sends message 2 with the new label. The button label
 * and the notFocused flag change together, and uid is reread from the userinfo preferences on
 * every start.
 */
package net.caldemex.fensi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.FAadapter.TopicVPAdapter;
import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.db.TopicByIdModel;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.fragment.TopicAllFragment;
import net.caldemex.fensi.fragment.TopicSpecialFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 潮粉话题界面
 */

public class TopicActivity extends BaseActivity {
    private static final String TAG = "TopicActivity";
    private Button focus_button;
    /**
     * Stays null when the intent's topic_id is empty, and then both fragments are created with
     * null.
     */
    private String topicId;
    /**
     * Empty when no one is signed in; the follow button then opens LoginActivity instead of
     * sending a request.
     */
    private String uid;
    /**
     * True while the button label is 关注, meaning the topic is not followed; decides which request
     * a click sends.
     */
    private boolean notFocused;
    private SharedPreferences pref;

    /**
     * Set on a network thread by getTopicInfo's callback and read only in handler case 1.
     */
    private TopicByIdModel.BeanData topicModel;

    private TabLayout mTb;
    private ViewPager mVp;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private ImageView topicIV;
    private TextView topic_titleTV;
    private TextView describeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        uid = pref.getString("uid", "");
        setSupportActionBar((Toolbar) findViewById(R.id.topic_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        String intentId = intent.getStringExtra("topic_id");
        if (!intentId.isEmpty()) {
            topicId = intent.getStringExtra("topic_id");
            // The request starts before the views below are looked up, but its reply is handled
            // through the handler, which the main thread can run only after onCreate returns, so
            // the views are set by then.
            getTopicInfo(topicId);
        }
        topicIV = (ImageView) findViewById(R.id.topicIV);
        topic_titleTV = (TextView) findViewById(R.id.topic_titleTV);
        describeTV = (TextView) findViewById(R.id.describeTV);
        focus_button = (Button) findViewById(R.id.focus_button);
        mTb = (TabLayout) findViewById(R.id.topic_tablayout);
        mVp = (ViewPager) findViewById(R.id.topic_viewpager);
        //准备viewpager对应的数据
        mTitleList = new ArrayList<>();
        mTitleList.add("全部");
        mTitleList.add("精选");

        //intent传入的数据是topic_id

        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));


        mFragmentList = new ArrayList();
        // Both tab fragments are built from topicId as it stands now, so they get it before the
        // topic reply arrives.
        mFragmentList.add(new TopicAllFragment().newInstance(topicId));
        mFragmentList.add(new TopicSpecialFragment().newInstance(topicId));
        //适配
        mVp.setAdapter(new TopicVPAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        //TabLayout与ViewPager进行绑定
        mTb.setupWithViewPager(mVp);

    }

    /**
     * Posts uid and topicId to the follow endpoint; a true code sends message 2 with 取消关注, which
     * changes the label and sets notFocused to false. A failure or false code leaves both
     * unchanged, so the next click tries to follow again.
     */
    private void sendFocusRequest() {
        FormBody formBody = new FormBody.Builder()
                .add("uid", uid)
                .add("topic_id", topicId).build();
        String url = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_focus_topic));
        HttpUtil.sendOkHttpRequest(url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resString = response.body().string();
                Log.d(TAG, "onResponse: 发送关注话题请求" + resString);
                User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(resString, User_AccountSafetyVerificationCodeModel.class);
                if (model.isCode()) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = "取消关注";
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Mirrors sendFocusRequest for the unfollow endpoint: success sends 关注, which sets notFocused
     * back to true.
     */
    private void cancleFocusRequest() {
        FormBody formBody = new FormBody.Builder()
                .add("uid", uid)
                .add("topic_id", topicId).build();
        String url = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_del_topic));
        HttpUtil.sendOkHttpRequest(url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 发送取消关注话题请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resString = response.body().string();
                Log.d(TAG, "onResponse: 发送取消关注话题请求" + resString);
                User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(resString, User_AccountSafetyVerificationCodeModel.class);
                if (model.isCode()) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = "关注";
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Sends the id with uid, which is the empty string when signed out; on a true code the data
     * goes to topicModel and message 1 fills the header.
     */
    private void getTopicInfo(String id) {
        FormBody formBody = new FormBody.Builder()
                .add("topic_id", id)
                .add("uid", uid)
                .build();
        String url = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_topic_by_id));
        HttpUtil.sendOkHttpRequest(url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 通过id查询的话题错误!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resString = response.body().string();
                Log.d(TAG, "onResponse: 通过id查询的话题:" + resString);
                TopicByIdModel bean = new Gson().fromJson(resString, TopicByIdModel.class);
                if (bean.isCode()) {
                    topicModel = bean.getData();
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Created on the main thread while the activity is built, so both cases touch views on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Glide.with(TopicActivity.this).load(topicModel.getTopic_pic()).into(topicIV);
                    topic_titleTV.setText(topicModel.getTopic_title());
                    describeTV.setText(topicModel.getTopic_description());
                    // The server's is_fun string is used directly as the button label, and its
                    // value sets the flag: 关注 means not followed, any other value means followed.
                    focus_button.setText(topicModel.getIs_fun());
                    if (topicModel.getIs_fun().equals("关注")) {
                        notFocused = true;//代表用户是未关注状态
                    } else {
                        notFocused = false;//代表用户是已关注状态
                    }
                    // The listener is attached only once topic data has arrived, so before that a
                    // tap on the button triggers nothing from this class.
                    focus_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // uid is read at click time and onStart rereads it, so signing in
                            // through LoginActivity and coming back makes the next click send a
                            // request.
                            if (uid.isEmpty()) {
                                Intent intent = new Intent(TopicActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else {
                                // The flag and the label change together, when the request succeeds.
                                if (notFocused) {//没有关注
                                    sendFocusRequest();
                                }else {//已经关注
                                    cancleFocusRequest();
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    focus_button.setText((String) msg.obj);
                    // Example: after a follow succeeds obj is 取消关注, so equals gives false and the
                    // next click calls cancleFocusRequest.
                    notFocused = msg.obj.equals("关注");
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Rereads uid on every start, so a login finished on another screen is seen here without
        // recreating the activity.
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        uid = pref.getString("uid", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home case falls through to default, and every menu item, home or not, is
            // reported as handled by returning true.
            case android.R.id.home:
                finish();
            default:
        }
        return true;
    }
}
