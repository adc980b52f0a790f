/*
 * Renders one row per order item. initViewChild binds the item_order_child views into the
 * ViewHolder slots tv1–tv4 and iv1, and configViewData fills them from the MyOrderChildBean at
 * that position in the list field. The name, price and quantity come from the item's OrderBean.
 * The state code is mapped to a label, and the picture is either a fixed drawable or an image
 * loaded by URL.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;

import java.util.List;

public class DistrictOrderChildAdapter<T> extends MyBaseAdapter<T>{
	/**
	 * The same list the constructor passed to the base class, cast to the concrete bean type;
	 * configViewData reads items from here.
	 */
	private List<MyOrderChildBean> list;
	
	public DistrictOrderChildAdapter(Context context, List<T> datas) {
		super(context, datas);
		this.list = (List<MyOrderChildBean>) datas;
	}
	
	/**
	 * Swaps the list configViewData reads from, then asks the view to redraw.
	 */
	public void addAll(List<MyOrderChildBean> list) {
	    this.list = list;
	    notifyDataSetChanged();
	}
	
	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_child_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_only_price);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_count);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_state);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_good_image);
	}
	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_order_child, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		MyOrderChildBean childBean = list.get(position);
		OrderBean itemBean = childBean.getItemInfo();
		viewHolder.tv1.setText(itemBean.getItemName());
		viewHolder.tv2.setText("¥ " + itemBean.getPrice());
		viewHolder.tv3.setText("×" + itemBean.getQuity());
		
		// Only state codes "0", "1" and "100" have a label; for any other code tv4 keeps whatever
		// text the reused view already held.
		if (childBean.getItemState().equals("0")) {
			viewHolder.tv4.setText("待发货");
		}
		else if (childBean.getItemState().equals("1")) {
			viewHolder.tv4.setText("已发货");
		}
		else if(childBean.getItemState().equals("100")){
			viewHolder.tv4.setText("已收货");
		}
		
		// Order type "1" always shows the fixed drawable; every other type loads the item's small
		// image.
		if (childBean.getOrderType().equals("1")) {
			viewHolder.iv1.setImageResource(R.drawable.default_pay_in_shop);
		}
		else {
			MyApplication.Imageload(itemBean.getsMallImage(), viewHolder.iv1);
		}
	}
	public void refresh(){
		notifyDataSetChanged();
	}
}
