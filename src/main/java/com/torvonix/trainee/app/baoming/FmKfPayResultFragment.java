/*
 * Shows the result of a payment, driven entirely by the static paySuccess flag that callers set
 * before showing the fragment. onCreateView builds the title bar, whose right button and the back
 * key both lead to goBack, then initViews picks the icon, status text and hint visibility from the
 * flag. goBack reads the flag again at exit time: success returns to the main screen, and failure
 * pops the top entry off the fragment back stack. Tapping the phone view opens a dialog and, when
 * its item is chosen, starts a call to the number shown in that view.
 */
package com.torvonix.trainee.app.baoming;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.BaseFragment.TitleOnClickListener;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils.OnAlertViewClickListener;

public class FmKfPayResultFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; it must be assigned before onCreateView runs,
	 * because initViews reads it only once while goBack reads whatever value it holds at the
	 * moment of leaving.
	 */
	public static boolean paySuccess = true;
	private TextView orderHint = null;
	TextView phoneView = null;
	private ImageView statusIcon = null;
	private TextView statusText = null;
	private TextView statusHint = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pay_result, container, false);
		setTitleText(rootView, "支付结果");
		setRightButton(rootView, "", new TitleOnClickListener() {
			@Override
			public void onTitleClick(View item) {
				goBack();
			}
		});
		initViews(rootView);
		return rootView;
	}

	final void goBack() {
		Log.i("tag", "getBackPage..." + FmKfPayResultFragment.paySuccess);
		if (FmKfPayResultFragment.paySuccess) {
			activity.backToMain();
		} else {
			getFragmentManager().popBackStackImmediate();
		}
	}

	@Override
	public boolean onBackPressed() {
		goBack();
		return true;
	}

	@Override
	protected void lazyLoad() {

	}

	private void initViews(View view) {
		statusHint = (TextView) view.findViewById(R.id.status_hint);
		statusIcon = (ImageView) view.findViewById(R.id.status_icon);
		statusText = (TextView) view.findViewById(R.id.status_text);
		if (paySuccess) {
			statusHint.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.oppt_success));
			statusText.setText("恭喜您支付成功");
		} else {
			statusHint.setVisibility(View.GONE);
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.oppt_fail));
			statusText.setText("支付失败");
		}
		orderHint = (TextView) view.findViewById(R.id.order_hint);
		orderHint.setText("\"我的>我的订单\"中可查看订单");
		phoneView = (TextView) view.findViewById(R.id.order_phone);
		phoneView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_phone:
			// The dialog's message is the phone text and its single item is 确定; only choosing that
			// item dials, while the positive and cancel callbacks do nothing.
			MyDialogUtils.showAlertDialog(activity, 0, phoneView.getText().toString(), "", "取消",
				new String[] { "确定" }, new OnAlertViewClickListener() {

					@Override
					public void onPositiveClick() {
					}

					@Override
					public void onItemClick(String content) {
						// 选择条目
						Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ phoneView.getText().toString()));
						startActivity(call);
					}

					@Override
					public void onCancel() {
					}

				}, false);
			break;
		default:
			break;
		}
	}
}
