// Stand-in for the device camera: preview frames come in through onPreviewFrame.
package com.torvonix.trainee.app.widget.saosao.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理: opens and closes the camera driver for the scanner.
 */
public class CameraManager {

	private final Context context;
	private boolean open;
	private Handler previewHandler;
	private int previewMessage;

	public CameraManager(Context context) {
		this.context = context;
	}

	public boolean isOpen() {
		return open;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
		previewHandler = null;
	}

	/** The next preview frame goes to handler as message (obj data, arg1 width, arg2 height). */
	public void requestPreviewFrame(Handler handler, int message) {
		previewHandler = handler;
		previewMessage = message;
	}

	/** A preview frame of the camera (YUV, luminance first). */
	public void onPreviewFrame(byte[] data, int width, int height) {
		if (open && previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, width, height, data).sendToTarget();
			previewHandler = null;
		}
	}
}
