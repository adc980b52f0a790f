package com.telterel.yijiaren.specialService.tvPay.bean;

/**
 * 电视费缴费记录
 */
public class TVPayHistoryBean {

	private String autoid;// 记录编号，分页用
	private String CardNo;// 卡号
	private String Atm;// 金额
	private String PayTime;// 缴费时间
	private String ChargingEndTime;// 缴费后的到期日

	public String getAutoid() {
		return autoid;
	}

	public String getCardNo() {
		return CardNo;
	}

	public String getAtm() {
		return Atm;
	}

	public String getPayTime() {
		return PayTime;
	}

	public String getChargingEndTime() {
		return ChargingEndTime;
	}
}
