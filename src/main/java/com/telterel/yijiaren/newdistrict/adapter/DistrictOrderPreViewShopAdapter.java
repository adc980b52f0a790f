/*
 * Renders one block per shop on the order preview: the shop name, a delivery line with the first
 * item's freight, a nested goods list drawn by DistrictOrderPreViewGoosAdapter, the item count, a
 * subtotal and the coupon text. configViewData builds a new goods adapter for each row and then
 * calls setListViewHeightBasedOnChildren on the nested list. getPrice computes the subtotal as the
 * sum of price times quantity, plus the first item's freight, minus the chosen coupon.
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
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.telterel.yijiaren.newdistrict.delivery.bean.GetFreightBean;

import java.util.ArrayList;
import java.util.List;

public class DistrictOrderPreViewShopAdapter<T> extends MyBaseAdapter<T> {

	private DistrictOrderPreViewGoosAdapter<OrderBean> mAdapter;
	private List<OrderBean> goodlist = new ArrayList<OrderBean>();
	private List<ShoppingCarMainBean> shoplist;
	private List<GetFreightBean> freighList;
	View.OnClickListener listener;

	public DistrictOrderPreViewShopAdapter(Context context, List<T> datas, View.OnClickListener listener) {
		super(context, datas);
		// Precondition: datas must be an ArrayList, because it is cast to one here.
		this.shoplist = (ArrayList<ShoppingCarMainBean>) datas;
		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
		viewHolder.lv1 = (ChildListView) converView.findViewById(R.id.lv_good);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_freight);
		viewHolder.ll2 = convertoLinearLayout(converView, R.id.ll_delivery_type);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_count);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_little_sum);
		viewHolder.tv4 = convertoTextView(converView , R.id.tv_coupon);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_choose_coupon);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_order_shopname, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		ShoppingCarMainBean shopBean = shoplist.get(position);
		viewHolder.tv1.setText(shopBean.getCompanyName());
		
		// Only a shop whose first item is of goods type shows the delivery row. Freight state "1"
		// is labelled 快递 and any other value 快送, and the freight string is parsed as a double. For
		// example, freight "8" with state "1" gives "快递￥" followed by getPriceSum(8.0).
		if(shopBean.getItems().get(0).getItemType().equals(Commons.GOODSTYPE)){
			if (shopBean.getItems().get(0).getFreight() != null && !shopBean.getItems().get(0).getFreight().equals("")) {
				String now_freigt_state;
				shopBean.getItems().get(0).getNow_Freight_State();
				if (shopBean.getItems().get(0).getFreight_State().equals("1")) {
					 now_freigt_state="快递";
				}else{
					now_freigt_state="快送";
				}
				viewHolder.tv5.setText(now_freigt_state+ "￥"
						+ Commons.getPriceSum(Double.parseDouble(shopBean.getItems().get(0).getFreight())));
			} else {
				viewHolder.tv5.setText("");
			}
			viewHolder.ll2.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ll2.setVisibility(View.GONE);
		}
			
		// Each row gets its own goods adapter over this shop's items; the rows it fills call
		// setOrderButton on the hosting activity.
		goodlist = shopBean.getItems();
		mAdapter = new DistrictOrderPreViewGoosAdapter<OrderBean>(context, goodlist);
		viewHolder.lv1.setAdapter(mAdapter);
		mAdapter.refresh();
		MyApplication.setListViewHeightBasedOnChildren(viewHolder.lv1);
		viewHolder.tv2.setText("共" + goodlist.size() + "件商品");
		// The subtotal is computed from this shop's items and coupon choice; see getPrice.
		viewHolder.tv3.setText("¥"+getPrice(goodlist, position));
		// A null coupon amount clears tv4. An empty one shows the no-coupon text.
		if(shopBean.getCouponAtm()!=null){
			if(shopBean.getCouponAtm().equals("")){
				viewHolder.tv4.setText("不使用优惠");
			}else{
				viewHolder.tv4.setText("已折扣"+shopBean.getCouponAtm()+"元");
			}
		}else{
			viewHolder.tv4.setText("");
		}
		if (listener != null) {
			viewHolder.ll1.setOnClickListener(listener);
		}
	}

	/**
	 * Example: items priced "10.5"×2 and "3"×1, freight "6" and a chosen coupon of "5" give 21 + 3
	 * + 6 − 5 = 25.0, which is passed to getPriceSum. The coupon counts only when CouponChoose is
	 * "1". The freight counts only when the first item is of goods type and its freight is
	 * non-empty. A non-numeric price, quantity, freight or coupon string throws
	 * NumberFormatException.
	 */
	private String getPrice(List<OrderBean> goodlist, int mposition) {
		double coupon=0.0;
		if(shoplist.get(mposition).getCouponChoose()!=null){
			if(shoplist.get(mposition).getCouponChoose().equals("1")){
				coupon += Double.parseDouble(shoplist.get(mposition).getCouponAtm());
			}
		}
		
		double freghtPrice = 0.0;
		if (goodlist.get(0).getFreight() != null && !goodlist.get(0).getFreight().equals("")&&goodlist.get(0).getItemType().equals(Commons.GOODSTYPE)) {
			freghtPrice += Double.parseDouble(goodlist.get(0).getFreight());
		}
		
		double price = 0.0;
		for (int i = 0; i < goodlist.size(); i++) {
			double s2 = Double.parseDouble(goodlist.get(i).getPrice());
			int s3 = Integer.parseInt(goodlist.get(i).getQuity());
			price += s3 * s2;
		}
		return Commons.getPriceSum(freghtPrice + price-coupon);
	}

}
