/*
 * Enrollment form page. When the pay button is tapped, it checks every field except the last and
 * posts the values together with the logged-in user and the school id. On a successful reply it
 * passes the created order to a FmKfPayInfoFragment pushed over this page. The school name shown
 * comes from the arguments, and there is nothing to load, so lazyLoad is empty.
 */
package com.torvonix.trainee.app.baoming;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.FmKfPayInfoResponser;
import com.torvonix.trainee.app.responser.FmKfPayInfoResponser.PayInfoModel;

/**
 * 报名 (args "school", "schoolName"): the form creates the order, then 报名支付 opens.
 */
public class FmKfEnrollMainFragment extends BaseFragment implements View.OnClickListener {

	// 表单项与参数名; 介绍人手机号(最后一项)选填, 其余为空时提示其hint
	private static final int[] FIELDS = {R.id.editName, R.id.editPhone, R.id.editCard, R.id.txt_class_type,
		R.id.txtGrade, R.id.txtCarType, R.id.txtTime, R.id.editJiePhone};
	/**
	 * Parallel to FIELDS: KEYS[i] is the parameter name of FIELDS[i], so both arrays must keep the
	 * same order and length.
	 */
	private static final String[] KEYS = {"name", "phone", "idcard", "gname", "drivinglicense", "vehicletype",
		"timeslot", "introducer"};
	private View root = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fm_enroll_main_fragment, container, false);
		setTitleText(root, "报名");
		setRightButtonText(root, "");
		((TextView) root.findViewById(R.id.txtSchool)).setText(getArguments().getString("schoolName"));
		root.findViewById(R.id.btn_up_pay).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// A new params object is built on every click, so a retry never carries values from an
		// earlier attempt.
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("school", getArguments().getString("school"));
		for (int i = 0; i < FIELDS.length; i++) {
			TextView field = (TextView) root.findViewById(FIELDS[i]);
			String value = field.getText().toString().trim();
			// The first empty required field stops the request and shows its hint as the message.
			// For example, an empty name with a filled phone shows the name field's hint.
			if (TextUtils.isEmpty(value) && i < FIELDS.length - 1) {
				ZLToast.showToast(activity, field.getHint().toString());
				return;
			}
			params.addBodyParameter(KEYS[i], value);
		}
		// The true flag shows the progress dialog while posting, and super.onSuccess dismisses it.
		new MyToolHttp().send(HttpMethod.POST, BaseParams.enrollUrl, params, new MyCallBack<String>(this, true) {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				super.onSuccess(info);
				FmKfPayInfoResponser responser = new FmKfPayInfoResponser();
				PayInfoModel order = (PayInfoModel) responser.parseResponse(info.result);
				// A reply whose state is not the success flag shows the server's message and stays
				// on the form.
				if (!responser.resultState.equals(responser.successFlag)) {
					ZLToast.showToast(activity, responser.message);
					return;
				}
				Bundle args = new Bundle();
				// Some keys are renamed for the pay page: idcard goes as card, gname as schoolType
				// and money as schoolMoney.
				args.putString("no", order.no);
				args.putString("schoolMoney", order.money);
				args.putString("name", order.name);
				args.putString("phone", order.phone);
				args.putString("card", order.idcard);
				args.putString("schoolName", order.schoolname);
				args.putString("schoolType", order.gname);
				args.putString("drivinglicense", order.drivinglicense);
				args.putString("vehicletype", order.vehicletype);
				args.putString("timeslot", order.timeslot);
				args.putInt("iscut", order.iscut);
				args.putInt("cutmoney", order.cutmoney);
				FmKfPayInfoFragment payInfo = new FmKfPayInfoFragment();
				payInfo.setArguments(args);
				activity.showFragment(payInfo);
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
