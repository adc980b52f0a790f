/*
 * Holds one goods line used when ordering: item identity and name, unit price, quantity, amounts,
 * discount, seller, image, freight, distance, address, coupon and stock fields. Every field is a
 * String, including those whose comments call them Decimal or Int. The formulas in those comments
 * are not computed here, so whoever sets ATM, ResultATM or DueAtm must calculate them. The class
 * is Serializable and appears as the ItemInfo of MyOrderChildBean.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;

public class OrderBean implements Serializable
{
	private String ItemID;// ItemID，// String，// 商品ID
	private String ItemCode;// ItemCode，// String，// 商品编码
	private String ItemName;// ItemName，// String，// 商品名称
	private String Price;// Price，// String，// 商品单价
	private String Quity;// Quity，// String，// 数量
	/**
	 * Example of the commented rule, carried out by the caller: Price "12.5" and Quity "4" give an
	 * ATM of 50. This class only stores whatever text it is given.
	 */
	private String ATM;// ATM，// Decimal，// 金额=单价*数量
	private String Discount;// Discount，// Decimal，// 折扣
	/**
	 * Continuing that example with a Discount of "0.8", ResultATM would be 50 × 0.8 = 40; nothing
	 * here checks that the stored value matches.
	 */
	private String ResultATM;// ResultATM，// Decimal，// 实际金额 =金额*折扣
	private String CompanyID;// CompanyID，// 商家ID
	private String CompanyName;// CompanyName，// 商家名称
	private String sMallImage;// sMallImage，// 小图
	/**
	 * The type codes are text, so comparing with the listed codes means comparing strings such as
	 * "21", not ints.
	 */
	private String ItemType;// ItemType，//商品类型：商圈精选商品=21,自动发布信息=22
	private String Freight;// Freight，// String，//运费
	/**
	 * Although described as an Int, the choice flag is text, so checks on it must compare strings.
	 */
	private String IsChoose;// IsChoose，// Int，// 是否选中
	/**
	 * Freight_State and the later Now_Freight_State are separate fields; neither setter updates
	 * the other.
	 */
	private String Freight_State;// Freight_State 字符串运费状态(免运费后面显示免运费)

	private String Distance;// Distance,//公里数	String
	private String Latitudeandlongitude;// Latitudeandlongitude	String //经纬度

	/**
	 * Kilometers is kept separately from Distance, and the two are set independently.
	 */
	private String Kilometers;// Kilometers,//公里	String

	private String AddressID;// AddressID,//地址ID	String

	/**
	 * Coupon_Id and MyCouponId are stored independently, and nothing here ties the two together.
	 */
	private String Coupon_Id;// 优惠券ID：正常状态时显示
	private String Now_Freight_State;// Now_Freight_State,//运费状态	String
	private String Inventory;//商品库存
	private String Market_Price;//商品售价
	private String Unit;//商品单位
	private String Coupon_Atm;//优惠券金额
	private String ReductionAtm;//优惠金额（根据优惠券计算而来）
	private String DueAtm;//应付金额
	private String MyCouponId;
	
	public String getItemID()
	{
		return ItemID;
	}
	
	public void setItemID(String itemID)
	{
		ItemID = itemID;
	}
	
	public String getItemCode()
	{
		return ItemCode;
	}
	
	public void setItemCode(String itemCode)
	{
		ItemCode = itemCode;
	}
	
	public String getItemName()
	{
		return ItemName;
	}
	
	public void setItemName(String itemName)
	{
		ItemName = itemName;
	}
	
	public String getPrice()
	{
		return Price;
	}
	
	public void setPrice(String price)
	{
		Price = price;
	}
	
	public String getQuity()
	{
		return Quity;
	}
	
	public void setQuity(String quity)
	{
		Quity = quity;
	}
	
	public String getATM()
	{
		return ATM;
	}
	
	public void setATM(String aTM)
	{
		ATM = aTM;
	}
	
	public String getDiscount()
	{
		return Discount;
	}
	
	public void setDiscount(String discount)
	{
		Discount = discount;
	}
	
	public String getResultATM()
	{
		return ResultATM;
	}
	
	public void setResultATM(String resultATM)
	{
		ResultATM = resultATM;
	}
	
	public String getCompanyID()
	{
		return CompanyID;
	}
	
	public void setCompanyID(String companyID)
	{
		CompanyID = companyID;
	}
	
	public String getCompanyName()
	{
		return CompanyName;
	}
	
	public void setCompanyName(String companyName)
	{
		CompanyName = companyName;
	}
	
	/**
	 * The accessor names keep the field's spelling sMallImage, giving getsMallImage and
	 * setsMallImage. Renaming them changes the property names that callers see.
	 */
	public String getsMallImage()
	{
		return sMallImage;
	}
	
	public void setsMallImage(String smallImage)
	{
		sMallImage = smallImage;
	}
	
	public String getItemType()
	{
		return ItemType;
	}
	
	public void setItemType(String itemType)
	{
		ItemType = itemType;
	}
	
	public String getFreight()
	{
		return Freight;
	}
	
	public void setFreight(String freight)
	{
		Freight = freight;
	}
	
	public String getIsChoose()
	{
		return IsChoose;
	}
	
	public void setIsChoose(String isChoose)
	{
		IsChoose = isChoose;
	}
	
	public void setFreight_State(String Freight_State)
	{
		this.Freight_State = Freight_State;
	}
	
	public String getFreight_State()
	{
		return Freight_State;
	}
	
	public void setDistance(String Distance)
	{
		this.Distance = Distance;
	}
	
	public String getDistance()
	{
		return Distance;
	}
	
	public void setLatitudeandlongitude(String Latitudeandlongitude)
	{
		this.Latitudeandlongitude = Latitudeandlongitude;
	}
	
	public String getLatitudeandlongitude()
	{
		return Latitudeandlongitude;
	}
	
	public void setKilometers(String Kilometers)
	{
		this.Kilometers = Kilometers;
	}
	
	public String getKilometers()
	{
		return Kilometers;
	}
	
	public void setAddressID(String AddressID)
	{
		this.AddressID = AddressID;
	}
	
	public String getAddressID()
	{
		return AddressID;
	}
	
	public void setCoupon_Id(String Coupon_Id)
	{
		this.Coupon_Id = Coupon_Id;
	}
	
	public String getCoupon_Id()
	{
		return Coupon_Id;
	}
	
	public void setNow_Freight_State(String Now_Freight_State)
	{
		this.Now_Freight_State = Now_Freight_State;
	}
	
	public String getNow_Freight_State()
	{
		return Now_Freight_State;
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

	public void setUnit(String Unit)
	{
		this.Unit = Unit;
	}
	
	public String getUnit()
	{
		return Unit;
	}
	
	public void setCoupon_Atm(String Coupon_Atm)
	{
		this.Coupon_Atm = Coupon_Atm;
	}
	
	public String getCoupon_Atm()
	{
		return Coupon_Atm;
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
	/**
	 * Sets MyCouponId only; Coupon_Id and the coupon amounts stay as they were.
	 */
	public void setMyCouponId(String MyCouponId)
	{
		this.MyCouponId = MyCouponId;
	}
	
	public String getMyCouponId()
	{
		return MyCouponId;
	}

}
