/*
 * Declares a class that has no fields or methods of its own.
 */
package com.telterel.yijiaren.newdistrict.bean;

public class DistrictShopEnvironmentBean
{

}
