/*
 * Lets a user without a password prove they own a phone number: one button asks the server to send
 * a verification code, and the other posts the phone number and entered code for checking. Both
 * requests go through HttpUtil as form bodies. Their callbacks parse the JSON reply with Gson and
 * pass a Message carrying the server's text to the handler, which shows it as a toast. When the
 * check succeeds, the uid from the reply goes to NoPassword_PWDActivity and this screen closes.
 * The two buttons work independently, and nothing here stops the check being sent before a code
 * was requested.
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
import net.caldemex.fensi.db.NoPWDModel;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class NoPassword_PhoneActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "NoPassword_PhoneActivit";
    private Button verify_codeBtn;
    private Button modifyBtn;
    private EditText verify_codeET;
    private EditText phoneET;


    /**
     * Built when the activity instance is created on the UI thread, so handleMessage runs there
     * and the network callbacks reach the screen through it. what 1 only shows the text in obj.
     * what 2 marks a successful code request: it also passes the code button to
     * SmallFunctions.buttonTime before the toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(NoPassword_PhoneActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    SmallFunctions.buttonTime(verify_codeBtn);
                    Toast.makeText(NoPassword_PhoneActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_password__phone);

        Toolbar toolbar = (Toolbar) findViewById(R.id.change_phone_number_toolabar);
        toolbar.setTitle("验证手机号码");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);

        verify_codeET = (EditText)findViewById(R.id.modify_verify_code_edittext);
        phoneET = (EditText)findViewById(R.id.modify_phone_edittext);
        verify_codeBtn = (Button)findViewById(R.id.modify_verify_code_button);
        verify_codeBtn.setOnClickListener(this);
        modifyBtn = (Button)findViewById(R.id.modify_phone_button);
        modifyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the action is chosen by view id.
        switch (v.getId()){
            case R.id.modify_verify_code_button:
                phoneValidationCode();
                break;
            case R.id.modify_phone_button:
                modifyPassword();
                break;
        }
    }
    //获取手机验证码
    private void phoneValidationCode(){
        // The phone text is sent exactly as typed, with no trimming or format check, so an empty
        // field still produces a request.
        FormBody body = new FormBody.Builder()
                .add("uid","")
                .add("phone",phoneET.getText().toString())
                .build();
        HttpUtil.sendOkHttpRequest(
                SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_no_password_validation_code)), body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: 验证验证码链接失效");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // An OkHttp body can be read only once, so it is kept in responseText for
                        // both the log line and the Gson parse.
                        String responseText = response.body().string();
                        Log.d(TAG, "onResponse:验证码: "+responseText);
                        User_AccountSafetyVerificationCodeModel model =new Gson().fromJson(responseText, User_AccountSafetyVerificationCodeModel.class);
                        Message message = new Message();
                        // isCode() true means the request was accepted, so what 2 also passes the
                        // code button to buttonTime. Otherwise what 1 just shows the text. Both
                        // branches carry the server's message.
                        if(model.isCode()){
                            message.what=2;
                        }
                        else{
                            message.what=1;
                        }
                        message.obj =  model.getMessage();
                        handler.sendMessage(message);
                    }
                });
    }
    //手机在线修改密码
    private void modifyPassword() {
        // No local check compares the typed code with an earlier request; the reply's isCode()
        // alone decides the outcome below.
        FormBody body = new FormBody.Builder()
                .add("phone", phoneET.getText().toString())
                .add("verify", verify_codeET.getText().toString())
                .build();
        HttpUtil.sendOkHttpRequest(
                SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_no_password_phone)), body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: 修改手机号链接失效");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseText = response.body().string();
                        Log.d(TAG, "onResponse:修改手机: "+responseText);
                        NoPWDModel model = new Gson().fromJson(responseText, NoPWDModel.class);
                        final Message message = new Message();
                        // The server's message is toasted in every case, success or not, before
                        // any navigation happens.
                        message.what=1;
                        message.obj = model.getMessage();
                        handler.sendMessage(message);
                        // On success the uid from the reply's data goes to NoPassword_PWDActivity
                        // as the "uid" extra. finish() then removes this screen, so going back
                        // does not return here.
                        if (model.isCode()){
                            Intent intent = new Intent(NoPassword_PhoneActivity.this, NoPassword_PWDActivity.class);
                            intent.putExtra("uid", model.getData().getUid());
                            startActivity(intent);
                            finish();
                        }

                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item just closes the screen; every other item goes to the default
        // handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
