// Stand-in for the Alipay SDK's PayTask. There is no Alipay here: every payment answers "not paid"
// (resultStatus 6001, cancelled), the same shape as Alipay's result map.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers 6001 without paying; Alipay's runs the payment first.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
