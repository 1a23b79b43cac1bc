// Stand-in for the Alipay SDK's payment task: a plain stand-in, Alipay is not rebuilt here.
// pay() always answers "cancelled" (resultStatus 6001) in the old key={value}; result format.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        Log.i("PayTask", "pay(" + orderInfo + "): Alipay is not installed, answering cancelled");
        return "resultStatus={6001};memo={Alipay is not installed; payment cancelled};result={}";
    }
}
