package com.telterel.yijiaren.newdistrict.bean;

import java.util.List;

/**
 * 店铺的商品分类：一级分类及其二级分类
 */
public class GoodTypeBean {

	private String TypeID;// 分类ID
	private String TypeName;// 分类名称
	private List<NextLevelBean> NextLevel;// 二级分类

	public String getTypeID() {
		return TypeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public List<NextLevelBean> getNextLevel() {
		return NextLevel;
	}

	public static class NextLevelBean {

		private String TypeID;// 分类ID
		private String TypeName;// 分类名称

		public String getTypeID() {
			return TypeID;
		}

		public String getTypeName() {
			return TypeName;
		}
	}
}
