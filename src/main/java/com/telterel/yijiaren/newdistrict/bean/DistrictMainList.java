/*
 * Describes one entry of a district main list as Serializable string fields: image address,
 * district and item ids, type, sort index, state and name. It is also the element type of the
 * NextLevel list in DistrictHotMainList.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;

public class DistrictMainList implements Serializable
{

	private String ImageUrl;// ImageUrl	字符串	轮播图URL
	private String CompanyID;// CompanyID	字符串	商圈ID
	private String ItemID;// ItemID	字符串	商品ID
	private String ID;// ID	字符串	商品类型
	/**
	 * Index is a string, so sorting on it directly compares text: "10" sorts before "9" unless
	 * callers first parse it to a number.
	 */
	private String Index;// Index	字符串	排序（字符串类型，序号）
	private String State;// State	字符串	商品状态
	private String Rem;// Rem	字符串	商品名称

	public String getImageUrl()
	{
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		ImageUrl = imageUrl;
	}

	public String getCompanyID()
	{
		return CompanyID;
	}

	public void setCompanyID(String companyID)
	{
		CompanyID = companyID;
	}

	public String getItemID()
	{
		return ItemID;
	}

	public void setItemID(String itemID)
	{
		ItemID = itemID;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	public String getIndex()
	{
		return Index;
	}

	public void setIndex(String index)
	{
		Index = index;
	}

	public String getState()
	{
		return State;
	}

	public void setState(String state)
	{
		State = state;
	}

	public String getRem()
	{
		return Rem;
	}

	public void setRem(String rem)
	{
		Rem = rem;
	}

}
