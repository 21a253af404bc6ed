package net.caldemex.fensi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.fragment.SearchResultFragment;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 关注话题: topics matching a keyword; the topic picked is followed by the logged-in user.
 */
public class FollowActivity extends BaseActivity {

    private static final String TAG = "FollowActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pick);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        toolbar.setTitle("关注话题");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_container, new SearchResultFragment().newInstance("")).commit();
        final EditText keyword = (EditText) findViewById(R.id.search_keyword_edittext);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container,
                        new SearchResultFragment().newInstance(keyword.getText().toString())).commit();
            }
        });
    }

    /**
     * Called by SearchResultFragment when a topic is picked: follows it, and toasts the reply.
     */
    public void sendMessage(String topic_title, String topic_id) {
        String uid = getSharedPreferences("userinfo", MODE_PRIVATE).getString("uid", "");
        if (uid.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Log.d(TAG, "sendMessage: 关注话题 " + topic_title);
        FormBody body = new FormBody.Builder()
                .add("uid", uid)
                .add("topic_id", topic_id)
                .build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_focus_topic)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 关注话题请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(response.body().string(), User_AccountSafetyVerificationCodeModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FollowActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
