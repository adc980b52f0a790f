package com.telterel.yijiaren.setting.bean;

/**
 * 用户资料（api/User/GetuserInfo）
 */
public class GetUserInfoBean {

	private String Name;// 昵称
	private String Image;// 头像
	private String Sex;// 性别

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

	public String getSex() {
		return Sex;
	}
}
