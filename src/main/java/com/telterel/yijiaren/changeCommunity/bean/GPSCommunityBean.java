package com.telterel.yijiaren.changeCommunity.bean;

/**
 * 附近/城市小区：服务器的合作小区与百度检索到的小区
 * state {本地非合作小区：0,合作小区：1, 未合作：2}
 */
public class GPSCommunityBean {

    private String autoid;
    private String communityname;
    private String address;
    private String latitude;
    private String mapuid;
    private String areaid;
    private String areaname;
    private String communitystate;
    private String state;

    public String getAutoid() {
        return autoid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMapuid() {
        return mapuid;
    }

    public void setMapuid(String mapuid) {
        this.mapuid = mapuid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getCommunitystate() {
        return communitystate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
