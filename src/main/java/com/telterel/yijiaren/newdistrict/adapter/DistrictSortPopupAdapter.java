/*
 * Fills item_more_good rows for a sort popup in one of two modes fixed at construction. mainOrAss
 * "1" reads MoreGoodSortBean names into the tv_main block, and any other value reads
 * MoreGoodSortChildBean names into the tv_ass block. selectedPosition picks which row's tv_main
 * gets the white background.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;

import java.util.List;

public class DistrictSortPopupAdapter<T> extends MyBaseAdapter<T>{
private String mainOrAss;
private int selectedPosition = 0;//选中的位置
	
	//设置选中的位置
	public void setSelectedPosition(int position) {
		// Only stores the index; rows already drawn keep their background until configViewData
		// runs for them again.
		selectedPosition = position;
	}
	public DistrictSortPopupAdapter(Context context, List<T> datas,String mainOrAss) {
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
		// Position 0 is highlighted until a caller changes selectedPosition.
		if (selectedPosition == position) {
			viewHolder.tv1.setBackgroundResource(R.color.white);
		}else{
			viewHolder.tv1.setBackgroundResource(R.color.mine_diliver);
		}
		// mainOrAss must be non-null here, and the element type in datas must match the mode, or
		// the cast throws ClassCastException.
		if(mainOrAss.equals("1")){
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.tv1.setText(((MoreGoodSortBean)datas.get(position)).getName());
		}else{
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.tv2.setText(((MoreGoodSortBean.MoreGoodSortChildBean)datas.get(position)).getName());
		}
		
	}

}
