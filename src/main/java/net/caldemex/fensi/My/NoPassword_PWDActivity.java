/*
 * Lets the user set a new password and switch whether the typed text is masked. onClick handles
 * both buttons: the modify button sends uid and the entered password to the server, and the other
 * button swaps the field's transformation method and label. The server's message comes back as a
 * toast through handler, and the screen closes when the response's isCode is true.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class NoPassword_PWDActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NoPassword_PWDActivity";
    private String uid;
    private Button modifyBtn;
    private EditText password_editText;
    private Button hide_btn;
    /**
     * Toggle state, true until the first click on hide_btn, and flipped on every click after that.
     */
    private boolean hideB = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_password__pwd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.change_password_toolabar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        toolbar.setTitle("修改密码");
        setSupportActionBar(toolbar);
        uid = getIntent().getStringExtra("uid");
        Log.d(TAG, "onCreate: "+uid);
        modifyBtn = (Button)findViewById(R.id.modify_password_button);
        modifyBtn.setOnClickListener(this);
        password_editText = (EditText)findViewById(R.id.password_editText);
        hide_btn = (Button)findViewById(R.id.hide_btn);
        // Initial label, paired with hideB being true.
        hide_btn.setText("隐藏");
        hide_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.modify_password_button:
                modifyPassword();
                break;
            case R.id.hide_btn:
                // When hideB is true, the click applies HideReturnsTransformationMethod, which
                // shows the text as typed, sets the label to "显示" and clears the flag. The next
                // click restores password masking and the "隐藏" label.
                if (hideB){
                    password_editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hide_btn.setText("显示");
                    hideB= false;
                }else {
                    password_editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hide_btn.setText("隐藏");
                    hideB = true;
                }
                break;
        }
    }

    /**
     * Created on the main thread during construction, so the toast runs there. msg.obj carries the
     * server's message string.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Toast.makeText(NoPassword_PWDActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Sends the field's text exactly as entered, with no local check, together with uid. The
     * outcome arrives through the callback.
     */
    private void modifyPassword(){
        FormBody formBody = new FormBody.Builder()
                .add("uid",uid)
                .add("password",password_editText.getText().toString())
                .build();
        String url_modifyPassword = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_modifypassword));
        HttpUtil.sendOkHttpRequest(url_modifyPassword, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 修改密码链接错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.d(TAG, "onResponse: "+responseStr);
                Gson gson = new Gson();
                User_AccountSafetyVerificationCodeModel verificationCodeModel =
                        gson.fromJson(responseStr, User_AccountSafetyVerificationCodeModel.class);
                // The toast message is queued before finish is called, so the server's text is
                // still shown when the screen closes on success.
                Message message = new Message();
                message.what = 1;
                message.obj = verificationCodeModel.getMessage();
                handler.sendMessage(message);
                // Only a true isCode closes the screen. Otherwise the user stays here with the
                // entered text.
                if (verificationCodeModel.isCode()){
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's home button closes the screen without sending anything.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
