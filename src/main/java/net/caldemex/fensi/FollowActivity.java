/*
 * Lets the user pick a topic from keyword search results and follows it on the server for the
 * stored uid. It overrides title() and resultsFor() to give SearchPickActivity its toolbar title
 * and a SearchResultFragment for each keyword, and that fragment calls sendMessage with the chosen
 * topic. sendMessage needs a non-empty uid in the "userinfo" preferences, which LoginActivity
 * writes; without one it opens the login screen instead of sending anything.
 */
package net.caldemex.fensi;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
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
public class FollowActivity extends SearchPickActivity {

    private static final String TAG = "FollowActivity";

    @Override
    protected String title() {
        return "关注话题";
    }

    @Override
    protected Fragment resultsFor(String keyword) {
        return new SearchResultFragment().newInstance(keyword);
    }

    /**
     * Called by SearchResultFragment when a topic is picked: follows it, and toasts the reply.
     */
    public void sendMessage(String topic_title, String topic_id) {
        // An empty string means logged out: it is the default when no uid was ever stored, and it
        // is the value SettingActivity writes on logout.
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
        // The form posts uid and topic_id. A failed request is only logged, so the user sees no
        // message in that case.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_focus_topic)), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 关注话题请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(response.body().string(), User_AccountSafetyVerificationCodeModel.class);
                // The reply is parsed on the callback's thread, and the toast is posted through
                // runOnUiThread so it runs on the main thread whichever thread delivers the
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FollowActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
