package com.telterel.yijiaren.exampleRepair.bean;

import java.io.Serializable;

/**
 * 报修信息：报修模块（ItemID、ItemIndex、ItemName）、描述和图片名
 */
public class OrderBody implements Serializable {
	private String ItemID;
	private String ItemIndex;
	private String ItemName;
	private String Description;
	private String[] Image;

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getItemIndex() {
		return ItemIndex;
	}

	public void setItemIndex(String itemIndex) {
		ItemIndex = itemIndex;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String[] getImage() {
		return Image;
	}

	public void setImage(String[] image) {
		Image = image;
	}
}
