/*
 * Holds a summary of one home-repair order as twenty-two plain string properties, each reached
 * only through a getter and a setter that read or assign the field directly. No method checks,
 * converts or copies anything, so a null or malformed value set on a property comes back unchanged
 * from its getter. States, dates and times are all kept as text, so callers compare them with
 * string equality and parse them themselves. HouseRepairDetailBean repeats every one of these
 * fields under the same names without extending this class.
 */
package com.telterel.yijiaren.otoservices.houserepair.bean;

import java.io.Serializable;

/**
 * 家庭维修
 */
public class HouseRepairBean implements Serializable {

    /**
     * The class declares no serialVersionUID, so the JVM derives one from the class shape; adding,
     * removing or retyping any field here changes it, and copies serialized before the change no
     * longer deserialize.
     */
    private String OrderID;//订单ID
    private String OrderNO;//订单编号
    private String ServiceCompanyID;//物业公司ID
    private String ServiceCompanyName;//物业公司名称
    /**
     * OrderState, Ordertype, CancelState, DispatchState, PayState and EvaluationState are free
     * text; no allowed values are defined here, so a misspelled state is stored without complaint.
     */
    private String OrderState;//订单状态
    private String Ordertype;//订单类型
    private String CancelState;//取消状态
    private String DispatchState;//派单状态
    /**
     * The appointment is split over three strings (date, begin time, end time), with no check that
     * any of them parses or that begin comes before end.
     */
    private String OrderDate;//预约日期
    private String OrderBeginTime;//预约开始时间
    private String OrderEndTime; // 预约结束时间
    private String ServiceMallID; //商户ID
    private String ServiceMallName; // 商户名称
    private String ServiceMallATM; // 商户头像
    private String ServiceMallImg; // 商户图片
    private String ServiceMallRemark; // 商户描述
    private String PayState; // 支付状态
    /**
     * Nothing here ties CancelTime and CancelRemark to CancelState, so each of the three can be
     * set or left null independently of the others.
     */
    private String CancelTime;
    private String CancelRemark;
    private String EvaluationState;
    private String OrderRemark;
    private String Reminder;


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

    public String getServiceCompanyID() {
        return ServiceCompanyID;
    }

    public void setServiceCompanyID(String serviceCompanyID) {
        ServiceCompanyID = serviceCompanyID;
    }

    public String getServiceCompanyName() {
        return ServiceCompanyName;
    }

    public void setServiceCompanyName(String serviceCompanyName) {
        ServiceCompanyName = serviceCompanyName;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    /**
     * The getter and setter keep the lower-case "type" spelling, so the bean property derived from
     * these accessors is "ordertype", not "orderType".
     */
    public String getOrdertype() {
        return Ordertype;
    }

    public void setOrdertype(String ordertype) {
        Ordertype = ordertype;
    }

    public String getCancelState() {
        return CancelState;
    }

    public void setCancelState(String cancelState) {
        CancelState = cancelState;
    }

    public String getDispatchState() {
        return DispatchState;
    }

    public void setDispatchState(String dispatchState) {
        DispatchState = dispatchState;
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

    public String getServiceMallID() {
        return ServiceMallID;
    }

    public void setServiceMallID(String serviceMallID) {
        ServiceMallID = serviceMallID;
    }

    public String getServiceMallName() {
        return ServiceMallName;
    }

    public void setServiceMallName(String serviceMallName) {
        ServiceMallName = serviceMallName;
    }

    public String getServiceMallATM() {
        return ServiceMallATM;
    }

    public void setServiceMallATM(String serviceMallATM) {
        ServiceMallATM = serviceMallATM;
    }

    public String getServiceMallImg() {
        return ServiceMallImg;
    }

    public void setServiceMallImg(String serviceMallImg) {
        ServiceMallImg = serviceMallImg;
    }

    public String getServiceMallRemark() {
        return ServiceMallRemark;
    }

    public void setServiceMallRemark(String serviceMallRemark) {
        ServiceMallRemark = serviceMallRemark;
    }

    public String getPayState() {
        return PayState;
    }

    public void setPayState(String payState) {
        PayState = payState;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public void setCancelTime(String cancelTime) {
        CancelTime = cancelTime;
    }

    public String getCancelRemark() {
        return CancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        CancelRemark = cancelRemark;
    }

    public String getEvaluationState() {
        return EvaluationState;
    }

    public void setEvaluationState(String evaluationState) {
        EvaluationState = evaluationState;
    }

    public String getOrderRemark() {
        return OrderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        OrderRemark = orderRemark;
    }

    public String getReminder() {
        return Reminder;
    }

    public void setReminder(String reminder) {
        Reminder = reminder;
    }

}
