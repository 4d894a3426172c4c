// Billing stand-in for the WeChat SDK (com.tencent.mm.sdk.*): WeChat itself can't be had here.
// sendReq(PayReq) answers as WeChat would, by starting the app's own
// <package>.wxapi.WXPayEntryActivity with a pay response (type 5) in its extras; handleIntent
// reads it back and calls handler.onResp. The answer is always "not paid" (errCode -1).
// nextErrCode is for test code ONLY: a test may set it to 0 to simulate a paid answer.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Test code only: 0 simulates a paid answer. The stand-in itself always answers -1. */
    public static int nextErrCode = -1;

    private static final String EXTRA_RESP_TYPE = "wxstandin_resp_type";
    private static final String EXTRA_ERR_CODE = "wxstandin_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_RESP_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, nextErrCode);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_RESP_TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
