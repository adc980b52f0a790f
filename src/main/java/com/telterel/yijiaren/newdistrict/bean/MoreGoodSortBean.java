package com.telterel.yijiaren.newdistrict.bean;

import java.util.List;

/**
 * 商品分类：一级分类及其二级分类
 */
public class MoreGoodSortBean {

	private String ID;// 分类ID
	private String Name;// 分类名称
	private List<MoreGoodSortChildBean> NextLevel;// 二级分类

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public List<MoreGoodSortChildBean> getNextLevel() {
		return NextLevel;
	}

	public static class MoreGoodSortChildBean {

		private String ID;// 分类ID
		private String Name;// 分类名称
		private String ImgSamll;// 分类小图

		public String getID() {
			return ID;
		}

		public String getName() {
			return Name;
		}

		public String getImgSamll() {
			return ImgSamll;
		}
	}
}
