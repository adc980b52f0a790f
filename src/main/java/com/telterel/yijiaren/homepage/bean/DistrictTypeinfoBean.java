package com.telterel.yijiaren.homepage.bean;

/**
 * 商圈首页的分类格子
 */
public class DistrictTypeinfoBean {

	private String ID;// 分类ID
	private String Name;// 分类名称
	private String ImgSamll;// 分类图片

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getImgSamll() {
		return ImgSamll;
	}
}
