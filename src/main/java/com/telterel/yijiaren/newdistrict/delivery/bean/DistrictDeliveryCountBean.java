/*
 * Holds six string values for one company record as a mutable bean: each private field is written
 * and read only through its own setter and getter, with no validation, conversion or defaults, so
 * any field never set stays null.
 */
package com.telterel.yijiaren.newdistrict.delivery.bean;

public class DistrictDeliveryCountBean {

    private String CompanyID;
    private String Line;
    private String Walk;
    private String Kilometers;
    private String atm;
    private String freight_state;
    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }
    public String getCompanyID() {
        return CompanyID;
    }

    public void setLine(String Line) {
        this.Line = Line;
    }
    public String getLine() {
        return Line;
    }

    public void setWalk(String Walk) {
        this.Walk = Walk;
    }
    public String getWalk() {
        return Walk;
    }

    public void setKilometers(String Kilometers) {
        this.Kilometers = Kilometers;
    }
    public String getKilometers() {
        return Kilometers;
    }

    public void setAtm(String atm) {
        this.atm = atm;
    }
    public String getAtm() {
        return atm;
    }

    /**
     * These accessor names keep the field's lowercase spelling after set and get, so bean
     * introspection derives the property name freight_state from them.
     */
    public void setfreight_state(String freight_state) {
        this.freight_state = freight_state;
    }
    public String getfreight_state() {
        return freight_state;
    }

}
