package com.telterel.yijiaren.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayBean;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayDetailInfo;

import java.util.List;

/**
 * 业务详情中的卡：主卡/副卡、卡号、到期日、状态
 */
public class TVPayCardDetailAdapter<T> extends MyBaseAdapter<T> {

	public TVPayCardDetailAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card_type);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_card);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_end_time);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_state);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay_card, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		TVPayBean bean = (TVPayBean) datas.get(position);
		TVPayDetailInfo info = bean.getDetailInfo().get(0);
		viewHolder.tv1.setText(info.getCardType().equals("1") ? "主卡" : "副卡");
		viewHolder.tv2.setText("卡号：" + info.getCardNo());
		viewHolder.tv3.setText("到期日：" + info.getChargingEndTime());
		if (!"1".equals(bean.getOutofdate())) {
			viewHolder.tv4.setText("已停用");
		} else if ("100".equals(bean.getState())) {
			viewHolder.tv4.setText("已续费");
		} else {
			viewHolder.tv4.setText("可续费");
		}
	}
}
