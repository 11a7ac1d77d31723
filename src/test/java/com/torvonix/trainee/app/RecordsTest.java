/*
 * Opens rows of the my tab for logged-in user 1 and checks what each record page shows. These are
 * learning progress with stage and exams, points with their total and records, and the web pages
 * for forum posts and exchanges. The points list is paged with MessagesTest's pull and settle, in
 * the same order of failed, repeated, past-the-end and reload pulls as the notices list.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The my page's records: learning progress, points, forum posts, exchange records. */
public class RecordsTest extends AppTest {

    /** Logged in, taps the my tab's row. */
    private MainActivity open(int row) {
        loginAs("1", "13800138000");
        MainActivity main = launch();
        // rbFour switches to the my tab, whose rows open the record pages.
        main.findViewById(R.id.rbFour).performClick();
        idleFor(100);
        main.findViewById(row).performClick();
        idleFor(100);
        return main;
    }

    @Test
    public void progressShowsStageAndExams() {
        MainActivity main = open(R.id.layout3);
        waitFor(() -> shown(main).contains("离您开车上路还有30天的时间"));
        // The progress bar reads 45 and stages up to 3 are checked, stage 4 not.
        assertEquals(45, ((SeekBar) main.findViewById(R.id.fm_xueche_seek_bar)).getProgress());
        assertTrue(((CheckBox) main.findViewById(R.id.fm_xueche_stage_3_check)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.fm_xueche_stage_4_check)).isChecked());
        // The exam rows are waited on in a separate wait after the header text is already shown.
        waitFor(() -> shown(main).contains("一 | 科目一(已通过) | 03-15 |  09:00 | 受 | 受理(已通过) | 02-20 |  10:30"));
    }

    @Test
    public void pointsShowTotalAndRecords() {
        MainActivity main = open(R.id.layout9);
        waitFor(() -> shown(main).contains("积分 | 35 | 每日签到 | 2024-05-06 | 5 | 评价教练 | 2024-05-02 | 10"));
    }

    @Test
    public void pointsPullUpPagesAndPullDownReloads() throws Exception {
        // Ids 4 to 14 add eleven records of 1 point each to user 1's three. That gives 14 rows, 10
        // on the first page and 4 on the second, and a total of 35 + 11 = 46.
        for (int i = 4; i <= 14; i++) {
            server.state.data.getJSONObject("points").getJSONArray("1")
                    .put(new JSONObject().put("id", i).put("time", "2024-03-01").put("detail", "签到").put("integral", "1"));
        }
        MainActivity main = open(R.id.layout9);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.listView);
        ListView lv = list.getRefreshableView();
        waitFor(() -> lv.getCount() == 10 && shown(main).contains("积分 | 46"));
        // The offline pull fails. The following pull must ask for the same page again, or the
        // count would not reach 14.
        offline(() -> MessagesTest.pull(list, -300)); // the page that failed is asked for again
        MessagesTest.pull(list, -300);
        waitFor(() -> lv.getCount() == 14);
        // A pull past the last page; settle waits for its reply before the count is checked again.
        MessagesTest.pull(list, -300); // past the last page: nothing more
        MessagesTest.settle();
        assertEquals(14, lv.getCount());
        // A downward pull reloads the first page, back to 10 rows.
        MessagesTest.pull(list, 300);
        waitFor(() -> lv.getCount() == 10);
    }

    @Test
    public void progressOfUserWithoutRecordShowsServerMessage() throws Exception {
        // Without a caring entry for user 1, the server answers with a message that the page shows
        // as toast and title.
        server.state.data.getJSONObject("caring").remove("1");
        MainActivity main = open(R.id.layout3);
        waitFor(() -> "您尚未报名学车".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main).contains("学车进度 | 您尚未报名学车"));
    }

    @Test
    public void forumPostsPageOpensForUser() {
        MainActivity main = open(R.id.layout6);
        assertTrue(shown(main).contains("发帖记录"));
        // The forum page address is BaseParams.myForumUrl followed by the user id 1.
        assertEquals(BaseParams.myForumUrl + "1", shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void exchangeRecordsPageOpensForUser() {
        MainActivity main = open(R.id.layout7);
        assertTrue(shown(main).contains("兑换记录"));
        assertEquals(BaseParams.myExchangeUrl + "1",
                shadowOf((WebView) main.findViewById(R.id.webviewDH)).getLastLoadedUrl());
    }
}
