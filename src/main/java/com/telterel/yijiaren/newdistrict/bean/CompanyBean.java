/*
 * Holds the descriptive fields of one company or shopping-district record as plain strings, plus a
 * list of introduction image addresses. Each field has a matching getter and setter that store or
 * return the value with no validation or conversion. The class is Serializable, so an instance can
 * go through Java serialization as long as the list held in ContentImage is itself serializable.
 */
package com.telterel.yijiaren.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyBean implements Serializable{

	private String CompanyID;// String	公司ID，商圈小区ID
	private String CompanyName;// String	公司名称，商圈小区名称
	private String CompanyTEL;// String	公司联系电话
	private String CompanyLinkMan;// String	公司联系人
	private String CompanyAddress;// String	公司地址
	private String CompanyPoint;// String	评论分数
	private String CompanyContent;// String	公司介绍
	private String CompanyURL;// String	公司网址
	private String LogImageUrl;// String	LoGo
	/**
	 * Kept as a string, so callers compare text rather than a number, and nothing here rejects
	 * values other than the two listed.
	 */
	private String CompanyType;// String	用来判断是否为商圈。0为小区，1为商圈
	private List<String> ContentImage;//介绍图片地址

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getCompanyTEL() {
		return CompanyTEL;
	}

	public void setCompanyTEL(String companyTEL) {
		CompanyTEL = companyTEL;
	}

	public String getCompanyLinkMan() {
		return CompanyLinkMan;
	}

	public void setCompanyLinkMan(String companyLinkMan) {
		CompanyLinkMan = companyLinkMan;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

	public String getCompanyPoint() {
		return CompanyPoint;
	}

	public void setCompanyPoint(String companyPoint) {
		CompanyPoint = companyPoint;
	}

	public String getCompanyContent() {
		return CompanyContent;
	}

	public void setCompanyContent(String companyContent) {
		CompanyContent = companyContent;
	}

	public String getCompanyURL() {
		return CompanyURL;
	}

	public void setCompanyURL(String companyURL) {
		CompanyURL = companyURL;
	}

	public String getLogImageUrl() {
		return LogImageUrl;
	}

	public void setLogImageUrl(String logImageUrl) {
		LogImageUrl = logImageUrl;
	}

	public String getCompanyType() {
		return CompanyType;
	}

	public void setCompanyType(String companyType) {
		CompanyType = companyType;
	}

	/**
	 * Returns the stored list reference itself, not a copy, so changes made through it by the
	 * caller show up in this bean.
	 */
	public List<String> getContentImage() {
		return ContentImage;
	}

	/**
	 * Stores the caller's list without copying it; a null argument leaves the field null, and
	 * getContentImage then returns null.
	 */
	public void setContentImage(List<String> contentImage) {
		ContentImage = contentImage;
	}
	


}
