/*
 * Serializable cart entry for one company. It holds identity, order and selection flags, freight,
 * the chosen coupon and an amount, all as strings, plus the list of OrderBean items bought from
 * that company. The setters store values and list references unchecked, and nothing here keeps
 * ATM, Freight or CouponAtm consistent with the items.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车实体类中专放商家信息
 */
public class ShoppingCarMainBean implements Serializable{

    /**
     * IsChoose :0
     * CanOrder : 1
     * CouponChoose :是否使用优惠券
     * CouponId :优惠券Id
     * CouponName :优惠券名字
     * CouponAtm :优惠券优惠价格
     */
    private String CompanyID;
    /**
     * CanOrder and IsChoose are flag strings, so callers compare the exact text, and a null flag
     * makes a call such as getCanOrder().equals(...) throw.
     */
    private String CanOrder;
    private String CompanyName;
    private String IsChoose;
    private String Freight;
    private String CouponChoose;
    /**
     * The four coupon fields are set independently, so changing CouponChoose does not reset
     * CouponId, CouponName or CouponAtm.
     */
    private String CouponId;
    private String CouponName;
    private String CouponAtm;
    private String ATM;

    /**
     * Items is the same list object passed to setItems, so changes made through getItems change
     * this bean's contents.
     */
    private List<OrderBean> Items;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getIsChoose() {
        return IsChoose;
    }

    public void setIsChoose(String isChoose) {
        IsChoose = isChoose;
    }

    public List<OrderBean> getItems() {
        return Items;
    }

    public void setItems(List<OrderBean> items) {
        Items = items;
    }

    public String getATM() {
        return ATM;
    }

    public void setATM(String aTM) {
        ATM = aTM;
    }

    public String getFreight() {
        return Freight;
    }

    public void setFreight(String Freight) {
        this.Freight = Freight;
    }

    public String getCanOrder() {
        return CanOrder;
    }

    public void setCanOrder(String canOrder) {
        CanOrder = canOrder;
    }

    public String getCouponChoose() {
        return CouponChoose;
    }

    public void setCouponChoose(String couponChoose) {
        CouponChoose = couponChoose;
    }

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public String getCouponAtm() {
        return CouponAtm;
    }

    public void setCouponAtm(String couponAtm) {
        CouponAtm = couponAtm;
    }
}
