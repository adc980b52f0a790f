package com.telterel.yijiaren.homepage.bean;

/**
 * 加入购物车的一件商品（Mall/UserAddItemDataToMalLCar 的请求体）
 */
public class DistrictShopBean {

	private String ItemID;// 商品ID
	private String ItemCode;// 商品编码
	private String ItemName;// 商品名称
	private String Price;// 单价
	private String Quity;// 数量
	private String ATM;// 金额
	private String Discount;// 优惠
	private String ResultATM;// 实付金额
	private String CompanyID;// 店铺ID
	private String CompanyName;// 店铺名称

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public void setItemCode(String itemCode) {
		ItemCode = itemCode;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public void setQuity(String quity) {
		Quity = quity;
	}

	public void setATM(String aTM) {
		ATM = aTM;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public void setResultATM(String resultATM) {
		ResultATM = resultATM;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
}
