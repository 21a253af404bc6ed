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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.db.User_AccountSafetyVerificationCodeModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

public class WebViewArticleActivity extends BaseActivity {

    private static final String TAG = "WebViewArticleActivity";
    /**
     * An empty string means not signed in; each bridge action that needs an account checks
     * isEmpty() and opens LoginActivity instead.
     */
    private String uid = "";

    //API版本
    private int version = Build.VERSION.SDK_INT;

    //分享
    private String imgurl;
    /**
     * Together with imgurl, passed unchanged to SmallFunctions.showShare when the page sends a
     * "fenxiang" call.
     */
    private String fx_url;

    /**
     * Set from the WebView in onPageFinished; it stays null until the first page finishes loading,
     * so a share made before then passes null.
     */
    private String title;

    private SharedPreferences pref;

    WebView mWebView;
    WebSettings mWebSettings;

    /**
     * Article address from the "url" extra; besides being loaded, its authority is what the host
     * of every bridge call is compared against.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_article);
        Log.d(TAG, "onCreate: 版本号"+version);
        pref = getSharedPreferences("userinfo",MODE_PRIVATE);
        uid = pref.getString("uid","");
        Log.d(TAG, "onCreate: --"+uid+"--");
        Intent intent = getIntent();
        // The caller must supply both "url" and "fx_url" extras; an empty value leaves the
        // matching field null, while imgurl is taken as is.
        if(!intent.getStringExtra("url").isEmpty()){
            url = intent.getStringExtra("url");
            Log.d(TAG, "onCreate: 文章路径"+url);
        }
        if(!intent.getStringExtra("fx_url").isEmpty()){
            fx_url = intent.getStringExtra("fx_url");
            Log.d(TAG, "onCreate: 文章id"+fx_url);
        }
        imgurl = intent.getStringExtra("imgurl");
        mWebView = (WebView)findViewById(R.id.js_webview);

        mWebSettings = mWebView.getSettings();
        // JavaScript must be on for the page's prompt() and alert() calls to reach the chrome
        // client set below.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The uid is appended as the whole query string: page "a.html" with uid "42" loads
        // "a.html?uid=42". The loaded page keeps this value even after onStart later rereads uid.
        mWebView.loadUrl(this.url+"?uid="+uid);

        mWebView.setWebChromeClient(new WebChromeClient(){

            // Replaces the page's alert() with a dialog the user cannot cancel. The JsResult is
            // confirmed only from the OK button, and until then the page's script waits on the
            // alert.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(WebViewArticleActivity.this);
                b.setTitle("警示框");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create().show();

                //这里必须返回true
                return true;
            };

            //重写该方法 与js交互
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                Log.d(TAG, "onJsPrompt: "+url+" message:"+message);
                Uri uri= Uri.parse(message);
                // Only pages from the host of the page this screen opened may use the bridge.
                if("js".equals(uri.getScheme()) && Uri.parse(WebViewArticleActivity.this.url).getAuthority().equals(Uri.parse(url).getAuthority())){
                    // back walks the WebView history first and closes the screen only when there
                    // is none, the same rule onKeyDown applies to the hardware back key.
                    if(uri.getAuthority().equals("back")){//标签销毁
                        Log.d(TAG, "onJsPrompt: 返回");
                        if(mWebView.canGoBack()){//如果可以返回,就返回之前的界面
                            mWebView.goBack();
                        }else {//否则结束该界面
                            finish();
                        }
                        result.confirm();

                    }else if (uri.getAuthority().equals("fenxiang")){//分享
                        Log.d(TAG, "onJsPrompt: 分享");
                        // Shares with the intent's imgurl and fx_url and the title captured in
                        // onPageFinished.
                        SmallFunctions.showShare(WebViewArticleActivity.this,imgurl,fx_url,title);
                        result.confirm();
                    }else if (uri.getAuthority().equals("shoucang")){//收藏
                        Log.d(TAG, "onJsPrompt: 收藏");
                        // shoucang, jubao, articleVotes and commentsVote do no native work. When
                        // signed in they answer the prompt with the uid as its return value. When
                        // signed out they open login and answer with no value.
                        if(uid.isEmpty()){
                            loginMethod();//用户没有登录,打开登录界面,结束收藏
                            result.confirm();
                        }else{
                            result.confirm(uid);
                        }
                    }else if (uri.getAuthority().equals("jubao")){//举报
                        Log.d(TAG, "onJsPrompt: 举报");
                        if(uid.isEmpty()){
                            loginMethod();
                            result.confirm();
                        }else{
                            result.confirm(uid);
                        }
                    }else if (uri.getAuthority().equals("Publishcomment")){//评论文章
                        Log.d(TAG, "onJsPrompt: 评论文章");
                        if(uid.isEmpty()){
                            loginMethod();
                        }else{
                            String article_id = uri.getQueryParameter("article_id");
                            Log.d(TAG, "onJsPrompt: 评论文章的id: "+article_id);
                            String type = uri.getQueryParameter("type");
                            String content = uri.getQueryParameter("content");
                            sendCommentRequest(type,"",content,"",article_id);

                        }
                        // The prompt is answered without a value in both branches, so the page
                        // gets no reply here; the server's answer reaches the user only as a
                        // toast.
                        result.confirm();

                    }else if (uri.getAuthority().equals("Publishcomments")){//回复他人
                        Log.d(TAG, "onJsPrompt: 回复他人");
                        if(uid.isEmpty()){
                            loginMethod();
                        }else{

                            String id = uri.getQueryParameter("id");
                            String type = uri.getQueryParameter("type");
                            String content = uri.getQueryParameter("content");
                            String comUid = uri.getQueryParameter("comUid");//被回复的用户,作为at_id提交
                            String article_id = uri.getQueryParameter("article_id");

                            Log.d(TAG, "onJsPrompt: 评论文章的id: "+article_id);
                            sendCommentRequest(type,comUid,content,id,article_id);

                        }
                        result.confirm();

                    }else if (uri.getAuthority().equals("articleVotes")){//文章点赞
                        Log.d(TAG, "onJsPrompt: 文章点赞");
                        if(uid.isEmpty()){
                            loginMethod();
                            result.confirm();
                        }else{
                            result.confirm(uid);
                        }

                    }else if (uri.getAuthority().equals("commentsVote")){
                        Log.d(TAG, "onJsPrompt: 评论点赞");
                        if(uid.isEmpty()){
                            loginMethod();
                            result.confirm();
                        }else {
                            result.confirm(uid);
                        }
                    }else if (uri.getAuthority().equals("peopleJump")){
                        Log.d(TAG, "onJsPrompt: 用户跳转");
                        // Profile jumps need no login: the query's id goes to UserActivity as its
                        // "uid" extra, and this screen is not finished, so it stays underneath.
                        String id = uri.getQueryParameter("id");
                        result.confirm();

                        Intent intent = new Intent(WebViewArticleActivity.this,UserActivity.class);
                        intent.putExtra("uid",id);
                        startActivity(intent);

                    }else if(uri.getAuthority().equals("topicJump")){
                        // The query's id is passed on to TopicActivity under the "topic_id" extra.
                        String topic_id = uri.getQueryParameter("id");
                        result.confirm();
                        Intent intent = new Intent(WebViewArticleActivity.this, TopicActivity.class);
                        intent.putExtra("topic_id",topic_id);
                        startActivity(intent);
                    }else if(uri.getAuthority().equals("ForSearch")){
                        Log.d(TAG, "onJsPrompt: 搜索");
                        // The search text is handed to SearchResultListActivity as the "key"
                        // extra.
                        String text = uri.getQueryParameter("text");
                        result.confirm();
                        Intent intent = new Intent(WebViewArticleActivity.this,SearchResultListActivity.class);
                        intent.putExtra("key",text);
                        startActivity(intent);
                    }

                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // Used only to record the loaded page's title for sharing.
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                title =  view.getTitle();
                super.onPageFinished(view, url);

            }
        });
    }

    /**
     * Opens LoginActivity without finishing this screen, so the user comes back here and onStart
     * rereads the uid.
     */
    private void loginMethod() {
        Intent intent = new Intent(WebViewArticleActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    //与服务器交互
    private void sendCommentRequest(String type, String at_id, String content, String common_id,String article_id) {
        // Posts the current uid with the five comment fields, given in the order listed in the
        // signature.
        FormBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("type",type)
                .add("at_id",at_id)
                .add("content",content)
                .add("common_id",common_id)
                .add("article_id",article_id)
                .build();
        final String address = SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.article_reply));
        HttpUtil.sendOkHttpRequest(address, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 文章评论请求失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d(TAG, "onResponse:文章评论: "+responseText);

                // The reply's message is always forwarded as what 1, whether the server accepted
                // the comment or not.
                User_AccountSafetyVerificationCodeModel user_accountSafetyVerificationCodeModel = new Gson().fromJson(
                        responseText,User_AccountSafetyVerificationCodeModel.class
                );
                Message message = new Message();
                message.what = 1;
                message.obj = user_accountSafetyVerificationCodeModel.getMessage();
                handler.sendMessage(message);
            }
        });

    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart: 重新获取uid");
        // onStart also runs right after onCreate on first launch, and again after LoginActivity
        // returns; later bridge answers and comment posts then use the fresh uid.
        pref = getSharedPreferences("userinfo",MODE_PRIVATE);
        uid = pref.getString("uid","");
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and only leaves the screen when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on the main thread during construction, so the toast for the comment reply runs
     * there even though the network callback may not.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    Toast.makeText(WebViewArticleActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
