package com.torvonix.trainee.app.widget.saosao.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理: opens and closes the camera driver for the scanner (no camera work yet).
 */
public class CameraManager {

	private final Context context;
	private boolean open;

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
	}
}
