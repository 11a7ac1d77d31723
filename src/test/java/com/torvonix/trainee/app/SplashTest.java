/*
 * Checks each way the splash screen (LoadingActivity) hands over to the rest of the app under
 * Robolectric. The normal launch reaches a home tab filled from the server. A banner tap opens
 * GuangGaoActivity and cancels the scheduled jump to MainActivity, and a back press cancels that
 * jump too. With no network the jump happens at once, and with the server down it still happens
 * after the delay. Each test builds the activity itself and then reads the next started intent
 * through the shared AppTest helpers.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.torvonix.trainee.app.frame.request.BaseParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The 360dp by 1000dp qualifiers fix the screen size for every test in the class.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class SplashTest extends AppTest {

    @Test
    public void splashOpensTheHomeTabFilledFromTheServer() {
        MainActivity main = launch();
        // Waits for a school name that only the server's reply supplies, so the checks below see
        // the filled home tab and not the bare layout.
        waitFor(() -> shown(main).contains("顺达驾校"));
        String screen = shown(main);
        for (String text : new String[] {"学车助手", "e驾课堂", "考试预约", "推广返利", "安行驾校", "通途驾校", "首页", "我的"}) {
            assertTrue(screen, screen.contains(text));
        }
    }

    @Test
    public void tappingTheBannerOpensTheAdvertOnItsPage() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Clicks only after the splash's request has stored the banner link in the static
        // BaseParams.siteUrl, the URL the advert page is later expected to load.
        waitFor(() -> "http://www.trainee.example/news/1.html".equals(BaseParams.siteUrl));
        splash.findViewById(R.id.imageView1).performClick();
        Intent advert = nextStarted(splash);
        assertEquals(GuangGaoActivity.class.getName(), advert.getComponent().getClassName());
        // Idling three seconds lets any delayed jump fall due; since none starts, the banner tap
        // must have cancelled it.
        idleFor(3000);
        assertNull("the cancelled jump must not open the main window", nextStarted(splash));
        GuangGaoActivity page = Robolectric.buildActivity(GuangGaoActivity.class, advert).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://www.trainee.example/news/1.html", shadowOf(web).getLastLoadedUrl());
        // Leaving the advert page with back is what finally opens MainActivity, so the user still
        // reaches the app.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void backingOutOfTheSplashCancelsItsJump() {
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        MessagesTest.settle(); // the banner's reply is in and the jump scheduled
        splash.get().onBackPressed();
        // Takes the activity through pause, stop and destroy before advancing the clock, so the
        // jump must stay cancelled through teardown as well.
        splash.pause().stop().destroy();
        idleFor(3000);
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void withoutNetworkTheSplashOpensTheMainWindowAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline; MainActivity is then
        // started during setup itself, with no waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void whenTheServerIsDownTheSplashStillOpensTheMainWindowAfterTheDelay() {
        // With the server stopped the banner request fails, yet after the delay the splash still
        // starts MainActivity and finishes itself.
        stopServer();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForJump(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
