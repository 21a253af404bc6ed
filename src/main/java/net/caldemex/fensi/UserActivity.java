/*
 * Shows another user's profile page. It reads the viewer's id from the "userinfo" preferences and
 * the viewed user's id from the launching intent. It builds a one-tab pager holding that user's
 * article fragment, then posts both ids to a profile endpoint. The OkHttp callback runs off the
 * main thread: it stores the parsed list in a field and posts what == 1 to a Handler, which fills
 * the header views on the main thread and only then wires the follow button. That button flips a
 * local flag and sends a follow or unfollow request, or opens login when no viewer id is stored.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.FAadapter.TopicVPAdapter;
import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.db.User_PersonalModel;
import net.caldemex.fensi.fragment.UserArticleFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class UserActivity extends BaseActivity {

    private static final String TAG = "UserActivity";
    private TextView user_nameTV;
    private CircleImageView user_imageIV;
    private TextView describeTV;
    private Button focus_button;

    private TextView activity_follow_num;
    private TextView activity_fun_num;
    private TextView score_num;
    private TextView agreement_num;

    private TabLayout mTb;
    private ViewPager mVp;
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    /**
     * Id of the profile being shown, copied from the intent's "uid" extra; it stays null when that
     * extra is an empty string.
     */
    private String userid;

    /**
     * Written on the network callback thread in getUserInfo and read on the main thread by the
     * handler; only element 0 is ever used.
     */
    private List<User_PersonalModel.DataBean> personalModel;

    /**
     * Local toggle for the follow button; it starts true on each creation, and nothing in this
     * class sets it from the profile response.
     */
    private boolean notFocused = true;

    private SharedPreferences pref;
    /**
     * Logged-in viewer's id, or an empty string when none is stored; an empty value is what the
     * follow button treats as "not logged in".
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Toolbar toolbar = (Toolbar) findViewById(R.id.topic_toolbar);
        setSupportActionBar(toolbar);

        pref = getSharedPreferences("userinfo",MODE_PRIVATE);
        // Read here as well as in onStart because getUserInfo, called at the end of onCreate, puts
        // uid in its form before onStart has run.
        uid = pref.getString("uid","");



        // Only a non-empty extra is copied into userid.
        if(!getIntent().getStringExtra("uid").isEmpty()){
            userid = getIntent().getStringExtra("uid");
            Log.d(TAG, "onCreate: "+userid);
        }

        user_imageIV = (CircleImageView) findViewById(R.id.user_imageIV);
        user_nameTV = (TextView) findViewById(R.id.user_nameTV);
        describeTV = (TextView) findViewById(R.id.describeTV);
        activity_follow_num = (TextView) findViewById(R.id.activity_follow_num);
        activity_fun_num = (TextView) findViewById(R.id.activity_fun_num);
        score_num = (TextView) findViewById(R.id.score_num);
        agreement_num = (TextView) findViewById(R.id.agreement_num);
        focus_button = (Button) findViewById(R.id.focus_button);

        mTb = (TabLayout) findViewById(R.id.topic_tablayout);
        mVp = (ViewPager) findViewById(R.id.topic_viewpager);
        mTitleList = new ArrayList<>();

        // Titles and fragments are paired by index in the adapter, one entry each.
        mTitleList.add("文章");
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));

        mFragmentList = new ArrayList<>();

        UserArticleFragment userArticleFragment = new UserArticleFragment();
        // Passes the viewed user's id into the single article fragment.
        mFragmentList.add(userArticleFragment.newInstance(userid));

        TopicVPAdapter vpAdapter = new TopicVPAdapter(getSupportFragmentManager(),mFragmentList,mTitleList);
        mVp.setAdapter(vpAdapter);
        // setupWithViewPager repopulates the tabs from the pager's adapter, so the tabs shown
        // follow the adapter rather than the addTab call above.
        mTb.setupWithViewPager(mVp);



        // Both counters open the same FollowActivity with no extras.
        activity_follow_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserActivity.this,FollowActivity.class);
                startActivity(intent);
            }
        });
        activity_fun_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserActivity.this,FollowActivity.class);
                startActivity(intent);
            }
        });

        //获取用户信息
        getUserInfo(userid);

    }

    /**
     * Created on the main thread during construction, so handleMessage runs there, where the views
     * may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if(message.what == 1){
                // personalModel was assigned in onResponse before this message was sent, so
                // element 0 is the fetched profile.
                Glide.with(UserActivity.this).load(personalModel.get(0).getUser_portrait()).into(user_imageIV);

                user_nameTV.setText(personalModel.get(0).getUsername());
                describeTV.setText(personalModel.get(0).getSignature());
                activity_follow_num.setText(personalModel.get(0).getFocus_count());
                activity_fun_num.setText(personalModel.get(0).getFans_count());
                score_num.setText(personalModel.get(0).getThanks_count());
                agreement_num.setText(personalModel.get(0).getAgree_count());

                // Attached only after a successful profile load, so until then tapping the button
                // does nothing.
                focus_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty uid means no stored login; onStart rereads uid when this
                        // activity becomes visible again after login.
                        if(uid.isEmpty()){
                            Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else{
                            //关注用户
                            if(notFocused){
                                // Label and flag flip at once, before the request completes; the
                                // request callbacks below only log, so the button reflects the tap
                                // rather than the server's answer.
                                focus_button.setText("取消关注");
                                notFocused = false;
                                focusFans(personalModel.get(0).getUid());
                            }else{
                                //取消关注用户
                                focus_button.setText("关注");
                                notFocused = true;
                                cancelFocusFans(personalModel.get(0).getUid());
                            }
                        }


                    }
                });


            }
        }
    };


    //获取用户信息
    private void getUserInfo(String userid){

        FormBody formBody = new FormBody.Builder()
                .add("uid",userid)//被关注的人的uid
                .add("fans_uid",uid) //点击关注的人的uid
                .build();

        // OkHttp invokes this callback on a background thread, which is why the result goes
        // through the handler instead of touching views here.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_userpersonal)), formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("获取用户信息失败!!!!!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "onResponse: 获取用户信息"+result);

                User_PersonalModel userPersonalModel = new Gson().fromJson(result,User_PersonalModel.class);
                // The list is replaced before the code check, so an unsuccessful response still
                // overwrites it, but only a successful one sends the message.
                personalModel = userPersonalModel.getData();

                if(userPersonalModel.isCode()){
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }

            }
        });

    }

    //取消关注用户
    private void cancelFocusFans(String followid){

        // Here fans_uid carries the viewed profile's id and uid the viewer's, the opposite pairing
        // to getUserInfo's form.
        FormBody formBody = new FormBody.Builder()
                .add("fans_uid",followid)
                .add("uid",uid)
                .build();

        // The response is only logged; neither the button nor the counters are updated.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_del_my_fans)), formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 取消对用户的关注请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "onResponse: 取消对用户的关注请求"+result);
            }
        });

    }

    /**
     * Same form as cancelFocusFans; only the endpoint resource differs.
     */
    private void focusFans(String followid){

        FormBody formBody = new FormBody.Builder()
                .add("fans_uid",followid)
                .add("uid",uid)
                .build();

        // As with unfollowing, the outcome is only logged and no view or flag is changed here.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_my_fans)), formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 关注用户请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "onResponse: 关注用户请求"+result);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home/up item is acted on, closing this screen.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so all menu selections are reported as handled.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        pref = getSharedPreferences("userinfo",MODE_PRIVATE);
        // Rereads the stored id so a login completed in another activity is seen by the next
        // follow tap.
        uid = pref.getString("uid","");
    }
}
