/*
 * Scans a QR code with the camera and sends its text to the server as a student sign-in. onResume
 * either opens the camera at once, if the preview surface already exists, or registers as the
 * surface callback so that surfaceCreated opens it later. initCamera then builds a
 * CaptureActivityHandler, whose decodes come back through handleDecode. Both handleDecode and
 * ScanHandler end in handleResultText, which closes any progress dialog and posts the text along
 * with the logged-in user's name; SignInCallBack handles the reply. onPause stops the handler and
 * closes the camera.
 */
package com.torvonix.trainee.app.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.widget.saosao.camera.CameraManager;
import com.torvonix.trainee.app.widget.saosao.core.CaptureActivityHandler;
import com.torvonix.trainee.app.widget.saosao.core.FinishListener;
import com.torvonix.trainee.app.widget.saosao.core.InactivityTimer;
import com.torvonix.trainee.app.widget.saosao.core.ViewfinderView;
import com.torvonix.trainee.app.widget.saosao.executor.ResultHandler;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.util.Collection;

public class FmTestSaoCodeFragment extends BaseFragment implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private Result lastResult;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; it decides whether onResume can open
	 * the camera directly or must wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Neither this nor characterSet is given any value but null in this class, so
	 * CaptureActivityHandler always receives null for both.
	 */
	private Collection decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private CameraManager cameraManager;
	private IntentSource sourceType;

	private ViewfinderView viewfinderView;
	private SurfaceView surfaceView;
	private TextView statusTextView;

	/**
	 * Package-visible so ScanHandler can dismiss it; every use checks for null first.
	 */
	ProgressDialog progressDialog;

	/**
	 * Public so other code can post scan outcomes; ScanHandler turns them into calls on this
	 * fragment.
	 */
	public Handler scanHandler = new ScanHandler(this);

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	private static ParsedResult parseResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	public void drawViewfinder() {
		viewfinderView.refresh();
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.test_home_fm_sao_sao_layout,
				container, false);

		setTitleText(view, "扫一扫");
		setRightButtonText(view, "");

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		hasSurface = false;
		// Both helpers are built here from the host activity, so onPause and onDestroy depend on
		// onCreateView having run first.
		inactivityTimer = new InactivityTimer(activity);

		cameraManager = new CameraManager(activity);

		viewfinderView = (ViewfinderView) view
				.findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		statusTextView = (TextView) view.findViewById(R.id.status_view);
		surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (captureHandler != null) {
			// Dropped so that the next initCamera builds a fresh handler for the reopened camera.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();

		cameraManager.closeDriver();
		// Without a surface, the callback registered in onResume is still pending, so it is
		// removed. With a surface it stays registered, so surfaceDestroyed can still clear
		// hasSurface.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		captureHandler = null;
		lastResult = null;
		showHint();

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Marks the surface for camera preview; only older Android versions act on this
			// setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		inactivityTimer.onResume();

		sourceType = IntentSource.NONE;
		decodeFormats = null;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returns early when the camera is already open, leaving any existing handler as it is.
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);

			// The handler is built only after openDriver succeeds; a failure skips it and shows
			// the error dialog instead.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats,
						characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.i("FmHomeMainSaoSaoFragment", "IOException..." + ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.i("FmHomeMainSaoSaoFragment",
					"Unexpected error initializing camera...", e);
			showCameraErrorDialog();
		}
	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getString(R.string.app_tip));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		// Confirming and cancelling both go to a FinishListener built on the host activity, so
		// either way ends in the same place.
		builder.setPositiveButton("确定", new FinishListener(activity));
		builder.setOnCancelListener(new FinishListener(activity));
		builder.show();
	}

	private void showHint() {
		statusTextView.setText("请将二维码置于屏幕中间\n(若光线暗请按音量的增加键)。 ");
		statusTextView.setVisibility(View.VISIBLE);
		viewfinderView.setVisibility(View.VISIBLE);

		lastResult = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guarded so that a repeated callback while hasSurface is already true does not open the
		// camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * A barcode has been decoded; its text is handed on when a bitmap came
	 * with it.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            The bitmap of the decoded camera data.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		lastResult = rawResult;

		ResultHandler resultHandler = new ResultHandler(parseResult(rawResult));

		// With a null bitmap, the result is kept in lastResult but nothing is sent.
		if (barcode != null) {
			handleResultText(resultHandler.getDisplayText().toString());
		}
	}

	public void handleResultText(String text) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		Log.i("tag", "扫描得到数据...." + text);

		checkSignIn(text);
	}

	private void checkSignIn(String coach) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);

		// The scanned text is sent unchanged as the coach field, next to the logged-in user's name
		// from UserInfo.
		params.addBodyParameter("coach", coach);

		// The fragment is passed twice: SignInCallBack keeps the concrete type to reach its
		// activity, and MyCallBack takes it as a BaseFragment. The true value is the isShowDialog
		// flag.
		MyToolHttp.getInstance().send(HttpMethod.POST,
				"https://www.trainee-server.example/Student/isSign.do", params,
				new SignInCallBack(this, this, true));
	}

}
