/*
 * Holds a menu entry's code and display name; MyOrderMenuAdapter maps the code to an icon and
 * colors and shows the name.
 */
package com.telterel.yijiaren.homepage.bean;

public class MyOrderMenuBean {
	private String code;
	private String menuname;
	public void setCode(String code) {
		this.code=code;
	}
	public String getCode() {
		return this.code;
	}
	public void setMenuname(String menuname) {
		this.menuname=menuname;
	}
	public String getMenuname() {
		return this.menuname;
	}
}
