/*
 * Owns the single Camera handle the scanner uses. openDriver opens the default camera, binds it to
 * the surface and starts the preview, and closeDriver stops and releases it. In between,
 * requestPreviewFrame arms a one-shot callback that forwards the next frame's bytes and preview
 * size to a handler, so each request yields at most one message. Requests made while no camera is
 * open do nothing.
 */
package com.torvonix.trainee.app.widget.saosao.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理: opens and closes the camera driver for the scanner.
 */
public class CameraManager {

	private final Context context;
	private Camera camera;
	private Handler previewHandler;
	private int previewMessage;

	/** Hands one preview frame to the handler that asked for it (obj data, arg1 width, arg2 height). */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
				// Clearing the handler after delivery means a later callback sends nothing until
				// requestPreviewFrame is called again.
				previewHandler = null;
			}
		}
	};

	public CameraManager(Context context) {
		this.context = context;
	}

	public boolean isOpen() {
		return camera != null;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = Camera.open();
		if (theCamera == null) {
			throw new IOException("没有可用的相机");
		}
		camera = theCamera;
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewHandler = null;
	}

	/** The next preview frame goes to handler as message. */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}
}
