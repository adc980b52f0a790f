/*
 * Holds one line of an order as strings: bill number, date, id and amount, contact name, phone and
 * address, plus coupon, freight, order and payment fields. An OrderBean in ItemInfo carries the
 * goods details. This class is the element type of the Items list in MyOrderMainBean, and since it
 * and OrderBean both implement Serializable, a whole order tree can go through Java serialization
 * when its lists can too. No setter validates or copies its argument.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;

public class MyOrderChildBean implements Serializable
{
	private String BillNO;//订单号	
	private String ItemState;
	
	private String BillDate;
	private String BillID;
	/**
	 * The amount is text, so any sum or comparison needs parsing by the caller.
	 */
	private String BillAtm;
	/**
	 * Nested goods details. The field stays null until setItemInfo is called, so code that reads
	 * through it should check for null first.
	 */
	private OrderBean ItemInfo;
	private String LinkmanName;
	private String LinkmanTel;
	private String LinkAddress;
	/**
	 * The coupon amount and Coupon_Use_Id are set separately, so nothing here keeps them
	 * consistent with each other.
	 */
	private String Coupon_Atm;
	private String Freight_State;
	private String OrderState;
	private String OrderType;
	private String PayReckonType;
	private String Coupon_Use_Id;
	/**
	 * Text form kept next to PayReckonType; the two are stored independently and neither is
	 * derived from the other.
	 */
	private String PayreckonTypeStr;
	private String Remark;
	public String getBillNO() {
		return BillNO;
	}
	public void setBillNO(String billNO) {
		BillNO = billNO;
	}
	public String getItemState() {
		return ItemState;
	}
	public void setItemState(String itemState) {
		ItemState = itemState;
	}
	public String getBillDate() {
		return BillDate;
	}
	public void setBillDate(String billDate) {
		BillDate = billDate;
	}
	public String getBillID() {
		return BillID;
	}
	public void setBillID(String billID) {
		BillID = billID;
	}
	public String getBillAtm() {
		return BillAtm;
	}
	public void setBillAtm(String billAtm) {
		BillAtm = billAtm;
	}
	public OrderBean getItemInfo() {
		return ItemInfo;
	}
	public void setItemInfo(OrderBean itemInfo) {
		ItemInfo = itemInfo;
	}
	public void setLinkmanName(String LinkmanName)
	{
		this.LinkmanName = LinkmanName;
	}
	
	public String getLinkmanName()
	{
		return LinkmanName;
	}
	
	public void setLinkmanTel(String LinkmanTel)
	{
		this.LinkmanTel = LinkmanTel;
	}
	
	public String getLinkmanTel()
	{
		return LinkmanTel;
	}
	
	public void setLinkAddress(String LinkAddress)
	{
		this.LinkAddress = LinkAddress;
	}
	
	public String getLinkAddress()
	{
		return LinkAddress;
	}
	
	public void setCoupon_Atm(String Coupon_Atm)
	{
		this.Coupon_Atm = Coupon_Atm;
	}
	
	public String getCoupon_Atm()
	{
		return Coupon_Atm;
	}
	
	public void setFreight_State(String Freight_State)
	{
		this.Freight_State = Freight_State;
	}
	
	public String getFreight_State()
	{
		return Freight_State;
	}
	
	public void setOrderState(String OrderState)
	{
		this.OrderState = OrderState;
	}
	
	public String getOrderState()
	{
		return OrderState;
	}
	
	public void setOrderType(String OrderType)
	{
		this.OrderType = OrderType;
	}
	
	public String getOrderType()
	{
		return OrderType;
	}
	
	public void setPayReckonType(String PayReckonType)
	{
		this.PayReckonType = PayReckonType;
	}
	
	public String getPayReckonType()
	{
		return PayReckonType;
	}
	
	public void setCoupon_Use_Id(String Coupon_Use_Id)
	{
		this.Coupon_Use_Id = Coupon_Use_Id;
	}
	
	public String getCoupon_Use_Id()
	{
		return Coupon_Use_Id;
	}
	
	public void setPayreckonTypeStr(String PayreckonTypeStr)
	{
		this.PayreckonTypeStr = PayreckonTypeStr;
	}
	
	public String getPayreckonTypeStr()
	{
		return PayreckonTypeStr;
	}
	public void setRemark(String Remark)
	{
		this.Remark = Remark;
	}
	
	public String getRemark()
	{
		return Remark;
	}

}
