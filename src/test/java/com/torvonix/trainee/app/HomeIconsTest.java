/*
 * Tests the six home icons and the title buttons, and holds static helpers that ExamTest reuses.
 * home waits for the icon grid, and tap and back idle the main looper so the resulting fragment
 * change has happened. find and url read views of the top fragment. Logged in, each icon opens its
 * page, some with the user id in the URL; logged out, icons 1 to 5 and both title buttons lead to
 * login.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.home.FmKfHomeMainFragment;
import com.torvonix.trainee.app.home.exchange.FmKfExVhangeDetailsFragment;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.yche.FmKfYueCheMainFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1000dp")
public class HomeIconsTest extends AppTest {

    /** Launches and waits for the six home icons. */
    static MainActivity home() {
        MainActivity main = launch();
        // The adapter may be set after launch returns, so the wait needs both a non-null adapter
        // and all six items.
        waitFor(() -> grid(main).getAdapter() != null && grid(main).getAdapter().getCount() == 6);
        return main;
    }

    static GridView grid(MainActivity main) {
        return main.findViewById(R.id.fragment_home_typeindex_grid);
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapIcon(MainActivity main, int i) {
        // A null view, with i as both position and id, is enough for the grid's item listener to
        // pick icon i.
        grid(main).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(MainActivity main, int id) {
        return main.getTopFragment().getView().findViewById(id);
    }

    static String url(MainActivity main, int webViewId) {
        return shadowOf((WebView) find(main, webViewId)).getLastLoadedUrl();
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iconsOpenTheirPagesForALoggedInUser() {
        loginAs("1", "13800138000");
        MainActivity main = home();
        tapIcon(main, 1);
        assertTrue(shown(main).contains("考试预约"));
        // Icon 1 opens a static page whose URL carries no user id.
        assertEquals(BaseParams.ykStaticUrl, url(main, R.id.fragment_webview_web_view));
        back(main);
        tapIcon(main, 2);
        assertTrue(main.getTopFragment() instanceof FmKfYueCheMainFragment);
        back(main);
        tapIcon(main, 3);
        assertTrue(shown(main).contains("e驾论坛"));
        // Icons 3 and 4 append the user id, here 1, to their base URL.
        assertEquals(BaseParams.forumUrl + "1", url(main, R.id.fragment_webview_web_view));
        back(main);
        // Icon 5 is visited before 4 so the shop, with its detail page and two back presses, comes
        // last.
        tapIcon(main, 5);
        assertTrue(shown(main).contains("推广返利"));
        assertEquals(BaseParams.tgStaticUrl, url(main, R.id.id_fm_kf_tuiguang_webview));
        back(main);
        tapIcon(main, 4);
        assertTrue(shown(main).contains("兑换商品"));
        assertEquals(BaseParams.memberCommodityUrl + "1", url(main, R.id.fragment_webview_web_view));
        WebView shop = find(main, R.id.fragment_webview_web_view);
        // A list link stays in the shop's web view, while a detail link opens the details fragment
        // with that same URL.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "http://www.trainee.example/member/list.html?p=2");
        assertEquals("http://www.trainee.example/member/list.html?p=2", shadowOf(shop).getLastLoadedUrl());
        String item = BaseParams.mcDetailUrl + "?id=7&user=1";
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, item);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getTopFragment() instanceof FmKfExVhangeDetailsFragment);
        assertTrue(shown(main).contains("商品详情"));
        assertEquals(item, url(main, R.id.fragment_webview_web_view));
        // Two backs: from the detail page to the shop, then from the shop to home.
        back(main);
        back(main);
        assertTrue(main.getTopFragment() instanceof FmKfHomeMainFragment);
    }

    @Test
    public void loggedOutTheIconsAndTitleButtonsOpenLogin() {
        MainActivity main = home();
        for (int i = 1; i <= 5; i++) {
            tapIcon(main, i);
            assertTrue("icon " + i, main.getTopFragment() instanceof FmKfLoginFragment);
            back(main);
        }
        // Logged out, both title buttons also lead to login.
        for (int button : new int[] {R.id.right_textview, R.id.btnLeft}) {
            tap(find(main, button));
            assertTrue(main.getTopFragment() instanceof FmKfLoginFragment);
            back(main);
        }
    }
}
