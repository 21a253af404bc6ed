/*
 * Logs a user in with phone and password and remembers them by uid. onClick routes three views:
 * the login button posts both fields through loginRequest, and the other two open RegisterActivity
 * and NoPassword_PhoneActivity. A successful reply, parsed into Register_MessageModel, puts the
 * first data entry's uid into the "userinfo" preferences that FollowActivity reads and
 * SettingActivity clears, then returns RESULT_OK and closes. A failed reply toasts the server's
 * message and leaves the form open.
 */
package net.caldemex.fensi.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.db.Register_MessageModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 登录: phone and password. On success the uid is stored under "uid" in the "userinfo"
 * preferences and the screen returns RESULT_OK. It leads on to registering and to the forgotten
 * password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    private EditText phoneEditT;
    private EditText passwordEditT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.login_toolbar);
        toolbar.setTitle("登录");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        phoneEditT = (EditText) findViewById(R.id.login_phone_edittext);
        passwordEditT = (EditText) findViewById(R.id.login_password_edittext);
        // The activity is itself the click listener for all three views, so onClick tells them
        // apart by id.
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // Fields are sent exactly as typed, empty ones included; no check is made here
                // before the request.
                loginRequest(phoneEditT.getText().toString(), passwordEditT.getText().toString());
                break;
            case R.id.login_register:
                // Register and forgotten password are started on top of this screen, which stays
                // in the back stack beneath them.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_forget_password:
                startActivity(new Intent(this, NoPassword_PhoneActivity.class));
                break;
        }
    }

    private void loginRequest(String phone, String password) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("password", password)
                .build();
        HttpUtil.sendOkHttpRequest(
                SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_login)), body, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final Register_MessageModel model = new Gson().fromJson(response.body().string(), Register_MessageModel.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (model.isCode()) {
                                    // apply writes to disk asynchronously, but the in-memory value
                                    // changes at once, so a screen that reads uid right after
                                    // finish already sees it.
                                    getSharedPreferences("userinfo", MODE_PRIVATE).edit()
                                            .putString("uid", model.getData().get(0).getUid()).apply();
                                    // The caller learns of the login only through RESULT_OK; no
                                    // data is attached, so it has to read the uid from the
                                    // preferences.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only logged; the user gets no toast and can press
                        // login again.
                        Log.d(TAG, "onFailure: 登录请求失败");
                    }
                });
    }
}
