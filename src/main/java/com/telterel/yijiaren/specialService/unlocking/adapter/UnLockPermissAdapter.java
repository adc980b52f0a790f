package com.telterel.yijiaren.specialService.unlocking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockPermissActivity;
import com.telterel.yijiaren.specialService.unlocking.bean.DoorPermissBean;

import java.util.List;

/**
 * 授权列表、访客列表、开门记录：名字、电话、时间；在授权列表中可删除
 */
public class UnLockPermissAdapter<T> extends MyBaseAdapter<T> {

	public UnLockPermissAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_phone);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_time);
		viewHolder.btn1 = convertoButton(converView, R.id.btn_delete);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_unlock_permiss, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		DoorPermissBean bean = (DoorPermissBean) datas.get(position);
		viewHolder.tv1.setText(bean.getUsername());
		viewHolder.tv2.setText(bean.getPhone());
		viewHolder.tv3.setText(bean.getAddtime());
		if (context instanceof UnLockPermissActivity) {
			viewHolder.btn1.setVisibility(View.VISIBLE);
			viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((UnLockPermissActivity) context).cancelPermiss(position);
				}
			});
		} else {
			viewHolder.btn1.setVisibility(View.GONE);
		}
	}
}
