/*
 * Shows past search strings in a list, one TextView per row, with every space stripped from the
 * displayed text. The constructor keeps the same list cast to String, so configViewData can read
 * entries without casting each element.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearchHistoryAdapter<T> extends MyBaseAdapter<T>{

	 List<String> list;
	public DistrictSearchHistoryAdapter(Context context, List<T> datas) {
		super(context, datas);
		list=(ArrayList<String>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1= convertoTextView(converView, R.id.tv_history);
		
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_district_search_history, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		String history=(String) list.get(position);
		
		// For example, a stored entry "north gate" is shown as "northgate", while the entry in the
		// list itself stays as it was.
		viewHolder.tv1.setText(history.replaceAll(" ", ""));
	}

}
