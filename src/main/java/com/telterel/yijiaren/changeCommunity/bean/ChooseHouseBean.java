/*
 * Holds one house's name and id together with its owner's phone and id as Strings, each null until
 * its setter is called. The setters take lowercase parameters, so plain assignment reaches the
 * capitalized fields without needing this.
 */
package com.telterel.yijiaren.changeCommunity.bean;

public class ChooseHouseBean {

    private String HouseName;
    private String HouseId;
    private String OwnerPhone;
    private String OwnerID;

    public String gethHouseName() {
        return HouseName;
    }

    public void setHouseName(String houseName) {
        HouseName = houseName;
    }

    public String getHouseId() {
        return HouseId;
    }

    public void setHouseId(String houseId) {
        HouseId = houseId;
    }

    public String getOwnerPhone() {
        return OwnerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        OwnerPhone = ownerPhone;
    }

    public String getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(String ownerID) {
        OwnerID = ownerID;
    }
}
