/*
 * Has no assertions: each wait only polls until the screen holds what is then printed.
 */
package net.caldemex.fensi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import com.youth.banner.Banner;

/**
 * Starts the app as its host runs it, against the backend stand-in: the splash, then the main
 * screen, and prints what the home tab shows once its requests have answered. Not part of the
 * plain test run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        StartActivity splash = start(StartActivity.class);
        Thread.sleep(2500);
        waitFor(splash::isFinishing);
        Intent next = nextStarted(splash);
        System.out.println("The splash opened " + next.getComponent().getShortClassName());
        // MainActivity is started with the very intent the splash fired, so any extras the splash
        // put on it reach main.
        final MainActivity main = start(MainActivity.class, next);
        final RecyclerView specials = main.findViewById(R.id.special_recycler_view);
        final RecyclerView feed = main.findViewById(R.id.home_recycler_view_content);
        final TextView topic = main.findViewById(R.id.classify_home_topic);
        final Banner banner = main.findViewById(R.id.banner);
        // Banner's first child is the ViewPager it adds in its constructor, and that pager only
        // gets an adapter once start() runs, so this waits for banner data as well as for the
        // topic, specials and feed.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null && topic.length() > 0
                && specials.getAdapter().getItemCount() > 0 && feed.getAdapter().getItemCount() > 1);
        System.out.println("Home tab:");
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        System.out.println("  banner: " + slides.getAdapter().getCount() + " images");
        System.out.println("  " + topic.getText());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < specials.getAdapter().getItemCount(); i++) {
            titles.append(' ').append(text(row(main, specials, i), R.id.hsrvi_title));
        }
        System.out.println("  精选专题:" + titles);
        // The condition i + 1 < count leaves the feed's last row out; since the wait required more
        // than one row, at least one article prints.
        for (int i = 0; i + 1 < feed.getAdapter().getItemCount(); i++) {
            ViewGroup item = (ViewGroup) row(main, feed, i);
            TextView title = item.findViewById(R.id.content_one_content_title_text);
            // Feed rows come in two layouts with different title ids, so the lookup falls back to
            // title_three.
            if (title == null) {
                title = item.findViewById(R.id.title_three);
            }
            System.out.println("  文章: " + title.getText());
        }
    }
}
