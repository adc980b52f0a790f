package com.telterel.yijiaren.newdistrict.bean;

/**
 * 拆单容器适配器JavaBean
 */
public class SeparateAdapterBean {

}
