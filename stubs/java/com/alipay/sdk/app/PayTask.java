// Billing stand-in for Alipay's PayTask: Alipay itself can't be had here. payV2 answers at once
// with "not paid": resultStatus "4000", memo "支付未完成".
// nextResultStatus is for test code ONLY: a test may set it to "9000" to simulate a paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test code only: "9000" simulates a paid answer. The stand-in itself always answers "4000". */
    public static String nextResultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        String status = nextResultStatus;
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "支付未完成");
        return result;
    }
}
