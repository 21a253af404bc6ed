/*
 * Checks the code the user typed against the server, then opens either the phone-change or
 * password-change screen. onCreate reads the uid extra and wires two buttons. The confirm button
 * sends uid and the typed code, and the resend button only hands itself to
 * SmallFunctions.buttonTime. The reply is parsed in the OkHttp callback and turned into a Message
 * for the main-thread handler, which starts the next activity and finishes this one, or shows a
 * toast. The next screen is chosen by the "type" extra set by the previous screen.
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
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

//验证原始验证码
public class MyAccountSafetyVerificationCodeActivity extends BaseActivity {

    private static final String TAG = "MyAccountSafetyVerifica";
    private Button rget_code_btn;
    /**
     * Forwarded unchanged to whichever change screen opens next.
     */
    private String uid;
    private EditText verifycodeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_safety_verification_code);

        Toolbar toolbar = (Toolbar) findViewById( R.id.my_account_safety_verification_code_toolabar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        toolbar.setTitle("手机验证");
        setSupportActionBar(toolbar);

        //获取会话证书
        uid = getIntent().getStringExtra("uid");
        Button button = findViewById( R.id.my_account_safety_verification_code_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationOriginalCode();
            }
        });

        //验证码
        verifycodeET = findViewById(R.id.my_account_safety_verification_code_edittext);


        //重新获取验证码按钮
        rget_code_btn = findViewById(R.id.rget_code_btn);
        // No request for a new code is built in this class; the click only passes the button to
        // SmallFunctions.buttonTime.
        rget_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallFunctions.buttonTime((Button) v);
            }
        });

    }

    /**
     * Sends uid and the EditText text as phoneverify, read at click time, so an empty field goes
     * out as an empty string. A network failure is only logged and gives the user no feedback.
     */
    private void verificationOriginalCode() {
        //发送请求
        FormBody body = new FormBody.Builder()
                .add("uid",uid)
                .add("phoneverify",verifycodeET.getText().toString())
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),
                getString(R.string.url_verification_original_code)),body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 验证验证码链接失效");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获得回调响应
                String string = response.body().string();
                Log.d(TAG, "onResponse: " + string);
                //解析数据
                User_AccountSafetyVerificationCodeModel userAccountSafetyVerificationCodeModel = new Gson().fromJson(string, User_AccountSafetyVerificationCodeModel.class);
                if (userAccountSafetyVerificationCodeModel.isCode()){

                    // Type "phone" leads to what 1 and "password" to what 2. For any other type, a
                    // correct code sends no message and the screen simply stays open.
                    if (MyAccountSafetyVerificationCodeActivity.this.getIntent().getStringExtra("type").equals("phone")){
                        Message msg = new Message();
                        msg.what= 1;
                        handler.sendMessage(msg);
                    }else if (MyAccountSafetyVerificationCodeActivity.this.getIntent().getStringExtra("type").equals("password")){
                        Message msg = new Message();
                        msg.what= 2;
                        handler.sendMessage(msg);
                    }


                }else {
                    // A rejected code keeps the user here with the server message as a toast, so
                    // the field can be edited and sent again.
                    Message msg = new Message();
                    msg.what= 3;
                    msg.obj = userAccountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(msg);
                }

            }
        });
    }


    /**
     * Numbering differs from the previous screen. Here 1 and 2 open the two change screens and 3
     * is the toast; other values are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Intent intent = new Intent(MyAccountSafetyVerificationCodeActivity.this,ChangePhoneNumberActivity.class);
                    intent.putExtra("uid",uid);
                    startActivity(intent);
                    // Finishing means Back from the change screen does not return to code entry;
                    // the same holds in case 2.
                    MyAccountSafetyVerificationCodeActivity.this.finish();
                    break;
                case 2:
                    Intent intent2 = new Intent(MyAccountSafetyVerificationCodeActivity.this,ChangePasswordActivity.class);
                    intent2.putExtra("uid",uid);
                    startActivity(intent2);
                    MyAccountSafetyVerificationCodeActivity.this.finish();
                    break;
                case 3:
                    Toast.makeText(MyAccountSafetyVerificationCodeActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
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
