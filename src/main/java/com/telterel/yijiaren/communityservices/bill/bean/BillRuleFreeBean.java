/*
 * Describes one selectable charge item by id, name and resource type, and implements
 * IPickerViewData so it can fill a picker.
 */
package com.telterel.yijiaren.communityservices.bill.bean;

import com.telterel.yijiaren.base.widget.timepicker.model.IPickerViewData;

public class BillRuleFreeBean implements IPickerViewData{
	private String Freeid;
	private String FreeNmae;
	
	private String ResourceType;
	public String getFreeid() {
		return Freeid;
	}
	public void setFreeid(String freeid) {
		Freeid = freeid;
	}
	public String getFreeNmae() {
		return FreeNmae;
	}
	public void setFreeNmae(String freeNmae) {
		FreeNmae = freeNmae;
	}
	public String getResourceType() {
		return ResourceType;
	}
	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}
	/**
	 * The picker label is FreeNmae; id and resource type stay available through their getters
	 * after a choice.
	 */
	@Override
	public String getPickerViewText() {
		return FreeNmae;
	}
	
	
}
