/*
 * Shows coupons grouped by shop: each RecyclerView row is one ArrayList of CouponBean. The row is
 * headed by the first coupon's company name and lists all of the group's coupons in a nested
 * ListView through a new CouponCenterShopAdapter. A tap on the shop header reports the row
 * position through onRecyclerViewListener. A tap inside the nested list reports both the coupon
 * index and the row position through newOnItemViewClickListener.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;

import java.util.ArrayList;
import java.util.LinkedList;

public class CouponCenterAdapter extends BaseRecyclerAdapter<ArrayList<CouponBean>,CouponCenterAdapter.MyViewHolder> {
	/**
	 * Overwritten on each bind, so it refers to the adapter of the most recently bound row, not to
	 * any particular row.
	 */
	CouponCenterShopAdapter<CouponBean> shopAdapter;

	public CouponCenterAdapter(Context context) {
		super(context);
	}

	public CouponCenterAdapter(Context mContext, LinkedList<ArrayList<CouponBean>> mItemLists) {
		super(mContext, mItemLists);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		try{
			ArrayList<CouponBean> data = mItemLists.get(position);
			// The shop name comes from index 0, so an empty group throws here and the catch skips
			// the rest of the bind.
			holder.tv_shop_name.setText(data.get(0).getCompanyname());
			shopAdapter = new CouponCenterShopAdapter<CouponBean>(mContext,data);
			holder.lv_shop_coupon.setAdapter(shopAdapter);
			shopAdapter.refresh();
			// Runs after the new adapter is attached and refreshed, so it works on this row's
			// coupons rather than those of the row the view was recycled from.
			MyApplication.setListViewHeightBasedOnChildren(holder.lv_shop_coupon);
			holder.ll_to_shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onRecyclerViewListener.onItemClick(view,position);
				}
			});
			shopAdapter.setOnItemViewListener(new MyBaseAdapter.OnItemViewListener() {
				@Override
				public void onItemClick(View view, int pos) {
					// pos is the coupon's index within its group and position is the group's row.
					// For example, the third coupon of the second shop gives 2 and 1.
					newOnItemViewClickListener.onItemClick(view,pos,position);
				}

				@Override
				public void onItemNumberClick(View view, int pos, int number) {

				}

				@Override
				public boolean onItemLongClick(View view, int pos) {
					return false;
				}
			});

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public CouponCenterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_center,parent,false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
		TextView tv_shop_name,tv_to_shop;
		LinearLayout ll_to_shop;
		ListView lv_shop_coupon;
		int position;

		public MyViewHolder(View view) {
			super(view);
			tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
			tv_to_shop = (TextView) view.findViewById(R.id.tv_to_shop);
			ll_to_shop = (LinearLayout) view.findViewById(R.id.ll_to_shop);
			lv_shop_coupon = (ListView) view.findViewById(R.id.lv_shop_coupon);
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public boolean onLongClick(View v) {

			return false;
		}
	}

	/**
	 * Must be set before any coupon in a nested list is tapped, because the inner listener calls
	 * it without a null check.
	 */
	public void setOnItemViewClickListener(newOnItemViewClickListener l){
		newOnItemViewClickListener = l;
	}
	private newOnItemViewClickListener newOnItemViewClickListener;
	public interface newOnItemViewClickListener{
		void onItemClick(View view, int pos,int groupPos);
	}
}
