/*
 * Lets a signed-in user set a new password. The uid comes from the launching intent, and the typed
 * password is posted with it to the modify-password endpoint. The server's JSON reply is turned
 * into a message for handler, which shows the server's message as a toast. On success it also
 * closes the screen; on failure the screen stays open so the user can try again. A second button
 * switches the password field between masked and plain text, and hideB records the current mode.
 */
package net.caldemex.fensi.My;

import android.content.DialogInterface;
import android.content.Intent;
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
import okhttp3.FormBody;
import okhttp3.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChangePasswordActivity";
    /**
     * User id read from the launching intent's "uid" extra in onCreate and sent unchanged with
     * each modify request.
     */
    private String uid;

    private Button modifyBtn;
    private EditText password_editText;
    private Button hide_btn;
    /**
     * Starts true, paired with the "隐藏" label set in onCreate; each click on hide_btn flips it
     * together with the field's transformation method and the button label, so the three always
     * change as one.
     */
    private boolean hideB = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        //设置toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.change_password_toolabar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));//设置文字颜色
        toolbar.setTitle("修改密码");
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");//用户id

        modifyBtn = (Button)findViewById(R.id.modify_password_button);//修改按钮
        modifyBtn.setOnClickListener(this);
        password_editText = (EditText)findViewById(R.id.password_editText);//password编辑框
        hide_btn = (Button)findViewById(R.id.hide_btn);
        hide_btn.setText("隐藏");
        hide_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_password_button:
                modifyPassword();
                break;
            case R.id.hide_btn:
                if(hideB){
                    // HideReturnsTransformationMethod shows the characters as typed, and the else
                    // branch puts back the dot masking of PasswordTransformationMethod.
                    password_editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hide_btn.setText("显示");
                    hideB = false;
                }else{
                    password_editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hide_btn.setText("隐藏");
                    hideB = true;
                }
                break;
            default:
        }
    }
    //修改密码的相关操作
    private void modifyPassword() {
        // The password is read from the field at click time and posted as is, so an empty field is
        // sent as an empty string.
        FormBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("password",password_editText.getText().toString())
                .build();
        final String address = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_modifypassword));
        // The callback may run off the main thread, so it only parses the reply and forwards the
        // server's message through handler instead of touching views itself.
        HttpUtil.sendOkHttpRequest(address, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse: 修改密码链接错误 ");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse: 修改密码链接 "+responseText);

                User_AccountSafetyVerificationCodeModel user_accountSafetyVerificationCodeModel= new Gson().fromJson(
                        responseText,User_AccountSafetyVerificationCodeModel.class
                );

                // isCode() picks the outcome: what 1 means success and makes the handler finish
                // the screen, what 2 means failure and leaves it open with the typed password
                // still in place.
                if(user_accountSafetyVerificationCodeModel.isCode()){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(message);

                }else{
                    Message message = new Message();
                    message.what = 2;
                    message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                    handler.sendMessage(message);
                }
            }
        });

    }
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may show toasts and call finish().
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    Toast.makeText(ChangePasswordActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
                    finish();//结束该页面  回到上一个页面
                    break;
                case 2: //失败时留在该页面,可以再试
                    Toast.makeText(ChangePasswordActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(ChangePasswordActivity.this,"Button"+which+"was clicked",Toast.LENGTH_SHORT).show();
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
