package com.telterel.yijiaren.specialService.unlocking.bean;

import java.io.Serializable;

/**
 * 可开的门
 */
public class DoorBean implements Serializable {

	private String autoid;// 门编号
	private String door_name;// 门名称
	private String door_type;// 门类型 0:单元门 其他:大门

	public String getAutoid() {
		return autoid;
	}

	public String getDoor_name() {
		return door_name;
	}

	public String getDoor_type() {
		return door_type;
	}
}
