/*
 * Runs the decode loop on the main looper. Construction requests the first preview frame, which
 * comes back as an R.id.decode message. handleMessage then tries to decode that frame with ZXing's
 * MultiFormatReader. A frame with no code or unusable data just requests the next frame, so the
 * loop goes on until a decode succeeds and the result and a thumbnail bitmap go to the fragment,
 * or until quitSynchronously drops pending messages.
 */
package com.torvonix.trainee.app.widget.saosao.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.home.FmTestSaoCodeFragment;
import com.torvonix.trainee.app.widget.saosao.camera.CameraManager;

import java.util.Collection;

/**
 * 扫描流程的Handler: asks the camera for frames and decodes each with ZXing until one holds a code
 * (decodeFormats and characterSet are always null here: all formats).
 */
public final class CaptureActivityHandler extends Handler {

	private final FmTestSaoCodeFragment fragment;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();

	public CaptureActivityHandler(FmTestSaoCodeFragment fragment, Collection decodeFormats,
			String characterSet, CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
		this.cameraManager = cameraManager;
		// The loop starts here, so the camera must already be open; otherwise requestPreviewFrame
		// ignores the request and no frame ever arrives.
		restartPreviewAndDecode();
	}

	private void restartPreviewAndDecode() {
		cameraManager.requestPreviewFrame(this, R.id.decode);
		fragment.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		PlanarYUVLuminanceSource source;
		Result result;
		try {
			// arg1 and arg2 are the preview width and height sent by CameraManager, and the crop
			// is the whole frame from (0,0), not mirrored.
			source = new PlanarYUVLuminanceSource((byte[]) message.obj, message.arg1, message.arg2,
					0, 0, message.arg1, message.arg2, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame: scan the next one
			restartPreviewAndDecode();
			return;
		} catch (RuntimeException e) {
			// the camera gave no usable frame: 扫描失败, then scan the next one
			fragment.scanHandler.sendEmptyMessage(3036);
			restartPreviewAndDecode();
			return;
		} finally {
			// Reset runs on every path, success included, so no state from one frame reaches the
			// next decodeWithState call.
			reader.reset();
		}
		fragment.handleDecode(result, Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
	}

	public void quitSynchronously() {
		removeCallbacksAndMessages(null);
	}
}
