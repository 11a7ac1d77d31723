/*
 * Shows the pay layout, and on the back key opens MainActivity and finishes itself.
 */
package com.torvonix.trainee.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.torvonix.trainee.app.MainActivity;
import com.torvonix.trainee.app.R;

public class PayActivity extends Activity {
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		  setContentView(R.layout.activity_pay);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("tag", "keyCode..." + keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		// Returning true for every key, not only back, consumes all key-down events, so the
		// default key handling never runs here.
		return  true;
	}

}
