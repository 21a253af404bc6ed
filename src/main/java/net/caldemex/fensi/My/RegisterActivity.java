/*
 * Registers a new account from a phone number, a phone verification code and a password. One
 * button requests a code for the typed number, and the other posts the phone, code and password to
 * the register URL. Each reply is parsed into Register_MessageModel with Gson and forwarded as a
 * Message to the handler. what 1 shows the server's message; what 2 stores the new uid in the
 * private "userinfo" preferences and opens MainActivity. The agreement text opens
 * UserAgreementActivity, and both the home item and the login menu item close this screen.
 */
package net.caldemex.fensi.My;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.MainActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.db.Register_MessageModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG ="RegisterActivity";
    private Button verifyBtn;
    private Button registerBtn;
    private EditText phoneVerifyEditT;
    private EditText passwordEditT;
    private EditText phoneEditT;
    /**
     * editor is taken from pref again on each successful registration. pref is assigned in
     * onCreate, which runs before any button can be clicked, so it is ready by the time case 2
     * runs.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Bound to the UI thread that created the activity, so the network callbacks send toasts and
     * navigation through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(RegisterActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    editor = pref.edit();
                    editor.putString("uid",(String) msg.obj);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so MainActivity can already read the uid from "userinfo" when it
                    // starts.
                    editor.apply();
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish() removes registration from the back stack, so going back from
                    // MainActivity does not return to this form.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.register_toolbar);
        toolbar.setTitle("注册");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);

        //给用户条例绑定点击事件，点击跳转到该页面显示
        TextView textView = (TextView) findViewById(R.id.register_agreement);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
        // MODE_PRIVATE limits the "userinfo" file to this app; any code that reads the uid back
        // must use the same name and the "uid" key.
        pref = getSharedPreferences("userinfo",MODE_PRIVATE);
        verifyBtn = (Button) findViewById(R.id.register_verify_btn);
        verifyBtn.setOnClickListener(this);
        registerBtn = (Button) findViewById(R.id.register_register_btn);
        registerBtn.setOnClickListener(this);
        phoneEditT = (EditText) findViewById(R.id.register_phone_edittext);
        phoneVerifyEditT = (EditText) findViewById(R.id.register_phoneverify_edittext);
        passwordEditT = (EditText) findViewById(R.id.register_password_edittext);

    }

    @Override
    public void onClick(View v) {
        // Field values are read as raw strings at click time. Nothing here checks for empty input
        // or password rules, so empty fields are still sent.
        switch (v.getId()) {
            case R.id.register_verify_btn:
                String phone = phoneEditT.getText().toString();
                verifyCodeRequest(phone);
                break;
            case R.id.register_register_btn:
                String phone1 = phoneEditT.getText().toString();
                String verify = phoneVerifyEditT.getText().toString();
                String password = passwordEditT.getText().toString();
                registerRequest(phone1,verify,password);
                break;
        }
    }

    /**
     * 验证码请求
     */
    private void verifyCodeRequest(String phone){
        // The dashes around the phone make any leading or trailing spaces visible in the log.
        Log.d(TAG, "verifyCodeRequest: -"+phone+"-");
        FormBody body = new FormBody.Builder()
                .add("phone",phone)
                .build();
        HttpUtil.sendOkHttpRequest(
                SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_verifycode)), body, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseText = response.body().string();
                        Log.d(TAG, "onResponse: "+responseText);
                        Register_MessageModel model = new Gson().fromJson(responseText, Register_MessageModel.class);
                        final Message message = new Message();
                        // The reply's message is toasted whether or not the code was sent;
                        // isCode() is not consulted for this request.
                        message.what = 1;
                        message.obj = model.getMessage();
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: 验证码请求失败");
                    }
                });
    }

    private void registerRequest(String phonenumber, String phoneverify,String password){
        FormBody body = new FormBody.Builder()
                .add("phone",phonenumber)
                .add("phoneverify",phoneverify)
                .add("password",password)
                .build();
        HttpUtil.sendOkHttpRequest(
                SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_register)), body, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseText = response.body().string();
                        Log.d(TAG, "kfjdkasjfkjkljdsf: " + responseText);
                        Register_MessageModel model = new Gson().fromJson(responseText, Register_MessageModel.class);
                        // On success only the uid of the first element in data is used, so that
                        // list must hold at least one item for get(0).
                        if (model.isCode()) {
                            List<Register_MessageModel.DataBean>  dataBean = model.getData();
                            final Message message = new Message();
                            message.what = 2;
                            message.obj = dataBean.get(0).getUid();
                            handler.sendMessage(message);
                        } else {
                            // A rejected registration only shows the server's message and leaves
                            // every field as typed, so the user can retry.
                            final Message message = new Message();
                            message.what = 1;
                            message.obj = model.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: 注册请求失败");
                    }
                });
    }


    /**
     * 页面顶部的设置
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the register_login menu, whose action_login item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.register_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            // Choosing login finishes this screen. With no return in this case, control falls
            // through to default and then to the superclass call, whose result is returned.
            case R.id.action_login:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
