package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the Alipay SDK's PayTask (a billing service, not served by any registry).
 * It pays nothing: every payV2 call answers "4000" (order not paid) unless a test itself
 * calls setResultStatus for the next answers.
 */
public class PayTask {

    private static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that payV2 answers from now on. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "4000".equals(resultStatus) ? "订单支付失败" : "");
        result.put("result", "");
        return result;
    }
}
