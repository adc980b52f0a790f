package com.telterel.yijiaren.specialService.chinanet.bean;

import java.util.List;

/**
 * 宽带订单详情
 */
public class OneOrderBean {

	private String OrderID;
	private String Type; // 2:报装 3:报障
	private String State;
	private String PayState;
	private String Evaluationtype; // 10:未评价
	private String OperatorId;
	private String Title; // 套餐名/故障描述
	private String Price;
	private String Modem_Deposit;
	private String LinkUserName; // 报装人
	private String LinkTel;
	private String Address;
	private String OrderTime;
	private String UserName; // 受理人
	private String Mobile;
	private String AcceptTime;
	private String SinglefeedBack; // 处理反馈
	private String CompleterepairTime;
	private List<String> Image; // 故障图片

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

	public String getEvaluationtype() {
		return Evaluationtype;
	}

	public String getOperatorId() {
		return OperatorId;
	}

	public String getTitle() {
		return Title;
	}

	public String getPrice() {
		return Price;
	}

	public String getModem_Deposit() {
		return Modem_Deposit;
	}

	public String getLinkUserName() {
		return LinkUserName;
	}

	public String getLinkTel() {
		return LinkTel;
	}

	public String getAddress() {
		return Address;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public String getUserName() {
		return UserName;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getAcceptTime() {
		return AcceptTime;
	}

	public String getSinglefeedBack() {
		return SinglefeedBack;
	}

	public String getCompleterepairTime() {
		return CompleterepairTime;
	}

	public List<String> getImage() {
		return Image;
	}
}
