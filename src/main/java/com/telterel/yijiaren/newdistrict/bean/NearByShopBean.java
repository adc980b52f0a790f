package com.telterel.yijiaren.newdistrict.bean;

/**
 * 附近的店铺
 */
public class NearByShopBean {

	private String Autoid;// 店铺ID
	private String Companyname;// 店铺名称
	private String Linkaddress;// 店铺地址
	private String Distance;// 距离（公里）
	private String Logo;// 店铺Logo

	public String getAutoid() {
		return Autoid;
	}

	public String getCompanyname() {
		return Companyname;
	}

	public String getLinkaddress() {
		return Linkaddress;
	}

	public String getDistance() {
		return Distance;
	}

	public String getLogo() {
		return Logo;
	}
}
