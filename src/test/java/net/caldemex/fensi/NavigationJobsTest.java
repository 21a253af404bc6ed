package net.caldemex.fensi;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.My.MyReadActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the navigation screens: start, tabs, topic index, questions, search, invite. */
public class NavigationJobsTest extends AppTest {

    @Test
    public void theSplashOpensTheMainScreen() throws Exception {
        StartActivity splash = start(StartActivity.class);
        // The test gives the splash 2.5 seconds of wall time before waiting for it to finish and
        // checking what it started.
        Thread.sleep(2500);
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void switchTheMainTabs() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        // Four tabs: home, questions, a web page tab and My.
        assertEquals(4, tabs.getTabCount());
        assertTrue(main.findViewById(R.id.home_recycler_view_content).isShown());
        tabs.getTabAt(1).select();
        // Idling the looper lets the selected tab's page attach before its views are looked up.
        ShadowLooper.idleMainLooper();
        TabLayout questionTabs = main.findViewById(R.id.question_tablayout);
        assertEquals("等待回复", questionTabs.getTabAt(1).getText().toString());
        assertTrue(!main.findViewById(R.id.home_recycler_view_content).isShown());
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // The web tab must have loaded its fixed list page into myWebView.
        assertEquals("http://webapp.example/AppM/jmdlist.html", shadowOf((WebView) main.findViewById(R.id.myWebView)).getLastLoadedUrl());
        // Logged out, the My tab sends the user to log in only once it is chosen.
        assertNull(nextStarted(main));
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        // Login starts only now, on choosing tab 3, and not when the tabs were built.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void browseTheTopicCategories() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.classify_home_text).performClick();
        SpecialActivity special = follow(main, SpecialActivity.class);
        RecyclerView list = special.findViewById(R.id.special_recyclerview);
        // 11 rows are ten topics plus the footer at 10; row 0 is the first topic.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("追星", text(row(special, list, 0), R.id.topic_title_textview));
        row(special, list, 10).findViewById(R.id.load_more).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // After the load, 13 rows hold twelve topics, and row 11 is topic 12.
        row(special, list, 11).performClick();
        assertEquals("12", nextStarted(special).getStringExtra("topic_id"));
        // A login made after the screen opened counts, and each row follows its own topic.
        row(special, list, 0).findViewById(R.id.question_invite_item_button).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(special).getComponent().getClassName());
        // The login happens after the list was bound, and the next clicks must use it without
        // reopening the screen.
        login("7");
        row(special, list, 0).findViewById(R.id.question_invite_item_button).performClick();
        row(special, list, 1).findViewById(R.id.question_invite_item_button).performClick();
        // Two follows, from rows 0 and 1, must both reach the server, so the followed-topics list
        // for uid 7 with type 2 holds two entries.
        waitFor(() -> ((List<?>) ask("myFocus", "uid", "7", "type", "2", "page", "1").get("data")).size() == 2);
    }

    @Test
    public void browseHotAndWaitingQuestions() throws Exception {
        QuestionActivity questions = rowsOnMainThread(() -> start(QuestionActivity.class),
                q -> q.findViewById(R.id.question_qa_recyclerview), q -> q.findViewById(R.id.question_reply_recyclerview));
        RecyclerView hot = questions.findViewById(R.id.question_qa_recyclerview);
        // The hot list's first page holds 11 rows.
        waitFor(() -> hot.getAdapter().getItemCount() == 11);
        // The answered questions come first, the newest of them first.
        assertEquals("问题12：大家怎么看？", text(row(questions, hot, 0), R.id.question_qa_title));
        row(questions, hot, 0).findViewById(R.id.question_layout).performClick();
        Intent page = nextStarted(questions);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("12", page.getStringExtra("question_id"));
        ((ViewPager) questions.findViewById(R.id.question_viewpager)).setCurrentItem(1);
        RecyclerView waiting = questions.findViewById(R.id.question_reply_recyclerview);
        waitFor(() -> waiting.getAdapter().getItemCount() == 11);
        // The waiting list starts with question 13, while the hot list starts with question 12.
        assertEquals("问题13：大家怎么看？", text(row(questions, waiting, 0), R.id.question_qa_title));
    }

    private WebViewActivity questionPage(String id) {
        // The same question URL is passed both as the page to load and as the share URL.
        Intent intent = new Intent(context(), WebViewActivity.class).putExtra("url", "http://127.0.0.1:18765/page/question/" + id)
                .putExtra("question_id", id).putExtra("fx_url", "http://127.0.0.1:18765/page/question/" + id);
        return start(WebViewActivity.class, intent);
    }

    @Test
    public void inviteSomeoneToAnswer() throws Exception {
        login("2");
        WebViewActivity page = questionPage("1");
        // The page's invite call opens the invite list for this question.
        prompt(page, R.id.js_webview, "js://invite");
        QuestionInviteListActivity invite = rowsOnMainThread(() -> follow(page, QuestionInviteListActivity.class), i -> i.findViewById(R.id.people_recyclerview));
        RecyclerView list = invite.findViewById(R.id.people_recyclerview);
        // Ten people are listed, and the first row is the one invited below.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("莉莉", text(row(invite, list, 0), R.id.question_invite_item_username));
        row(invite, list, 0).findViewById(R.id.question_invite_item_button).performClick();
        waitForToast("邀请成功");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> people = (List<Map<String, Object>>) ask("userSearch", "type", "6", "uid", "2", "question_id", "1").get("data");
        // The server must now mark the first person as invited for question 1 by uid 2.
        assertEquals(1, people.get(0).get("is_invite"));
        // Rows that scroll away and come back in other rows' views keep their own state.
        assertEquals("邀请", shortListButton(list, 9).getText().toString());
        Button invited = shortListButton(list, 0);
        assertEquals("已邀请", invited.getText().toString());
        assertTrue(!invited.isEnabled());

        // Typing a keyword and clicking search replaces the list with the matches.
        type(invite, R.id.search_keyword_edittext, "橙");
        // The second lambda idles the looper so the search reply is applied before the list view
        // is read.
        rowsOnMainThread(() -> invite.findViewById(R.id.search_button).performClick(), clicked -> {
            ShadowLooper.idleMainLooper();
            return invite.findViewById(R.id.people_recyclerview);
        });
        RecyclerView found = invite.findViewById(R.id.people_recyclerview);
        // Two people match the keyword, and the first one listed is 橙子.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertEquals("橙子", text(row(invite, found, 0), R.id.question_invite_item_username));
    }

    /** The invite button of a row, in a list laid out a few rows high and scrolled to it. */
    private static Button shortListButton(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // An exact 1080 by 300 pixel measure lets only a few rows fit, so scrolling to a far
        // position makes the list reuse views from other rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // After the scroll and layout, the view holder for this position has been laid out, so the
        // lookup finds it.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.question_invite_item_button);
    }

    /** The search screen that a page opens for a keyword, on the given tab. */
    private RecyclerView searchTab(SearchResultListActivity search, int tab, int rows) {
        // page() takes the pager page at index tab and finds that page's list view inside it.
        RecyclerView list = page(search, R.id.search_result_viewpager, tab, R.id.question_qa_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private SearchResultListActivity search(String key, int tab) throws Exception {
        // Question 3 only serves as the host page from which the search is sent.
        WebViewActivity page = questionPage("3");
        // The keyword travels as the text query parameter of the prompt.
        prompt(page, R.id.js_webview, "js://ForSearch?text=" + key);
        return rowsOnMainThread(() -> follow(page, SearchResultListActivity.class),
                s -> page(s, R.id.search_result_viewpager, tab, R.id.question_qa_recyclerview));
    }

    @Test
    public void searchTopics() throws Exception {
        SearchResultListActivity search = search("追星", 0);
        // Tab 0 holds topics: two rows, and row 0 leads to topic 1.
        RecyclerView topics = searchTab(search, 0, 2);
        row(search, topics, 0).performClick();
        assertEquals("1", nextStarted(search).getStringExtra("topic_id"));
    }

    @Test
    public void searchArticlesAndOpenAnAuthor() throws Exception {
        SearchResultListActivity search = search("文章标题1", 1);
        // Tab 1 holds articles: eleven rows for this keyword.
        RecyclerView articles = searchTab(search, 1, 11);
        row(search, articles, 0).performClick();
        assertEquals("1", nextStarted(search).getStringExtra("article_id"));
        // Clicking the author's name, not the row, opens UserActivity for uid 1.
        row(search, articles, 0).findViewById(R.id.content_one_username).performClick();
        Intent user = nextStarted(search);
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra("uid"));
    }

    @Test
    public void searchQuestions() throws Exception {
        SearchResultListActivity search = search("问题2", 2);
        // Tab 2 holds questions: seven rows.
        RecyclerView questions = searchTab(search, 2, 7);
        row(search, questions, 0).performClick();
        assertEquals("2", nextStarted(search).getStringExtra("question_id"));
    }

    @Test
    public void searchPeople() throws Exception {
        SearchResultListActivity search = search("阿", 3);
        // Tab 3 holds people: three rows, and row 1 leads to uid 10.
        RecyclerView people = searchTab(search, 3, 3);
        assertEquals("阿杰", text(row(search, people, 0), R.id.question_invite_item_username));
        row(search, people, 1).performClick();
        assertEquals("10", nextStarted(search).getStringExtra("uid"));
    }

    @Test
    public void followATopicFromAProfile() throws Exception {
        login("2");
        // The profile shown is user 3's, while the logged-in user is 2.
        UserActivity user = start(UserActivity.class, new Intent(context(), UserActivity.class).putExtra("uid", "3"));
        user.findViewById(R.id.activity_follow_num).performClick();
        FollowActivity follow = rowsOnMainThread(() -> follow(user, FollowActivity.class), f -> f.findViewById(R.id.people_recyclerview));
        RecyclerView list = follow.findViewById(R.id.people_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Row 5 of the list maps to topic 6, which the check below reads for user 2.
        row(follow, list, 5).findViewById(R.id.question_invite_item_button).performClick();
        waitForToast("关注成功");
        // After the follow, the server returns 取消关注 as is_fun for this topic and user.
        assertEquals("取消关注", ((Map<?, ?>) ask("topicById", "topic_id", "6", "uid", "2").get("data")).get("is_fun"));
    }

    @Test
    public void pickAPersonToAsk() throws Exception {
        AskTopicActivity ask = rowsOnMainThread(() -> start(AskTopicActivity.class), a -> a.findViewById(R.id.people_recyclerview));
        RecyclerView list = ask.findViewById(R.id.people_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Choosing a person returns that person to the caller instead of starting a screen: row 2
        // is 莉莉 with uid 3.
        row(ask, list, 2).findViewById(R.id.question_invite_item_button).performClick();
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        assertEquals("莉莉", shadowOf(ask).getResultIntent().getStringExtra("user_name"));
        assertEquals("3", shadowOf(ask).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void readAndClearTheReadHistory() throws Exception {
        login("1");
        MyReadActivity read = rowsOnMainThread(() -> start(MyReadActivity.class, new Intent(context(), MyReadActivity.class).putExtra("uid", "1")),
                r -> r.findViewById(R.id.my_read_recyclerview));
        RecyclerView list = read.findViewById(R.id.my_read_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The newest read item is listed first, here question 6.
        assertEquals("问题6：大家怎么看？", text(row(read, list, 0), R.id.usercenter_collection_content));
        row(read, list, 0).performClick();
        assertEquals("6", nextStarted(read).getStringExtra("question_id"));
        // Idling the looper lets the row click settle before the menu item is chosen.
        ShadowLooper.idleMainLooper();
        // The clean item is fed straight to onOptionsItemSelected through a RoboMenuItem, without
        // showing a menu.
        rowsOnMainThread(() -> read.onOptionsItemSelected(new RoboMenuItem(R.id.action_clean)), cleaned -> list);
        // After clearing, the server answers the user's read history with code false.
        assertEquals(false, ask("readHistory", "uid", "1", "page", "1").get("code"));
        // Only one row remains in the list once the history is cleared.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
