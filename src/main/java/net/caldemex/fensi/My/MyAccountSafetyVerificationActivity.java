/*
 * Shows the user's masked phone number and asks the server to send a verification code to that
 * phone before a phone or password change. onCreate reads the uid extra, wires the button, and
 * requests the masked number at once. Both requests turn their OkHttp replies into Messages for
 * the shared handler. On the main thread, the handler shows a toast, fills the phone text view, or
 * opens MyAccountSafetyVerificationCodeActivity. The "type" extra this screen received is passed
 * on unchanged, together with the uid.
 */
package net.caldemex.fensi.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.db.User_accountmanagementModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

//安全验证
public class MyAccountSafetyVerificationActivity extends BaseActivity {

    private static final String TAG = "MyAccountSafety";
    /**
     * Session id from the launching Intent (null if the extra is absent). It is sent as the uid
     * form field in both requests and forwarded to the code screen.
     */
    private String uid;
    /**
     * Written only from handler case 3, so it is changed on the main thread even though the reply
     * arrives in an OkHttp callback.
     */
    private TextView phoneTextV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_safety_verification);

        Toolbar toolbar = findViewById( R.id.my_account_safety_verification_toolabar);
        toolbar.setTitle("安全验证");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);

        //获取会话id
        uid = getIntent().getStringExtra("uid");
        Button button = findViewById( R.id.my_account_safety_verification_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests a code. Moving on to the code screen waits for a successful reply,
                // which is handler case 2.
                GetModifyPhoneVerification();
            }
        });


        //电话号码密文
        phoneTextV = findViewById(R.id.user_phone_textview);
        // Fired on create so the masked number appears without user action; until a reply comes,
        // the view keeps its layout text.
        getPhoneCiphertext();
    }

    /**
     * Posts uid to the URL built from the domain and phone-ciphertext string resources. A true
     * code sends what 3 with the mobile of the first data entry. Otherwise it sends what 1 with
     * the server message. A network failure is only logged.
     */
    private void getPhoneCiphertext() {
        //发送请求
        FormBody body = new FormBody.Builder()
                .add("uid",uid)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),
                getString(R.string.url_phone_ciphertext)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 获取缩写的号码请求错误!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获得回调响应
                String string = response.body().string();
                Log.d(TAG, "onResponse: " + string);
                //解析数据
                User_accountmanagementModel userAccountmanagementModel = new Gson().fromJson(string, User_accountmanagementModel.class);
                List<User_accountmanagementModel.DataBean> dataBeanLists = userAccountmanagementModel.getData();
                if (userAccountmanagementModel.isCode()){
                    Message msg = new Message();
                    msg.what= 3;
                    // Only the first data entry is read; any further entries are ignored.
                    msg.obj = dataBeanLists.get(0).getMobile();
                    handler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what= 1;
                    msg.obj = userAccountmanagementModel.getMessage();
                    handler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Asks the server to send a code to the original phone. Success sends what 2 with no payload,
     * and a refusal sends what 1 with the server message for a toast. A network failure is only
     * logged and the user stays here.
     */
    private void GetModifyPhoneVerification() {
        //发送请求
        FormBody body = new FormBody.Builder()
                .add("uid",uid)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),
                getString(R.string.url_modify_phone_verification)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 原手机发送验证按请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获得回调响应
                String string = response.body().string();
                Log.d(TAG, "onResponse: 原手机发送验证按请求:" + string);
                //解析数据
                User_AccountSafetyVerificationCodeModel userAccountSafetyVerificationCodeModel = new Gson().fromJson(string, User_AccountSafetyVerificationCodeModel.class);
                if (userAccountSafetyVerificationCodeModel.isCode()){
                    Message msg = new Message();
                    msg.what= 2;
                    handler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what= 1;
                    msg.obj = userAccountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(msg);
                }
            }
        });
    }



    /**
     * Bound to the main looper because the field is set while the activity is built on the main
     * thread, so each case may touch views or start activities. Case 1 toasts msg.obj, 2 moves on,
     * and 3 shows the masked number; any other what is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Toast.makeText(MyAccountSafetyVerificationActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Intent intent = new Intent(MyAccountSafetyVerificationActivity.this,MyAccountSafetyVerificationCodeActivity.class);
                    // The code screen uses this type value to choose between the phone-change and
                    // password-change screens.
                    intent.putExtra("type",getIntent().getStringExtra("type"));
                    intent.putExtra("uid",uid);
                    //啓動  验证手机
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from the code
                    // screen skips it.
                    MyAccountSafetyVerificationActivity.this.finish();
                    break;
                case 3:
                    phoneTextV.setText((String)msg.obj);
                    break;
            }
        }
    };
    /**
     * The toolbar's home item closes the screen; other items fall through to the base class.
     */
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
