/*
 * Fetches one order by the id passed in the fragment arguments under "order" and fills a detail
 * screen with its fields. onCreateView binds the views through initViews and then calls loadOrder,
 * so the views exist before the reply arrives. A successful reply goes to showDetails. showDetails
 * writes the plain text fields, asks showDiscount for the promotion note, and picks one of five
 * payment layouts from payState. lazyLoad is left empty, so loading happens only when the view is
 * created.
 */
package com.torvonix.trainee.app.my;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfMyOrderDetailResponser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * A detail screen that shows a single order once and keeps no state other than its bound views.
 */
public class FmOrderRecondDetailFragment extends BaseFragment {
	@Override
	public boolean onBackPressed() {
		// Returns false without navigating or changing any view.
		return false;
	}

	/**
	 * Left empty because onCreateView already starts the only request this screen makes.
	 */
	@Override
	protected void lazyLoad() {
	}

	/**
	 * Every view field is null until initViews runs, and showDetails and showDiscount write to
	 * them without checks.
	 */
	private TextView courseNameText = null;
	private TextView studentNameText = null;
	private TextView classText = null;
	private TextView teacherText = null;
	private TextView orderNoText = null;
	private TextView createTimeText = null;
	private TextView statusText = null;
	private TextView payTimeText = null;
	private TextView feeText = null; // 费用
	private TextView payTypeText = null;
	private TextView amountText = null;
	private TextView amountValueText = null;
	private TextView feeLabelText = null;
	private TextView balanceLabelText = null;
	private TextView payResultText = null;
	private TextView balanceValueText = null;

	private TextView discountText = null; // 是否被推广过.
	/**
	 * Posts the login name and the order id. A non-success state shows BaseResponser.message in a
	 * custom toast, and a transport failure gets only the base callback's handling.
	 */
	private void loadOrder(int order) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("order", "" + order);
		MyToolHttp.getInstance().send(HttpMethod.POST,
				"https://www.driving-school.example/KFStudent/getOrderById.do", params,
				new MyCallBack(this, true) {

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						super.onSuccess(responseInfo);
						Log.i("tag", "订单详情..." + responseInfo.result.toString());
						String result = responseInfo.result.toString();
						FmKfMyOrderDetailResponser.DetailsModel responseModel = (FmKfMyOrderDetailResponser.DetailsModel) new FmKfMyOrderDetailResponser()
								.parseResponse(result);
						if (BaseResponser.resultState
								.equals(BaseResponser.successFlag)) {
							showDetails(responseModel);
						} else {
							ZLToast.showCustomToast(activity,
									BaseResponser.message);
						}
					}
				});
	}

	/**
	 * 是否推广过.
	 */
	private void showDiscount(int isCut, int payState, int cutAmount, int supplementAmount) {
		// isCut 0 clears the note. isCut 1 with payState 1 shows the reduction only. isCut 1 with
		// payState 2 adds the amount still owed, so a cut of 50 and a supplement of 100 gives
		// "(推广返利减免50元,需补交100元)". Any other combination leaves the note as it was.
		Log.i("tag", "iscut..." + isCut);
		Log.i("tag", "ispay..." + payState);
		switch (isCut) {
		case 0:
			discountText.setText("");
			break;
		case 1:
			if (payState == 1) {
				discountText.setText("(推广返利减免" + cutAmount + "元)");
				break;
			}
			if (payState == 2) {
				discountText.setText("(推广返利减免" + cutAmount + "元" + ",需补交"
						+ supplementAmount + "元" + ")");
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before showDetails or showDiscount. feeText and amountText use the ids
	 * tm_item_money_text and item_dunshu_bottom_left_text, which are also used by the balance list
	 * item layout.
	 */
	private void initViews(View view) {
		courseNameText = (TextView) view
				.findViewById(R.id.order_record_detail_course_name_text);
		studentNameText = (TextView) view
				.findViewById(R.id.order_record_detail_student_name_text);
		classText = (TextView) view.findViewById(R.id.order_record_detail_class_text);
		teacherText = (TextView) view
				.findViewById(R.id.order_record_detail_teacher_text);
		orderNoText = (TextView) view
				.findViewById(R.id.order_record_detail_order_no_text);
		createTimeText = (TextView) view
				.findViewById(R.id.order_record_detail_create_time_text);
		statusText = (TextView) view.findViewById(R.id.order_record_detail_status_text);
		payTimeText = (TextView) view
				.findViewById(R.id.order_record_detail_pay_time_text);
		feeText = (TextView) view.findViewById(R.id.tm_item_money_text);
		payTypeText = (TextView) view
				.findViewById(R.id.order_record_detail_pay_type_text);
		amountText = (TextView) view.findViewById(R.id.item_dunshu_bottom_left_text);
		amountValueText = (TextView) view
				.findViewById(R.id.order_record_detail_amount_value_text);
		feeLabelText = (TextView) view.findViewById(R.id.order_record_detail_fee_label);
		balanceLabelText = (TextView) view
				.findViewById(R.id.order_record_detail_balance_label);
		payResultText = (TextView) view
				.findViewById(R.id.order_record_detail_pay_result_text);
		balanceValueText = (TextView) view
				.findViewById(R.id.order_record_detail_balance_value_text);
		discountText = (TextView) view
		.findViewById(R.id.order_record_detail_discount_text);
	}

	/**
	 * Fields shared by all payment states are written first; the branches below only set the
	 * payment-specific labels and visibility.
	 */
	private void showDetails(FmKfMyOrderDetailResponser.DetailsModel details) {
		courseNameText.setText(details.courseName);
		studentNameText.setText(details.studentName);
		classText.setText(details.className);
		teacherText.setText(details.teacherName);
		orderNoText.setText(details.orderNo);
		createTimeText.setText(details.createTime);
		statusText.setText(details.status);
		payTimeText.setText(details.payTime);
		// Prefixes the label to the raw fee, so a fee of 3000 shows as "费用:3000".
		feeText.setText("费用:" + details.fee);
		amountText.setText(details.amount);

		showDiscount(details.isCut, details.payState, details.cutAmount, details.supplementAmount);

		// payState 1 is paid online: the balance row is hidden and the sign-up fee is shown, so a
		// signUpFee of 3000 shows "3000元".
		if (details.payState == 1) {
			balanceLabelText.setVisibility(View.GONE);
			balanceValueText.setVisibility(View.GONE);
			payTypeText.setText("线上支付");
			feeLabelText.setText("报\t名\t费:");
			amountValueText.setText(details.signUpFee + "元");
			balanceLabelText.setText("");
			balanceValueText.setText("");
			payResultText.setText("支付成功");
		} else if (details.payState == 2) {
			balanceLabelText.setVisibility(View.VISIBLE);
			balanceValueText.setVisibility(View.VISIBLE);
			payTypeText.setText("线下支付");
			feeLabelText.setText("定\t\t\t\t金:");
			amountValueText.setText("支付定金:200元");
			balanceLabelText.setText("余额未补缴");
			balanceValueText.setText("");
			payResultText.setText("支付成功");
		} else if (details.payState == 3) {
			balanceLabelText.setVisibility(View.VISIBLE);
			balanceValueText.setVisibility(View.VISIBLE);
			payTypeText.setText("线下支付");
			feeLabelText.setText("定\t\t\t\t金:");
			amountValueText.setText("支付定金:200元");
			balanceLabelText.setText("余额已补缴");
			balanceValueText.setText(details.balanceValue);
			payResultText.setText("支付成功");
		} else if (details.payState == 4) {
			balanceLabelText.setVisibility(View.GONE);
			balanceValueText.setVisibility(View.GONE);
			payTypeText.setText("线上支付");
			feeLabelText.setText("报\t名\t费:");
			amountValueText.setText(details.signUpFee + "元");
			balanceLabelText.setText("");
			balanceValueText.setText("");
			payResultText.setText("退款");
		} else if (details.payState == 5) {
			balanceLabelText.setVisibility(View.GONE);
			balanceValueText.setVisibility(View.GONE);
			payTypeText.setText("线下支付");
			feeLabelText.setText("报\t名\t费:");
			amountValueText.setText(details.signUpFee + "元");
			balanceLabelText.setText("");
			balanceValueText.setText("");
			payResultText.setText("退款");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_record_detail_activity,
				container, false);
		setTitleText(view, "订单详情");
		// The right-hand title button gets empty text and no click handler.
		setRightButtonText(view, "");
		initViews(view);
		// The arguments must be set, because getArguments() is dereferenced directly. A missing
		// "order" key makes Bundle.getInt return 0, which is then sent as the order id.
		loadOrder(this.getArguments().getInt("order"));
		return view;
	}
}
