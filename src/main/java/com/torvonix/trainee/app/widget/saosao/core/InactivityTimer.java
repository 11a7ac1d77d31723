/*
 * Lifecycle hooks for an inactivity timer on the scan page; every hook is empty, so callers may
 * invoke them in any order and any number of times.
 */
package com.torvonix.trainee.app.widget.saosao.core;

import android.app.Activity;

/**
 * 扫描页无操作计时: the scan page sets no inactivity timeout, so every call does nothing.
 */
public final class InactivityTimer {

	private final Activity activity;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
	}

	public void onActivity() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void shutdown() {
	}
}
