package com.telterel.yijiaren.setting.bean;

import java.util.List;

/**
 * 使用帮助
 */
public class UserHelpBean {

	private String TypeName;// 帮助类别
	private String TypeDesc;// 类别说明
	private String Image;// 类别图标
	private List<InfoBean> Infos;// 帮助图片

	public String getTypeName() {
		return TypeName;
	}

	public String getTypeDesc() {
		return TypeDesc;
	}

	public String getImage() {
		return Image;
	}

	public List<InfoBean> getInfos() {
		return Infos;
	}

	public static class InfoBean {

		private String Url;// 图片地址

		public String getUrl() {
			return Url;
		}
	}
}
