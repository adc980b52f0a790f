/*
 * Serializable record for one good inside a shop's order: count, amount (ATM), id, name and
 * content, all stored as strings through plain getters and setters. OrderShopBean holds a list of
 * these.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;

public class OrderGoodBean implements Serializable {



    /**
     * Count and ATM are text, so any arithmetic on them needs parsing first, and the setters store
     * null or non-numeric text as given.
     */
    private String Count;


    private String ATM;

    private String Id;

    private String GoodName;

    private String GoodContent;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getATM() {
        return ATM;
    }

    public void setATM(String ATM) {
        this.ATM = ATM;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getGoodName() {
        return GoodName;
    }

    public void setGoodName(String goodName) {
        GoodName = goodName;
    }

    public String getGoodContent() {
        return GoodContent;
    }

    public void setGoodContent(String goodContent) {
        GoodContent = goodContent;
    }
}
