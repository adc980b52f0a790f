/*
 * Holds one activity's detail record as plain fields with matching getters and setters, and does
 * no parsing, checking or copying of its own. Each field is a String except images, which is a
 * list of strings, and is_enroll, which is a boolean. Times and count stay as text exactly as they
 * were set.
 */
package com.telterel.yijiaren.activityforum.activityforum.bean;

import java.util.List;

public class ActivityDetailBean {

	/**
	 * Every String field is null until its setter runs, so anything that reads a field before the
	 * bean is filled must handle null.
	 */
	private String autoid;
	private String title;
	private String zhaiyao;
	private String content;
	private String starttime;
	private String endtime;
	/**
	 * setImages stores the caller's list reference itself. Later changes to that list show through
	 * getImages, and a null passed in stays null.
	 */
	private List<String> images;
    private String state;
    private String usertype;
    private String billusername;
    private String billtime;
    /**
     * count is kept as text, so any arithmetic needs the caller to parse it and cope with a null
     * or non-numeric value.
     */
    private String count;
    private String headimg;
    private String communityid;
    /**
     * is_enroll is false until setIs_enroll runs. Its accessors keep the underscore, as in
     * getIs_enroll.
     */
    private boolean is_enroll;
    private String shareurl;  //分享的路径


	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}
	public String getAutoid() {
		return autoid;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getStarttime() {
		return starttime;
	}
	
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getEndtime() {
		return endtime;
	}
	
	public void setImages(List<String> images) {
		this.images = images;
	}
	public List<String> getImages() {
		return images;
	}
    public void setState(String state) {
        this.state = state;
    }
    public String getState() {
        return state;
    }

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getUsertype() {
		return usertype;
	}

	public void setBillusername(String billusername) {
		this.billusername = billusername;
	}

	public String getBillusername() {
		return billusername;
	}

	public void setBilltime(String billtime) {
		this.billtime = billtime;
	}
	public String getBilltime() {
		return billtime;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCount() {
		return count;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getHeadimg() {
		return headimg;
	}

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityid() {
        return communityid;
    }
	public void setIs_enroll(boolean is_enroll) {
		this.is_enroll = is_enroll;
	}

	public boolean getIs_enroll() {
		return is_enroll;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getShareurl() {
		return shareurl;
	}
}
