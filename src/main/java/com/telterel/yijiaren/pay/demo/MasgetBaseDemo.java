/*
 * Holds the shared constants for the payment demo classes: signing key, pay and query endpoints,
 * partner id, a fixed amount and business time, front and back notify addresses, sign method and
 * an order id. MasgetPayDemo and MasgetQueryDemo extend it and read these static fields directly.
 */
package com.telterel.yijiaren.pay.demo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MasgetBaseDemo {

    /********************** start 参数说明  **********************/
	
	/** 密钥，是从商服支付平台请求的key */
    public static final String key = "YOUR_MASGET_KEY";
	
    /** 请求支付的接口地址 */
     public static final String payUrl = "http://203.0.113.10:8085/masgetpay/acp.do";     

    /** 请求查询订单的接口地址 */
    protected static final String queryUrl = "http://203.0.113.10:8085/masgetpay/acpQuery.do";
    
    /** 请求参数，请求方合作伙伴代号（或者商户号） */
    protected static final String partnerId = "YOUR_PARTNER_ID";
    
    /** 请求参数，金额 */
    protected static final String payAmount = "1000";    
    
    /** 请求参数，业务请求时间 */
    protected static final String businessTime = "20150101000000";    
    
    /** 请求参数，前台跳转地址 */
    protected static final String frontUrl = "http://203.0.113.10:8085/masgetpay/mer_front.do";

    /** 请求参数，后台通知地址 */
    protected static final String backUrl = "http://203.0.113.10:8085/masgetpay/mer_back.do";

    
    /** 请求参数，签名方式 */
    protected static final String signMethod = "02";
    
    /** 请求参数，订单号，由前缀和当前时间生成 */
    protected static final String orderId = "masget-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());  
    
    /********************** end 参数说明  **********************/

}
