// Stand-in for the WeChat Open SDK's payment request: a plain holder of the fields the app fills.
package com.tencent.mm.sdk.modelpay;

/**
 * The WeChat SDK's PayReq extends BaseReq and has checkArgs; this holder does neither.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public String toString() {
        return "PayReq{appId=" + appId + ", partnerId=" + partnerId + ", prepayId=" + prepayId
                + ", packageValue=" + packageValue + ", nonceStr=" + nonceStr
                + ", timeStamp=" + timeStamp + ", sign=" + sign + "}";
    }
}
