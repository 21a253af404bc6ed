/*
 * Drives the home screen of MainActivity under Robolectric against a local server and checks what
 * each tap shows or starts. Most tests begin with home(), which starts the activity and returns it
 * once the feed holds its first page; they then read rows, click views and inspect the next
 * started Intent. The article menu tests share moreMenu() and choose(), which open the first feed
 * row's popup and fire its listener directly. Tests that need a user call login before home(), so
 * the screen is built with that user already set, and they check the result through server.store
 * or ask().
 */
package net.caldemex.fensi;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import com.youth.banner.Banner;

import net.caldemex.fensi.My.LoginActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs: banner, recommended topic, specials, the article feed and its menu. */
public class HomeJobsTest extends AppTest {

    /**
     * The two lambdas after the starter name the RecyclerViews this start is tied to: the specials
     * list and the feed.
     */
    private MainActivity home() throws Exception {
        MainActivity main = rowsOnMainThread(() -> start(MainActivity.class),
                m -> m.findViewById(R.id.special_recycler_view), m -> m.findViewById(R.id.home_recycler_view_content));
        RecyclerView feed = main.findViewById(R.id.home_recycler_view_content);
        // Twelve is the feed's first load: eleven articles plus the load-more footer, which
        // browseTheFeedAndLoadMore finds at position 11.
        waitFor(() -> feed.getAdapter().getItemCount() == 12);
        return main;
    }

    @Test
    public void tapABannerSlide() throws Exception {
        MainActivity main = home();
        Banner banner = main.findViewById(R.id.banner);
        // The pager is read as the Banner's first child and cast to ViewPager, so the test depends
        // on that child order.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        // Both conditions are needed before getChildAt(0) below, which would be null while the
        // pager has no laid-out page.
        waitFor(() -> slides.getAdapter() != null && slides.getChildCount() > 0);
        // Three slides are expected, and the first one leads to topic id 1.
        assertEquals(3, slides.getAdapter().getCount());
        slides.getChildAt(0).performClick();
        Intent topic = nextStarted(main);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("topic_id"));
        // Back from the topic the slides play on; behind another tab they stand still.
        comeBack(main);
        // Three seconds of looper time must advance auto-play exactly one step, so the current
        // item goes from 0 to 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, slides.getCurrentItem());
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(1).select();
        // Another three seconds pass with tab 1 selected, and the item must still be 1, so
        // auto-play has stopped while home is hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, slides.getCurrentItem());
    }

    @Test
    public void openTheRecommendedTopic() throws Exception {
        MainActivity main = home();
        // The label is filled in after the server reply, so the test waits for the exact text
        // instead of reading it once.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.classify_home_topic).equals("话题: 追星"));
        main.findViewById(R.id.classify_home_topic).performClick();
        assertEquals("1", nextStarted(main).getStringExtra("topic_id"));
    }

    @Test
    public void openAFeaturedSpecial() throws Exception {
        MainActivity main = home();
        RecyclerView specials = main.findViewById(R.id.special_recycler_view);
        // Ten special cards; position 1 is the second card, and the detail screen opened from it
        // must show the same title.
        waitFor(() -> specials.getAdapter().getItemCount() == 10);
        assertEquals("精选专题2", text(row(main, specials, 1), R.id.hsrvi_title));
        // The click goes to the card's image view, not to the row's root view.
        row(main, specials, 1).findViewById(R.id.hsrvi_image).performClick();
        // follow turns the Intent that main just started into a running detail screen, whose title
        // and description then load for the second special.
        SpecialDetialActicity special = follow(main, SpecialDetialActicity.class);
        waitFor(() -> text(special.getWindow().getDecorView(), R.id.subject_title).equals("精选专题2"));
        assertEquals("第2期专题的介绍", text(special.getWindow().getDecorView(), R.id.subject_description));
    }

    @Test
    public void browseAllSpecials() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.special_checkall).performClick();
        // The subject list screen is tied to its RecyclerView in the same way home() ties the
        // feed.
        SubjectActivity subjects = rowsOnMainThread(() -> follow(main, SubjectActivity.class), s -> s.findViewById(R.id.subjec_recycler));
        RecyclerView list = subjects.findViewById(R.id.subjec_recycler);
        // Nine rows means eight subjects plus the footer at position 8; one load gives 11, that is
        // ten subjects with the footer at 10.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        row(subjects, list, 8).findViewById(R.id.load_more).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        row(subjects, list, 10).findViewById(R.id.load_more).performClick();
        // A second footer click finds nothing left and shows this toast instead of adding rows.
        waitForToast("数据已经全部加载!");
        // Row 9 is the tenth subject, so its feature_id is "10".
        row(subjects, list, 9).findViewById(R.id.subject_view).performClick();
        assertEquals("10", nextStarted(subjects).getStringExtra("feature_id"));
    }

    @Test
    public void browseASpecialsTopics() throws Exception {
        // The detail screen is started directly with a feature id and an image URL, without going
        // through the home screen.
        SpecialDetialActicity special = rowsOnMainThread(() -> start(SpecialDetialActicity.class, new Intent(context(), SpecialDetialActicity.class)
                .putExtra("feature_id", "1").putExtra("imageurl", "http://127.0.0.1:18765/img/feature1.png")), s -> s.findViewById(R.id.topic_recyclerview));
        RecyclerView list = special.findViewById(R.id.topic_recyclerview);
        // 11 rows are ten topics and the footer at 10; after loading more, 13 rows are twelve
        // topics, and row 11 is topic 12.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        row(special, list, 10).findViewById(R.id.load_more).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("读书", text(row(special, list, 11), R.id.topic_title_textview));
        row(special, list, 11).performClick();
        assertEquals("12", nextStarted(special).getStringExtra("topic_id"));
        // Without a feature id the screen opens and asks for it as empty.
        start(SpecialDetialActicity.class, new Intent(context(), SpecialDetialActicity.class).putExtra("feature_id", "").putExtra("imageurl", ""));
    }

    @Test
    public void browseTheFeedAndLoadMore() throws Exception {
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.home_recycler_view_content);
        // The feed is newest first: position p of the first page holds article 24 minus p, so row
        // 0 is 24 and row 2 is 22.
        assertEquals("文章标题24", text(row(main, feed, 0), R.id.content_one_content_title_text));
        // Rows 2, 5 and 8 of every eleven show three images.
        assertEquals("文章标题22", text(row(main, feed, 2), R.id.title_three));
        // The footer sits at position 11, after the eleven articles of the first page.
        row(main, feed, 11).findViewById(R.id.load_more).performClick();
        // 23 rows are twenty-two articles plus the footer; row 11 then holds article 24 minus 11,
        // which is 13.
        waitFor(() -> feed.getAdapter().getItemCount() == 23);
        assertEquals("文章标题13", text(row(main, feed, 11), R.id.content_one_content_title_text));
        row(main, feed, 0).performClick();
        assertEquals("24", nextStarted(main).getStringExtra("article_id"));
    }

    /** The more menu of the first feed row, for a logged-in user. */
    private PopupMenu moreMenu(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.home_recycler_view_content);
        // A logged-out click starts LoginActivity instead of showing the popup, so every caller
        // logs in first, and getLatestPopupMenu would otherwise return an older menu or null.
        row(main, feed, 0).findViewById(R.id.content_one_more_icon).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int item) {
        // The listener is called directly with the item found by id, so the menu never has to be
        // shown; an id that is not in the menu hands null to the listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void reportAnArticle() throws Exception {
        // Logging in before home() means the feed rows are bound with this user.
        login("2");
        MainActivity main = home();
        choose(moreMenu(main), R.id.action_tip);
        // The dialog is found through one of its reason views and then through that view's root,
        // so its other reasons and the confirm button can be reached.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.report_reason2).getRootView();
        dialog.findViewById(R.id.report_reason4).performClick();
        dialog.findViewById(R.id.report_confirm).performClick();
        waitForToast("举报成功!");
        // The first stored report holds uid 2, then "1", article id 24 and reason 4, the reason
        // clicked above.
        assertEquals(Arrays.asList("2", "1", "24", "4"), server.store.reports.get(0));
    }

    @Test
    public void collectAnArticle() throws Exception {
        login("2");
        MainActivity main = home();
        choose(moreMenu(main), R.id.action_collect);
        waitForToast("收藏成功");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> collected = (List<Map<String, Object>>) ask("myCollectDatalist", "uid", "2", "page", "1").get("data");
        assertEquals("24", collected.get(0).get("item_id"));
    }

    @Test
    public void shareAnArticle() throws Exception {
        login("2");
        MainActivity main = home();
        choose(moreMenu(main), R.id.action_share);
        // Sharing starts a chooser, and the share Intent itself travels as the chooser's
        // EXTRA_INTENT.
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18765/page/article/24"));
        // The article page that the row opens shares the row's image as well.
        row(main, (RecyclerView) main.findViewById(R.id.home_recycler_view_content), 0).performClick();
        WebViewArticleActivity page = follow(main, WebViewArticleActivity.class);
        prompt(page, R.id.js_webview, "js://fenxiang");
        Intent fromPage = nextStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text from the article page must carry the article's first image URL, not only
        // its page URL.
        assertTrue(fromPage.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18765/img/article24_1.png"));
    }

    @Test
    public void theMoreMenuAsksALoggedOutUserToLogIn() throws Exception {
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.home_recycler_view_content);
        // While logged out, the more icon starts LoginActivity instead of showing the menu.
        row(main, feed, 0).findViewById(R.id.content_one_more_icon).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Once logged in, the same row opens the menu.
        login("2");
        assertTrue(moreMenu(main) != null);
        // The logged-in click must start nothing, so the next started Intent is null.
        assertEquals(null, nextStarted(main));
    }
}
