/*
 * Serializable holder for one post. Every field is a String except Images, which is a String
 * array. Each getter and setter reads or writes its field directly with no checks, so null is
 * stored and returned as given.
 */
package com.telterel.yijiaren.activityforum.bean;

import java.io.Serializable;

/**
 * 
 * <p>
 * Title: NewForumBean.java
 * </p>
 * <p>
 * Description:帖子实体类
 * </p>
 * 
 */
public class NewForumBean implements Serializable {
	private String Id;// 帖子ID
	private String Content;// 帖子内容
	/**
	 * Counts and dates are kept as text; a caller that needs a number or a date has to parse them.
	 */
	private String CommentCount; // 评论人数
	private String PublicDate; // 发帖时间
	private String PublicUserName; // 发帖人姓名
	private String PublicUserImg; // 发帖人头像
	/**
	 * getImages returns this array itself and setImages keeps the caller's array. So element
	 * changes made by either side show in the bean and at the caller.
	 */
	private String[] Images;// 图片ID
	private String CommunitID;// 小区ID
	private String TypeId;// 贴吧的类型
	private String PublicUserID ;       //发帖人ID
	private String Title;    //标题
	private String SmallImg;//小图
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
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
	public String getPublicUserName() {
		return PublicUserName;
	}
	public void setPublicUserName(String publicUserName) {
		PublicUserName = publicUserName;
	}
	public String getPublicUserImg() {
		return PublicUserImg;
	}
	public void setPublicUserImg(String publicUserImg) {
		PublicUserImg = publicUserImg;
	}
	public String[] getImages() {
		return Images;
	}
	public void setImages(String[] images) {
		Images = images;
	}
	public String getCommunitID() {
		return CommunitID;
	}
	public void setCommunitID(String communitID) {
		CommunitID = communitID;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getPublicUserID() {
		return PublicUserID;
	}
	public void setPublicUserID(String publicUserID) {
		PublicUserID = publicUserID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSmallImg() {
		return SmallImg;
	}
	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}
	
	
	
}
