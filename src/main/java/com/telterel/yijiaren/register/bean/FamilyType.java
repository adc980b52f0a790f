package com.telterel.yijiaren.register.bean;

/**
 * 家庭成员类型
 */
public class FamilyType {

	private String ID;// 类型ID
	private String Code;// 类型编码
	private String Name;// 类型名称

	public String getID() {
		return ID;
	}

	public String getCode() {
		return Code;
	}

	public String getName() {
		return Name;
	}
}
