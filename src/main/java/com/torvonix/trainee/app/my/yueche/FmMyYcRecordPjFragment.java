/*
 * Collects a star score and a comment for one booking record and posts them. submit rejects blank
 * text and then sends user, order, score and content. On success it returns to the previous screen
 * and calls changedListener, and the server message is toasted whether or not the post succeeded.
 */
package com.torvonix.trainee.app.my.yueche;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 约车记录--->评价 (arg "itemId"): score and text, then changedListener reloads the records.
 */
public class FmMyYcRecordPjFragment extends BaseFragment {

	/**
	 * Set by the opener; if it is null, the notice after a successful submit is skipped.
	 */
	public ChangedListener changedListener = null;
	RatingBar ratingBar = null;
	EditText contentEdit = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_my_yc_record_pj_fragment, container, false);
		setTitleText(rootView, "评价");
		setRightButtonText(rootView, "");
		ratingBar = (RatingBar) rootView.findViewById(R.id.my_order_details_zonghe_rating);
		contentEdit = (EditText) rootView.findViewById(R.id.edit_content);
		rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return rootView;
	}

	private void submit() {
		// trim makes text that holds only spaces count as empty.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ZLToast.showToast(activity, "请输入评价内容");
			return;
		}
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		// getInt returns 0 when the itemId key is absent, so order is then sent as 0.
		params.addBodyParameter("order", "" + getArguments().getInt("itemId"));
		// The cast drops half stars, so a rating of 3.5 is sent as 3.
		params.addBodyParameter("score", "" + (int) ratingBar.getRating());
		params.addBodyParameter("content", content);
		// A new MyToolHttp is created here instead of using getInstance as the other screens do.
		new MyToolHttp().send(HttpRequest.HttpMethod.POST, BaseParams.resCommentUrl, params, new MyCallBack<String>(this, true) {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				super.onSuccess(info);
				BaseResponser res = new BaseResponser();
				res.parseResponse(info.result);
				// The message is shown before the status check, for failures and successes alike.
				ZLToast.showToast(activity, BaseResponser.message);
				if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
					// goBack runs before the listener, so the notice arrives after this screen has
					// been left.
					activity.goBack();
					if (changedListener != null) {
						changedListener.onChanged();
					}
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {
	}
}
