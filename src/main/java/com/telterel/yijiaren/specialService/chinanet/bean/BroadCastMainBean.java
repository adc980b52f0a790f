package com.telterel.yijiaren.specialService.chinanet.bean;

import java.util.List;

/**
 * 宽带首页的图片分组：标题和组内图片（点击进入套餐详情）
 */
public class BroadCastMainBean {

	private String Title; // 分组标题
	private List<Item> NextLevel; // 组内图片

	public String getTitle() {
		return Title;
	}

	public List<Item> getNextLevel() {
		return NextLevel;
	}

	public static class Item {
		private String ImageUrl;// 图片
		private String ItemID;// 套餐编号

		public String getImageUrl() {
			return ImageUrl;
		}

		public String getItemID() {
			return ItemID;
		}
	}
}
