/*
 * Serializable holder for one forum post, where every field is a String, including counts, flags
 * and dates. Each accessor reads or writes its field directly with no checks, so null passes
 * through unchanged. VoteAdapter reads the title, comment count, publish date and ImgSamll;
 * WarmMomentAdapter reads the title, Zhaiyao, comment count and ImgSamll.
 */
package com.telterel.yijiaren.activityforum.bean;

import java.io.Serializable;

public class PageBean implements Serializable{
	private String Id;
	/**
	 * The field and its accessors are spelled ImgSamll, and both adapters call getImgSamll, so
	 * renaming it means changing them as well.
	 */
	private String ImgSamll;// 小图
	private String Content;// 帖子内容
	/**
	 * Both adapters put this value straight into a TextView, which is why it is text. Any
	 * arithmetic on it needs parsing first.
	 */
	private String CommentCount; // 评论数量
	private String PublicDate;// 发贴时间
	private String PublicUser; // 姓名
	private String PublicUserID;// 用户ID
	private String PublicUserImage; // 头像
	private String Title;// 贴子主题
	private String Unit;
	private String AreaID; // 区域ID
	private String AreaName; // 区域
	private String Rem; // 原因
	private String Type;// 贴子状态
	private String ReadState; // 是否以读
	/**
	 * The like count is also text and must be parsed before it can be compared or incremented.
	 */
	private String ClickALike;// 点赞数
	/**
	 * The flag is text, so check it with equals("1") rather than ==.
	 */
	private String Chick;// 是否点赞 0,未点赞，1,点赞
	private String Link_Url;// 文章链接
	private String Forums_Type;// 贴吧种类
	private String TypeId;// 贴吧TypeID
	/**
	 * WarmMomentAdapter shows this as the row's second line of text.
	 */
	private String Zhaiyao;// 文章摘要
	private String ForumNum;//点击次数
	private String MyForumTime;//个人点击时间
	/**
	 * Each getter returns the stored reference and each setter replaces it. No setter trims or
	 * validates its value.
	 */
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
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getAreaID() {
		return AreaID;
	}
	public void setAreaID(String areaID) {
		AreaID = areaID;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getRem() {
		return Rem;
	}
	public void setRem(String rem) {
		Rem = rem;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getReadState() {
		return ReadState;
	}
	public void setReadState(String readState) {
		ReadState = readState;
	}
	public String getClickALike() {
		return ClickALike;
	}
	public void setClickALike(String clickALike) {
		ClickALike = clickALike;
	}
	public String getChick() {
		return Chick;
	}
	public void setChick(String chick) {
		Chick = chick;
	}
	public String getLink_Url() {
		return Link_Url;
	}
	public void setLink_Url(String link_Url) {
		Link_Url = link_Url;
	}
	public String getForums_Type() {
		return Forums_Type;
	}
	public void setForums_Type(String forums_Type) {
		Forums_Type = forums_Type;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getZhaiyao() {
		return Zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		Zhaiyao = zhaiyao;
	}
	public String getForumNum() {
		return ForumNum;
	}
	public void setForumNum(String forumNum) {
		ForumNum = forumNum;
	}
	public String getMyForumTime() {
		return MyForumTime;
	}
	public void setMyForumTime(String myForumTime) {
		MyForumTime = myForumTime;
	}
	
	
}
