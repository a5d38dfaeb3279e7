/*
 * Reads the status and the result_code value out of the map an Alipay call returns. The
 * constructor does all the parsing, so the getters only return what it found, and each is null
 * when its key or pair is missing.
 */
package app.main.core.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * An Alipay result map whose "result" text is a list of key=value pairs joined by "&", such as
 * success=true&result_code=200. The resultCode is the value under result_code; with
 * removeBrackets the quotes around each value are dropped.
 */
public class AlipayResult {
    private String resultStatus;
    private String resultCode;

    /**
     * Splits result on "&" and keeps the text after "result_code=" of the last such pair. With
     * removeBrackets, one pair of enclosing double quotes is stripped from that value only, so
     * result_code="200" gives 200.
     */
    public AlipayResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets && resultCode.length() >= 2 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
