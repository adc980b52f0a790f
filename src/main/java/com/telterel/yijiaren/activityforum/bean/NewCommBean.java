package com.telterel.yijiaren.activityforum.bean;

import java.io.Serializable;

/**
 * 新评论实体类：GetNewComment 返回的模板，填上内容后交给 PublicComment
 */
public class NewCommBean implements Serializable {
	private String Id;// 评论ID
	private String Content;// 评论内容
	private String PublicDate;// 评论时间
	private String PublicUserName;// 评论人姓名
	private String PublicUserID;// 评论人ID
	private String PublicUserImg;// 评论人头像
	private String Image;// 图片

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
	public String getPublicUserID() {
		return PublicUserID;
	}
	public void setPublicUserID(String publicUserID) {
		PublicUserID = publicUserID;
	}
	public String getPublicUserImg() {
		return PublicUserImg;
	}
	public void setPublicUserImg(String publicUserImg) {
		PublicUserImg = publicUserImg;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
}
