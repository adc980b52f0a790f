package com.telterel.yijiaren.specialService.unlocking.bean;

/**
 * 开门授权/分享记录，也是开门记录
 */
public class DoorPermissBean {

	private String autoid;// 记录编号
	private String username;// 被授权人/访客/开门人
	private String phone;// 被授权人手机
	private String addtime;// 时间

	public String getAutoid() {
		return autoid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddtime() {
		return addtime;
	}
}
