// Stand-in for the WeChat SDK's PayReq (billing): the fields of a payment request that the code
// fills and hands to IWXAPI.sendReq (which the stand-in never sends).
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
