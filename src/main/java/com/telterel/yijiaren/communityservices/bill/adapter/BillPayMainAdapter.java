/*
 * Binds one row per string name, each with a nested ChildListView of charges. Every row gets a
 * fresh BillPayAssAdapter over the static BillActivity.detail list, so all rows show the same
 * charges. The nested list's height is then set from its children so it shows in full inside the
 * outer row. The coupon and goods-type blocks are hidden, ll2 is left as laid out, and failures
 * are logged with the row position.
 */
package com.telterel.yijiaren.communityservices.bill.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.ChildListView;
import com.telterel.yijiaren.communityservices.bill.activity.BillActivity;
import com.telterel.yijiaren.communityservices.bill.bean.DetailInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴款大适配器
 */
public class BillPayMainAdapter<T> extends MyBaseAdapter<T> {
	
	private List<String> list;
	private List<DetailInfoBean> detailList = new ArrayList<DetailInfoBean>();
	private BillPayAssAdapter<DetailInfoBean> mAdapter;
	private BillActivity billActivity;

	public BillPayMainAdapter(Context context, List<T> datas) {
		super(context, datas);
		// datas must hold Strings; the unchecked cast does not check this, so a wrong item type
		// fails in configViewData and is logged there.
		list = (List<String>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
		viewHolder.lv1 = (ChildListView)converView.findViewById(R.id.lv_good);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_choose_coupon);
		viewHolder.ll2 = convertoLinearLayout(converView, R.id.ll_delivery_type);
		viewHolder.ll3 = convertoLinearLayout(converView, R.id.ll_goods_type);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_order_shopname, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			String name = list.get(position);
			viewHolder.tv1.setText(name);
			viewHolder.ll1.setVisibility(View.GONE);
			// detailList is re-pointed at the shared static list on every bind; the initial empty
			// list is used only until the first row is bound.
			detailList = BillActivity.detail;
			mAdapter = new BillPayAssAdapter<DetailInfoBean>(context, detailList);
			viewHolder.lv1.setAdapter(mAdapter);
			mAdapter.refresh();
			// Called after setAdapter and refresh, so the list it works on already holds the new
			// adapter.
			MyApplication.setListViewHeightBasedOnChildren(viewHolder.lv1);
			viewHolder.ll3.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e("BillPayMainAdapter", "configViewData failed at position " + position, e);
		}
	}

}
