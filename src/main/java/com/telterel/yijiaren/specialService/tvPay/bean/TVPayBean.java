package com.telterel.yijiaren.specialService.tvPay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电视卡（主卡/副卡）及其收费信息；ChooseYear/Newdate/ChoosePay 为续费时本地选择
 */
public class TVPayBean implements Serializable {

	private String Outofdate;// 1:有效 其他:停用
	private String State;// 100:已续费
	private List<TVPayDetailInfo> DetailInfo;
	private String ChooseYear;// 续费年数（主卡）或月数（副卡）
	private String Newdate;// 续费后的到期日
	private String ChoosePay;// 1:本次缴费

	public String getOutofdate() {
		return Outofdate;
	}

	public void setOutofdate(String outofdate) {
		Outofdate = outofdate;
	}

	public String getState() {
		return State;
	}

	public List<TVPayDetailInfo> getDetailInfo() {
		return DetailInfo;
	}

	public String getChooseYear() {
		return ChooseYear;
	}

	public void setChooseYear(String chooseYear) {
		ChooseYear = chooseYear;
	}

	public String getNewdate() {
		return Newdate;
	}

	public void setNewdate(String newdate) {
		Newdate = newdate;
	}

	public String getChoosePay() {
		return ChoosePay;
	}

	public void setChoosePay(String choosePay) {
		ChoosePay = choosePay;
	}
}
