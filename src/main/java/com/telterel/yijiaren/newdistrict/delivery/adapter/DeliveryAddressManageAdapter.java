/*
 * Binds DeliveryAddressBean rows to the item_delivery_address layout for the address list screen.
 * The constructor keeps the caller's list, so rows reflect whatever the activity last put in it.
 * configViewData fills name, phone and full address, then shows or hides the default tag, the
 * choose icon and the forward arrow according to the mode flag.
 */
package com.telterel.yijiaren.newdistrict.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressManageAdapter<T> extends MyBaseAdapter<T> {

	private List<DeliveryAddressBean> list;
	private boolean isChooseOrManage; // true为管理，false为选择

	@SuppressWarnings("unchecked")
	public DeliveryAddressManageAdapter(Context context, List<T> datas,
			boolean isChooseOrManage) {
		super(context, datas);
		// The cast needs datas to be an ArrayList of DeliveryAddressBean; the same list reference
		// is kept, not copied.
		list = (ArrayList<DeliveryAddressBean>) datas;
		this.isChooseOrManage = isChooseOrManage;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_tel);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_default);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_address);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_choose);
		viewHolder.iv2 = convertoImage(converView, R.id.iv_skip);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_delivery_address, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			DeliveryAddressBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getName());
			viewHolder.tv2.setText(bean.getMobile());
			// Province, city, area and street are joined with no separator.
			viewHolder.tv4.setText(bean.getProvincename() + bean.getCityname()
					+ bean.getAreaname() + bean.getAddress());
			// In choose mode the default row shows its tag and check icon; other rows hide the
			// icon with INVISIBLE, which keeps its space so text lines up.
			if (!isChooseOrManage) {// 地址选择相关界面
				// A null isdefault counts as not default.
				if ("1".equals(bean.getIsdefault())) {
					viewHolder.tv3.setVisibility(View.VISIBLE);
					viewHolder.iv1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv3.setVisibility(View.GONE);
					viewHolder.iv1.setVisibility(View.INVISIBLE);
				}
				viewHolder.iv2.setVisibility(View.GONE);
			} else {// 地址管理界面
				if ("1".equals(bean.getIsdefault())) {
					viewHolder.tv3.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv3.setVisibility(View.GONE);
				}
				// Manage mode never shows the check icon and always shows the forward arrow.
				viewHolder.iv1.setVisibility(View.GONE);
				viewHolder.iv2.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

}
