package com.telterel.yijiaren.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayHistoryBean;

import java.util.List;

/**
 * 缴费历史：卡号、金额、缴费时间、到期日
 */
public class TVPayHistoryAdapter<T> extends MyBaseAdapter<T> {

	public TVPayHistoryAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_price);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_time);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_end_time);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay_history, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		TVPayHistoryBean bean = (TVPayHistoryBean) datas.get(position);
		viewHolder.tv1.setText("卡号：" + bean.getCardNo());
		viewHolder.tv2.setText("￥" + Commons.getPriceSum(bean.getAtm()));
		viewHolder.tv3.setText(bean.getPayTime());
		viewHolder.tv4.setText("到期日：" + bean.getChargingEndTime());
	}
}
