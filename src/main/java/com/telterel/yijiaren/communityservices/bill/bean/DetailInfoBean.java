/*
 * Holds one line of a bill's detail list as strings: meter readings with their dates, unit price,
 * quantity, adjustment factor, payment and adjustment amounts, plus a prepaid time range, card
 * number, card type, payment state and subject type. It is Serializable, which lets BillBean's
 * detail list be serialized with its bill. Every value is text and the class does no arithmetic,
 * so the price times quantity that the field notes describe for the payment amount is never
 * computed here.
 */
package com.telterel.yijiaren.communityservices.bill.bean;

import java.io.Serializable;

public class DetailInfoBean implements Serializable {

	private String DetailInfoId;  /*id*/
	private String Sub_Atm;
	private String ATM;
	private String Price ;/*详单单价*/
	private String ChargeName ;/*详单名称*/
	private String Lastcheckdate ;/*上次抄表日期*/
	/**
	 * Stored as text; nothing here subtracts it from Thischecknumber, so any usage figure comes
	 * from the caller.
	 */
	private String Lastchecknumber ;/*上次抄表底数*/
	private String Thischeckdate ;/*本次抄表日期*/
	private String Thischecknumber ;/*本次抄表底数*/
	/**
	 * Only stored; nothing in this class multiplies it by Price, so PayAtm is set on its own.
	 */
	private String Quantity ;/*与价格相乘等于缴费金额*/
	/**
	 * Stored as given; no method here applies it to any amount.
	 */
	private String Period ;/*调整系数*/
	private String PayAtm ;/*缴费金额*/
	private String Damages;/*调整金额*/

	/*预存项目、预存时间、预存金额－－预存余额*/
	
	private String ChargingTime ;/*预存时间*/
	/**
	 * Paired with ChargingTime as a prepaid range; no check here that the end follows the start.
	 */
	private String ChargingEndTime ;/*预存结束时间*/
	private String CardNo ;/*预存卡号*/
	private String CardType ;/*预存费用类型*/
	private String PayState ;/*缴费标识*/
	private String Subjecttype;/*科目类型*/
	

	
	public String getChargeName() {
		return ChargeName;
	}

	public void setChargeName(String chargeName) {
		ChargeName = chargeName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getATM() {
		return ATM;
	}

	public void setATM(String aTM) {
		ATM = aTM;
	}

	public String getPayState() {
		return PayState;
	}

	/**
	 * Despite its name, this writes PayState, the value getPayState returns; there is no setter
	 * named setPayState.
	 */
	public void setDispay(String dispay) {
		PayState = dispay;
	}

	
	public String  getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}

	@Override
	public String toString() {
		// Shows only name, price, ATM, pay state and quantity; the readings, dates, card data and
		// other amounts are left out.
		return "DetailInfoBean [ChargeName=" + ChargeName + ", Price=" + Price
				+ ", ATM=" + ATM + ", PayState=" + PayState + ", Quantity="
				+ Quantity + "]";
	}

	
	public String getDetailInfoId() {
		return DetailInfoId;
	}

	public void setDetailInfoId(String detailInfoId) {
		DetailInfoId = detailInfoId;
	} 
	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getChargingTime() {
		return ChargingTime;
	}

	public void setChargingTime(String chargingTime) {
		ChargingTime = chargingTime;
	}

	public String getChargingEndTime() {
		return ChargingEndTime;
	}

	public void setChargingEndTime(String chargingEndTime) {
		ChargingEndTime = chargingEndTime;
	}
	
	public String getPeriod() {
		return Period;
	}

	public void setPeriod(String period) {
		Period = period;
	}

	public String getSub_Atm() {
		return Sub_Atm;
	}

	public void setSub_Atm(String sub_Atm) {
		Sub_Atm = sub_Atm;
	}
	
	public String getDamages() {
		return Damages;
	}

	public void setDamages(String damages) {
		Damages = damages;
	}

	public String getPayAtm() {
		return PayAtm;
	}

	public void setPayAtm(String payAtm) {
		PayAtm = payAtm;
	}
	
	

	public String getLastcheckdate() {
		return Lastcheckdate;
	}

	public void setLastcheckdate(String lastcheckdate) {
		Lastcheckdate = lastcheckdate;
	}

	public String getLastchecknumber() {
		return Lastchecknumber;
	}

	public void setLastchecknumber(String lastchecknumber) {
		Lastchecknumber = lastchecknumber;
	}

	public String getThischeckdate() {
		return Thischeckdate;
	}

	public void setThischeckdate(String thischeckdate) {
		Thischeckdate = thischeckdate;
	}

	public String getThischecknumber() {
		return Thischecknumber;
	}

	public void setThischecknumber(String thischecknumber) {
		Thischecknumber = thischecknumber;
	}

	public String getSubjecttype() {
		return Subjecttype;
	}

	public void setSubjecttype(String subjecttype) {
		Subjecttype = subjecttype;
	}

	
}
