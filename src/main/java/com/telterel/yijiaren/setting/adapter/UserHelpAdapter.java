/*
 * Shows UserHelpBean items as rows with a title, a description and an optional icon. initViewChild
 * stores the three views in the ViewHolder, and configViewData fills them for one position,
 * loading the icon through MyApplication.Imageload with display options built once in the
 * constructor.
 */
package com.telterel.yijiaren.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.setting.bean.UserHelpBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class UserHelpAdapter<T> extends MyBaseAdapter<T> {
	List<UserHelpBean> list;

	public UserHelpAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList<UserHelpBean>) datas;
		// Every row shares these options: a loading drawable while loading and on failure, white
		// for an empty URI, memory and disk caching, EXIF orientation, exact stretching and a 100
		// ms delay before each load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading)
				// resource or drawable
				.showImageForEmptyUri(R.color.white)
				.showImageOnFail(R.drawable.cacheloading) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100).build();
	}

	DisplayImageOptions options;

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_content);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_icon);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_user_help,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			UserHelpBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getTypeName());
			viewHolder.tv2.setText(bean.getTypeDesc());
			// An empty image string hides the icon; the load below still runs, and for an empty
			// URI these options show white.
			if(bean.getImage().equals("")){
				viewHolder.iv1.setVisibility(View.GONE);
			} else {
				viewHolder.iv1.setVisibility(View.VISIBLE);
			}
			MyApplication.Imageload(bean.getImage(), viewHolder.iv1, options);
		} catch (Exception e) {
		}

	}

}
