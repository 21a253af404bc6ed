/*
 * Shows the personal tab: a profile header with the user's counts and three lists of menu labels.
 * Login state is read from the "userinfo" SharedPreferences, where an empty uid means logged out
 * and shows a placeholder that opens LoginActivity. onCreateView finds the views, fills the label
 * lists and sets up adapters and click handlers. onStart runs afterwards on each return to the tab
 * and reads uid again, rebuilding adapters and fetching the profile. The background reply is
 * stored in personalModel, and the handler writes it into the views on the main thread.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.My.EditorInfoActivity;
import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyAdapter;
import net.caldemex.fensi.db.User_PersonalModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyFragment extends Fragment {

    private static final String TAG="MyFragment";

    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;

    /**
     * There is one adapter per label list. initView creates them, and onStart replaces them while
     * a uid is present.
     */
    private MyAdapter adapter;
    private MyAdapter adapter2;
    private MyAdapter adapter3;

    private List<String> listData=new ArrayList<>();  //listData用于存储Adapter的数据
    private List<String> listData2=new ArrayList<>();  //listData用于存储Adapter的数据
    private List<String> listData3=new ArrayList<>();  //listData用于存储Adapter的数据

    private CircleImageView user_image_civ;
    private TextView usernameTextV;
    private TextView signatureTextV;
    private TextView reputationTextV;
    private TextView integralTextV;
    private TextView agree_countTextV;
    private TextView thanks_countTextV;
    private ImageView editorImageView;
    private LinearLayout mainLayout;
    private LinearLayout placeholdLayout;
    private TextView my_agreement_text;

    /**
     * Read twice: once in onCreateView and again in onStart, which picks up a login made in
     * LoginActivity.
     */
    private SharedPreferences pref;
    private String uid;
    /**
     * Filled only by handler case 1 and passed on to EditorInfoActivity. They stay null until a
     * profile reply with code true has been shown.
     */
    private String sex;
    private String birthday;
    private String userImageUrl;

    /**
     * Assigned on the callback thread before the message is sent and read later by the handler.
     * Only the first element is used.
     */
    private List<User_PersonalModel.DataBean> personalModel;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the user left the tab has nothing to show.
            if (getContext() == null) {
                return;
            }
            // Case 1 follows a reply with code true and case 2 one with code false.
            switch (msg.what) {
                case 1:
                    // Needs at least one entry in the data list. Every text comes from entry 0.
                    usernameTextV.setText(personalModel.get(0).getUsername());
                    signatureTextV.setText(personalModel.get(0).getSignature());
                    reputationTextV.setText(personalModel.get(0).getReputation());
                    integralTextV.setText(personalModel.get(0).getIntegral());
                    agree_countTextV.setText(personalModel.get(0).getAgree_count());
                    thanks_countTextV.setText(personalModel.get(0).getThanks_count());
                    //编辑资料需要的数据
                    sex=personalModel.get(0).getSex();
                    birthday=personalModel.get(0).getBirthday();
                    // Kept so the avatar and edit clicks can pass the portrait URL to the edit
                    // screen.
                    userImageUrl=personalModel.get(0).getUser_portrait();

                    //给用户图像CircleImageView加载网络图片
                       Glide.with(getContext())
                               .load(personalModel.get(0).getUser_portrait())
                               .into(user_image_civ);
                    break;
                case 2:
                    // Shown when the server answers with code false. The profile views keep their
                    // earlier text.
                    Toast.makeText(getContext(),"网络出现问题,请重新登录!",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: 执行顺序");
        View view=inflater.inflate(R.layout.f_my_layout,container,false);

        //判断uid是否有值，没有则表示未登录，显示登陆提示画面
        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid=pref.getString("uid","");  //uid没有值，则返回空String。""
        Log.d(TAG, "onCreateView: 用户id"+uid);

        mainLayout=(LinearLayout)view.findViewById(R.id.main_layout);
        placeholdLayout=(LinearLayout)view.findViewById(R.id.placehold_layout);

        if(uid.equals("")){
            placeholdLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }else {
            placeholdLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        // The placeholder is only visible while uid is empty, and tapping it opens the login
        // screen.
        placeholdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });


        //1是recyclerview，2为recyclerview2，3为recyclerview3
        recyclerView=(RecyclerView)view.findViewById(R.id.my_recyclerviewone);
        recyclerView2=(RecyclerView)view.findViewById(R.id.my_recyclerviewtwo);
        recyclerView3=(RecyclerView)view.findViewById(R.id.my_recyclerviewthree);
        //获取用户头像usercircleImageView
        user_image_civ=(CircleImageView)view.findViewById(R.id.user_image_circleImageView);
        //编辑资料的imageView
        editorImageView=(ImageView)view.findViewById(R.id.my_fragmentedit_editor_imageview);
        //获取户名string
        usernameTextV=(TextView)view.findViewById(R.id.user_username_textview);
        //获取签名string
        signatureTextV=(TextView)view.findViewById(R.id.user_signature_textview);
        //声望
        reputationTextV=(TextView)view.findViewById(R.id.user_reputation_textview);
        //积分
        integralTextV=(TextView)view.findViewById(R.id.user_integral_textview);
        //赞同
        agree_countTextV=(TextView)view.findViewById(R.id.user_agree_count_textview);
        //感谢
        thanks_countTextV=(TextView)view.findViewById(R.id.user_thanks_count_textview);




        // initData must run before initView, because initView builds the adapters over these label
        // lists.
        initData();
        initView();

        return view;
    }

    /**
     * Clears each list before adding, so recreating the view keeps them at four, two and two
     * labels instead of adding duplicates.
     */
    private  void initData(){
        listData.clear();
        String str="我的发起";
        listData.add(str);
        str="我的收藏";
        listData.add(str);
        str="我的关注";
        listData.add(str);
        str="最近阅读";
        listData.add(str);

        listData2.clear();
        str="系统通知";
        listData2.add(str);
        str="我的私信";
        listData2.add(str);

        listData3.clear();
        str="账号管理";
        listData3.add(str);
        str="系统设置";
        listData3.add(str);
    }
    private void initView() {
        // With an empty uid the login screen is started at once, in addition to showing the
        // placeholder, and all three lists are hidden.
        if(uid.isEmpty()){
            Intent intent=new Intent(getContext(), LoginActivity.class);
            getActivity().startActivity(intent);

            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            recyclerView3.setVisibility(View.VISIBLE);
        }
        // Each adapter gets the uid value from onCreateView. onStart builds them again with the
        // uid logged in then.
        adapter=new MyAdapter(listData,uid);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        adapter2=new MyAdapter(listData2,uid);
        LinearLayoutManager layoutManager2=new LinearLayoutManager(getContext());
        recyclerView2.setAdapter(adapter2);
        recyclerView2.setLayoutManager(layoutManager2);

        adapter3=new MyAdapter(listData3,uid);
        LinearLayoutManager layoutManager3=new LinearLayoutManager(getContext());
        recyclerView3.setAdapter(adapter3);
        recyclerView3.setLayoutManager(layoutManager3);


        // Does nothing while logged out. Otherwise it opens the edit screen with the current uid
        // and profile values.
        user_image_civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!uid.isEmpty()){
                    Intent intent=new Intent(getContext(),EditorInfoActivity.class);
                    intent.putExtra("uid",uid);
                    // Username and signature are read from the text views, so they carry whatever
                    // was last shown there.
                    intent.putExtra("username",usernameTextV.getText().toString());
                    intent.putExtra("sex",sex);
                    intent.putExtra("birthday",birthday);
                    intent.putExtra("user_portrait",userImageUrl);
                    intent.putExtra("signature",signatureTextV.getText().toString());
                    getContext().startActivity(intent);
                }
            }
        });

        // Same values as the avatar click, but with an empty uid it opens the login screen
        // instead.
        editorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.isEmpty()){
                    Intent intent=new Intent(getContext(),LoginActivity.class);
                    getActivity().startActivity(intent);
                }else{
                    Intent intent=new Intent(getContext(),EditorInfoActivity.class);
                    intent.putExtra("uid",uid);
                    intent.putExtra("username",usernameTextV.getText().toString());
                    intent.putExtra("sex",sex);
                    intent.putExtra("birthday",birthday);
                    intent.putExtra("user_portrait",userImageUrl);
                    intent.putExtra("signature",signatureTextV.getText().toString());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the uid to the url_userpersonal endpoint. The reply is parsed as User_PersonalModel
     * and handed to the handler as message 1 or 2.
     */
    private void getUserinfo(){
        //返回用户信息到用户个人信息页面
        FormBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .build();
        String url=SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_userpersonal));
        HttpUtil.sendOkHttpRequest(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only prints and sends no message, so the views keep their
                // current text.
                System.out.println("获取用户信息失败!!!!!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: "+responseText);
                Gson gson=new Gson();
                User_PersonalModel bean = gson.fromJson(responseText, User_PersonalModel.class);
                // Replaced before the code check, so a reply with code false still overwrites the
                // stored data.
                personalModel=bean.getData();
                if (bean.isCode()) {
                    Message msg = new Message();
                    msg.what=1;
                    handler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what=2;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Runs after onCreateView and on each later return to the fragment, for example after
     * LoginActivity closes. That is why uid is read again here rather than relying on the value
     * from onCreateView.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart: 啥时候执行啊!");
        pref=getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        uid=pref.getString("uid","");
        //判断登录状态
        if(!uid.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            recyclerView3.setVisibility(View.VISIBLE);
            // Fresh adapters carry the current uid. The layout managers set in initView are kept.
            recyclerView.setAdapter(adapter=new MyAdapter(listData,uid));
            recyclerView2.setAdapter(adapter2=new MyAdapter(listData2,uid));
            recyclerView3.setAdapter(adapter3=new MyAdapter(listData3,uid));
            // The profile is fetched only when logged in, and again on every start.
            getUserinfo();
        }else{
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
        }
        // Applies the same placeholder rule as onCreateView using the uid just read.
        if(uid.equals("")){
            placeholdLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }else {
            placeholdLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }
}
