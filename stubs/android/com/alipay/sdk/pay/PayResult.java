// Stand-in for the Alipay demo's result helper: parses the raw "key={value};key={value}" string
// that PayTask.pay returns.
package com.alipay.sdk.pay;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        int pos = 0;
        while (pos < raw.length()) {
            int open = raw.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            int close = raw.indexOf("};", open + 2);
            if (close < 0) {
                close = raw.lastIndexOf('}');
            }
            if (close < open + 2) {
                break;
            }
            String key = raw.substring(pos, open).trim();
            String value = raw.substring(open + 2, close);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
            pos = close + 2;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
