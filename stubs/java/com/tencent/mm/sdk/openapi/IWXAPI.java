// Stand-in for the WeChat SDK's IWXAPI (billing): the handle to the WeChat app; the stand-in one
// (from WXAPIFactory) answers as when WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
