/*
 * Pairs a parking record id with its plate code, and implements IPickerViewData so a picker widget
 * can list these beans.
 */
package com.telterel.yijiaren.communityservices.bill.bean;

import com.telterel.yijiaren.base.widget.timepicker.model.IPickerViewData;

public class BillParkBean implements IPickerViewData{
	/*车牌号对象*/
	   /*id*/
	private String ParkId;
	/*车牌*/
	private String ParkCode;
	public String getParkId() {
		return ParkId;
	}
	public void setParkId(String parkId) {
		ParkId = parkId;
	}
	public String getParkCode() {
		return ParkCode;
	}
	public void setParkCode(String parkCode) {
		ParkCode = parkCode;
	}
	/**
	 * The picker label is the plate code; the id stays reachable through getParkId once an item is
	 * picked.
	 */
	@Override
	public String getPickerViewText() {
		return ParkCode;
	}
	
	
	
	
}
