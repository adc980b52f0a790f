// Stand-in for the WeChat SDK's WXAPIFactory (billing): gives an IWXAPI that answers as when WeChat
// is not installed: registerApp and sendReq answer false and nothing is sent, so no payment is ever
// made or reported.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
