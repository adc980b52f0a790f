package com.telterel.yijiaren.monitor.bean;

import java.io.Serializable;

/**
 * 摄像头连接信息：设备号(UID)、视频服务器地址、设备名称
 */
public class CameraInfo implements Serializable {

    private String camerain;
    private String cameraserverurl;
    private String camerasn;

    public String getCamerain() {
        return camerain;
    }

    public void setCamerain(String camerain) {
        this.camerain = camerain;
    }

    public String getCameraserverurl() {
        return cameraserverurl;
    }

    public void setCameraserverurl(String cameraserverurl) {
        this.cameraserverurl = cameraserverurl;
    }

    public String getCamerasn() {
        return camerasn;
    }

    public void setCamerasn(String camerasn) {
        this.camerasn = camerasn;
    }
}
