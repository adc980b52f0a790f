/*
 * Holds one coupon record as text fields, each read and written through a getter and setter that
 * store and return the value unchanged, null included. Amounts, counts and times stay as strings,
 * so a caller that does arithmetic or date checks must parse them itself. The class is
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing a field stops older serialized copies from being read back.
 */
package com.telterel.yijiaren.homepage.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
	private String autoid;// 排序ID
	private String coupouid;// 优惠券ID
	private String userid;// 用户ID
	private String objtype;// 用户类型
	private String usetypestr;// 使用类型
	private String useobj;// 使用对象
	/**
	 * Discount value and face value are separate fields, and this class neither relates them nor
	 * derives one from the other.
	 */
	private String discountvalue;// 折扣值
	private String reductionvalue;// 优惠券面额(满减)
	private String statrtime;// 开始时间
	private String endtime;// 有效时间
	private String goodsid;// 使用产品/服务ID
	private String goodsimg;// 使用产品/服务图片
	private String goodsname;// 使用产品服务名称
	private String companyid;// 商家ID
	private String companyname;// 商家
	private String state;// 优惠券状态/使用状态
	private String billtime;// 下单日期
	/**
	 * Issued and remaining quantities are both text, so comparing them needs a numeric parse
	 * first.
	 */
	private String grantnum;// 发放数量
	private String dolenum;// 剩余数量
	private String dolestate;
	private String companyimg;
	/**
	 * Both price fields are kept exactly as given, and nothing here checks that the text is a
	 * number.
	 */
	private String price;
	private String market_price;

	

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Under JavaBeans naming this pair exposes a property called market_price. The other accessors
	 * keep their fields' spelling, such as statrtime and coupouid, so tools that map properties by
	 * name must use these exact keys.
	 */
	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getAutoid() {
		return this.autoid;
	}

	public void setCoupouid(String coupouid) {
		this.coupouid = coupouid;
	}

	public String getCoupouid() {
		return this.coupouid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}

	public String getObjtype() {
		return this.objtype;
	}

	public void setUsetypestr(String usetypestr) {
		this.usetypestr = usetypestr;
	}

	public String getUsetypestr() {
		return this.usetypestr;
	}

	public void setUseobj(String useobj) {
		this.useobj = useobj;
	}

	public String getUseobj() {
		return this.useobj;
	}

	public void setDiscountvalue(String discountvalue) {
		this.discountvalue = discountvalue;
	}

	public String getDiscountvalue() {
		return this.discountvalue;
	}

	public void setReductionvalue(String reductionvalue) {
		this.reductionvalue = reductionvalue;
	}

	public String getReductionvalue() {
		return this.reductionvalue;
	}

	public void setStatrtime(String statrtime) {
		this.statrtime = statrtime;
	}

	public String getStatrtime() {
		return this.statrtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndtime() {
		return this.endtime;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsid() {
		return this.goodsid;
	}

	public void setGoodsimg(String goodsimg) {
		this.goodsimg = goodsimg;
	}

	public String getGoodsimg() {
		return this.goodsimg;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsname() {
		return this.goodsname;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCompanyid() {
		return this.companyid;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyname() {
		return this.companyname;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setBilltime(String billtime) {
		this.billtime = billtime;
	}

	public String getBilltime() {
		return this.billtime;
	}

	public void setGrantnum(String grantnum) {
		this.grantnum = grantnum;
	}

	public String getGrantnum() {
		return this.grantnum;
	}

	public void setDolenum(String dolenum) {
		this.dolenum = dolenum;
	}

	public String getDolenum() {
		return this.dolenum;
	}

	public void setDolestate(String dolestate) {
		this.dolestate = dolestate;
	}

	public String getDolestate() {
		return this.dolestate;
	}

	public void setCompanyimg(String companyimg) {
		this.companyimg = companyimg;
	}

	public String getCompanyimg() {
		return this.companyimg;
	}

}
