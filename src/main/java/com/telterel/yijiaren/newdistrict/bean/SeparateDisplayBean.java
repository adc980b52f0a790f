package com.telterel.yijiaren.newdistrict.bean;

/**
 * 商家订单拆单时展现实体bean
 */
public class SeparateDisplayBean {

}
