/*
 * Shows order-menu entries as square tiles whose icon, name and tint come from each entry's code
 * through Commons lookups. getLayout inflates an item and initViewChild stores its icon, name and
 * container in the ViewHolder. configViewData then fills those same holder fields, so
 * initViewChild must have run on that holder first.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.MyOrderMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderMenuAdapter<T> extends MyBaseAdapter<T>{
	private List<MyOrderMenuBean> list;
	private int width=0;
	public MyOrderMenuAdapter(Context context,List<T> datas) {
		super(context,datas);
		list=(ArrayList) datas;
		// Tile side is half the screen width minus 20dp, which leaves room for the 10dp margin on
		// each side set in configViewData. On a 1080px screen where 20dp is 60px, that is 540 - 60
		// = 480px, and two tiles plus their margins fill the 1080px.
		width=MyBaseActivity.getWidth(context)/2-Commons.dp2px(20, context);
	}
	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1=convertoImage(converView, R.id.iv_icon);
		viewHolder.tv1=convertoTextView(converView, R.id.tv_name);
		viewHolder.ll1=convertoLinearLayout(converView, R.id.ll_bg);
	}

	@Override
	public View getLayout() {
		View view=LayoutInflater.from(context).inflate(R.layout.item_my_order_menu, null);
		return view;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Any failure, such as a non-bean element or a missing field, leaves the tile partly
		// filled and reports nothing.
		try{
			MyOrderMenuBean bean=list.get(position);
			LinearLayout.LayoutParams params=Commons.getLinParams(width, width);
			params.setMargins(Commons.dp2px(10, context),
					Commons.dp2px(10, context), Commons.dp2px(10, context), Commons.dp2px(10, context));
			viewHolder.ll1.setLayoutParams(params);
			String code=bean.getCode();
			viewHolder.iv1.setBackgroundResource(Commons.getMyOrderIcon(code));
			viewHolder.tv1.setText(bean.getMenuname());
			viewHolder.tv1.setTextColor(context.getResources().getColor(Commons.getMyOrderColor(code)));
			Commons.setShape(context, viewHolder.ll1, 0, context.getResources().getColor(Commons.getMyOrderColor(code)), 0);
		}catch(Exception e){}
	}

}
