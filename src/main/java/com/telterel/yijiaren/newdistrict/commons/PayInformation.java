package com.telterel.yijiaren.newdistrict.commons;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 存储支付宝支付信息: the order string that Alipay's PayTask takes, and its RSA signature.
 */
public class PayInformation {

	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";
	// 支付宝服务器异步通知页面
	public static final String NOTIFY_URL = "http://mall-api.example/PayCallBack/ZhiFuBao.aspx";

	/** 创建订单信息 */
	public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/** 对订单信息进行RSA签名 (SHA1WithRSA); "" when the private key is not a valid key. */
	public static String sign(String content) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** 签名方式 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 支付宝支付：在子线程调起 PayTask，结果字符串作为 what 消息交给 handler
	 */
	public static void alipay(final Activity activity, final Handler handler, final int what, final String payInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = what;
				msg.obj = new PayTask(activity).pay(payInfo);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
