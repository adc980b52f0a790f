/*
 * Serializable holder of one order's ID, number, amount, state and date, each a string with a
 * plain getter and setter that store and return it unchanged.
 */
package com.telterel.yijiaren.homepage.bean;

import java.io.Serializable;

public class DistrictOrderBean implements Serializable {
	
	private String BillID;       //订单ID
	private String BillNO;       //订单编号
    /**
     * The amount stays text, so totals or formatting need a parse by the caller.
     */
    private String BillAtm;      // 订单金额
    private String BillState;    //订单状态
	private String BillDate;     //订单日期
    
    
   
    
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
	
}
