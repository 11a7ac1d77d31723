// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask: answers "user cancelled" (6001) unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus = "6001";

    /** Test hook: resultStatus of the next pay() (e.g. "9000" = paid); reset to "6001" after use. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay's SDK, starts no real payment; just returns the queued status.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus;
            nextResultStatus = "6001";
        }
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户中途取消" : "") + "};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
