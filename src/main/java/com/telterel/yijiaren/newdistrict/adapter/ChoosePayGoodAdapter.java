/*
 * Binds one shop's ordered goods into rows that show name, price and quantity, reading each row's
 * item info from the list given to the constructor.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;

import java.util.List;

/**
 * 店铺内商品列表
 */
public class ChoosePayGoodAdapter<T> extends MyBaseAdapter<T> {

	private List<MyOrderChildBean> goodlist;

	public ChoosePayGoodAdapter(Context context, List datas) {
		super(context, datas);

		// goodlist is the same list passed to the base adapter, so the positions used in
		// configViewData match the base adapter's rows.
		this.goodlist = datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {

		viewHolder.tv1 = convertoTextView(converView, R.id.tv_good_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_good_contenet);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_price);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_number);

	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.item_good_name,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try{
			MyOrderChildBean goodBean = goodlist.get(position);
			OrderBean orderBean = goodBean.getItemInfo();
			
			viewHolder.tv1.setText(orderBean.getItemName());
			// For example, a price of 12.5 and a quantity of 2 show as "¥12.5" and "×2". Any
			// exception during binding is dropped, and the row's views keep what they held before.
			viewHolder.tv3.setText("¥" + orderBean.getPrice());
			viewHolder.tv4.setText("×" + orderBean.getQuity());
			
		}catch (Exception e) {
		}
		
	}

	@Override
	public void refresh() {

		notifyDataSetChanged();
	}

}
