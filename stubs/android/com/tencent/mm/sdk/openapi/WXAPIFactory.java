// Stand-in for the WeChat Open SDK's factory: a plain stand-in whose API object answers
// "WeChat not installed" (registerApp and sendReq return false and only log).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /** Does not touch the context: callers create it before their Activity is attached. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "registerApp(" + id + "): WeChat is not installed");
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i("WXAPI", "sendReq(" + req + "): WeChat is not installed");
                return false;
            }
        };
    }
}
