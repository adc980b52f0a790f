/*
 * Holds one item's title, content, publisher details, distance and prices as strings behind plain
 * accessors that store and return values unchanged. The fields start with a capital letter, so the
 * setters assign them without this. JavaBeans introspection lowercases the first letter, so it
 * sees properties such as id and imgSamll rather than the field names. The class is Serializable
 * without a declared serialVersionUID, so changing the field set changes the derived one.
 */
package com.telterel.yijiaren.homepage.bean;

import java.io.Serializable;

public class DistrictBean implements Serializable {

	private String Id; // 资讯ID
	private String ImgSamll; // 缩略图
	private String Content; // 内容
	private String CommentCount; // 回复数
	private String PublicDate; // 发布时间
	private String PublicUser; // 发布人
	private String PublicUserID; // 发布人ID
	private String PublicUserImage; // 发布人头像
	private String Title; // 标题
	/**
	 * Distance and the comment count are strings, so sorting or comparing them needs parsing
	 * first.
	 */
	private String Distance; // 距离
	private String MarketPrice;
    private String Price;
	
	
	
	

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getImgSamll() {
		return ImgSamll;
	}

	public void setImgSamll(String imgSamll) {
		ImgSamll = imgSamll;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public String getPublicDate() {
		return PublicDate;
	}

	public void setPublicDate(String publicDate) {
		PublicDate = publicDate;
	}

	public String getPublicUser() {
		return PublicUser;
	}

	public void setPublicUser(String publicUser) {
		PublicUser = publicUser;
	}

	public String getPublicUserID() {
		return PublicUserID;
	}

	public void setPublicUserID(String publicUserID) {
		PublicUserID = publicUserID;
	}

	public String getPublicUserImage() {
		return PublicUserImage;
	}

	public void setPublicUserImage(String publicUserImage) {
		PublicUserImage = publicUserImage;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}



	

}
