package net.caldemex.fensi;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import net.caldemex.fensi.My.LoginActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the question and article pages, driven through the pages' js:// calls. */
public class PageJobsTest extends AppTest {

    /**
     * The page routes of the local server; question and article pages are built on it.
     */
    private static final String BASE = "http://127.0.0.1:18765/page/";

    private WebViewActivity question(String id) {
        return start(WebViewActivity.class, new Intent(context(), WebViewActivity.class)
                .putExtra("url", BASE + "question/" + id).putExtra("question_id", id).putExtra("fx_url", BASE + "question/" + id));
    }

    private WebViewArticleActivity article(String id) {
        return start(WebViewArticleActivity.class, new Intent(context(), WebViewArticleActivity.class)
                .putExtra("url", BASE + "article/" + id).putExtra("article_id", id).putExtra("fx_url", BASE + "article/" + id));
    }

    private static String questionFollowed(String uid, String id) {
        // is_fun is "1" or "0" here, as followAndUnfollowAQuestion checks.
        return (String) ((Map<?, ?>) ask("isFocusedQuestion", "uid", uid, "question_id", id).get("data")).get("is_fun");
    }

    @Test
    public void readAQuestionPage() throws Exception {
        login("2");
        // The follow is set on the server before the page opens, so the page's initial state is
        // "followed".
        ask("focusQuestion", "uid", "2", "question_id", "5", "status", "1");
        WebViewActivity page = question("5");
        WebView webView = page.findViewById(R.id.js_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // For a logged-in user the loaded URL gets the uid appended as a query parameter.
        assertEquals(BASE + "question/5?uid=2", url);
        assertTrue(fetch(url).contains("问题5：大家怎么看？"));
        // Once the page has loaded, the follow state is handed to it.
        settle();
        // onPageFinished is called by hand because Robolectric's WebView does not load pages or
        // fire its client callbacks.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A followed question is handed to the page as closeguanzhu().
        assertEquals("javascript:closeguanzhu()", shadowOf(webView).getLastEvaluatedJavascript());
        // A state that comes back after the page has loaded is handed to it then.
        WebViewActivity late;
        // Holding server.store's monitor through start and onPageFinished keeps any server code
        // that also locks the store from answering before the page has finished; waitFor below
        // then sees the call made once the reply arrives.
        synchronized (server.store) {
            late = question("5");
            WebView lateView = late.findViewById(R.id.js_webview);
            shadowOf(lateView).getWebViewClient().onPageFinished(lateView, shadowOf(lateView).getLastLoadedUrl());
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        waitFor(() -> "javascript:closeguanzhu()".equals(shadowOf((WebView) late.findViewById(R.id.js_webview)).getLastEvaluatedJavascript()));
        // A prompt that is no bridge call is left to the WebView.
        assertNull(prompt(page, R.id.js_webview, "你的名字"));
        prompt(page, R.id.js_webview, "js://peopleJump?id=5");
        assertEquals("5", nextStarted(page).getStringExtra("uid"));
        prompt(page, R.id.js_webview, "js://back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void followAndUnfollowAQuestion() throws Exception {
        login("2");
        WebViewActivity page = question("4");
        settle();
        // guanzhu toggles: the first call returns "1" and follows, a second call returns "0" and
        // unfollows, and each change reaches the server after the prompt returns.
        assertEquals("1", prompt(page, R.id.js_webview, "js://guanzhu?id=4"));
        waitFor(() -> questionFollowed("2", "4").equals("1"));
        assertEquals("0", prompt(page, R.id.js_webview, "js://guanzhu?id=4"));
        waitFor(() -> questionFollowed("2", "4").equals("0"));
    }

    @Test
    public void aLoggedOutFollowAsksForLoginAndGetsTheResult() {
        WebViewActivity page = question("4");
        // While logged out the call returns "0" and starts LoginActivity for a result instead of
        // following.
        assertEquals("0", prompt(page, R.id.js_webview, "js://guanzhu?id=4"));
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void answerAQuestion() throws Exception {
        login("2");
        WebViewActivity page = question("20");
        prompt(page, R.id.js_webview, "js://Publishcomment?id=20&type=1&content=我的回答");
        waitForToast("回答成功");
        // The answer appears on the question page under uid 2's name, 阿杰.
        assertTrue(fetch(BASE + "question/20").contains("阿杰: 我的回答"));
    }

    @Test
    public void commentOnAnAnswerAndReplyToACommenter() throws Exception {
        login("2");
        WebViewActivity page = question("3");
        prompt(page, R.id.js_webview, "js://Publishcomments?id=3&type=2&content=好评论");
        waitForToast("评论成功");
        // Switching to user 6 lets the reply come from a different person than the commenter.
        login("6");
        WebViewActivity other = question("3");
        prompt(other, R.id.js_webview, "js://Publishanswercomm?id=3&type=3&username=阿杰&cid=2&content=同意");
        // The reply is shown as the replier 回复 the named user.
        waitFor(() -> fetch(BASE + "question/3").contains("晓明 回复 阿杰: 同意"));
        assertTrue(fetch(BASE + "question/3").contains("阿杰: 好评论"));
    }

    @Test
    public void likeReportAndBlockOnAQuestionPage() {
        login("2");
        WebViewActivity page = question("3");
        // Both calls return "2", which matches the logged-in uid in this test.
        assertEquals("2", prompt(page, R.id.js_webview, "js://dianzan"));
        assertEquals("2", prompt(page, R.id.js_webview, "js://report_answer"));
        // shield returns null and then evaluates save_usershield, whose arguments 2 and 3 match
        // the logged-in uid and the question id.
        assertNull(prompt(page, R.id.js_webview, "js://shield"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("javascript:save_usershield(2,3)", shadowOf((WebView) page.findViewById(R.id.js_webview)).getLastEvaluatedJavascript());
    }

    @Test
    public void readAnArticleAndJumpFromIt() throws Exception {
        login("2");
        WebViewArticleActivity page = article("7");
        String url = shadowOf((WebView) page.findViewById(R.id.js_webview)).getLastLoadedUrl();
        assertEquals(BASE + "article/7?uid=2", url);
        String html = fetch(url);
        assertTrue(html.contains("文章标题7") && html.contains("js://'+m"));
        // Opening the article adds a read-history entry of type article for the user.
        assertEquals("article", ((Map<?, ?>) ((java.util.List<?>) ask("readHistory", "uid", "2", "page", "1").get("data")).get(0)).get("type"));
        prompt(page, R.id.js_webview, "js://topicJump?id=1");
        assertEquals("1", nextStarted(page).getStringExtra("topic_id"));
        prompt(page, R.id.js_webview, "js://peopleJump?id=1");
        assertEquals("1", nextStarted(page).getStringExtra("uid"));
        assertNull(prompt(page, R.id.js_webview, "你的名字"));
    }

    @Test
    public void commentOnAnArticleAndReply() throws Exception {
        login("2");
        WebViewArticleActivity page = article("7");
        prompt(page, R.id.js_webview, "js://Publishcomment?article_id=7&type=1&content=写得好");
        waitForToast("评论成功");
        // A reply names the comment id, the uid of the user replied to and the article.
        prompt(page, R.id.js_webview, "js://Publishcomments?id=1&type=2&content=谢谢&comUid=2&article_id=7");
        waitForToast("回复成功");
        String html = fetch(BASE + "article/7");
        assertTrue(html.contains("阿杰: 写得好") && html.contains("阿杰 回复 阿杰: 谢谢"));
        // The same comment is sent again while the backend answers with status 500; no assertion
        // follows, so the step passes as long as the prompt does not throw.
        whileTheBackendFails(500, () -> prompt(page, R.id.js_webview, "js://Publishcomment?article_id=7&type=1&content=再来"));
    }

    @Test
    public void likeAnArticleAndAComment() {
        login("2");
        WebViewArticleActivity page = article("7");
        // Both likes return "2", the logged-in uid here.
        assertEquals("2", prompt(page, R.id.js_webview, "js://articleVotes"));
        assertEquals("2", prompt(page, R.id.js_webview, "js://commentsVote"));
    }

    @Test
    public void collectingOnAnArticlePageAsksALoggedOutUserToLogIn() {
        WebViewArticleActivity page = article("7");
        // While logged out, shoucang returns null and starts LoginActivity.
        assertNull(prompt(page, R.id.js_webview, "js://shoucang"));
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }
}
