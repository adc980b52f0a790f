/*
 * Serializable pair of a link URL and an image URL, each stored and returned unchanged through
 * plain accessors.
 */
package com.telterel.yijiaren.homepage.bean;

import java.io.Serializable;

public class GuGaoBean implements Serializable {
	private String LinkUrl;
	private String ImageUrl;

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

}
