/*
 * Carries one bill as string fields, such as payment method, item, state, latest payment time,
 * notice image address, charge address, property company number and prepaid balance, together with
 * a list of DetailInfoBean line items. It is Serializable, and so is DetailInfoBean, so a bill can
 * go into an Intent or Bundle together with its details when the list instance itself is
 * serializable.
 */
package com.telterel.yijiaren.communityservices.bill.bean;

import java.io.Serializable;
import java.util.List;

public class BillBean implements Serializable {
	private String Count;/*缴费方式*/
	private String ATM;
	
	private String Id;/*缴费编号*/
	private String Pay;
	private String Dispay;/*缴费项目*/
	private String State;/*缴费标识*/
			
	private String Date;/*最近一笔缴费时间*/	
	
	private String  uploadaddress;/*业主通知的图片地址*/
	
	private String Addrtess;/*收费地址*/
	
	private String  compnayid;/*物业公司编号*/
	/**
	 * Kept as text like every amount here, so any arithmetic needs parsing by the caller, and null
	 * means it was never set.
	 */
	private String AdvanceBalance;/*预存余额*/
	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getATM() {
		return ATM;
	}

	public void setATM(String aTM) {
		ATM = aTM;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	
	public String getPay() {
		return Pay;
	}

	public void setPay(String pay) {
		Pay = pay;
	}

	public String getDispay() {
		return Dispay;
	}

	public void setDispay(String dispay) {
		Dispay = dispay;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getAddrtess() {
		return Addrtess;
	}

	public void setAddrtess(String addrtess) {
		Addrtess = addrtess;
	}

	public String getCompnayid() {
		return compnayid;
	}

	public void setCompnayid(String compnayid) {
		this.compnayid = compnayid;
	}

	public String getAdvanceBalance() {
		return AdvanceBalance;
	}

	public void setAdvanceBalance(String advanceBalance) {
		AdvanceBalance = advanceBalance;
	}

	public List<DetailInfoBean> getDetailInfo() {
		return DetailInfo;
	}

	public void setDetailInfo(List<DetailInfoBean> detailInfo) {
		DetailInfo = detailInfo;
	}

	
	public String getUploadaddress() {
		return uploadaddress;
	}

	public void setUploadaddress(String uploadaddress) {
		this.uploadaddress = uploadaddress;
	}

	/**
	 * Null until setDetailInfo runs, so getDetailInfo may return null; the setter stores the
	 * caller's list reference itself.
	 */
	private  List<DetailInfoBean> DetailInfo;
     
	@Override
	public String toString() {
		// Prints only some of the fields; the detail list appears through each DetailInfoBean's
		// toString, and a null list prints as null.
		return "BillBean [Count=" + Count + ", ATM=" + ATM + ", Id=" + Id
				+ ", Pay=" + Pay + ", Dispay=" + Dispay + ", State=" + State
				+ ", Date=" + Date + ", Addrtess=" + Addrtess
				+ ", DetailInfo=" + DetailInfo + "]";
	}
	

}
