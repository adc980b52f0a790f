package com.telterel.yijiaren.activityforum.bean;

import java.io.Serializable;

/**
 * 帖子评论（回复）实体类
 */
public class ForumCommentBean implements Serializable {
	private String Id;// 评论ID
	private String Content;// 评论内容
	private String PublicDate;// 评论时间
	private String PublicUserName;// 评论人姓名
	private String PublicUserImg;// 评论人头像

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
	public String getPublicUserImg() {
		return PublicUserImg;
	}
	public void setPublicUserImg(String publicUserImg) {
		PublicUserImg = publicUserImg;
	}
}
