// Stand-in for the UnionPay SDK com.unionpay.UPPayAssistEx: reports "fail" to the activity unless a test says otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static String nextPayResult = "fail";

    /** Test hook: "success", "fail" or "cancel" for the next startPay; reset to "fail" after use. */
    public static void setNextPayResult(String result) {
        nextPayResult = result;
    }

    /** Delivers pay_result to the activity's onActivityResult(10, RESULT_OK, data) on the main looper. */
    public static int startPay(final Context context, String spId, String sysProvider, String tn, String mode) {
        // spId, sysProvider, tn and mode are ignored, so every order gets the preset result,
        // whereas the UnionPay plugin pays the order that tn names.
        final Intent data = new Intent().putExtra("pay_result", nextPayResult);
        nextPayResult = "fail";
        if (!(context instanceof Activity)) {
            Log.w("UPPayAssistEx", "startPay needs an Activity");
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(context, 10, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }
}
