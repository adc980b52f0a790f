/*
 * Holds one building's name and id as Strings; the setters assign straight to the capitalized
 * fields because their lowercase parameters do not shadow them.
 */
package com.telterel.yijiaren.changeCommunity.bean;

public class ChooseBuildBean {

    private String BuilddingName;
    private String BuilddingId;

    public String getBuilddingName() {
        return BuilddingName;
    }

    public void setBuilddingName(String builddingName) {
        BuilddingName = builddingName;
    }

    public String getBuilddingId() {
        return BuilddingId;
    }

    public void setBuilddingId(String builddingId) {
        BuilddingId = builddingId;
    }
}
