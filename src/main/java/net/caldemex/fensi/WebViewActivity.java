/*
 * Shows a web page in a WebView and lets its scripts drive native features through prompt() calls
 * whose message is a URI with the "js" scheme, such as back, share, follow, like, block, comment,
 * invite, open a user page and search. The page URL and ids come from the starting intent, and the
 * logged-in user id is read from the "userinfo" preferences in onCreate, again in onStart and
 * after a login result. A follow-state request is sent at start and after login, and its answer is
 * pushed into the page by calling guanzhu() or closeguanzhu(), either once the page finishes or at
 * once if it already has. Comment, follow and follow-state requests go through HttpUtil, and reply
 * messages reach the user as toasts through the handler.
 */
package net.caldemex.fensi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.db.IsQuestionFocusModel;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class WebViewActivity extends BaseActivity {
    /**
     * Base page address from the intent; the user id is appended as a query when loading, and its
     * authority is the only one the prompt bridge accepts.
     */
    private String url = "";
    /**
     * Logged-in user id; an empty string means nobody is logged in, and every login-guarded bridge
     * action checks it.
     */
    private String uid = "";
    /**
     * Holds "0" or "1" as returned by the server and flipped locally by isFocusedQuestion.
     */
    private String isfocused = "0"; //问题是否已关注
    /**
     * Set once onPageFinished has run, so a late follow-state answer knows it must call into the
     * page itself.
     */
    private boolean pageFinished;
    private static final String TAG = "WebViewActivity";
    private SharedPreferences pref; //sharedpreference存储用户id
    WebView mWebView;
    WebSettings mWebSettings;
    /**
     * Compared against JELLY_BEAN_MR2 to pick between loadUrl("javascript:...") and
     * evaluateJavascript.
     */
    private int version = Build.VERSION.SDK_INT; //获取安卓版本号,决定js的调用方式
    /**
     * Question id from the intent; used for the follow-state check, blocking, invites and the two
     * reply actions that don't pass their own question id.
     */
    private String question_id = "";
    /**
     * Filled from the page title in onPageFinished, so sharing before the page finishes passes
     * null.
     */
    private String title; //分享的title
    private boolean like = true;
    private boolean only = true;
    /**
     * Share link from the intent, passed unchanged to the share helper.
     */
    private String fx_url; //分享的url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Log.d(TAG, "onCreate: 版本号" + version);
        //获取传递的数据
        Intent intent = getIntent();
        // Each extra only replaces its field's default when it holds text.
        if (!intent.getStringExtra("url").isEmpty()) {
            this.url = intent.getStringExtra("url");
            Log.d(TAG, "onCreate: 网址:" + url);
        }
        if (!intent.getStringExtra("question_id").isEmpty()) {
            this.question_id = intent.getStringExtra("question_id");
            Log.d(TAG, "onCreate: " + question_id);
        }
        if (!intent.getStringExtra("fx_url").isEmpty()) {
            this.fx_url = intent.getStringExtra("fx_url");
            Log.d(TAG, "onCreate: 文章id" + fx_url);
        }
        //获取uid
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        this.uid = pref.getString("uid", "");
        //开始之前判断问题是否关注,改变图标UI
        if (!this.uid.isEmpty()) { //判断用户是否登陆，没有登陆就不判断是否关注了,加快页面load
            // Runs asynchronously; its answer may arrive before or after the page finishes
            // loading, and both orders are handled.
            firstIsFocusedQuestion(question_id);
        }
        Log.d(TAG, "onCreate: --" + uid + "--");
        mWebView = (WebView) findViewById(R.id.js_webview);
        mWebSettings = mWebView.getSettings();
        //设置支持js
        mWebSettings.setJavaScriptEnabled(true);
        //设置js调用window
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The uid is appended as a query, e.g. url "P" and uid "42" give "P?uid=42"; with no login
        // this becomes "P?uid=".
        mWebView.loadUrl(this.url + "?uid=" + this.uid);
        //H5中调用alert()时，会调用该方法
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Native replacement for the page's alert(), titled with a fixed label and showing
                // the script's message.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                //设置警示框内容
                builder.setTitle("警示框");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming releases the script that is blocked in alert().
                        result.confirm();
                    }
                });
                // With cancel disabled, OK is the only way out, so the result is always confirmed.
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // True tells the WebView the dialog was handled here, so it shows none of its own.
                return true;
            }

            //通过H5中的prompt()方法调用,将js信息传到message中,并通过result(会赋值给prompt的返回值)返回给js
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                Log.d(TAG, "onJsPrompt: " + url + " message:" + message);
                Uri uri = Uri.parse(message);
                // Only pages from the host of the page this screen opened may use the bridge.
                if ("js".equals(uri.getScheme()) && Uri.parse(WebViewActivity.this.url).getAuthority().equals(Uri.parse(url).getAuthority())) {
                    //返回功能
                    if (uri.getAuthority().equals("back")) {
                        Log.d(TAG, "onJsPrompt: 返回");
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            WebViewActivity.this.finish();
                        }
                        // Each handled branch confirms the result so the page's prompt() call
                        // returns.
                        result.confirm();
                    }
                    //分享功能
                    else if (uri.getAuthority().equals("fenxiang")) {
                        Log.d(TAG, "onJsPrompt: 分享");
                        SmallFunctions.showShare(WebViewActivity.this, "", fx_url, title);
                        result.confirm();
                    }
                    //关注功能
                    else if (uri.getAuthority().equals("guanzhu")) {
                        Log.d(TAG, "onJsPrompt: 关注");
                        // Not logged in: opens the login screen and answers "0"; logged in:
                        // toggles the follow state and answers the new one.
                        if (WebViewActivity.this.uid.isEmpty()) { //未登录返回0并跳转登陆页面,登陆了返回新的关注状态
                            loginMethod();
                            result.confirm("0");
                        } else {
                            String qid = uri.getQueryParameter("id");
                            // The new state, "1" after following and "0" after unfollowing, taken
                            // from the id in the prompt rather than the intent.
                            String isfocused = isFocusedQuestion(qid);
                            Log.d(TAG, "onJsPrompt: " + isfocused);
                            result.confirm(isfocused);
                        }
                    }
                    //点赞功能
                    else if (uri.getAuthority().equals("dianzan")) {
                        Log.d(TAG, "onJsPrompt: 点赞");
                        // The page receives the user id itself, or "0" when login is needed.
                        if (WebViewActivity.this.uid.isEmpty()) { //未登录返回0,登陆了返回给js用户id
                            loginMethod();
                            result.confirm("0");
                        } else {
                            result.confirm(uid);
                        }
                    }
                    //屏蔽功能
                    else if (uri.getAuthority().equals("shield")) {
                        if (uid.isEmpty()) {
                            loginMethod();
                        } else {
                            // Posting defers the script call until after this prompt handler has
                            // returned.
                            WebViewActivity.this.mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) { // js无返回值
                                        // Ids are inserted bare, e.g. uid 42 and question 7 give
                                        // "javascript:save_usershield(42,7)".
                                        mWebView.loadUrl("javascript:save_usershield(" + WebViewActivity.this.uid + "," + WebViewActivity.this.question_id + ")");
                                    } else { // js有返回值
                                        mWebView.evaluateJavascript("javascript:save_usershield(" + WebViewActivity.this.uid + "," + WebViewActivity.this.question_id + ")", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String s) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        result.confirm();
                    }
                    //举报评论功能
                    else if (uri.getAuthority().equals("report_answer")) {
                        Log.d(TAG, "onJsPrompt:举报评论 ");
                        // Here the not-logged-in branch confirms with no value instead of "0".
                        if (uid.isEmpty()) { //未登录跳转登陆页面,登陆了返回给js用户id
                            loginMethod();
                            result.confirm();
                        } else {
                            //返回用户id
                            result.confirm(uid);
                        }
                    }
                    //对文章进行评论
                    else if (uri.getAuthority().equals("Publishcomment")) {
                        Log.d(TAG, "onJsPrompt: 直接添加回答");
                        if (uid.isEmpty()) {
                            loginMethod();
                        } else {
                            // Replying to the article takes the question id from the prompt, and
                            // leaves answer_id, cid and username empty.
                            String question_id = uri.getQueryParameter("id");
                            String type = uri.getQueryParameter("type");
                            String content = uri.getQueryParameter("content");
                            sendReplyQuestionRequest(question_id, type, "", content, "", "");
                        }
                        result.confirm();
                    }
                    //对评论进行评论
                    else if (uri.getAuthority().equals("Publishcomments")) {
                        Log.d(TAG, "onJsPrompt: 添加评论");
                        if (uid.isEmpty()) {
                            loginMethod();
                        } else {
                            String answer_id = uri.getQueryParameter("id");
                            String type = uri.getQueryParameter("type");
                            String content = uri.getQueryParameter("content");
                            // Replying to a comment uses the intent's question id with the
                            // prompt's id as the answer id.
                            sendReplyQuestionRequest(question_id, type, answer_id, content, "", "");
                        }
                        result.confirm();
                    }
                    //回复某人
                    else if (uri.getAuthority().equals("Publishanswercomm")) {
                        Log.d(TAG, "onJsPrompt: 回复某人");
                        if (uid.isEmpty()) {
                            loginMethod();
                        } else {
                            String answer_id = uri.getQueryParameter("id");
                            String type = uri.getQueryParameter("type");
                            String username = uri.getQueryParameter("username");
                            String cid = uri.getQueryParameter("cid");
                            String content = uri.getQueryParameter("content");
                            // Replying to a person adds the comment id and user name to the answer
                            // id.
                            sendReplyQuestionRequest(question_id, type, answer_id, content, cid, username);
                        }
                        result.confirm();
                    }
                    //邀请回答
                    else if (uri.getAuthority().equals("invite")) {
                        if (uid.isEmpty()) {
                            loginMethod();
                        } else {
                            // Opens the invite list for this question with the current user id.
                            Intent intent = new Intent(WebViewActivity.this, QuestionInviteListActivity.class);
                            intent.putExtra("uid", WebViewActivity.this.uid);
                            intent.putExtra("question_id", WebViewActivity.this.question_id);
                            startActivity(intent);
                        }
                        result.confirm();
                    }
                    //用户跳转
                    else if (uri.getAuthority().equals("peopleJump")) {
                        Log.d(TAG, "onJsPrompt: 用户跳转");
                        String user_id = uri.getQueryParameter("id");
                        // The result is confirmed before the new screen starts, so the page is not
                        // left waiting.
                        result.confirm();
                        Intent intent = new Intent(WebViewActivity.this, UserActivity.class);
                        intent.putExtra("uid", user_id);
                        startActivity(intent);
                    }
                    //搜索功能
                    else if (uri.getAuthority().equals("ForSearch")) {
                        String key = uri.getQueryParameter("text");
                        result.confirm();
                        Intent intent = new Intent(WebViewActivity.this, SearchResultListActivity.class);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    }
                    // Any "js" prompt from the page's own host is consumed here, whichever action
                    // it named.
                    return true;
                }
                // Prompts with another scheme or from another host get the WebView's default
                // handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //获取到页面的title
                WebViewActivity.this.title = view.getTitle();
                pageFinished = true;
                //判断用户是否关注，决定是显示关注还是取关
                if (WebViewActivity.this.isfocused.equals("0")) {
                    Log.d(TAG, "onResponse:未关注,页面显示关注问题 ");
                    WebViewActivity.this.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) { // js无返回值
                                mWebView.loadUrl("javascript:guanzhu()");
                            } else { // js有返回值
                                mWebView.evaluateJavascript("javascript:guanzhu()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                    }
                                });
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "onResponse:已关注,页面显示取消关注 ");
                    WebViewActivity.this.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) { // js无返回值
                                mWebView.loadUrl("javascript:closeguanzhu()");
                            } else { // js有返回值
                                mWebView.evaluateJavascript("javascript:closeguanzhu()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the String in a what == 1 message as a short toast; sendReplyQuestionRequest's
     * callback uses it to hand the server's reply message over for display.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(WebViewActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    //对文章进行评论或者对评论进行评论或者回复某人
    private void sendReplyQuestionRequest(String question_id, String type, String answer_id, String content, String cid, String username) {
        // Every field is always sent; callers pass empty strings for those their action lacks.
        FormBody body = new FormBody.Builder()
                .add("uid", uid)
                .add("question_id", question_id)
                .add("answer_id", answer_id)
                .add("content", content)
                .add("type", type)
                .add("cid", cid)
                .add("username", username)
                .build();
        // Endpoint URL is built from the domain and path string resources.
        String url_question_reply = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.reply_question));
        HttpUtil.sendOkHttpRequest(url_question_reply, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 添加回复失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept for logging and parsing.
                String responseData = response.body().string();
                Log.d(TAG, "onResponse: " + responseData);
                User_AccountSafetyVerificationCodeModel model = new Gson().fromJson(responseData, User_AccountSafetyVerificationCodeModel.class);
                //把返回的提示信息交给主线程显示
                Message message = new Message();
                message.what = 1;
                // The toast shows the server's message whether or not the reply succeeded.
                message.obj = model.getMessage();
                handler.sendMessage(message);
            }
        });
    }

    //首次进入判断该问题是否被用户关注
    private void firstIsFocusedQuestion(String question_id) {
        // Asks the server whether this user follows this question; needs a non-empty uid, which
        // both callers ensure.
        FormBody body = new FormBody.Builder()
                .add("uid", uid)
                .add("question_id", question_id)
                .build();
        String url_is_focused_question = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.is_focused_question));
        HttpUtil.sendOkHttpRequest(url_is_focused_question, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 是否关注接口请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Log.d(TAG, "onResponse: 是否关注:" + responseData);
                IsQuestionFocusModel model = new Gson().fromJson(responseData, IsQuestionFocusModel.class);
                IsQuestionFocusModel.DataBean dataBean = model.getData();
                // When the code flag is false the stored state stays unchanged.
                if (model.isCode()) {
                    // Set on the main thread; a page that has already loaded is told there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread, where onPageFinished also reads the
                            // field.
                            WebViewActivity.this.isfocused = dataBean.getIs_fun();
                            Log.d(TAG, "onResponse: 等待更改UI" + WebViewActivity.this.isfocused);
                            // If the page has not finished, onPageFinished will call the right
                            // function with this value instead.
                            if (pageFinished) {
                                mWebView.evaluateJavascript(isfocused.equals("0") ? "javascript:guanzhu()" : "javascript:closeguanzhu()", null);
                            }
                        }
                    });
                }
            }
        });
    }

    //切换该问题的关注状态-并把新的状态返回给js
    private String isFocusedQuestion(String qid) {
        if (this.isfocused.equals("0")) {
            focusQuestion(qid, "1");
            this.isfocused = "1";
        } else if (this.isfocused.equals("1")) {
            focusQuestion(qid, "2");
            this.isfocused = "0";
        }
        Log.d(TAG, "isFocusedQuestion: " + this.isfocused);
        return this.isfocused;
    }

    /**
     * Sends status "1" to follow or "2" to unfollow; the server's answer is only logged and
     * doesn't change isfocused.
     */
    private void focusQuestion(String qid, String type) { //关注/取关
        FormBody body = new FormBody.Builder()
                .add("uid", this.uid)
                .add("question_id", qid)
                .add("status", type)
                .build();
        String url_focus_question = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.focus_question));
        HttpUtil.sendOkHttpRequest(url_focus_question, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 执行关注接口请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Log.d(TAG, "onResponse: 执行关注" + responseData);
                Gson gson = new Gson();
                User_AccountSafetyVerificationCodeModel accountSafe = gson.fromJson(responseData, User_AccountSafetyVerificationCodeModel.class);
                if (accountSafe.isCode()) {
                    Log.d(TAG, "onResponse: 关注成功!");
                } else {
                    Log.d(TAG, "onResponse: 关注失败!");
                }
            }
        });
    }

    //登陆操作，未登陆的方法
    private void loginMethod() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code matched in onActivityResult to detect the return from login.
        startActivityForResult(intent, 10007);
    }

    //跳转返回页面，登陆后返回的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the uid is re-read and the follow state fetched, so the follow
        // icon matches the new user.
        if (requestCode == 10007) {
            if (resultCode == RESULT_OK) {
                pref = getSharedPreferences("userinfo", MODE_PRIVATE);
                this.uid = pref.getString("uid", "");
                //判断问题是否关注
                firstIsFocusedQuestion(question_id);
            }
        }
    }


    @Override
    protected void onStart() {
        Log.d(TAG, "onStart: 重新获取uid");
        // Re-read each time the screen becomes visible, so a login or logout on another screen is
        // seen by the bridge.
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        this.uid = pref.getString("uid", "");
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键或者返回键的事件
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
