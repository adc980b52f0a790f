/*
 * Lists an order's shops for payment. Each row shows the shop name and freight taken from its
 * first item, a nested list of its goods, the subtotal, coupon details and an optional
 * delivery-type area. configViewData builds a new ChoosePayGoodAdapter for the nested
 * ChildListView on every bind. One caller-supplied click listener is shared by every row's coupon
 * area.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.ChildListView;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.MyOrderMainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表，每个店铺内嵌其商品列表
 */
public class ChoosePayShopAdapter<T> extends MyBaseAdapter<T> {
	private ChoosePayGoodAdapter<MyOrderChildBean> mAdapter;
	/**
	 * mAdapter and goodlist are overwritten on every bind, so after scrolling they refer only to
	 * the most recently bound shop.
	 */
	private List<MyOrderChildBean> goodlist = new ArrayList<MyOrderChildBean>();

	private List<MyOrderMainBean> shoplist;

	View.OnClickListener listener;

	public ChoosePayShopAdapter(Context context, List<T> datas,
			View.OnClickListener listener) {
		super(context, datas);
		this.shoplist = (List<MyOrderMainBean>) datas;

		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
		viewHolder.lv1 = (ChildListView) converView.findViewById(R.id.lv_good);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_freight);
		viewHolder.ll2 = convertoLinearLayout(converView, R.id.ll_delivery_type);

		viewHolder.ll1 = convertoLinearLayout(converView,
				R.id.ll_choose_coupon);
		viewHolder.cb1 = convertoCheckBox(converView, R.id.cb_is_coupon);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_little_sum);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_coupon_name);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_coupon_price);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_order_shopname,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		// Each shop needs at least one item, because name and freight are read from element 0 and
		// this method has no catch. The freight string must also parse as a double.
		MyOrderMainBean shopBean = shoplist.get(position);

		viewHolder.tv1.setText(((MyOrderChildBean) shopBean.getItems().get(0)).getItemInfo().getCompanyName());			
		viewHolder.tv5.setText("运费："
				+ " ￥"
				+ Commons.getPriceSum(Double.parseDouble(((MyOrderChildBean) shopBean
						.getItems().get(0)).getItemInfo().getFreight())));

		goodlist = shopBean.getItems();

		mAdapter = new ChoosePayGoodAdapter<MyOrderChildBean>(context, goodlist);
		viewHolder.lv1.setAdapter(mAdapter);
		mAdapter.refresh();
		// This runs after the new adapter is set and refreshed, so it works on this shop's goods.
		MyApplication.setListViewHeightBasedOnChildren(viewHolder.lv1);

		viewHolder.tv2.setText(shopBean.getBillAtm() + "元");

		if (shopBean.getCouponName() != null) {
			viewHolder.tv3.setText(shopBean.getCouponName());
		} else {
			viewHolder.tv3.setText("");
		}

		// Null or an empty string clears the amount, as null clears the coupon name above.
		if (shopBean.getCouponAtm() != null) {
			if (shopBean.getCouponAtm().equals("")) {
				viewHolder.tv4.setText("");
			} else {
				viewHolder.tv4.setText("优惠 ¥" + shopBean.getCouponAtm());
			}

		} else {
			viewHolder.tv4.setText("");
		}

		if (listener != null) {
			viewHolder.ll1.setOnClickListener(listener);
		}

		// Both branches set the visibility and the checkbox, so a recycled row does not keep the
		// previous shop's state. Only the exact string "1" counts as checked; null or any other
		// value hides the area.
		if (shopBean.getIsCheck() != null && shopBean.getIsCheck().equals("1")) {
			viewHolder.ll2.setVisibility(View.VISIBLE);
			viewHolder.cb1.setChecked(true);
		} else {
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.cb1.setChecked(false);
		}

	}
}
