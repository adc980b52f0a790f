/*
 * Lists choosable items by name, each row showing the same price, on top of the MyBaseAdapter
 * hooks. getLayout inflates an item_good_name row, initViewChild stores its name, price and number
 * views in the ViewHolder, and configViewData fills them for one position from the list of names.
 */
package com.telterel.yijiaren.otoservices.houserepair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

public class ChoosePayOTOAdapter<T> extends MyBaseAdapter<T> {

	private List<String> list;
	private String price;

	public ChoosePayOTOAdapter(Context context, List<T> datas,String price) {
		super(context, datas);
		// The cast is unchecked, so datas must hold Strings; any other element type fails only
		// when configViewData reads it.
		this.list = (List<String>) datas;
		this.price = price;
	}

	// ====================================初始化-1 声明变量 =====================================
	/**
	 * @functon 初始化重用视图
	 * @param viewHolder
	 * @param converView
	 */
	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_good_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_price);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_number);
	}

	// ====================================初始化-2 定义布局 =====================================
	/**
	 * @function 获取到视图布局
	 * @return
	 */
	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_good_name,
				null);
	}

	// ====================================初始化-3 功能实现=====================================

	/**
	 * @function 为组件填充数据
	 * @param viewHolder
	 * @param position
	 */

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		String name = list.get(position);
		viewHolder.tv1.setText(name);
		// Every row shows the one price given to the constructor, prefixed with ¥; tv3 is only
		// recoloured here, and its text is not set.
		viewHolder.tv2.setText("¥"+price);
		viewHolder.tv2.setTextColor(Color.BLACK);
		viewHolder.tv3.setTextColor(Color.BLACK);
	}
}
