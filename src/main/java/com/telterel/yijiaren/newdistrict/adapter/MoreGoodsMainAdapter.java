/*
 * Binds GoodTypeBean categories into item_more_good rows. With mainOrAss "1" it shows top-level
 * type names in tv_main; otherwise it shows NextLevelBean type names in tv_ass, and in each case
 * it hides the other block. The selected row's tv_main is white and the rest use mine_diliver.
 * refresh redraws all rows, so calling it after setSelectedPosition moves the highlight.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.GoodTypeBean;

import java.util.List;

public class MoreGoodsMainAdapter<T> extends MyBaseAdapter<T>{
private String mainOrAss;
private int selectedPosition = 0;//选中的位置
	
	//设置选中的位置
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	public MoreGoodsMainAdapter(Context context, List<T> datas,String mainOrAss) {
		super(context, datas);
		this.mainOrAss = mainOrAss;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.ll1=(LinearLayout) converView.findViewById(R.id.ll_main_list);
		viewHolder.ll2=(LinearLayout) converView.findViewById(R.id.ll_ass_list);
		viewHolder.tv1=convertoTextView(converView,R.id.tv_main);
		viewHolder.tv2=convertoTextView(converView,R.id.tv_ass);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_more_good, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		if (selectedPosition == position) {
			viewHolder.tv1.setBackgroundResource(R.color.white);
		}else{
			viewHolder.tv1.setBackgroundResource(R.color.mine_diliver);
		}
		// The casts follow the mode, so datas must hold GoodTypeBean for "1" and
		// GoodTypeBean.NextLevelBean otherwise; a ClassCastException escapes because nothing here
		// catches it.
		if(mainOrAss.equals("1")){
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.tv1.setText(((GoodTypeBean)datas.get(position)).getTypeName());
		}else{
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.tv2.setText(((GoodTypeBean.NextLevelBean)datas.get(position)).getTypeName());
		}
		
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}
}
