/*
 * Request callback base for pages. onStart opens a progress dialog when asked, and onSuccess and
 * onFailure both close it. onFailure also shows a network error toast.
 */
package com.torvonix.trainee.app.frame.request;

import android.app.ProgressDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.utils.ZLToast;

/**
 * Request callback of a page: a progress dialog while the request runs (isShowDialog),
 * a toast on failure. Subclasses call super in onStart/onSuccess/onFailure.
 */
public class MyCallBack<T> extends RequestCallBack<T> {

    /**
     * Read only for its activity, which is null until the fragment first attaches.
     */
    private BaseFragment fragment;
    private boolean isShowDialog;
    private ProgressDialog dialog;

    public MyCallBack(BaseFragment fragment, boolean isShowDialog) {
        this.fragment = fragment;
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void onStart() {
        // No dialog is shown for an unattached or finishing host, because the dialog needs that
        // activity as its window.
        if (isShowDialog && fragment.activity != null && !fragment.activity.isFinishing()) {
            dialog = ProgressDialog.show(fragment.activity, null, "正在加载...");
        }
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        hideDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        hideDialog();
        if (fragment.activity != null) {
            ZLToast.showToast(fragment.activity, "网络连接失败，请稍后重试");
        }
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so that a later call does not dismiss the same dialog twice.
        dialog = null;
    }
}
