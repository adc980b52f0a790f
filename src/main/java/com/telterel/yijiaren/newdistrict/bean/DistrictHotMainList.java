/*
 * Represents one hot category entry with a name, an image and an auto id. Its NextLevel list holds
 * DistrictMainList children, giving a two-level tree in which both classes implement Serializable.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

public class DistrictHotMainList implements Serializable
{
	private String typename;
	private String image;
	private String autoid;
	private List<DistrictMainList> NextLevel;// 子类
	
	public void setTypename(String typename)
	{
		this.typename = typename;
	}
	
	public String getTypename()
	{
		return typename;
	}
	
	public void setImage(String image)
	{
		this.image = image;
	}
	
	public String getImage()
	{
		return image;
	}
	
	public void setAutoid(String autoid)
	{
		this.autoid = autoid;
	}
	
	public String getAutoid()
	{
		return autoid;
	}
	
	public void setNextLevel(List<DistrictMainList> NextLevel)
	{
		this.NextLevel = NextLevel;
	}
	
	public List<DistrictMainList> getNextLevel()
	{
		return NextLevel;
	}
}
