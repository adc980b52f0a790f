package com.telterel.yijiaren.newdistrict.delivery.bean;

import java.io.Serializable;

/**
 * 收货地址 (Shippingaddress): the fields the server sends and the edit screens post back.
 */
public class DeliveryAddressBean implements Serializable {

    private String autoid;
    private String userid;
    private String name;
    private String mobile;
    private String code;
    private String provinceid;
    private String provincename;
    private String cityid;
    private String cityname;
    private String areaid;
    private String areaname;
    private String address;
    private String isdefault;
    private String state;
    private String latitudeandlongitude;
    // 1 可选, 0 不可选: set on the choose screen from the walking distance, not sent by the server
    private String cannotChoose;

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLatitudeandlongitude() {
        return latitudeandlongitude;
    }

    public void setLatitudeandlongitude(String latitudeandlongitude) {
        this.latitudeandlongitude = latitudeandlongitude;
    }

    public String getCannotChoose() {
        return cannotChoose;
    }

    public void setCannotChoose(String cannotChoose) {
        this.cannotChoose = cannotChoose;
    }
}
