package com.telterel.yijiaren.homepage.bean;

import java.util.List;

/**
 * 菜单分组及其菜单项
 */
public class AppMenuBean {

	private String Code;// 分组编码
	private String Menuname;// 分组名称
	private List<NextLevelBean> NextLevel;// 菜单项

	public String getCode() {
		return Code;
	}

	public String getMenuname() {
		return Menuname;
	}

	public List<NextLevelBean> getNextLevel() {
		return NextLevel;
	}

	public class NextLevelBean {

		private String Code;// 菜单编码
		private String Menuname;// 菜单名称
		private String Notic;// 未读数

		public String getCode() {
			return Code;
		}

		public String getMenuname() {
			return Menuname;
		}

		public String getNotic() {
			return Notic;
		}

		public void setNotic(String notic) {
			Notic = notic;
		}
	}
}
