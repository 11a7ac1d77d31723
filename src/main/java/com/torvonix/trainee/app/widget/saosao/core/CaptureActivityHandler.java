package com.torvonix.trainee.app.widget.saosao.core;

import android.os.Handler;
import android.os.Looper;

import com.torvonix.trainee.app.home.FmTestSaoCodeFragment;
import com.torvonix.trainee.app.widget.saosao.camera.CameraManager;

import java.util.Collection;

/**
 * 扫描流程的Handler of the scanner screen (decoding not wired yet).
 */
public final class CaptureActivityHandler extends Handler {

	private final FmTestSaoCodeFragment fragment;
	private final CameraManager cameraManager;

	public CaptureActivityHandler(FmTestSaoCodeFragment fragment, Collection decodeFormats,
			String characterSet, CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
		this.cameraManager = cameraManager;
	}

	public void quitSynchronously() {
		removeCallbacksAndMessages(null);
	}
}
