// Stand-in for the WeChat Open SDK's API object: a plain stand-in, WeChat is not rebuilt here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** The vendor takes any request type; the app only sends PayReq. */
    boolean sendReq(PayReq req);
}
