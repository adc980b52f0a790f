/*
 * Shows images in a list, each stretched to the full screen width with a height of two fifths of
 * that width. One caller-supplied click listener is set on every image.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.DistrictMainList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DistrictMainAdapter<T> extends MyBaseAdapter<T> {
	private Context context;

	ArrayList<DistrictMainList> page;

	DisplayImageOptions options;
	View.OnClickListener listener;

	public DistrictMainAdapter(Context context, List<T> datas,View.OnClickListener listener) {
		super(context, datas);

		this.context = context;
		// The cast means callers must pass an ArrayList.
		this.page = (ArrayList<DistrictMainList>) datas;
		this.listener=listener;
		// Loading, empty-URI and failure states all show the cacheloading drawable, and images are
		// cached in memory and on disk with EXIF orientation taken into account.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.cacheloading)
				.showImageOnFail(R.drawable.cacheloading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
				.delayBeforeLoading(100)// 设置图片下载前的延迟
				.build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_good);
		
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_district_main1, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {		
			DistrictMainList bean = page.get(position);

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();


			ViewGroup.LayoutParams para1 = viewHolder.iv1.getLayoutParams();
			para1.width = width;
			// The division happens before the multiply. A 1080-pixel-wide screen gives 1080/5*2 =
			// 432, and 1083 also gives 216*2 = 432.
			para1.height = width /5*2;
	

			MyApplication.Imageload(bean.getImageUrl(), viewHolder.iv1, options);

			if (listener != null) {
				// The listener receives the clicked image view itself.
				viewHolder.iv1.setOnClickListener(listener);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}
}
