/*
 * Holds one house-and-community selection as plain String values: community, building, house,
 * owner and user-type identifiers and names, plus province, city and area fields, a map id and a
 * latitude. Each field has a matching getter and setter that store and return the value as given,
 * with no validation or conversion, so every value stays null until its setter is called and empty
 * strings pass through unchanged. The class implements Serializable, so an instance can be written
 * and restored with Java object serialization; no field is marked transient, so all of them travel
 * with it.
 */
package com.telterel.yijiaren.changeCommunity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or renaming a field changes it, and bytes written by an earlier shape of the class then
 * fail to deserialize.
 */
public class ChangeCommunityBean implements Serializable {

    /**
     * Field names start with a capital letter, so each setter below writes through this to reach
     * the field, because its parameter has the same name and shadows it.
     */
    private String CommunityName;
    private String BuilddingName;
    private String HouseName;
    private String HouseID;
    private String UserTypeName;
    private String UserTypeCode;
    private String CommunityID;
    private String OwnerID;
    /**
     * Province, City and AreaID are separate fields from their Name and First counterparts;
     * setting one never updates the others, so callers must keep each group consistent themselves.
     */
    private String Province;
    private String ProvinceName;
    private String ProvinceFirst;
    private String City;
    private String CityName;
    private String CityFirst;
    private String AreaID;
    private String AreaName;
    private String AreaFirst;
    private String Map_Uid;
    private String CommunityType;
    private String UserTypeID;
    /**
     * Latitude is kept as text like the other fields, so a caller reading it as a number must
     * parse it and handle null or non-numeric values itself.
     */
    private String Latitude;

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setBuilddingName(String BuilddingName) {
        this.BuilddingName = BuilddingName;
    }

    public String getBuilddingName() {
        return BuilddingName;
    }

    public void setHouseName(String HouseName) {
        this.HouseName = HouseName;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseID(String HouseID) {
        this.HouseID = HouseID;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setUserTypeName(String UserTypeName) {
        this.UserTypeName = UserTypeName;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public void setUserTypeCode(String UserTypeCode) {
        this.UserTypeCode = UserTypeCode;
    }

    public String getUserTypeCode() {
        return UserTypeCode;
    }

    public void setCommunityID(String CommunityID) {
        this.CommunityID = CommunityID;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setOwnerID(String OwnerID) {
        this.OwnerID = OwnerID;
    }

    public String getOwnerID() {
        return OwnerID;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceFirst(String ProvinceFirst) {
        this.ProvinceFirst = ProvinceFirst;
    }

    public String getProvinceFirst() {
        return ProvinceFirst;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCity() {
        return City;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityFirst(String CityFirst) {
        this.CityFirst = CityFirst;
    }

    public String getCityFirst() {
        return CityFirst;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaFirst(String AreaFirst) {
        this.AreaFirst = AreaFirst;
    }

    public String getAreaFirst() {
        return AreaFirst;
    }

    public void setMap_Uid(String Map_Uid) {
        this.Map_Uid = Map_Uid;
    }

    public String getMap_Uid() {
        return Map_Uid;
    }

    public void setCommunityType(String CommunityType) {
        this.CommunityType = CommunityType;
    }

    public String getCommunityType() {
        return CommunityType;
    }

    public void setUserTypeID(String UserTypeID) {
        this.UserTypeID = UserTypeID;
    }

    public String getUserTypeID() {
        return UserTypeID;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLatitude() {
        return Latitude;
    }
}
