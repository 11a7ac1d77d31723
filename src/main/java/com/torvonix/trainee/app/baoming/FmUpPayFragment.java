/*
 * Fragment form of the UnionPay flow: onCreateView starts the payment through the host activity
 * with the static tradeNumber, and onActivityResult turns the pay_result extra into a
 * FmKfPayResultFragment whose static paySuccess flag is set before it is shown. A success that
 * carries result_data is checked by verifying its signed data with RSAUtil, while a success
 * without it is accepted as is. A cancel shows no result fragment, and a dialog with the outcome
 * message follows every non-null result.
 */
package com.torvonix.trainee.app.baoming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.unionpay.UPPayAssistEx;
import com.uppay.RSAUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FmUpPayFragment extends BaseFragment {

	public static String tradeNumber = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.up_pay_activity, container, false);
		// Called each time the view is created, so a rebuilt view starts another payment with the
		// same trade number.
		UPPayAssistEx.startPay(FmUpPayFragment.this.activity, null, null, tradeNumber, "00");
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("tag", "onActivityResult(111)..." + requestCode);
		Log.i("tag", "onActivityResult(222)..." + resultCode);
		Log.i("tag", "onActivityResult(333)..."
			+ (data == null ? null : data.getExtras().getString("pay_result")));

		/*
		 * 处理银联手机支付控件返回的支付结果
		 */
		if (data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equals("success")) {
			// result_data is read as JSON with a sign and a data field; the signature is checked
			// over data using the same mode string "00" that was given to startPay.
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);

					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					boolean ret = RSAUtil.verify(dataOrg, sign, "00");
					if (ret) {
						// 验签成功，显示支付结果
						msg = "支付成功！";
						FmKfPayResultFragment fragment = new FmKfPayResultFragment();
						FmKfPayResultFragment.paySuccess = true;
						activity.showFragment(fragment);
						Log.i("tag", "=============== 支付成功 ===================");
					} else {
						// 验签失败
						msg = "支付失败！";
						FmKfPayResultFragment fragment = new FmKfPayResultFragment();
						FmKfPayResultFragment.paySuccess = false;
						activity.showFragment(fragment);
						Log.i("tag", "=============== 支付失败 ===================");
					}
				} catch (JSONException e) {
				}
			} else {
				// 未收到签名信息
				msg = "支付成功！";
				FmKfPayResultFragment fragment = new FmKfPayResultFragment();
				FmKfPayResultFragment.paySuccess = true;
				activity.showFragment(fragment);
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			FmKfPayResultFragment fragment = new FmKfPayResultFragment();
			FmKfPayResultFragment.paySuccess = false;
			activity.showFragment(fragment);
			Log.i("tag", "=============== 支付失败 ===================");
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			Log.i("tag", "=============== 用户取消了支付 ===================");
		}
		/*
		 * 处理完成，弹出提示
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}
}
