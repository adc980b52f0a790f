/*
 * Holds one forum entry's type name, ID, image, post content, title, posting flag, post time and
 * Notic value as strings behind plain accessors. The class is Serializable with a derived
 * serialVersionUID.
 */
package com.telterel.yijiaren.homepage.bean;

import java.io.Serializable;

public class ForumBean implements Serializable {

	
	private String ForumsTypeName;  //论坛类别
    private String Id;              //论坛ID
    private String ImgSamll;        //显示图片
    private String NewContent;      //帖子内容
    private String Title;           //帖子标题
    /**
     * The posting permission is a string rather than a boolean, so callers must compare its text.
     */
    private String AllowNew;        //是否允许发帖
    private String NewPublicDate;   //发帖时间
    private String Notic;
    
    
    
	public String getAllowNew() {
		return AllowNew;
	}
	public void setAllowNew(String allowNew) {
		AllowNew = allowNew;
	}
	public String getForumsTypeName() {
		return ForumsTypeName;
	}
	public void setForumsTypeName(String forumsTypeName) {
		ForumsTypeName = forumsTypeName;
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
	public String getNewContent() {
		return NewContent;
	}
	public void setNewContent(String newContent) {
		NewContent = newContent;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getNewPublicDate() {
		return NewPublicDate;
	}
	public void setNewPublicDate(String newPublicDate) {
		NewPublicDate = newPublicDate;
	}
	public String getNotic() {
		return Notic;
	}
	public void setNotic(String notic) {
		Notic = notic;
	}

	/**
	 * Builds a one-line debug string of seven fields in declaration order; Notic is not included,
	 * so it never shows in logs that use this.
	 */
	@Override
	public String toString() {
		return "ForumBean {" +
				"orumsTypeName=" + ForumsTypeName +
				", Id=" + Id +
				", ImgSamll=" + ImgSamll +
				", NewContent=" + NewContent +
				", Title=" + Title +
				", AllowNew=" + AllowNew +
				", NewPublicDate=" + NewPublicDate +
				'}';
	}
}
