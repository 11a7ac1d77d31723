/*
 * Starts a UnionPay payment as soon as the activity is created, using the static tradeNumber that
 * the caller must assign first. The payment control's answer arrives in onActivityResult as the
 * pay_result extra. Success, fail and cancel each open FmKfPayResultActivity, set its static
 * paySuccess flag and finish this activity, and a notification dialog follows for every non-null
 * result.
 */
package com.torvonix.trainee.app.baoming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.unionpay.UPPayAssistEx;

public class FmUpPayActivity extends BaseActivity {

	public static String tradeNumber = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.up_pay_activity);

		// Runs on every creation of this activity, so recreating it starts the payment again with
		// the same trade number.
		UPPayAssistEx.startPay(FmUpPayActivity.this, null, null, tradeNumber, "00");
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
		// Only success is matched case-sensitively; any other unmatched value opens no result
		// screen, keeps this activity open and shows the dialog with an empty message.
		if (str.equals("success")) {
			Intent intent = new Intent(this, FmKfPayResultActivity.class);
			startActivity(intent);
			FmKfPayResultActivity.paySuccess = true;
			finish();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			Intent intent = new Intent(this, FmKfPayResultActivity.class);
			startActivity(intent);
			FmKfPayResultActivity.paySuccess = false;
			finish();
			Log.i("tag", "=============== 支付失败 ===================");
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			Intent intent = new Intent(this, FmKfPayResultActivity.class);
			startActivity(intent);
			FmKfPayResultActivity.paySuccess = false;
			finish();
			Log.i("tag", "=============== 用户取消了支付 ===================");
		}

		/*
		 * 处理完成，弹出提示
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
