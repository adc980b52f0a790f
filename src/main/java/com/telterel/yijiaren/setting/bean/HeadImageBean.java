package com.telterel.yijiaren.setting.bean;

/**
 * 可选的头像（api/User/GetUserAVATAR）
 */
public class HeadImageBean {

	private String Name;// 头像名称
	private String URL;// 头像地址

	public String getName() {
		return Name;
	}

	public String getURL() {
		return URL;
	}
}
