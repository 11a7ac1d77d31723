// Stand-in for WeChat SDK com.tencent.mm.sdk.openapi.WXAPIFactory: WeChat is "not installed" unless a test says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean installed = false;
    private static int nextErrCode = -2; // user cancelled

    /** Test hook: pretend WeChat is installed (it is not by default). */
    public static void setInstalled(boolean value) {
        installed = value;
    }

    /** Test hook: errCode of the next pay answer (0 = paid); reset to -2 after use. */
    public static void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public int getWXAppSupportAPI() {
                return installed ? Build.PAY_SUPPORTED_SDK_INT : 0;
            }

            /** Like WeChat: answers through the app's .wxapi.WXPayEntryActivity. */
            public boolean sendReq(BaseReq req) {
                // The request is never read, so any type answers through the pay entry activity,
                // whereas WeChat sends non-pay answers to .wxapi.WXEntryActivity.
                if (!installed) return false;
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, nextErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextErrCode = -2;
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
