/*
 * Fills each row of a list of Baidu map places with the place's name, address and a running
 * number, using MyBaseAdapter's hooks to inflate a row, find its text views and bind its data.
 * Items are cast to PoiInfo, so an element of any other type throws ClassCastException when its
 * row is bound.
 */
package com.telterel.yijiaren.convenienceservices.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

public class ConvenienceServicesAdapter<T> extends MyBaseAdapter<T> {
	/**
	 * Zero-based page index, fixed at construction, so that row numbers on later pages carry on
	 * from earlier ones.
	 */
	private int page;
	private String TAG = "ConvenienceServicesAdapter";

	public ConvenienceServicesAdapter(Context context, List<T> datas, int page) {
		super(context, datas);
		this.page = page;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.location_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.location);
		viewHolder.tv3 = convertoTextView(converView, R.id.location_num);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.convenience_services_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		Log.i(TAG, ((PoiInfo) datas.get(position)).name+
				((PoiInfo) datas.get(position)).address+((PoiInfo) datas.get(position)).city +
				((PoiInfo) datas.get(position)).phoneNum + ((PoiInfo) datas.get(position)).postCode);
		viewHolder.tv1.setText(((PoiInfo) datas.get(position)).name);
		viewHolder.tv2.setText(((PoiInfo) datas.get(position)).address);
		// Assumes ten rows per page. For example, position 3 on page 2 gives 3 + 1 + 20 = 24,
		// which is shown as "24.".
		int num = position + 1 + page * 10;
		viewHolder.tv3.setText(num + ".");
	}
}
