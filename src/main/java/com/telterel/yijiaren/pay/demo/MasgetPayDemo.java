/*
 * Builds the parameter map for a payment request from the inherited MasgetBaseDemo constants plus
 * a fixed transaction type.
 */
package com.telterel.yijiaren.pay.demo;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付接口调用的例子。
 *
 */
public class MasgetPayDemo
    extends MasgetBaseDemo
{
    /**
     * Returns a new HashMap on each call, so callers may change it freely; a HashMap keeps no
     * insertion order.
     */
    public static Map<String, String> getPayReqParam()
    {
        Map<String, String> payReqParam = new HashMap<String, String>();
        
        // 合作方商户号
        payReqParam.put("partnerId", partnerId);
        
        // 交易类型
        payReqParam.put("txnType", "01");
        
        // 订单号
        payReqParam.put("orderId", orderId);
        
        // 金额 
        payReqParam.put("payAmount", payAmount);
        
        // 业务请求时间
        payReqParam.put("businessTime", businessTime);
        
        // 交易完成跳转前台页面
        payReqParam.put("frontUrl", "");
        
        // 交易完成通知后台系统
        payReqParam.put("backUrl", backUrl);
        
        // 签名方式
        payReqParam.put("signMethod", signMethod);
        
        return payReqParam;
    }
}
