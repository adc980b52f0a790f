package com.telterel.yijiaren.communityservices.inspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.communityservices.inspection.bean.InspectionBean;

import java.util.List;

/**
 * 巡检记录列表：每行一条InspectionBean
 */
public class InspectionAdapter<T> extends MyBaseAdapter<T> {
	List<InspectionBean> list;

	public InspectionAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (List<InspectionBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_time);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_address);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_content);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_inspection_history, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			InspectionBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getPatrolTime());
			viewHolder.tv2.setText(bean.getPatrolUser());
			viewHolder.tv3.setText(bean.getPatrolPlace());
			viewHolder.tv4.setText(bean.getPatrolContent());
		} catch (Exception e) {
		}
	}
}
