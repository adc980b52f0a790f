package com.telterel.yijiaren.activityforum.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activityforum.bean.ActivityBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 活动列表适配器：图片、标题、发表人、报名人数、状态
 */
public class ActivityMainAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "ActivityMainAdapter";

	public ActivityMainAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_who);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_count);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_state);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_activity_main, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			ActivityBean bean = (ActivityBean) datas.get(position);
			viewHolder.tv1.setText(bean.getTitle());
			viewHolder.tv2.setText(bean.getBillusername());
			viewHolder.tv3.setText("已报名" + bean.getCount() + "人");
			viewHolder.tv4.setText("1".equals(bean.getState()) ? "进行中" : "已结束");
			MyApplication.Imageload(bean.getHeadimg(), viewHolder.iv1);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
