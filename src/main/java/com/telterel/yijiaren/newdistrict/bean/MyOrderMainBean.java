/*
 * Holds one order as a whole: bill id, number, amount, state and date, the company it belongs to,
 * coupon data, and the Items list of MyOrderChildBean lines. Amount fields such as BillAtm,
 * ReductionAtm and DueAtm are plain strings, and no method here computes one from another. Any
 * relation between them is kept by the code that sets them.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderMainBean implements Serializable
{

	private String BillID;
	private String BillNO;
	private String BillAtm;
	private String BillState;
	private String BillDate;
	private String CompanyID;
	/**
	 * The field is spelled ComapnyName, and its accessors getComapnyName and setComapnyName keep
	 * that spelling, so callers must use it too.
	 */
	private String ComapnyName;
	/**
	 * isCheck is a string, not a boolean, so a check on it compares text.
	 */
	private String isCheck;
	private String CouponId;
	private String CouponName;
	/**
	 * CouponAtm and the later Coupon_Atm are two separate fields with separate accessors; setting
	 * one leaves the other unchanged.
	 */
	private String CouponAtm;
	/**
	 * Order lines. getItems returns the stored list itself, so adding to it or removing from it
	 * changes this order.
	 */
	private List<MyOrderChildBean> Items;
	
	private String OrderType;
	private String ReductionAtm;
	private String DueAtm;
	
	private String Coupon_Atm;
	/**
	 * Coupon_Use_Id is independent of CouponId; the two ids are set through different setters and
	 * never synchronized here.
	 */
	private String Coupon_Use_Id;
	private String PayreckonTypeStr;
	
	public String getBillID() {
		return BillID;
	}
	public void setBillID(String billID) {
		BillID = billID;
	}
	public String getBillNO() {
		return BillNO;
	}
	public void setBillNO(String billNO) {
		BillNO = billNO;
	}
	public String getBillAtm() {
		return BillAtm;
	}
	public void setBillAtm(String billAtm) {
		BillAtm = billAtm;
	}
	public String getBillState() {
		return BillState;
	}
	public void setBillState(String billState) {
		BillState = billState;
	}
	public String getBillDate() {
		return BillDate;
	}
	public void setBillDate(String billDate) {
		BillDate = billDate;
	}
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getComapnyName() {
		return ComapnyName;
	}
	public void setComapnyName(String comapnyName) {
		ComapnyName = comapnyName;
	}
	public List<MyOrderChildBean> getItems() {
		return Items;
	}
	public void setItems(List<MyOrderChildBean> items) {
		Items = items;
	}
	
	
	public String getCouponId()
	{
		return CouponId;
	}
	public void setCouponId(String couponId)
	{
		CouponId = couponId;
	}
	public String getCouponName()
	{
		return CouponName;
	}
	public void setCouponName(String couponName)
	{
		CouponName = couponName;
	}
	public String getCouponAtm()
	{
		return CouponAtm;
	}
	public void setCouponAtm(String couponAtm)
	{
		CouponAtm = couponAtm;
	}
	public String getIsCheck()
	{
		return isCheck;
	}
	public void setIsCheck(String isCheck)
	{
		this.isCheck = isCheck;
	}
	public void setOrderType(String OrderType)
	{
		this.OrderType = OrderType;
	}
	
	public String getOrderType()
	{
		return OrderType;
	}
	public void setReductionAtm(String ReductionAtm)
	{
		this.ReductionAtm = ReductionAtm;
	}
	
	public String getReductionAtm()
	{
		return ReductionAtm;
	}
	public void setDueAtm(String DueAtm)
	{
		this.DueAtm = DueAtm;
	}
	
	public String getDueAtm()
	{
		return DueAtm;
	}
	public void setCoupon_Atm(String Coupon_Atm)
	{
		this.Coupon_Atm = Coupon_Atm;
	}
	
	public String getCoupon_Atm()
	{
		return Coupon_Atm;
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
}
