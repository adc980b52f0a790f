package com.telterel.yijiaren.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayDetailActivity;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayBean;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayDetailInfo;

import java.util.List;

/**
 * 续费的卡：卡号、续费年数（单独续费副卡时为月数，点击选择）、续费后到期日；每次刷新重算总价
 */
public class TVPayAdapter<T> extends MyBaseAdapter<T> {
	private View.OnClickListener yearListener;

	public TVPayAdapter(Context context, List<T> datas, View.OnClickListener yearListener) {
		super(context, datas);
		this.yearListener = yearListener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_year);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_end_time);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		TVPayBean bean = (TVPayBean) datas.get(position);
		TVPayDetailInfo info = bean.getDetailInfo().get(0);
		viewHolder.tv1.setText((info.getCardType().equals("1") ? "主卡：" : "副卡：") + info.getCardNo());
		viewHolder.tv2.setText(bean.getChooseYear() + (TVPayDetailActivity.isOnly && !info.getCardType().equals("1") ? "个月" : "年"));
		viewHolder.tv2.setOnClickListener(yearListener);
		viewHolder.tv3.setText("续费后到期日：" + bean.getNewdate());
		((TVPayActivity) context).setPrice();
	}
}
