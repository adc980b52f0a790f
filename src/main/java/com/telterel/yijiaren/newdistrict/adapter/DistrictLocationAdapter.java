/*
 * Lists nearby places from Baidu POI search results, one row per PoiInfo showing its name and
 * address.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地点列表
 */
public class DistrictLocationAdapter<T> extends MyBaseAdapter<T> {
	private List<PoiInfo> list;

	public DistrictLocationAdapter(Context context, List<T> datas) {
		super(context, datas);

		// The cast requires the data list to be an ArrayList; any other List class fails here with
		// a ClassCastException.
		this.list = (ArrayList<PoiInfo>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_address);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_district_location, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			PoiInfo bean = list.get(position);
			viewHolder.tv1.setText(bean.name);
			viewHolder.tv2.setText(bean.address);

		} catch (Exception e) {
			// A failure while binding one row is printed, and that row keeps its earlier text.
			e.printStackTrace();
		}

	}

}
