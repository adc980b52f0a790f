/*
 * Binds DetailInfoBean charges to the rows of a bill's detail list. Each row shows the charge
 * name, price × quantity, damages, Sub_Atm and the PayAtm sum, and every amount except the unit
 * price goes through Commons.getPriceSum. A PayState of "100" marks the row with the tv5 status
 * label, a gray check mark and a green background. Other states hide the label and use the
 * selectable check and the other background. Errors are logged under TAG.
 */
package com.telterel.yijiaren.communityservices.bill.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.communityservices.bill.bean.DetailInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细信息
 */
public class DetailAdapter<T> extends MyBaseAdapter<T> {

	private String TAG = DetailAdapter.class.getSimpleName();
	private ArrayList<DetailInfoBean> mlist;

	public DetailAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The cast requires datas to be an ArrayList; DetailInfo passes its own ArrayList, which
		// it clears and fills in place.
		mlist = (ArrayList<DetailInfoBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_check);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_bill_name);
		viewHolder.tv2 = convertoTextView(converView,
				R.id.tv_bill_price_and_count);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_demurrage);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_reduce_price);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_is_pay);
		viewHolder.tv6 = convertoTextView(converView, R.id.tv_total_price);
		viewHolder.tv7 = convertoTextView(converView, R.id.tv_last_meter);
		viewHolder.tv8 = convertoTextView(converView, R.id.tv_this_meter);
		viewHolder.ll1=convertoLinearLayout(converView, R.id.ll_bg);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_bill_detail,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			DetailInfoBean bean = mlist.get(position);
			viewHolder.tv1.setText(bean.getChargeName());
			// The unit price is printed raw: price "30" and quantity "2" give "30元×2".
			viewHolder.tv2.setText(bean.getPrice() + "元" + "×"
					+ bean.getQuantity());
			viewHolder.tv3.setText(context.getString(R.string.demurrage) + "：" + 
					Commons.getPriceSum(bean.getDamages()) + "元");
			viewHolder.tv4.setText(context.getString(R.string.reduce_price) + "：" + 
					Commons.getPriceSum(bean.getSub_Atm()) + "元");
			viewHolder.tv6.setText(context.getString(R.string.sum) + "：" + 
					Commons.getPriceSum(bean.getPayAtm()) + "元");
			// Only an exact "100" counts as paid; a null PayState throws here and is logged, so
			// the status, check and background views are not set for that row.
			if (bean.getPayState().equals("100")) {
				viewHolder.tv5.setVisibility(View.VISIBLE); // 状态显示
				viewHolder.iv1.setBackgroundResource(R.drawable.bg_circle_both_end_gray);
				viewHolder.ll1.setBackgroundResource(R.drawable.bg_green_corner10); //设置item背景色
			} else {
				// INVISIBLE rather than GONE keeps the label's space, so rows in both states keep
				// the same layout.
				viewHolder.tv5.setVisibility(View.INVISIBLE);
				viewHolder.iv1.setBackgroundResource(R.drawable.open_rule_select);
				viewHolder.ll1.setBackgroundResource(R.drawable.popup_borad_while); //设置item背景色
			}
			// Meter readings are written only for subject type "2". Other types clear tv7 and tv8.
			if (bean.getSubjecttype().equals("2")) {
				viewHolder.tv7.setText(context.getString(R.string.last_meter) + "：" + bean.getLastchecknumber());
				viewHolder.tv8.setText(context.getString(R.string.this_meter) + "：" + bean.getThischecknumber());
			} else {
				viewHolder.tv7.setText("");
				viewHolder.tv8.setText("");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
