package com.telterel.yijiaren.monitor.bean;

/**
 * 用户可查看的摄像头（自己绑定的、分享给自己的、小区公共区域的）
 */
public class UserCameraDeviceBean {

    private String UID;
    private String ServerURL;
    private String DeviceName;
    private String DeviceUserID;

    public String getUID() {
        return UID;
    }

    public String getServerURL() {
        return ServerURL;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public String getDeviceUserID() {
        return DeviceUserID;
    }
}
