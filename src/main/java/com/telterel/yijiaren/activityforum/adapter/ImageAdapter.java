/*
 * Shows a grid of square image cells, one per string in the data list. An empty string shows the
 * upload_jia drawable, a string containing a web scheme goes to the network loader, and any other
 * string is loaded as a local path. Callers set the cell side with setWidth and a tag with
 * setNumber. On each click, getView passes that tag and the cell's position to the base class's
 * item listener.
 */
package com.telterel.yijiaren.activityforum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageAdapter<T> extends MyBaseAdapter<T> {
	private List<String> list;
	DisplayImageOptions options;
	private int width = 0;
	private int number = 0;

	public ImageAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The list passed in must be an ArrayList of strings, because getView reads each entry
		// from this field as a String.
		this.list = (ArrayList) datas;
		options = Commons.getOptions(R.drawable.cacheloading,
				R.drawable.cacheloading, R.drawable.cacheloading);
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.image);
	}

	@Override
	public View getLayout() {

		View v = LayoutInflater.from(context).inflate(
				R.layout.public_image_item, null);
		return v;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new cell is inflated against the parent without being attached and gets a holder in
		// its tag; a recycled cell reuses the holder from its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.public_image_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv1 = (ImageView) view.findViewById(R.id.image);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The same width is passed for both sides, so setWidth(200) asks for a 200 by 200 cell.
		// The size is applied even while the grid is measuring, so it measures cells at that size.
		ViewGroup.LayoutParams para = Commons.getLinParams(
				width, width);
		viewHolder.iv1.setLayoutParams(para);

		MyGridView grid = (MyGridView) parent;
		// Skip image loading while the grid is only measuring
		if (grid.isOnMeasure == false) {
			String str = list.get(position);
			if (str.equals("")) {
				viewHolder.iv1.setImageResource(R.drawable.upload_jia);
			} else {
				// Web addresses in any letter case use the network loader; every other string is
				// loaded as a local path.
				String lower = str.toLowerCase(Locale.ROOT);
				if (lower.contains("http://") || lower.contains("https://")) {
					MyApplication.Imageload(str, viewHolder.iv1);
				} else {
					MyApplication.ImageLoaclLoad(str, viewHolder.iv1);
				}

			}
			viewHolder.iv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener gets the number from setNumber as well as the position, so
					// grids that share one listener can be told apart.
					onItemViewListener.onItemNumberClick(v, position, number);
				}
			});
		}
		return view;
	}

}
