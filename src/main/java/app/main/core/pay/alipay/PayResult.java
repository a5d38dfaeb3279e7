/*
 * Holds the resultStatus and result entries of a payment result map, read once in the constructor;
 * a missing key makes its getter return null.
 */
package app.main.core.pay.alipay;

import java.util.Map;

/**
 * The result map that PayTask.payV2 returns. A resultStatus of "9000" means the payment went
 * through; any other status means it did not.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
