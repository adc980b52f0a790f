package com.telterel.yijiaren.activityforum.newsheadlines;

/**
 * 新闻头条里的一条：小图、标题、时间、帖子ID，position 为它在本次返回的帖子集合中的下标
 */
public class BaseCard {
	private String img;
	private String title;
	private String time;
	private String id;
	private int position;

	public BaseCard(String img, String title, String time, String id, int position) {
		this.img = img;
		this.title = title;
		this.time = time;
		this.id = id;
		this.position = position;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

	public int getPosition() {
		return position;
	}
}
