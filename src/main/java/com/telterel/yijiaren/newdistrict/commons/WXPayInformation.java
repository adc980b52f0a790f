/*
 * WeChat Pay configuration constants: app id, merchant id and API key.
 */
package com.telterel.yijiaren.newdistrict.commons;

/**
 * 存储微信支付信息
 */
public class WXPayInformation {


  public static final String APP_ID = "YOUR_WX_APP_ID";

  public static final String MCH_ID = "YOUR_WX_MCH_ID"; //商户号

  //微信生成预付订单时所需要的密钥
  public static final String API_KEY = "YOUR_WX_API_KEY";

}
