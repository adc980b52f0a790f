package com.telterel.yijiaren.base.bean;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userID; // 用户ID
    private String userType; // 用户类型
    private String ownerId; // 业主ID
    private String name; // 昵称
    private String loginTel; // 登录手机号
    private String paw; // 登录密码
    private String houseID; // 房屋ID
    private String houseName; // 房屋名称
    private String buildingName; // 楼栋名称
    private String communityID; // 小区ID
    private String communityName; // 小区名称
    private String communityType; // 小区类型
    private String province; // 省份ID
    private String provinceName; // 省份名称
    private String city; // 城市ID
    private String cityName; // 城市名称
    private String areaID; // 区县ID
    private String areaName; // 区县名称
    private String latitude; // 小区经纬度
    private String mapUid; // 小区地图UID
    private String isChildorElder; // 是否开通一老一小

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginTel() {
        return loginTel;
    }

    public void setLoginTel(String loginTel) {
        this.loginTel = loginTel;
    }

    public String getPaw() {
        return paw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }

    public String getHouseID() {
        return houseID;
    }

    public void setHouseID(String houseID) {
        this.houseID = houseID;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCommunityID() {
        return communityID;
    }

    public void setCommunityID(String communityID) {
        this.communityID = communityID;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityType() {
        return communityType;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMapUid() {
        return mapUid;
    }

    public void setMapUid(String mapUid) {
        this.mapUid = mapUid;
    }

    public String getIsChildorElder() {
        return isChildorElder;
    }

    public void setIsChildorElder(String isChildorElder) {
        this.isChildorElder = isChildorElder;
    }
}
