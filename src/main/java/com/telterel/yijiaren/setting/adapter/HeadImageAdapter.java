/*
 * Shows a list of HeadImageBean items as rows, each a circular image inside a square frame.
 * getLayout inflates item_headimage, initViewChild stores the image, name label and frame in the
 * ViewHolder, and configViewData fills them for one position.
 */
package com.telterel.yijiaren.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.telterel.yijiaren.setting.bean.HeadImageBean;

import java.util.ArrayList;
import java.util.List;

public class HeadImageAdapter<T> extends MyBaseAdapter<T>{

	public HeadImageAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The cast does not copy, so list is the very object passed in and must hold HeadImageBean
		// items.
		list=(ArrayList<HeadImageBean>) datas;
	}

	List<HeadImageBean> list;
	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1=(CircularImage) converView.findViewById(R.id.iv_head_image);
		viewHolder.tv1=convertoTextView(converView, R.id.tv_head_name);
		viewHolder.rl1=(RelativeLayout) converView.findViewById(R.id.rl_image);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_headimage, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		
		try {
			HeadImageBean bean=list.get(position);
			ViewGroup.LayoutParams para=viewHolder.rl1.getLayoutParams();
			// Both sides are a quarter of MyBaseActivity.getWidth(context), so the frame is
			// square; a width of 1080 gives 270 by 270.
			para.width=MyBaseActivity.getWidth(context)/4;
			para.height=MyBaseActivity.getWidth(context)/4;
			viewHolder.rl1.setLayoutParams(para);
			MyApplication.Imageload(bean.getURL(), viewHolder.iv1);
			viewHolder.tv1.setText(bean.getName());
			// The name is set but then hidden, so only the image shows.
			viewHolder.tv1.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	
	}


}
