/*
 * Shows an editable profile form for one user and posts the edited fields back to the server.
 * onCreate reads the uid and the current values from the launching intent into four EditText
 * fields and loads the portrait with Glide. The save button calls saveRequest, which sends the
 * fields' current text as a form together with the uid. The reply is parsed into
 * User_AccountSafetyVerificationCodeModel; its message is toasted, and its code decides whether
 * the screen closes.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * 编辑资料: username, sex, birthday and signature of the user in the extra "uid", filled from the
 * extras (sex, birthday and user_portrait may be missing), and the portrait shown. Saving toasts
 * the server's message and closes the screen when it worked.
 */
public class EditorInfoActivity extends BaseActivity {

    private static final String TAG = "EditorInfoActivity";
    /**
     * Read once in onCreate and sent unchanged with every save; the form gives the user no way to
     * change it.
     */
    private String uid;
    private EditText usernameEditT;
    private EditText sexEditT;
    private EditText birthdayEditT;
    private EditText signatureEditT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.editor_info_toolbar);
        toolbar.setTitle("编辑资料");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        // Goes through BaseActivity.setSupportActionBar, which shows the up arrow; that arrow
        // closes the screen without saving.
        setSupportActionBar(toolbar);
        uid = getIntent().getStringExtra("uid");
        usernameEditT = (EditText) findViewById(R.id.editor_info_username_edittext);
        sexEditT = (EditText) findViewById(R.id.editor_info_sex_edittext);
        birthdayEditT = (EditText) findViewById(R.id.editor_info_birthday_edittext);
        signatureEditT = (EditText) findViewById(R.id.editor_info_signature_edittext);
        usernameEditT.setText(getIntent().getStringExtra("username"));
        // A missing extra gives null, which TextView.setText shows as an empty field, so sex and
        // birthday can simply start blank.
        sexEditT.setText(getIntent().getStringExtra("sex"));
        birthdayEditT.setText(getIntent().getStringExtra("birthday"));
        signatureEditT.setText(getIntent().getStringExtra("signature"));
        String portrait = getIntent().getStringExtra("user_portrait");
        CircleImageView portraitView = (CircleImageView) findViewById(R.id.editor_info_portrait);
        // Without a portrait extra the placeholder drawable is loaded, so the view shows the
        // placeholder rather than nothing.
        Glide.with(this).load(portrait == null ? R.mipmap.placeholder : portrait).into(portraitView);
        findViewById(R.id.editor_info_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRequest();
            }
        });
    }

    private void saveRequest() {
        // Every field is sent on each save, whether edited or not, as the text currently in its
        // EditText.
        FormBody body = new FormBody.Builder()
                .add("uid", uid)
                .add("username", usernameEditT.getText().toString())
                .add("sex", sexEditT.getText().toString())
                .add("birthday", birthdayEditT.getText().toString())
                .add("signature", signatureEditT.getText().toString())
                .build();
        HttpUtil.sendOkHttpRequest(
                SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_edit_info)), body, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback's thread; only the toast and finish are
                        // moved to the main thread.
                        final User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(response.body().string(), User_AccountSafetyVerificationCodeModel.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EditorInfoActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                                // On a false code the screen stays open, so the user can correct
                                // the fields and save again.
                                if (model.isCode()) {
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only logged; the screen stays open and shows no
                        // message.
                        Log.d(TAG, "onFailure: 保存资料请求失败");
                    }
                });
    }
}
