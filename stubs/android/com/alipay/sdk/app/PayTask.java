// Stand-in for the Alipay SDK's payment task: a plain stand-in, Alipay is not rebuilt here.
// pay() answers "cancelled" (resultStatus 6001) in the old key={value}; result format; only a
// test's own call to answerNextPay may set another answer, for the next pay() alone.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() answers this resultStatus (9000 = paid), then unpaid again. */
    public static synchronized void answerNextPay(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * This returns at once; the real pay blocks while Alipay's payment screen runs.
     */
    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus;
            nextStatus = null;
        }
        if (status != null) {
            Log.i("PayTask", "pay(" + orderInfo + "): answering the test's resultStatus " + status);
            return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
        }
        Log.i("PayTask", "pay(" + orderInfo + "): Alipay is not installed, answering cancelled");
        return "resultStatus={6001};memo={Alipay is not installed; payment cancelled};result={}";
    }
}
