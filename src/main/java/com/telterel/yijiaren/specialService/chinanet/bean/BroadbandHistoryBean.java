package com.telterel.yijiaren.specialService.chinanet.bean;

/**
 * 宽带订单（报装 Type 2、报障 Type 3、其他为续费）
 */
public class BroadbandHistoryBean {

	private String OrderID;
	private String Type;
	private String State; // 1已受理 10处理中 31已处理 100已完成 -1已取消 -2工单反馈
	private String PayState; // 0:未付款
	private String Title;
	private String ImageUrl;

	public String getOrderID() {
		return OrderID;
	}

	public String getType() {
		return Type;
	}

	public String getState() {
		return State;
	}

	public String getPayState() {
		return PayState;
	}

	public String getTitle() {
		return Title;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
