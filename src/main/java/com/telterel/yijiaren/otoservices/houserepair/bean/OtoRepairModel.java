/*
 * Gathers the data for placing a repair request: company, merchant and service type, appointment
 * window, title and content, contact person and address, and a list of image paths. It can be
 * built empty and filled through setters, or filled at once by the sixteen-argument constructor;
 * either way every value is stored as given, without checks or copies. Images is typed as an
 * ArrayList of String, so every field has a serializable type and the whole model can be
 * serialized.
 */
package com.telterel.yijiaren.otoservices.houserepair.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it and breaks reading copies serialized before.
 */
public class OtoRepairModel implements Serializable {

    private String ServiceCompanyID;// 物业公司ID
    private String ServiceCompanyName;// 物业公司名称
    private String ServiceMallID;// 服务商户ID
    private String ServiceMallName;// 服务商户名称
    private String ServiceMallATM;// 服务商户头像
    /**
     * ServiceMallTypeID, ServiceMallTypeName and Title exist only here among these beans; the
     * order beans carry no field of those names.
     */
    private String ServiceMallTypeID;// 服务类型ID
    private String ServiceMallTypeName;// 服务类型名称
    private String OrderDate;// 预约日期
    private String OrderBeginTime;// 服务开始时间
    private String OrderEndTime;// 服务结束时间
    private String Title;// 标题
    private String Contect;// 维修内容
    private String LinkUserName;// 联系人
    private String LinkTel;// 联系方式
    private String LinkAddress;// 联系地址
    /**
     * Typed as the concrete ArrayList, so a caller holding another List implementation has to copy
     * it into an ArrayList before passing it to setImages or the constructor.
     */
    private ArrayList<String> Images;// 图片地址集合

    /**
     * Leaves every field null until its setter runs.
     */
    public OtoRepairModel() {
    }

    /**
     * Every parameter but images is a String, so swapping two of them, for example orderBeginTime
     * and orderEndTime, still compiles and is stored unnoticed; the parameter order follows the
     * field declarations.
     */
    public OtoRepairModel(String serviceCompanyID, String serviceCompanyName, String serviceMallID, String serviceMallName, String serviceMallATM, String serviceMallTypeID, String serviceMallTypeName, String orderDate, String orderBeginTime, String orderEndTime, String title, String contect, String linkUserName, String linkTel, String linkAddress, ArrayList<String> images) {
        ServiceCompanyID = serviceCompanyID;
        ServiceCompanyName = serviceCompanyName;
        ServiceMallID = serviceMallID;
        ServiceMallName = serviceMallName;
        ServiceMallATM = serviceMallATM;
        ServiceMallTypeID = serviceMallTypeID;
        ServiceMallTypeName = serviceMallTypeName;
        OrderDate = orderDate;
        OrderBeginTime = orderBeginTime;
        OrderEndTime = orderEndTime;
        Title = title;
        Contect = contect;
        LinkUserName = linkUserName;
        LinkTel = linkTel;
        LinkAddress = linkAddress;
        // The caller's list is kept by reference, so changes made to it after construction show
        // through getImages.
        Images = images;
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

    public String getServiceMallTypeID() {
        return ServiceMallTypeID;
    }

    public void setServiceMallTypeID(String serviceMallTypeID) {
        ServiceMallTypeID = serviceMallTypeID;
    }

    public String getServiceMallTypeName() {
        return ServiceMallTypeName;
    }

    public void setServiceMallTypeName(String serviceMallTypeName) {
        ServiceMallTypeName = serviceMallTypeName;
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

    public String getLinkAddress() {
        return LinkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        LinkAddress = linkAddress;
    }

    public ArrayList<String> getImages() {
        return Images;
    }

    public void setImages(ArrayList<String> images) {
        Images = images;
    }
}
