package com.telterel.yijiaren.communityservices.telephone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 便民电话：一类电话（TypeName）及其下的各条电话（Detail）
 */
public class TelephoneBean implements Serializable {
	private String TypeName;
	private List<Detail> Detail;

	public String getTypeName() {
		return TypeName;
	}

	public List<Detail> getDetail() {
		return Detail;
	}

	/**
	 * 一条电话：名称与号码
	 */
	public static class Detail implements Serializable {
		private String Title;
		private String PhoneNum;

		public String getTitle() {
			return Title;
		}

		public String getPhoneNum() {
			return PhoneNum;
		}
	}
}
