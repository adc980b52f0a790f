/*
 * Shows GoodTypeBean categories in item_more_good rows without any selection state. mainOrAss "1"
 * writes top-level type names to tv_main and hides ll_ass_list, and any other value writes
 * NextLevelBean names to tv_ass and hides ll_main_list.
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

public class OneTypeAdapter<T> extends MyBaseAdapter<T>{
private String mainOrAss;
	public OneTypeAdapter(Context context, List<T> datas,String mainOrAss) {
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
		if(mainOrAss.equals("1")){
			// A hidden block is never made visible again here, so every row of an instance keeps
			// only the block its mode leaves.
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.tv1.setText(((GoodTypeBean)datas.get(position)).getTypeName());
		}else{
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.tv2.setText(((GoodTypeBean.NextLevelBean)datas.get(position)).getTypeName());
		}
		
	}

}
