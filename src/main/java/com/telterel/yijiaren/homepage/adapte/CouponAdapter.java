/*
 * Binds each CouponBean to a coupon card in a RecyclerView; the list, context and click listener
 * come from BaseRecyclerAdapter. The state code sets the type colour and the used or expired
 * stamp. The object type code sets the type label, the shop-name text and the background art, and
 * the other fields fill in the dates, the condition and the amount. Tapping the card's frame
 * passes the bound position to the shared item listener.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;

import java.util.LinkedList;

public class CouponAdapter extends BaseRecyclerAdapter<CouponBean,CouponAdapter.MyViewHolder> {
	public CouponAdapter(Context context) {
		super(context);
	}

	public CouponAdapter(Context mContext, LinkedList<CouponBean> mItemLists) {
		super(mContext, mItemLists);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Any null field or non-numeric code stops binding partway. The holder's texts, stamp and
		// click listener are then cleared, and the exception is only printed.
		try{
			CouponBean data = mItemLists.get(position);
			//使用状态
			int state = Integer.parseInt(data.getState());
			switch (state){
				case 0:
					holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.main_orange));
					holder.iv_state.setVisibility(View.GONE);
					break;
				case 1:
					holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
					holder.iv_state.setVisibility(View.VISIBLE);
					holder.iv_state.setImageResource(R.drawable.coupon_used);
					break;
				case 2:
					holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
					holder.iv_state.setVisibility(View.VISIBLE);
					holder.iv_state.setImageResource(R.drawable.coupon_out_of_date);
					break;
				case 3:
					holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
					holder.iv_state.setVisibility(View.VISIBLE);
					holder.iv_state.setImageResource(R.drawable.coupon_out_of_date);
					break;

			}
			//类型名
			int objtype = Integer.parseInt(data.getObjtype());
			String type ="";
			switch (objtype){
				case 0:
					type = "商品优惠券";
					holder.tv_shop_name.setText(data.getGoodsname());
					if(state==0){
						holder.iv_coupon_bg.setImageResource(R.drawable.coupon_good_item_can_use);
					}else {
						holder.iv_coupon_bg.setImageResource(R.drawable.coupon_good_item_cant_use);
					}
					break;
				case 1:
					type = "店铺优惠券";
					holder.tv_shop_name.setText(data.getCompanyname());
					if(state==0){
						holder.iv_coupon_bg.setImageResource(R.drawable.coupon_shop_item_can_use);
					}else {
						holder.iv_coupon_bg.setImageResource(R.drawable.coupon_shop_item_cant_use);
					}
					break;
				case 2:
					type = "全场通用券";
					holder.tv_shop_name.setText("全场店铺通用");
					if(state==0){
						holder.iv_coupon_bg.setImageResource(R.drawable.coupon_all_item_can_use);
					}else{
						holder.iv_coupon_bg.setImageResource(R.drawable.coupon_all_item_cant_use);
					}
					break;
			}
			holder.tv_type.setText(type+"\u2000丨\u2000");
			holder.tv_time.setText("使用期限："+data.getStatrtime()+" - "+data.getEndtime());
			holder.tv_use_condition.setText("使用条件："+data.getUsetypestr());
			holder.tv_price.setText(data.getDiscountvalue());
			//判断字体大小
			if(data.getDiscountvalue().length()>=4){
				holder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP,38);
			}else {
				holder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP,45);
			}
			// The position is captured at bind time. onRecyclerViewListener must be set before the
			// first tap, because the click runs outside the try.
			holder.f_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRecyclerViewListener.onItemClick(v,position);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			holder.tv_type.setText("");
			holder.tv_shop_name.setText("");
			holder.tv_time.setText("");
			holder.tv_use_condition.setText("");
			holder.tv_price.setText("");
			holder.iv_state.setVisibility(View.GONE);
			holder.f_click.setOnClickListener(null);
		}
	}
	@Override
	public CouponAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against parent with attachToRoot false gives the row the parent's layout
		// params and leaves attaching it to the RecyclerView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon,parent,false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	/**
	 * Looks up every card view once per holder, so rebinding only sets values.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
		TextView tv_type,tv_shop_name,tv_time,tv_use_condition,tv_price;
		ImageView iv_coupon_bg,iv_state;
		FrameLayout f_click;
		public MyViewHolder(View view) {
			super(view);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_use_condition = (TextView) view.findViewById(R.id.tv_use_condition);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			iv_coupon_bg = (ImageView) view.findViewById(R.id.iv_coupon_bg);
			iv_state = (ImageView) view.findViewById(R.id.iv_state);
			f_click = (FrameLayout) view.findViewById(R.id.f_click);
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public boolean onLongClick(View v) {

			return false;
		}
	}


}
