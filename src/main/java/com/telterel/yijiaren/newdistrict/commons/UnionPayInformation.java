/*
 * Constants for a UnionPay payment flow: where the tn number is fetched, the mode string, the
 * success, fail and cancel result strings, and status codes for the payment plugin being
 * installed, missing or needing reinstall.
 */
package com.telterel.yijiaren.newdistrict.commons;

/**
 * 银联支付
 */
public class UnionPayInformation {

	/**
	 * 通过接口访问，该接口返回tn号，该tn号为此次交易的凭证，用于调用支付控件。
	 */
	public static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";

	/**
	 * 银联支付模式
	 */
	public static final String mMode = "01";

	// 银联支付成功（此项信息由服务器返回）
	public static final String success = "success";
	//银联支付失败（此项信息由服务器返回）
	public static final String fail = "fail";
	//银联支付取消（此项信息由服务器返回）
	public static final String cancel = "cancel";

	// 银联插件是否安装
	 public static final int PLUGIN_VALID = 0; //已经安装
	 public static final int PLUGIN_NOT_INSTALLED = -1; //未安装
	 public static final int PLUGIN_NEED_UPGRADE = 2; //银联控件需要重新安装
}
