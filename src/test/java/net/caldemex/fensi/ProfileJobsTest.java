package net.caldemex.fensi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.My.MyAccountSafetyVerificationCodeActivity;
import net.caldemex.fensi.My.MyAskActivity;
import net.caldemex.fensi.My.MyCollectionActivity;
import net.caldemex.fensi.My.MyFocusActivity;
import net.caldemex.fensi.My.MyNoticeActivity;
import net.caldemex.fensi.My.NoPassword_PhoneActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's profile, the My tab and its lists, and the rules those lists rest on. */
public class ProfileJobsTest extends AppTest {

    /**
     * Opens the profile of uid and returns only once the name field has text, so callers can read
     * the header without waiting themselves; the start runs inside rowsOnMainThread together with
     * a lambda that selects the article list on pager page 0.
     */
    private UserActivity profile(String uid) throws Exception {
        UserActivity user = rowsOnMainThread(() -> start(UserActivity.class, new Intent(context(), UserActivity.class).putExtra("uid", uid)),
                u -> page(u, R.id.topic_viewpager, 0, R.id.topicActivity_recyclerview));
        waitFor(() -> text(user.getWindow().getDecorView(), R.id.user_nameTV).length() > 0);
        return user;
    }

    /**
     * Reads the fan count straight from the backend's userpersonal reply: data is a list whose
     * first entry holds fans_count as a string, so callers compare with "2" rather than 2. It
     * bypasses the UI, which lets a test check that a tap reached the server.
     */
    @SuppressWarnings("unchecked")
    private static String fans(String uid) {
        return (String) ((List<Map<String, Object>>) ask("userpersonal", "uid", uid).get("data")).get(0).get("fans_count");
    }

    /**
     * Intent for one of the My screens, carrying the uid extra they are started with.
     */
    private static Intent with(Class<?> type, String uid) {
        return new Intent(context(), type).putExtra("uid", uid);
    }

    @Test
    public void viewAProfileAndItsArticles() throws Exception {
        UserActivity user = profile("1");
        View screen = user.getWindow().getDecorView();
        assertEquals("小林", text(screen, R.id.user_nameTV));
        assertEquals("11", text(screen, R.id.activity_follow_num));
        assertEquals("11", text(screen, R.id.activity_fun_num));
        RecyclerView articles = page(user, R.id.topic_viewpager, 0, R.id.topicActivity_recyclerview);
        // The first load gives 11 rows and row 10 is the one holding load_more, so rows 0 to 9 are
        // the first ten articles.
        waitFor(() -> articles.getAdapter().getItemCount() == 11);
        row(user, articles, 10).findViewById(R.id.load_more).performClick();
        // After load more the count is 13 and article 12 sits at row 11, so two articles were
        // added before the last row.
        waitFor(() -> articles.getAdapter().getItemCount() == 13);
        assertEquals("文章标题12", text(row(user, articles, 11), R.id.article_title_textview));
    }

    @Test
    public void followAndUnfollowAUser() throws Exception {
        // User 3 follows user 5 here, and fans("5") counts that follow.
        login("3");
        UserActivity user = profile("5");
        Button button = user.findViewById(R.id.focus_button);
        button.performClick();
        // The label is checked right after the click with no wait, so it must change before the
        // backend answers; the fan count is then polled, reaching 2 on follow and dropping back to
        // 1 on unfollow.
        assertEquals("取消关注", button.getText().toString());
        waitFor(() -> fans("5").equals("2"));
        button.performClick();
        assertEquals("关注", button.getText().toString());
        waitFor(() -> fans("5").equals("1"));
    }

    @Test
    public void viewTheMyTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        LoginActivity login = follow(main, LoginActivity.class);
        // The phone 13800000001 with pass1 logs in as uid 1, the same user the collection intent
        // later carries and the 小林 the header waits for.
        submitLogin(login, "13800000001", "pass1");
        waitFor(login::isFinishing);
        comeBack(main);
        // The name is polled because it only appears once the backend has answered for the
        // logged-in user.
        waitFor(() -> "小林".equals(((TextView) main.findViewById(R.id.user_username_textview)).getText().toString()));
        View screen = main.getWindow().getDecorView();
        assertEquals("10", text(screen, R.id.user_reputation_textview));
        assertEquals("我的收藏", text(row(main, (RecyclerView) main.findViewById(R.id.my_recyclerviewone), 1), R.id.my_home_item_text));
        // Row 1 of the first grid is 我的收藏; clicking it starts MyCollectionActivity with the
        // logged-in uid.
        row(main, (RecyclerView) main.findViewById(R.id.my_recyclerviewone), 1).performClick();
        Intent collection = nextStarted(main);
        assertEquals(MyCollectionActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("1", collection.getStringExtra("uid"));
        // A profile that comes after the user closed the screen shows nowhere.
        synchronized (server.store) {
            // Holding the store's monitor while main comes back and closes makes any server work
            // that locks the same store wait until main is closed, so replies set off by comeBack
            // arrive after close.
            comeBack(main);
            close(main);
        }
        // No assertion follows: the test passes as long as handling those late replies and idling
        // the looper throw nothing.
        repliesHandled();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void viewMyQuestionsPageByPage() throws Exception {
        MyAskActivity ask = rowsOnMainThread(() -> start(MyAskActivity.class, with(MyAskActivity.class, "1")),
                a -> a.findViewById(R.id.my_ask_recyclerview));
        RecyclerView list = ask.findViewById(R.id.my_ask_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Uid 1's first page fills 11 rows; row 0 is question 1, and its id rides on the intent
        // the click starts.
        assertEquals("问题1：大家怎么看？", text(row(ask, list, 0), R.id.initiation_title_textview));
        row(ask, list, 0).performClick();
        assertEquals("1", nextStarted(ask).getStringExtra("question_id"));
        // Scrolling to the end loads the next page; a page that adds nothing leaves the list as
        // it is.
        for (int count : new int[] {13, 13}) {
            // In the first round the fling reaches the end and the list grows from 11 to 13; the
            // second round expects 13 again, the page that adds nothing. idleMainLooper with five
            // seconds runs the main looper's tasks due within that span.
            layout(ask);
            list.fling(0, 20000);
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        assertEquals("问题12：大家怎么看？", text(row(ask, list, 11), R.id.initiation_title_textview));
    }

    @Test
    public void viewMyCollections() throws Exception {
        MyCollectionActivity collection = rowsOnMainThread(() -> start(MyCollectionActivity.class, with(MyCollectionActivity.class, "1")),
                c -> c.findViewById(R.id.my_collection_recyclerview));
        RecyclerView list = collection.findViewById(R.id.my_collection_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Rows 0 and 6 both carry id 18 but open different screens, a question in WebViewActivity
        // and an article in WebViewArticleActivity, so the row's kind, not its id, picks the
        // target.
        row(collection, list, 0).performClick();
        Intent question = nextStarted(collection);
        assertEquals(WebViewActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("18", question.getStringExtra("question_id"));
        row(collection, list, 6).performClick();
        Intent article = nextStarted(collection);
        assertEquals(WebViewArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("18", article.getStringExtra("article_id"));
    }

    @Test
    public void viewWhatIFollowAndMyFans() throws Exception {
        MyFocusActivity focus = rowsOnMainThread(() -> start(MyFocusActivity.class, with(MyFocusActivity.class, "1")),
                f -> page(f, R.id.my_follow_viewpager, 0, R.id.my_follow_tablayout_recyclerview));
        // All three pager pages use the same RecyclerView id, so the page index alone picks topics
        // (0), people followed (1) or fans (2).
        RecyclerView topics = page(focus, R.id.my_follow_viewpager, 0, R.id.my_follow_tablayout_recyclerview);
        waitFor(() -> topics.getAdapter().getItemCount() == 2);
        assertEquals("综艺", text(row(focus, topics, 0), R.id.topic_title_textview));
        RecyclerView people = page(focus, R.id.my_follow_viewpager, 1, R.id.my_follow_tablayout_recyclerview);
        waitFor(() -> people.getAdapter().getItemCount() == 11);
        row(focus, people, 0).performClick();
        // Row 0 of the followed people is uid 2, passed on as the uid extra of the screen it
        // opens.
        assertEquals("2", nextStarted(focus).getStringExtra("uid"));
        RecyclerView fans = page(focus, R.id.my_follow_viewpager, 2, R.id.my_follow_tablayout_recyclerview);
        waitFor(() -> fans.getAdapter().getItemCount() == 11);
        // Fan row 0 is someone uid 1 already follows back, so its button reads 已关注.
        assertEquals("已关注", ((Button) row(focus, fans, 0).findViewById(R.id.focus_button)).getText().toString());
    }

    @Test
    public void followBackAndUnfollowFans() throws Exception {
        // This backend call runs before the screen opens so the fans list loads with it applied;
        // row 1 of that list then reads 关注.
        ask("delMyFans", "uid", "1", "fans_uid", "3");
        MyFocusActivity focus = rowsOnMainThread(() -> start(MyFocusActivity.class, with(MyFocusActivity.class, "1")),
                f -> page(f, R.id.my_follow_viewpager, 1, R.id.my_follow_tablayout_recyclerview),
                f -> page(f, R.id.my_follow_viewpager, 2, R.id.my_follow_tablayout_recyclerview));
        RecyclerView fans = page(focus, R.id.my_follow_viewpager, 2, R.id.my_follow_tablayout_recyclerview);
        waitFor(() -> fans.getAdapter().getItemCount() == 11);
        // Each row's button acts on its own fan: 关注 follows back, 已关注 unfollows.
        Button notFollowed = row(focus, fans, 1).findViewById(R.id.focus_button);
        assertEquals("关注", notFollowed.getText().toString());
        notFollowed.performClick();
        // Following back fan 3 raises fans("3") to 1, and the label then reads 已关注.
        waitFor(() -> fans("3").equals("1"));
        assertEquals("已关注", notFollowed.getText().toString());
        Button followed = row(focus, fans, 0).findViewById(R.id.focus_button);
        followed.performClick();
        // Unfollowing fan 2 drops fans("2") to 0, and the label turns back to 关注.
        waitFor(() -> fans("2").equals("0"));
        assertEquals("关注", followed.getText().toString());
        whileTheBackendFails(200, followed::performClick);
    }

    @Test
    public void viewMyNotices() throws Exception {
        MyNoticeActivity notice = rowsOnMainThread(() -> start(MyNoticeActivity.class, with(MyNoticeActivity.class, "1")),
                n -> n.findViewById(R.id.my_notice_recyclerview));
        RecyclerView list = notice.findViewById(R.id.my_notice_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Uid 1 has 11 notice rows; row 0 is a follow notice, 关注了你, with its add date shown as
        // year-month-day.
        assertEquals("2026-11-12", text(row(notice, list, 0), R.id.add_time_textview));
        assertEquals("关注了你", text(row(notice, list, 0), R.id.title_textview));
    }

    @Test
    public void emptyListsAndRefusalsShowAMessage() {
        // Uid 4 has no notices, so the screen shows the 没有数据 toast instead of a list.
        start(MyNoticeActivity.class, with(MyNoticeActivity.class, "4"));
        waitForToast("没有数据");
        NoPassword_PhoneActivity phone = start(NoPassword_PhoneActivity.class);
        type(phone, R.id.modify_phone_edittext, "13999999999");
        phone.findViewById(R.id.modify_verify_code_button).performClick();
        waitForToast("该手机号没有注册");
        // After the refused send the code button is still enabled, so the user can try another
        // number.
        assertTrue(phone.findViewById(R.id.modify_verify_code_button).isEnabled());
        MyAccountSafetyVerificationCodeActivity code = start(MyAccountSafetyVerificationCodeActivity.class,
                with(MyAccountSafetyVerificationCodeActivity.class, "1").putExtra("type", "phone"));
        type(code, R.id.my_account_safety_verification_code_edittext, "123");
        code.findViewById(R.id.my_account_safety_verification_code_button).performClick();
        waitForToast("验证码错误");
        // Code 123 is refused with a toast and the screen stays open rather than finishing.
        assertTrue(!code.isFinishing());
    }
}
