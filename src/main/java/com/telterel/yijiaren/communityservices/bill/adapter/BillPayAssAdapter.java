/*
 * Binds DetailInfoBean charges to the rows of the nested list inside a payment row. Each row shows
 * the charge name, "¥price × quantity", the damages with a plus sign, Sub_Atm with a minus sign,
 * and the subtotal from PayAtm. Every amount except the quantity passes through
 * Commons.getPriceSum.
 */
package com.telterel.yijiaren.communityservices.bill.adapter;

import android.content.Context;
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
 * 缴款列表子项适配器
 */
public class BillPayAssAdapter<T> extends MyBaseAdapter<T> {
	
	/**
	 * The constructor's cast requires datas to be an ArrayList of DetailInfoBean.
	 */
	List<DetailInfoBean> detailList;

	public BillPayAssAdapter(Context context, List<T> datas) {
		super(context, datas);
		detailList = (ArrayList<DetailInfoBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_good_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_bill_price_and_count);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_demurrage);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_reduce_price);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_little_sum);		
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_bill_good_ass, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Blanking all five texts first means that if a getter or getPriceSum throws partway, the
		// views not yet reached show empty text rather than content set earlier on the same view.
		viewHolder.tv1.setText("");
		viewHolder.tv2.setText("");
		viewHolder.tv3.setText("");
		viewHolder.tv4.setText("");
		viewHolder.tv5.setText("");
		try {
			DetailInfoBean bean = detailList.get(position);
			viewHolder.tv1.setText(bean.getChargeName());
			// For quantity "2" the text reads "¥", then the formatted price, then " × 2".
			viewHolder.tv2.setText("¥" + Commons.getPriceSum(bean.getPrice())+" × "+bean.getQuantity());
			viewHolder.tv3.setText("+ ￥"+Commons.getPriceSum(bean.getDamages()));
			viewHolder.tv4.setText("- ￥"+Commons.getPriceSum(bean.getSub_Atm()));
			viewHolder.tv5.setText(context.getString(R.string.little_sum)+"："+"￥"+Commons.getPriceSum(bean.getPayAtm()));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

}
