/*
 * Holds two public, non-final static string codes, YIDONG and DIANXIN.
 */
package com.telterel.yijiaren.specialService.chinanet;

public class CommonsInfo {
	public static String YIDONG="1783";
	public static String DIANXIN="1782";
}
