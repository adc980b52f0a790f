/*
 * Binds prepayment records to rows where position 0 is an "add prepayment" entry and each later
 * position shows one BillPayAdvanceBean. The first row hides the detail block ll1 and shows tv4.
 * Other rows hide tv4 and fill in the item names, payment time, the prepay period "begin至end" and
 * the amount after "￥". Binding errors are printed and leave the row partly filled.
 */
package com.telterel.yijiaren.communityservices.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.communityservices.bill.bean.BillPayAdvanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴款提前预缴账单适配器
 */
public class BillPayAdvanceAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * Same list object as datas, cast so beans can be read directly; the constructor throws
	 * ClassCastException unless datas is an ArrayList.
	 */
	List<BillPayAdvanceBean> list;

	public BillPayAdvanceAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList<BillPayAdvanceBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_time);// 付款时间
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_title);// 商品名称
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_total_price);// 合计
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_add_pay_advance);// 添加缴费
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_prepay_time);// 预缴期
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_pay_advance);// 预缴
	}
	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_bill_pay_advance, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			// The element at index 0 is never read, so the list needs one leading entry for the
			// add row; showing n records takes n+1 elements.
			if (position==0) {
				viewHolder.ll1.setVisibility(View.GONE);
				viewHolder.tv4.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ll1.setVisibility(View.VISIBLE);
				viewHolder.tv4.setVisibility(View.GONE);
				BillPayAdvanceBean bean = list.get(position);
				viewHolder.tv2.setText(bean.getItemNames());
				viewHolder.tv1.setText(context.getString(R.string.prepay_time)+"："+bean.getPayTime());
				viewHolder.tv5.setText(context.getString(R.string.pay_advance_date)+"："+bean.getPay_begin()+"至"+bean.getPay_end());
				viewHolder.tv3.setText(context.getString(R.string.pay_advance_price)+"："+"￥"+bean.getPayAtm());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
