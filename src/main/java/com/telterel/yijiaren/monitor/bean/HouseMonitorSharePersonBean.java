package com.telterel.yijiaren.monitor.bean;

/**
 * 被分享查看摄像头的人
 */
public class HouseMonitorSharePersonBean {

    private String UserID;
    private String Name;
    private String Mobile;

    public String getUserID() {
        return UserID;
    }

    public String getName() {
        return Name;
    }

    public String getMobile() {
        return Mobile;
    }
}
