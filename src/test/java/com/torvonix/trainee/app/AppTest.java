/*
 * Base for the app's Robolectric UI tests. Before each test a new StubServer replaces the old one,
 * and the static login flags and click-throttle timestamp are reset, because statics survive
 * between tests in one JVM. Helpers drive the app: launch follows the splash into MainActivity,
 * and waitFor pumps the main looper until asynchronous replies arrive. offline makes one step's
 * requests fail, and texts and shown flatten the visible views into strings for assertions.
 */
package com.torvonix.trainee.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.trainee.app.frame.utils.OnClickUtils;
import com.torvonix.trainee.app.login.UserInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import trainee.server.StubServer;

/** Shared base of the app's tests: the stand-in server, idling the main looper, and finding what is shown. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        // A server left by an earlier test in the same class is stopped first, since stopServer
        // runs only after the whole class.
        if (server != null) server.stop();
        server = new StubServer();
        server.start();
        UserInfo.loginName = null;
        UserInfo.isLogin = false;
        // the fast-click guard is static and outlives a test while the clock starts again
        Field last = OnClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The state a user logged in earlier leaves: the saved login (user 1 of the stand-in's data is 13800138000). */
    public static void loginAs(String userId, String phone) {
        context().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("shareperference_logoname", userId)
                .putString("sharepreference_phone", phone).commit();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds (server replies come from another thread). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time, because replies come from real threads;
        // if the condition is still false after that, the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets queued main-thread work, such as a delivered reply, run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the step with the network down (the server's port closed) until its request has failed, then brings it back. */
    public static void offline(Runnable step) {
        String serverUrl = System.getProperty("trainee.server");
        System.setProperty("trainee.server", "http://127.0.0.1:1");
        // Resetting toasts first keeps an older failure toast from satisfying the wait below.
        ShadowToast.reset();
        step.run();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("trainee.server", serverUrl);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the splash's clock run until it starts the next window, and returns that window's intent. */
    public static Intent waitForJump(Activity splash) {
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // capture only effectively final locals.
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each check advances the looper clock by 100 ms, so the splash's delayed jump can
            // fire without a real wait.
            idleFor(100);
            return (next[0] = nextStarted(splash)) != null;
        });
        return next[0];
    }

    /** Launches the app as the launcher does and follows the splash into the main window. */
    public static MainActivity launch() {
        // The splash's own intent is passed to MainActivity, so it receives whatever the splash
        // put in it.
        Intent next = waitForJump(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Texts of the visible TextViews (buttons included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view cuts off its whole subtree, so its children are never
        // collected even when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static String shown(Activity activity) {
        // Joining with " | " lets a test check neighbouring texts together; for example, "06月03日 |
        // 08:00-10:00" matches only when those two views follow each other in traversal order.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
