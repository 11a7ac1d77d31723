/*
 * A plain View over the camera preview that keeps the CameraManager it is handed; refresh only
 * invalidates it, which makes the system schedule a redraw.
 */
package com.torvonix.trainee.app.widget.saosao.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torvonix.trainee.app.widget.saosao.camera.CameraManager;

/**
 * 扫描框 drawn over the camera preview.
 */
public final class ViewfinderView extends View {

	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void refresh() {
		invalidate();
	}
}
