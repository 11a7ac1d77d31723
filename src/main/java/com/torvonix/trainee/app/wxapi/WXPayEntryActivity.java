/*
 * Receives WeChat payment callbacks. It creates the API with the app id from FmKfPayInfoFragment
 * and passes both the launching intent and any later intent to handleIntent, which calls back
 * onReq or onResp on this activity. onResp stores whether errCode was zero in the static
 * FmKfPayResultActivity.paySuccess, opens that result screen and finishes.
 */
package com.torvonix.trainee.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.baoming.FmKfPayInfoFragment;
import com.torvonix.trainee.app.baoming.FmKfPayResultActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	Log.i("tag", "=================  嘿嘿哈嘿  onBackPressed  =====================");
    }
    

    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.activity_pay);
    	
    	api = WXAPIFactory.createWXAPI(this, FmKfPayInfoFragment.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("TAG", "微信支付回调, onReq = " + req.getType());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("TAG", "微信支付回调, errCode = " + resp.errCode);	
		// Any nonzero code counts as failure. The flag is set before the result screen starts, so
		// that screen reads this payment's outcome.
		if (resp.errCode == 0) {
			FmKfPayResultActivity.paySuccess = true;
			startActivity(new Intent(this, FmKfPayResultActivity.class));
			finish();
		} else {
			FmKfPayResultActivity.paySuccess = false;
			startActivity(new Intent(this, FmKfPayResultActivity.class));
			finish();
		}
	}

}
