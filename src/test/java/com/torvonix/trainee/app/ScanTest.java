/*
 * Tests scan-to-sign-in. qr draws a QR code into the luminance plane of a camera frame, and frame
 * passes it to the preview callback of the camera the scanner opened. The tests then read the
 * dialog or toast from the server's reply. scanner must run before frame, because the camera only
 * exists once the preview surface has been created. Both title buttons open a scanner:
 * right_textview a FmTestSaoCodeFragment, btnLeft its FmKfQianDaoFragment kind.
 */
package com.torvonix.trainee.app;

import static com.torvonix.trainee.app.HomeIconsTest.find;
import static com.torvonix.trainee.app.HomeIconsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvonix.trainee.app.home.FmKfHomeMainFragment;
import com.torvonix.trainee.app.home.FmTestSaoCodeFragment;
import com.torvonix.trainee.app.home.qiandao.FmKfQianDaoFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@Config(qualifiers = "w360dp-h1000dp")
public class ScanTest extends AppTest {
    /** The camera's preview size (Robolectric's camera default). */
    static final int W = 640, H = 480;

    /** The luminance of a camera frame showing a QR code of text. */
    static byte[] qr(String text) throws Exception {
        // The code is rendered scaled to fill the whole W by H preview.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
        // A YUV 4:2:0 frame holds W*H luminance bytes plus half as many colour bytes: 640 * 480 *
        // 3 / 2 = 460800. Only the luminance part is written.
        byte[] y = new byte[W * H * 3 / 2];
        for (int r = 0; r < H; r++) {
            // BitMatrix.get takes column then row; dark modules become 0 and light ones 255.
            for (int c = 0; c < W; c++) y[r * W + c] = m.get(c, r) ? 0 : (byte) 255;
        }
        return y;
    }

    /** The camera that the scanner opened shows a frame. */
    static void frame(FmTestSaoCodeFragment scan, byte[] data) {
        // The scanner keeps its camera in the private field camera of its camera manager, so it is
        // read by reflection.
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        shadowOf(camera).invokePreviewCallback(data);
        // Decoding hands its result to the main looper, so it is idled before the test looks for a
        // reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the scanner with a title button, its preview surface ready. */
    static FmTestSaoCodeFragment scanner(MainActivity main, int button) {
        tap(find(main, button));
        FmTestSaoCodeFragment scan = (FmTestSaoCodeFragment) main.getTopFragment();
        // surfaceCreated is called directly so the scanner opens the camera and starts its
        // preview.
        scan.surfaceCreated(((SurfaceView) find(main, R.id.preview_view)).getHolder());
        return scan;
    }

    static AlertDialog dialog(String message) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A ProgressDialog is also an AlertDialog. Skipping it makes the wait end only on the
            // reply dialog, not on the request's progress.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void scanningTheCoachsCodeSignsTheLessonIn() throws Exception {
        loginAs("1", "13800138000");
        MainActivity main = HomeIconsTest.home();
        FmTestSaoCodeFragment scan = scanner(main, R.id.right_textview);
        assertTrue(shown(main).contains("扫一扫 | 请将二维码置于屏幕中间"));
        // A frame with no code in it must not end scanning; the next frame with a code is still
        // read.
        frame(scan, new byte[W * H * 3 / 2]);
        frame(scan, qr("JL1001"));
        AlertDialog d = dialog("签到成功：李教练 05-10 08:00-10:00");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getTopFragment() instanceof FmKfHomeMainFragment);
    }

    @Test
    public void refusedCodeFailsAndAnUnreadableFrameScansOn() throws Exception {
        loginAs("1", "13800138000");
        MainActivity main = HomeIconsTest.home();
        FmTestSaoCodeFragment scan = scanner(main, R.id.btnLeft);
        // The left title button opens the FmKfQianDaoFragment kind of scanner.
        assertTrue(scan instanceof FmKfQianDaoFragment);
        // The server refuses JL2002: the scanner closes back to home and the refusal comes as a
        // toast.
        frame(scan, qr("JL2002"));
        waitFor(() -> main.getTopFragment() instanceof FmKfHomeMainFragment);
        assertEquals("您没有该教练的预约课程，签到失败", ShadowToast.getTextOfLatestToast());
        scan = scanner(main, R.id.right_textview);
        // A null frame cannot be read and brings up 扫描失败！. After confirming it, the same scanner
        // still reads the next frame.
        frame(scan, null);
        dialog("扫描失败！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame(scan, qr("JL1001"));
        dialog("签到成功：李教练 05-10 08:00-10:00");
    }
}
