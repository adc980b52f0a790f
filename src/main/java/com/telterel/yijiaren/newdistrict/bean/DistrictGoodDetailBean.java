/*
 * Carries the detail data of one goods item: text fields for content, publisher, location, price
 * and stock, two image-address lists, and a list of freight rules described by the nested Freight
 * class. Every value is held as a String, including the one commented as Decimal, so numeric
 * parsing and arithmetic belong to the callers. Getters and setters only store and return
 * references; none of them check, trim or copy their input. Neither this class nor Freight
 * implements Serializable.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.util.List;

public class DistrictGoodDetailBean
{

	// String ItemID,商品ID
	private String Id;
	// String	商品内容
	private String Content;
	// String	评价数
	private String CommentCount;
	// String	发布时间
	private String PublicDate;
	// String	发布人
	private String PublicUserName;
	// String	发布人头像
	private String PublicUserImg;
	// String	社区ID,商圈ID
	private String CommunitID;
	// String	商品类型
	private String TypeId;
	// String	发布人ID
	private String PublicUserID;
	// String	标题
	private String Title;
	// String	小图
	private String SmallImg;
	// String	价格
	private String Price;
	// String	单位
	private String Unit;
	// String	区域ID
	private String AreaID;
	// String	区域名称
	private String AreaName;
	// String	备注
	private String Rem;
	// String	商家ID,商圈ID
	private String Companyid;
	// String	公里数
	private String nearbykm;
	// String	经纬度
	private String latitudeandlongitude;
	// String	库存
	private String Inventory;
	// Decimal	购买价格
	private String Market_Price;
	// "Images":[string],//图片集合
	private List<String> Images;
	/**
	 * A second image-address list kept independently of Images; no code here copies entries
	 * between the two or keeps their sizes equal.
	 */
	private List<String> Images2;
	
	/**
	 * Freight rules as instances of the inner Freight class. The field and its element type share
	 * the name Freight, and Java tells them apart by context: a type in the declaration, a
	 * variable in expressions.
	 */
	private List<Freight> Freight;
	/**
	 * Freight state text kept apart from the Freight list; nothing here derives one from the
	 * other, so both must be set by the caller.
	 */
	private String FreightState;
	
	
	public void setId(String Id)
	{
		this.Id = Id;
	}
	
	public String getId()
	{
		return Id;
	}
	
	public void setContent(String Content)
	{
		this.Content = Content;
	}
	
	public String getContent()
	{
		return Content;
	}
	
	public void setCommentCount(String CommentCount)
	{
		this.CommentCount = CommentCount;
	}
	
	public String getCommentCount()
	{
		return CommentCount;
	}
	
	public void setPublicDate(String PublicDate)
	{
		this.PublicDate = PublicDate;
	}
	
	public String getPublicDate()
	{
		return PublicDate;
	}
	
	public void setPublicUserName(String PublicUserName)
	{
		this.PublicUserName = PublicUserName;
	}
	
	public String getPublicUserName()
	{
		return PublicUserName;
	}
	
	public void setPublicUserImg(String PublicUserImg)
	{
		this.PublicUserImg = PublicUserImg;
	}
	
	public String getPublicUserImg()
	{
		return PublicUserImg;
	}
	
	public void setCommunitID(String CommunitID)
	{
		this.CommunitID = CommunitID;
	}
	
	public String getCommunitID()
	{
		return CommunitID;
	}
	
	public void setTypeId(String TypeId)
	{
		this.TypeId = TypeId;
	}
	
	public String getTypeId()
	{
		return TypeId;
	}
	
	public void setPublicUserID(String PublicUserID)
	{
		this.PublicUserID = PublicUserID;
	}
	
	public String getPublicUserID()
	{
		return PublicUserID;
	}
	
	public void setTitle(String Title)
	{
		this.Title = Title;
	}
	
	public String getTitle()
	{
		return Title;
	}
	
	public void setSmallImg(String SmallImg)
	{
		this.SmallImg = SmallImg;
	}
	
	public String getSmallImg()
	{
		return SmallImg;
	}
	
	public void setPrice(String Price)
	{
		this.Price = Price;
	}
	
	public String getPrice()
	{
		return Price;
	}
	
	public void setUnit(String Unit)
	{
		this.Unit = Unit;
	}
	
	public String getUnit()
	{
		return Unit;
	}
	
	public void setAreaID(String AreaID)
	{
		this.AreaID = AreaID;
	}
	
	public String getAreaID()
	{
		return AreaID;
	}
	
	public void setAreaName(String AreaName)
	{
		this.AreaName = AreaName;
	}
	
	public String getAreaName()
	{
		return AreaName;
	}
	
	public void setRem(String Rem)
	{
		this.Rem = Rem;
	}
	
	public String getRem()
	{
		return Rem;
	}
	
	public void setCompanyid(String Companyid)
	{
		this.Companyid = Companyid;
	}
	
	public String getCompanyid()
	{
		return Companyid;
	}
	
	public void setNearbykm(String nearbykm)
	{
		this.nearbykm = nearbykm;
	}
	
	public String getNearbykm()
	{
		return nearbykm;
	}
	
	public void setLatitudeandlongitude(String latitudeandlongitude)
	{
		this.latitudeandlongitude = latitudeandlongitude;
	}
	
	public String getLatitudeandlongitude()
	{
		return latitudeandlongitude;
	}
	
	public void setInventory(String Inventory)
	{
		this.Inventory = Inventory;
	}
	
	public String getInventory()
	{
		return Inventory;
	}
	
	public void setMarket_Price(String Market_Price)
	{
		this.Market_Price = Market_Price;
	}
	
	public String getMarket_Price()
	{
		return Market_Price;
	}

	/**
	 * Returns the list reference held, not a copy, so edits made by the caller change this bean's
	 * images.
	 */
	public List<String> getImages() {
		return Images;
	}

	public void setImages(List<String> images) {
		Images = images;
	}

	public List<String> getImages2() {
		return Images2;
	}

	public void setImages2(List<String> images2) {
		Images2 = images2;
	}
	/**
	 * Stores the given list as is. Passing null clears the freight rules, and getFreight then
	 * returns null.
	 */
	public void setFreight(List<Freight> Freight)
	{
		this.Freight = Freight;
	}
	
	public List<Freight> getFreight()
	{
		return Freight;
	}
	
	public void setFreightState(String FreightState)
	{
		this.FreightState = FreightState;
	}

	public String getFreightState()
	{
		return FreightState;
	}	

	
	/**
	 * Non-static inner class, so each Freight instance belongs to an enclosing
	 * DistrictGoodDetailBean. Code outside the outer class creates one as outer.new Freight(), not
	 * new Freight().
	 */
	public class Freight ///运费集合
	{
		private String  	cityStr;//城市名称
		/**
		 * The threshold and the freight amounts are text. Comparing an order total with the
		 * threshold therefore means parsing both into numbers first, because a string comparison
		 * would put "100" before "50".
		 */
		private String  	condition_price;//满多少免运费
		private String  	satisfy_freight;//满足的条件金额
		private String  	nocondition_price;//不满足时，多少钱
		private String  	nosatisfy_freight;//不满足的运费
		/**
		 * Distance limit held as text; no unit conversion or range check happens in this class.
		 */
		private String  	kilometers;//公里
		/**
		 * Freight type is free text; this class defines no set of allowed values and does not pick
		 * a rule by type.
		 */
		private String  	freighttype;//运费类型
		
		public void setCityStr(String cityStr)
		{
			this.cityStr = cityStr;
		}
		
		public String getCityStr()
		{
			return cityStr;
		}
		public void setCondition_price(String condition_price)
		{
			this.condition_price = condition_price;
		}
		
		public String getCondition_price()
		{
			return condition_price;
		}
		
		public void setSatisfy_freight(String satisfy_freight)
		{
			this.satisfy_freight = satisfy_freight;
		}
		
		public String getSatisfy_freight()
		{
			return satisfy_freight;
		}
		
		public void setNocondition_price(String nocondition_price)
		{
			this.nocondition_price = nocondition_price;
		}
		
		public String getNocondition_price()
		{
			return nocondition_price;
		}
		
		public void setNosatisfy_freight(String nosatisfy_freight)
		{
			this.nosatisfy_freight = nosatisfy_freight;
		}
		
		public String getNosatisfy_freight()
		{
			return nosatisfy_freight;
		}
		
		public void setKilometers(String kilometers)
		{
			this.kilometers = kilometers;
		}
		
		public String getKilometers()
		{
			return kilometers;
		}
		
		public void setFreighttype(String freighttype)
		{
			this.freighttype = freighttype;
		}
		
		public String getFreighttype()
		{
			return freighttype;
		}
	}
}
