package com.telterel.yijiaren.specialService.chinanet.bean;

import java.util.List;

/**
 * 宽带套餐分组（Type 为运营商代码，见 CommonsInfo）及组内套餐（NextLevel）
 */
public class BroadbandListBean {

	private String autoid; // 套餐编号
	private String Type; // 运营商代码
	private String Title; // 名称
	private List<BroadbandListBean> NextLevel; // 组内套餐

	public String getAutoid() {
		return autoid;
	}

	public String getType() {
		return Type;
	}

	public String getTitle() {
		return Title;
	}

	public List<BroadbandListBean> getNextLevel() {
		return NextLevel;
	}
}
