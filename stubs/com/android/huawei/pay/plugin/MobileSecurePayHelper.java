/*
 * Stand-in for the Huawei billing SDK (a billing service is not rebuilt): keeps the request it was
 * given and answers unpaid, unless a test's own call has set the answer.
 */
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {
    public static Map<String, Object> lastPayInfo;
    private static Map<String, String> answer;

    /** For tests only. null restores the unpaid answer. */
    public static void setAnswer(Map<String, String> payResp) {
        answer = payResp;
    }

    @Override
    public void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler) {
        lastPayInfo = payInfo;
        Map<String, String> payResp = new HashMap<String, String>();
        if (answer == null) {
            payResp.put("returnCode", "1");
            payResp.put("errMsg", "not paid");
        } else {
            payResp.putAll(answer);
        }
        handler.onFinish(payResp);
    }
}
