/*
 * Tests the exam page that the first home icon opens. Its subject buttons load their pages into
 * one WebView, and a load error swaps in the bundled error page while the same fragment stays on
 * top. Links the page follows open titled web screens, and back returns from them to the exam
 * fragment. The helpers are HomeIconsTest's.
 */
package com.torvonix.trainee.app;

import static com.torvonix.trainee.app.HomeIconsTest.back;
import static com.torvonix.trainee.app.HomeIconsTest.find;
import static com.torvonix.trainee.app.HomeIconsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.ManagerUtils;
import com.torvonix.trainee.app.home.kaoshi.FmKaoShiMainFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1000dp")
public class ExamTest extends AppTest {

    static FmKaoShiMainFragment openExam(MainActivity main) {
        HomeIconsTest.tapIcon(main, 0);
        return (FmKaoShiMainFragment) main.getTopFragment();
    }

    @Test
    public void subjectTabsLoadTheirPages() {
        loginAs("1", "13800138000");
        MainActivity main = HomeIconsTest.home();
        FmKaoShiMainFragment exam = openExam(main);
        WebView web = find(main, R.id.webView);
        // All subject pages share one URL carrying ManagerUtils.getImei and the user id, and only
        // the subject number changes; the page opens on subject 1.
        String subject = BaseParams.URL_KAOSHI_MAIN + "appmark=" + ManagerUtils.getImei(main) + "&user=1&subject=";
        assertEquals(subject + "1", shadowOf(web).getLastLoadedUrl());
        tap(find(main, R.id.km4));
        assertEquals(subject + "4", shadowOf(web).getLastLoadedUrl());
        tap(find(main, R.id.km23));
        // The km23 and km23_mj buttons load fixed URLs with no user or subject parameters.
        assertEquals(BaseParams.URL_KAOSHI_KM23, shadowOf(web).getLastLoadedUrl());
        tap(find(main, R.id.km23_mj));
        assertEquals(BaseParams.URL_KAOSHI_KM23_MJ, shadowOf(web).getLastLoadedUrl());
        // Calling the client's error callback directly simulates a failed host lookup.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR", BaseParams.URL_KAOSHI_KM23_MJ);
        assertEquals("file:///android_asset/NetworkError.html", shadowOf(web).getLastLoadedUrl());
        assertSame(exam, main.getTopFragment());
    }

    @Test
    public void pageLinksOpenTheirScreens() {
        MainActivity main = HomeIconsTest.home();
        FmKaoShiMainFragment exam = openExam(main);
        WebView web = find(main, R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String site = "http://www.trainee.example/exam/";
        // Each pair is a link the page may follow and the title of the screen it must open, and
        // that screen's web view must load the same URL.
        String[][] links = {
                {site + "toPTChapterPrictice.do?subject=1", "章节练习"},
                {site + "question.do?level=5", "顺序练习"},
                {site + "toPTCollectionList.do?noquestion1", "收藏的试题"},
                {site + "answered.do?noquestion1", "答对的试题"},
                {site + "answered.do?noquestion", "未做的试题"},
                {BaseParams.URL_KM2_REVERSE_PARKING + "?v=2", "倒车入库"},
                {BaseParams.URL_KM3_START, "起步"},
                {BaseParams.URL_KM3_MJ, "考试秘籍"}};
        for (String[] link : links) {
            client.shouldOverrideUrlLoading(web, link[0]);
            // Idling lets the screen opened by the link be in place before its title is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(link[1], ((TextView) find(main, R.id.top_title)).getText().toString());
            assertEquals(link[0], HomeIconsTest.url(main, R.id.fragment_webview_web_view));
            // Back must return to the same exam fragment instance before the next link is tried.
            back(main);
            assertSame(exam, main.getTopFragment());
        }
        // A link not in the table stays in the exam web view instead of opening a screen.
        client.shouldOverrideUrlLoading(web, site + "list.html");
        assertEquals(site + "list.html", shadowOf(web).getLastLoadedUrl());
    }
}
