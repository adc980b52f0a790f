/*
 * Carries a company id, a freight value and a freight state as plain strings, each set and read
 * through a paired accessor with no checks, so a field never set stays null.
 */
package com.telterel.yijiaren.newdistrict.delivery.bean;

public class GetFreightBean {

    private String companyid;
    private String freight;
    private String freight_state;
    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }
    public String getCompanyid() {
        return companyid;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
    public String getFreight() {
        return freight;
    }

    public void setFreight_state(String freight_state) {
        this.freight_state = freight_state;
    }
    public String getFreight_state() {
        return freight_state;
    }

}
