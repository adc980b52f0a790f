/*
 * Groups one shop's name and state string with the list of OrderGoodBean goods ordered from it.
 * setOrderGood keeps the passed list reference, so the caller and this bean share one list.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.util.List;

/**
 * 商家基本信息类
 */
public class OrderShopBean {
    private String ShopName;

    private String State;

    private List<OrderGoodBean> OrderGood;

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<OrderGoodBean> getOrderGood() {
        return OrderGood;
    }

    public void setOrderGood(List<OrderGoodBean> orderGood) {
        OrderGood = orderGood;
    }
}
