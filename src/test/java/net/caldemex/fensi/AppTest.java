package net.caldemex.fensi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import net.caldemex.fensi.gson.HttpUtil;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend stand-in on the port of url_domain, back at its seed data
 * before each test, and ways to wait for replies and to reach the views a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer(BackendServer.PORT);
        }
        server.store.reset();
        controllers.clear();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void login(String uid) {
        context().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
    }

    /** Fills in the login screen and taps its button, as a user logs in. */
    protected static void submitLogin(Activity login, String phone, String password) {
        type(login, R.id.login_phone_edittext, phone);
        type(login, R.id.login_password_edittext, password);
        login.findViewById(R.id.login_button).performClick();
    }

    protected static String storedUid() {
        return context().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("uid", "");
    }

    /** Runs the main looper until the condition holds: replies come on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // Not there yet.
            }
        }
        fail("timed out waiting");
    }

    /**
     * Opens lists while the backend holds their replies, then lets OkHttp's threads handle them
     * all with the main looper stopped: rows must reach a list only on the main thread, where
     * RecyclerView reads it between layouts. Returns what open gave.
     */
    @SafeVarargs
    protected static <T> T rowsOnMainThread(Callable<T> open, Function<T, RecyclerView>... lists) throws Exception {
        T opened;
        List<RecyclerView> views = new ArrayList<>();
        int shown = 0;
        synchronized (server.store) {
            opened = open.call();
            for (Function<T, RecyclerView> list : lists) {
                views.add(list.apply(opened));
                shown += views.get(views.size() - 1).getAdapter().getItemCount();
            }
        }
        repliesHandled();
        for (RecyclerView view : views) {
            shown -= view.getAdapter().getItemCount();
        }
        assertEquals("rows reached a list off the main thread", 0, shown);
        return opened;
    }

    /** Waits until OkHttp's threads have handled every reply, without running the main looper. */
    protected static void repliesHandled() throws Exception {
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.sleep(10);
        }
    }

    /**
     * Does what a user does while the backend answers every call with an error page under the
     * given status, and fails if a reply then throws on OkHttp's threads, which on a device stops
     * the app.
     */
    protected static void whileTheBackendFails(int status, Runnable action) throws Exception {
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT), 0);
        failing.createContext("/", exchange -> {
            byte[] page = "<html><body>500 Internal Server Error</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        failing.start();
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            action.run();
            repliesHandled();
            // A thread that throws reports it as it ends, just after its call is done.
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            failing.stop(0);
            server = new BackendServer(BackendServer.PORT);
        }
        assertNull(thrown[0]);
    }

    /** Lets the replies to what a screen asked when it opened arrive, where nothing shows them. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
    }

    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings a screen back to the front, as when the screen opened over it closes. */
    protected static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Closes a screen, as Back does. */
    protected static void close(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Starts the activity that the given one started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Lays the screen out, as a device would before a user sees it. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The row at a position of a list, once the list shows it. */
    protected static View row(final Activity activity, final RecyclerView list, final int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            layout(activity);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list on a tab of a pager, once the tab is shown. */
    protected static RecyclerView page(android.support.v4.app.FragmentActivity activity, int pager, int tab, int list) {
        ((android.support.v4.view.ViewPager) activity.findViewById(pager)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page's fragment with the pager's id and the position.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + tab).getView().findViewById(list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The page in a screen's WebView calls prompt(message); what the app answers, or null. */
    protected static String prompt(Activity activity, int webViewId, String message) {
        android.webkit.WebView webView = activity.findViewById(webViewId);
        final String[] answer = new String[1];
        android.webkit.JsPromptResult result = new android.webkit.JsPromptResult(r -> answer[0] = ((android.webkit.JsPromptResult) r).getStringResult());
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, shadowOf(webView).getLastLoadedUrl(), message, "", result);
        return answer[0];
    }

    /** The page at an address, as a WebView would get it. */
    protected static String fetch(String address) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    protected static Map<String, String> form(String... keyValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.put(keyValues[i], keyValues[i + 1]);
        }
        return form;
    }

    /** Asks the backend as the app would, to see what it now holds. */
    protected static Map<String, Object> ask(String action, String... keyValues) {
        return server.store.call(action, form(keyValues));
    }
}
