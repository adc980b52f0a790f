/*
 * Holds the fields of an in-shop payment as plain strings with getters and setters. No field is
 * computed from another, so payatm is not derived here from atm and reduction and must be set by
 * whoever fills the bean.
 */
package com.telterel.yijiaren.newdistrict.bean;

public class PayInShopBean {

    private String atm;
    private String reduction;
    private String payatm;
    private String promotion_type;

    private String remark;

    public void setAtm(String atm){
        this.atm = atm;
    }
    public String getAtm(){
        return this.atm;
    }
    public void setReduction(String reduction){
        this.reduction = reduction;
    }
    public String getReduction(){
        return this.reduction;
    }
    public void setPayatm(String payatm){
        this.payatm = payatm;
    }
    public String getPayatm(){
        return this.payatm;
    }
    public void setPromotion_type(String promotion_type){
        this.promotion_type = promotion_type;
    }
    public String getPromotion_type(){
        return this.promotion_type;
    }
    public void setRemark(String remark){
        this.remark = remark;
    }
    public String getRemark(){
        return this.remark;
    }
}
