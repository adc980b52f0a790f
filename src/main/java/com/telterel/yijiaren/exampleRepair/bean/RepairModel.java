/*
 * Holds the detail of one repair order. It has the same order, state, time, title, content, image
 * and user fields as RepairBean, but no pay state, company id or evaluation type, and it adds
 * contact name, phone, address and a nested OrderBody. It can be built empty and filled through
 * setters, or filled at once through the fourteen-argument constructor. Every accessor stores and
 * returns its value unchanged, and the class is Serializable so it can be passed whole.
 */
package com.telterel.yijiaren.exampleRepair.bean;

import java.io.Serializable;

public class RepairModel implements Serializable {
    /**
     * OrderID : 报修id
     * OrderNO : 报修单号
     * State : 报修状态
     * OrderDate : 预约日期
     * OrderBeginTime : 预约开始时间
     * OrderEndTime : 预约结束时间
     * Title : 主题
     * Contect : 内容
     * ImageUrl : 图片地址
     * BillUserName : 当前报修用户(修改人)
     * LinkUserName : 联系人
     * LinkTel : 联系电话
     * Address : 地址
     * OrderBody : {"Total":4,"Body":[{"Title":"标题","Contect":"内容","OperateTime":"时间"},{"Title":"标题","Contect":"内容","OperateTime":"时间"},{"Title":"标题","Contect":"内容","OperateTime":"时间"}]}
     */

    private String OrderID;
    private String OrderNO;
    /**
     * Kept as text, as in RepairBean, so any code that reads it as a number must parse it first.
     */
    private String State;
    private String OrderDate;
    private String OrderBeginTime;
    private String OrderEndTime;
    private String Title;
    private String Contect;
    private String ImageUrl;
    private String BillUserName;
    private String LinkUserName;
    private String LinkTel;
    private String Address;
    /**
     * Per the sample in the comment above, it holds a total count and a list of entries, each with
     * a title, content and operate time. Inside this class the name OrderBody means the field when
     * used as a value and the type when used in a declaration.
     */
    private OrderBody OrderBody;

    /**
     * Leaves every field null until the setters run.
     */
    public RepairModel() {
    }

    /**
     * Parameters follow the field order. Thirteen of them are String, so swapping two of those
     * arguments still compiles.
     */
    public RepairModel(String orderID, String orderNO, String state, String orderDate, String orderBeginTime, String orderEndTime, String title, String contect, String imageUrl, String billUserName, String linkUserName, String linkTel, String address, OrderBody orderBody) {
        OrderID = orderID;
        OrderNO = orderNO;
        State = state;
        OrderDate = orderDate;
        OrderBeginTime = orderBeginTime;
        OrderEndTime = orderEndTime;
        Title = title;
        Contect = contect;
        ImageUrl = imageUrl;
        BillUserName = billUserName;
        LinkUserName = linkUserName;
        LinkTel = linkTel;
        Address = address;
        OrderBody = orderBody;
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

    public String getLinkUserName() {
        return LinkUserName;
    }

    public void setLinkUserName(String linkUserName) {
        LinkUserName = linkUserName;
    }

    public String getLinkTel() {
        return LinkTel;
    }

    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public OrderBody getOrderBody() {
        return OrderBody;
    }

    /**
     * The parameter's type is the OrderBody class, while the assignment target is the field of the
     * same name.
     */
    public void setOrderBody(OrderBody orderBody) {
        OrderBody = orderBody;
    }
}
