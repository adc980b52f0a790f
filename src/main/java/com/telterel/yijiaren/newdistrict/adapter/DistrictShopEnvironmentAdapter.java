/*
 * Shows a list of image URLs, one ImageView per row, sized to the width that
 * MyBaseActivity.getWidth reports and loaded from the string at that position.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

public class DistrictShopEnvironmentAdapter<T> extends MyBaseAdapter<T>{

	List<String> list;
	public DistrictShopEnvironmentAdapter(Context context, List<T> datas) {
		
		super(context, datas);
		list=(List<String>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		
		viewHolder.iv1=convertoImage(converView, R.id.imageView1);
		
	}

	@Override
	public View getLayout() {
		
		return LayoutInflater.from(context).inflate(R.layout.activity_district_shop_environment_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Layout params are reset on every bind, so a recycled row gets the same width and a
		// height that wraps the loaded image.
		viewHolder.iv1.setLayoutParams(Commons.getLinParams(MyBaseActivity.getWidth(context), LayoutParams.WRAP_CONTENT));
		MyApplication.Imageload(list.get(position).toString(), viewHolder.iv1);
		
		
	}

}
