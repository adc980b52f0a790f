/*
 * Carries one repair order as plain strings for the repair list. RepairAdater reads the state,
 * date, begin and end times, title, content and image URL from it to draw a row. Each field has a
 * getter and setter that store and return the value unchanged, with no checks. The class is
 * Serializable so it can be passed whole.
 */
package com.telterel.yijiaren.exampleRepair.bean;

import java.io.Serializable;

public class RepairBean implements Serializable{
    private String OrderID;
    private String OrderNO;
    /**
     * A numeric code kept as text. RepairAdater parses it with Integer.parseInt, so it must hold
     * digits such as "1" or "100".
     */
    private String State;
    private String OrderDate;
    private String OrderBeginTime;
    private String OrderEndTime;
    private String Title;
    /**
     * Spelled Contect in the field and in both accessors. RepairAdater shows it as the message
     * text.
     */
    private String Contect;
    /**
     * Passed straight to the image loader. An empty value shows the zw placeholder set in
     * RepairAdater's options.
     */
    private String ImageUrl;
    private String BillUserName;

    private String  PayState;

    private String CompanyID;

    public String getEvaluationType() {
        return EvaluationType;
    }

    public void setEvaluationType(String evaluationType) {
        EvaluationType = evaluationType;
    }



    /**
     * Declared below its accessors, which has no effect on how Java resolves the field.
     */
    private String  EvaluationType;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getPayState() {
        return PayState;
    }

    public void setPayState(String payState) {
        PayState = payState;
    }



    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderBeginTime() {
        return OrderBeginTime;
    }

    public void setOrderBeginTime(String orderBeginTime) {
        OrderBeginTime = orderBeginTime;
    }

    public String getOrderEndTime() {
        return OrderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        OrderEndTime = orderEndTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContect() {
        return Contect;
    }

    public void setContect(String contect) {
        Contect = contect;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getBillUserName() {
        return BillUserName;
    }

    public void setBillUserName(String billUserName) {
        BillUserName = billUserName;
    }



}
