package com.telterel.yijiaren.specialService.chinanet.bean;

/**
 * 宽带套餐详情
 */
public class BroadbandDetailBean {

	private String autoid; // 套餐编号
	private String companyid; // 宽带公司
	private String operatorid; // 运营商代码
	private String title; // 名称
	private String rate; // 速率(M)
	private String longtimeStr; // 有效期
	private String price; // 价格
	private String priceStr; // 价格说明
	private String modem_deposit; // 光猫押金
	private String is_binding_modem; // 1:捆绑光猫
	private String preferential_type; // 0:无优惠 1:赠送话费需手机号 其他:赠送
	private String givetermStr; // 优惠说明

	public String getAutoid() {
		return autoid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public String getTitle() {
		return title;
	}

	public String getRate() {
		return rate;
	}

	public String getLongtimeStr() {
		return longtimeStr;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public String getModem_deposit() {
		return modem_deposit;
	}

	public String getIs_binding_modem() {
		return is_binding_modem;
	}

	public String getPreferential_type() {
		return preferential_type;
	}

	public String getGivetermStr() {
		return givetermStr;
	}
}
