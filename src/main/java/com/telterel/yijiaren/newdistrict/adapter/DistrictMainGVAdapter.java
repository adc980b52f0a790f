/*
 * Fills a grid of category tiles that each show only an image, half the screen width minus one
 * pixel wide and a quarter of the screen width high. The name and price views are hidden on every
 * bind.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.DistrictTypeinfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DistrictMainGVAdapter<T> extends MyBaseAdapter<T> {

	public List<DistrictTypeinfoBean> sortList;


	DisplayImageOptions options;

	public DistrictMainGVAdapter(Context context, List<T> datas) {
		super(context, datas);

		this.sortList = (List<DistrictTypeinfoBean>) datas;

		// The white color resource is passed for all three image states.
		options = Commons.getOptions(R.color.white, R.color.white, R.color.white);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_price);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context)
				.inflate(R.layout.item_good_sort, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			DistrictTypeinfoBean bean = sortList.get(position);

			// On a 1080-pixel-wide screen the tile image is 1080/2-1 = 539 wide and 1080/4 = 270
			// high.
			int width = MyBaseActivity.getWidth(context)/2-1;
			int height = MyBaseActivity.getWidth(context)/4;
			

			ViewGroup.LayoutParams para1 = Commons.getParams(width, height,
					viewHolder.iv1);
			viewHolder.iv1.setLayoutParams(para1);

			MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1, options);
			
			// The text views are hidden on both the normal path and the error path, so a failed
			// row still shows no name or price.
			viewHolder.tv1.setVisibility(View.GONE);
			viewHolder.tv2.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e("DistrictMainGVAdapter", "configViewData failed at position " + position, e);
			viewHolder.tv1.setVisibility(View.GONE);
			viewHolder.tv2.setVisibility(View.GONE);
		}

	}
}
