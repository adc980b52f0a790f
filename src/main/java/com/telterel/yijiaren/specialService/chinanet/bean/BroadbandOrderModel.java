package com.telterel.yijiaren.specialService.chinanet.bean;

/**
 * 宽带报装下单，以 JSON 提交给 SaveBroadbandOrder
 */
public class BroadbandOrderModel {

	private String OrderID;// 新单为空
	private String AppointmentDate;// 预约日期
	private String AppointmentTime1;// 预约时段起
	private String AppointmentTime2;// 预约时段止
	private String CompanyID;// 宽带公司
	private String Type;// 2:报装
	private String ItemID;// 套餐编号
	private String ItemName;// 套餐名称
	private String AddressID;// 报装地址（收货地址编号）
	private String Is_binding_modem;// 1:要光猫
	private String Price;// 金额
	private String GiveTel;// 赠送话费的手机号

	public BroadbandOrderModel(String orderID, String appointmentDate, String appointmentTime1, String appointmentTime2,
			String companyID, String type, String itemID, String itemName, String addressID, String is_binding_modem,
			String price, String giveTel) {
		OrderID = orderID;
		AppointmentDate = appointmentDate;
		AppointmentTime1 = appointmentTime1;
		AppointmentTime2 = appointmentTime2;
		CompanyID = companyID;
		Type = type;
		ItemID = itemID;
		ItemName = itemName;
		AddressID = addressID;
		Is_binding_modem = is_binding_modem;
		Price = price;
		GiveTel = giveTel;
	}
}
