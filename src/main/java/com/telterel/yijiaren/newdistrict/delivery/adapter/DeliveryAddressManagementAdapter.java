/*
 * Binds DeliveryAddressBean rows to item_delivery_address with a fixed 20dp icon and a text colour
 * chosen by a constructor value. The caller supplies the list, an optional click listener for the
 * icon and the can value. configViewData fills name, phone and a short address, shows the default
 * tag when isdefault is "1", and attaches the listener to every row's icon.
 */
package com.telterel.yijiaren.newdistrict.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址选择以及管理
 * 
 */
public class DeliveryAddressManagementAdapter<T> extends MyBaseAdapter<T> {

	private List<DeliveryAddressBean> list;
	private View.OnClickListener listener;
	/**
	 * Only the value 2 greys the text; any other value gives black.
	 */
	private int can; // 为2时文字显示为灰色

	@SuppressWarnings("unchecked")
	public DeliveryAddressManagementAdapter(Context context, List<T> datas,
			View.OnClickListener listener, int can) {
		super(context, datas);
		// The cast requires datas to be an ArrayList of DeliveryAddressBean; the reference is
		// shared with the caller.
		list = (ArrayList<DeliveryAddressBean>) datas;
		this.listener = listener;
		this.can = can;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_tel);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_default);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_address);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_choose);
		viewHolder.iv2 = convertoImage(converView, R.id.iv_skip);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_delivery_bg);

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
			// Only area and street are shown here, without province or city.
			viewHolder.tv4.setText(bean.getAreaname() + bean.getAddress());
			if ("1".equals(bean.getIsdefault())) {
				viewHolder.tv3.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv3.setVisibility(View.GONE);
			}
			// The icon is shown on every row with the same drawable and resized to 20 by 20 dp,
			// converted to pixels for the current screen density.
			viewHolder.iv1.setVisibility(View.VISIBLE);
			viewHolder.iv1.setBackgroundResource(R.drawable.username);
			viewHolder.iv1.setLayoutParams(Commons.getParams(
					Commons.dp2px(20, context), Commons.dp2px(20, context),
					viewHolder.iv1));
			// One listener serves every row and receives only the tapped icon view, not the row
			// position; with a null listener no click handler is attached.
			if (listener != null) {
				viewHolder.iv1.setOnClickListener(listener);
			}
			// Each branch sets all three colours, so a row's colour depends only on can and not on
			// what the view showed before.
			if (can == 2) {// 文字置灰
				viewHolder.tv1.setTextColor(context.getResources().getColor(
						R.color.text_gray));
				viewHolder.tv2.setTextColor(context.getResources().getColor(
						R.color.text_gray));
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			} else {
				viewHolder.tv1.setTextColor(context.getResources().getColor(
						R.color.text_black));
				viewHolder.tv2.setTextColor(context.getResources().getColor(
						R.color.text_black));
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.text_black));
			}
		} catch (Exception e) {
		}
	}

}
