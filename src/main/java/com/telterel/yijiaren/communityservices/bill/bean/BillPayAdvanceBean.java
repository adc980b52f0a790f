/*
 * Holds one prepaid payment record as strings: order number, payment time, prepaid amount, item
 * names, payment method, and the start and end of the period paid for. It has only fields with
 * getters and setters and no logic, so every value, including the amount and the times, keeps
 * whatever text form the setter was given.
 */
package com.telterel.yijiaren.communityservices.bill.bean;

public class BillPayAdvanceBean {
/**
 * 预存缴费记录对象 
 */
	/*订单编号*/
	private String  OrderNO;
	/*缴费时间*/
	private String PayTime;
	/*预存金额*/
	private String PayAtm;
	/*预存项目*/
	private String ItemNames;
	/*缴费方式*/
	private String PayType;
	/*缴费开始时间*/
	private String Pay_begin;
	/*缴费结束时间*/
	private String Pay_end;
	public String getOrderNO() {
		return OrderNO;
	}
	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getPayAtm() {
		return PayAtm;
	}
	public void setPayAtm(String payAtm) {
		PayAtm = payAtm;
	}
	public String getItemNames() {
		return ItemNames;
	}
	public void setItemNames(String itemNames) {
		ItemNames = itemNames;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getPay_begin() {
		return Pay_begin;
	}
	public void setPay_begin(String pay_begin) {
		Pay_begin = pay_begin;
	}
	public String getPay_end() {
		return Pay_end;
	}
	public void setPay_end(String pay_end) {
		Pay_end = pay_end;
	}
	
}
