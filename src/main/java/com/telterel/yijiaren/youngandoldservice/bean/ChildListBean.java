package com.telterel.yijiaren.youngandoldservice.bean;

/**
 * 长幼服务中的一个人：被监护的亲属或监护人
 */
public class ChildListBean {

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
