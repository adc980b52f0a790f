package com.telterel.yijiaren.activityforum.activityforum.bean;

/**
 * 活动列表中的一条活动（GetLists、GetMyAllLists 返回）
 */
public class ActivityBean {

	private String autoid;// 活动ID
	private String title;// 标题
	private String zhaiyao;// 摘要
	private String starttime;// 开始时间
	private String endtime;// 结束时间
	private String state;// 状态 1 进行中，-2 已结束
	private String usertype;// 发表人类型
	private String billusername;// 发表人
	private String count;// 报名人数
	private String headimg;// 图片

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getBillusername() {
		return billusername;
	}

	public void setBillusername(String billusername) {
		this.billusername = billusername;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
}
