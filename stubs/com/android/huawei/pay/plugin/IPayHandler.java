/* Stand-in for the Huawei billing SDK: receives the payment result. */
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
    void onFinish(Map<String, String> payResp);
}
