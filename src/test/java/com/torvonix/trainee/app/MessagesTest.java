/*
 * Drives the notices tab against the test server. A logged-in user sees three notices with the
 * unread one marked by its indicator colour. Opening one shows its page, and coming back shows it
 * marked read. A logged-out user is offered a login, and after login the list pages through its
 * notices by touch pulls. The static helpers pull, settle and mark are also used by RecordsTest.
 * Tests change server.state before openTab, so the screens load the changed data.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.torvonix.trainee.app.xiaoxi.FmKfXxDetailsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/** The messages tab (通知) and a notice's page (消息详情). */
public class MessagesTest extends AppTest {

    /** Pulls the list down (dy > 0) or, scrolled to its end, up (dy < 0). */
    static void pull(PullToRefreshListView list, float dy) {
        ListView lv = list.getRefreshableView();
        // The pull is only taken up at the list's edge, so the list first jumps to the top for a
        // downward pull or to the last row for an upward one.
        lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
        idleFor(100);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and x, and only y moves: DOWN at 200, MOVE and UP
        // at 200 + dy. For dy = -300 the finger ends at -100, an upward drag of 300 px.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    /** Waits for the reply of the request just made (its progress dialog closes). */
    static void settle() {
        // The short idle lets the request start and show its progress dialog before the wait looks
        // for that dialog to close.
        idleFor(10);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static int mark(ListView lv, int row) {
        // Reads the solid colour of the row's bg_iv background, which must be a GradientDrawable
        // for the cast to hold. row indexes laid-out children, not adapter positions.
        return ((GradientDrawable) lv.getChildAt(row).findViewById(R.id.bg_iv).getBackground()).getColor().getDefaultColor();
    }

    private MainActivity openTab() {
        MainActivity main = launch();
        // rbThree switches the main screen to the notices tab.
        main.findViewById(R.id.rbThree).performClick();
        idleFor(100);
        return main;
    }

    @Test
    public void noticesListedAndOpenedThenShownRead() throws Exception {
        loginAs("1", "13800138000");
        MainActivity main = openTab();
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
        // Rows fill after the list request returns, so the test waits for three laid-out children
        // before reading them.
        waitFor(() -> lv.getChildCount() == 3);
        String shown = shown(main);
        assertTrue(shown, shown.contains("科目二考试安排 | 顺达驾校 | 2024-05-08 09:30 | \t\t\t请报名科目二的学员"));
        assertTrue(shown, shown.contains("...") && shown.contains("\t\t\t欢迎您注册成为学员。"));
        assertEquals(0xFFE53935, mark(lv, 0)); // unread
        assertEquals(0xFFBDBDBD, mark(lv, 1));

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        waitFor(() -> main.getTopFragment() instanceof FmKfXxDetailsFragment);
        assertTrue(shown(main).contains("消息详情"));
        WebView web = (WebView) main.findViewById(R.id.web_view);
        // The page address is BaseParams.notifyUrl followed by the user id 1 and "&msg=3", the id
        // of the notice that was tapped.
        assertEquals(BaseParams.notifyUrl + "1&msg=3", shadowOf(web).getLastLoadedUrl());

        // the WebView's request for the page reaches the site, which marks the notice read; back, the list is asked again
        new URL(System.getProperty("trainee.server") + new URL(shadowOf(web).getLastLoadedUrl()).getFile()).openStream().close();
        // Going back reloads the list. The wait needs both the count and row 0 turning from red to
        // grey, because the rows can be back before the new read state is.
        main.onBackPressed();
        waitFor(() -> lv.getChildCount() == 3 && mark(lv, 0) == 0xFFBDBDBD);
        assertFalse(main.getTopFragment() instanceof FmKfXxDetailsFragment);
    }

    @Test
    public void loggedOutOffersLoginAndListPagesToItsEnd() throws Exception {
        // No loginAs here, so the tab opens logged out and hides the list.
        MainActivity main = openTab();
        assertTrue(shown(main).contains("登录后查看通知"));
        assertEquals(View.GONE, main.findViewById(R.id.listview).getVisibility());
        main.findViewById(R.id.btn_login).performClick();
        waitFor(() -> main.getTopFragment() instanceof FmKfLoginFragment);

        // Leaves the login screen before seeding and logging in, so openTab starts fresh.
        main.onBackPressed();
        // Ids 4 to 12 add nine notices to the three already there, twelve in all: a first page of
        // 10 and a second page of 2.
        for (int i = 4; i <= 12; i++) {
            server.state.list("messages").put(new JSONObject().put("id", i).put("title", "通知" + i)
                    .put("content", "内容").put("lz", "驾校").put("publishtime", "2024-05-09").put("read", new JSONArray()));
        }
        loginAs("1", "13800138000");
        MainActivity again = openTab();
        PullToRefreshListView list = (PullToRefreshListView) again.findViewById(R.id.listview);
        waitFor(() -> list.getRefreshableView().getCount() == 10);
        // While offline the upward pull fails and the list stays at 10. The next pull must ask for
        // that same page again, which is why the count reaches 12.
        offline(() -> pull(list, -300)); // a further page that fails keeps the notices, and is asked for again
        assertEquals(10, list.getRefreshableView().getCount());
        pull(list, -300);
        waitFor(() -> list.getRefreshableView().getCount() == 12);
        // A third pull asks past the last page. settle waits for its reply, so the unchanged 12 is
        // checked after the answer, not before it.
        pull(list, -300); // past the last page: nothing more
        settle();
        assertEquals(12, list.getRefreshableView().getCount());
        // A downward pull reloads from the first page, dropping back to 10 rows.
        pull(list, 300);
        waitFor(() -> list.getRefreshableView().getCount() == 10);
    }
}
