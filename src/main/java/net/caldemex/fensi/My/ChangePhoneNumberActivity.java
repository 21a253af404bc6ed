/*
 * Changes the user's phone number in two server steps. First a verification code is requested for
 * the typed phone. Then the phone and the code the user typed are posted together to the
 * modify-phone endpoint. Both requests carry the uid from the launching intent and parse the reply
 * into the same model, whose code flag chooses the message sent to handler. A message with what 1
 * only shows the server's text, while what 2 shows it and closes the screen. The two buttons act
 * independently, so the change can be submitted at any time and the server's reply decides the
 * result.
 */
package net.caldemex.fensi.My;

import android.content.DialogInterface;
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
import okhttp3.FormBody;
import okhttp3.Response;

public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChangePhoneNumberActivi";
    /**
     * User id from the launching intent's "uid" extra; sent with both the code request and the
     * change request.
     */
    private String uid;

    private Button modifyBtn;//修改按钮
    private EditText verify_codeET;//验证码编辑框
    private EditText phoneET;//手机编辑框
    private Button verify_codeBtn;//获取验证码按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);

        //设置toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.change_phone_number_toolabar);

        toolbar.setTitle("修改手机号码");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));//设置文字颜色
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");//用户id

        verify_codeET = (EditText)findViewById(R.id.modify_verify_code_edittext);//验证码编辑框
        phoneET = (EditText)findViewById(R.id.modify_phone_edittext);//手机编辑框
        verify_codeBtn = (Button)findViewById(R.id.modify_verify_code_button);
        verify_codeBtn.setOnClickListener(this);
        modifyBtn = (Button)findViewById(R.id.modify_phone_button);//点击执行修改
        modifyBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_phone_button:
                modifyPhone();
                break;
            // Both steps run on every click, in this order: SmallFunctions.buttonTime gets the
            // pressed button itself, then the code request goes out with whatever phone is typed
            // at that moment.
            case R.id.modify_verify_code_button:
                //验证码倒计时
                SmallFunctions.buttonTime((Button)v);
                //获取验证码
                phoneValidationCode();

                break;
            default:
        }
    }

    //获取手机验证码
    private void phoneValidationCode(){
        // Sends only uid and the phone as typed; the content of verify_codeET is not part of this
        // request.
        FormBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("phone",phoneET.getText().toString())
                .build();
        final String address = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_phone_validation_code));
        HttpUtil.sendOkHttpRequest(address, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse:验证验证码链接失效: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse:验证码: "+responseText);

                User_AccountSafetyVerificationCodeModel user_accountSafetyVerificationCodeModel = new Gson().fromJson(
                        responseText,User_AccountSafetyVerificationCodeModel.class
                );
                // Both branches post what 1, so success and failure alike only show the server's
                // message and the screen stays open for the code to be entered.
                if(user_accountSafetyVerificationCodeModel.isCode()){
                    //发送消息
                    Message message = new Message();
                    message.what = 1;
                    message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(message);

                }else{
                    Message message = new Message();
                    message.what = 1;
                    message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(message);
                }
            }
        });

    }

    //修改手机号码的相关操作
    private void modifyPhone() {
        // Posts uid, phone and the typed code as "phoneverify". The phone is read again here, so
        // if it was edited after the code was requested, the new value is the one submitted.
        FormBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("phone",phoneET.getText().toString())
                .add("phoneverify",verify_codeET.getText().toString())
                .build();
        final String address = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_modifyphone));
        HttpUtil.sendOkHttpRequest(address, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse:修改手机号链接失效: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse:修改手机: "+responseText);

                User_AccountSafetyVerificationCodeModel user_accountSafetyVerificationCodeModel = new Gson().fromJson(
                        responseText,User_AccountSafetyVerificationCodeModel.class
                );
                // Success maps to what 2, which closes the screen. Failure maps to what 1, so the
                // user can correct the code or phone and submit again.
                if(user_accountSafetyVerificationCodeModel.isCode()){
                    Message message = new Message();
                    message.what = 2;
                    message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(message);

                }else{
                    Message message = new Message();
                    message.what = 1;
                    message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(message);
                }
            }
        });

    }
    /**
     * Built while the activity is constructed on the main thread, so the toasts and finish() run
     * there even when the network callbacks do not.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    Toast.makeText(ChangePhoneNumberActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(ChangePhoneNumberActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
                    finish();//结束该页面  回到上一个页面
                    break;
            }
        }
    };

    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(ChangePhoneNumberActivity.this,"Button"+which+"was clicked",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow closes the screen without sending anything.
            case android.R.id.home:
                finish();//结束当前页面
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
