package com.telterel.yijiaren.specialService.tvPay.bean;

import java.io.Serializable;

/**
 * 电视卡的收费信息（TVPayBean.DetailInfo 的一项）
 */
public class TVPayDetailInfo implements Serializable {
	private String CardNo;// 卡号
	private String CardType;// 1:主卡 其他:副卡
	private String ChargingEndTime;// 到期日 yyyy-MM-dd
	private String Price;// 主卡:每年 副卡:每年（按月折算）

	public String getCardNo() {
		return CardNo;
	}

	public String getCardType() {
		return CardType;
	}

	public String getChargingEndTime() {
		return ChargingEndTime;
	}

	public String getPrice() {
		return Price;
	}
}
