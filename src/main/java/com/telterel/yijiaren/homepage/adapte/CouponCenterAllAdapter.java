/*
 * Draws each coupon in a list row with its amount, per-person limit, usage condition and a claim
 * button. The button's colour and text follow the coupon's state and the user's claim state.
 * initViewChild finds the views once and stores them in the shared ViewHolder slots, and
 * configViewData fills them for each position. Every button tap goes to onItemViewListener with
 * the position, including taps on greyed buttons, so the listener decides what each state allows.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterAllAdapter<T> extends MyBaseAdapter<T>{
	ArrayList<CouponBean> list;
	/**
	 * datas must be an ArrayList of CouponBean whatever T is. Otherwise the cast fails, or a
	 * non-CouponBean element fails at list.get inside the try. The field is the same list object
	 * as datas, not a copy.
	 */
	public CouponCenterAllAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView,R.id.tv_coupon_price);
		viewHolder.tv2 = convertoTextView(converView,R.id.tv_coupon_number);
		viewHolder.tv3 = convertoTextView(converView,R.id.tv_coupon_static);
		viewHolder.btn1 = convertoButton(converView,R.id.btn_get_coupon);
	}

	@Override
	public View getLayout() {
		// Inflated with no parent, so the layout_ attributes on the row's root are not applied.
		return LayoutInflater.from(context).inflate(R.layout.item_coupon_center_all,null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try{
			CouponBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getDiscountvalue()+"元");
			// "0" hides the limit text and any other value shows it; for example, "2" gives
			// (每人限领2张). A null value throws at equals, and the catch then blanks the button.
			String dolenum = bean.getDolenum();
			if(dolenum.equals("0")){
				viewHolder.tv2.setText("");
			}else{
				viewHolder.tv2.setText("(每人限领"+dolenum+"张)");
			}
			viewHolder.tv3.setText(bean.getUsetypestr());
			int state = Integer.parseInt(bean.getState());
			String dolestate = bean.getDolestate();
			// States -100, 1, 2 and 3 all give the grey white_center button and differ only in
			// text. State 0 is the only claimable state, and its look is chosen by dolestate.
			switch (state){
				case -100:
					viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
					viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
					viewHolder.btn1.setText(context.getString(R.string.is_delete));
					break;
				case 1:
					viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
					viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
					viewHolder.btn1.setText(context.getString(R.string.undercarriage));
					break;
				case 2:
					viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
					viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
					viewHolder.btn1.setText(context.getString(R.string.is_out_date));
					break;
				case 3:
					viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
					viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
					viewHolder.btn1.setText(context.getString(R.string.receive_over));
					break;
				case 0:
					// dolestate "0" shows receive in coupon_text2, "100" shows is_receive in grey,
					// and any other value shows receive_again in coupon_text2.
					if(dolestate.equals("0")){
						viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_borad_coupon_text2);
						viewHolder.btn1.setTextColor(ContextCompat.getColor(context,R.color.coupon_text2));
						viewHolder.btn1.setText(context.getString(R.string.receive));
					}else if(dolestate.equals("100")){
						viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
						viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
						viewHolder.btn1.setText(context.getString(R.string.is_receive));
					}else{
						viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_borad_coupon_text2);
						viewHolder.btn1.setTextColor(ContextCompat.getColor(context,R.color.coupon_text2));
						viewHolder.btn1.setText(context.getString(R.string.receive_again));
					};

					break;
			}
			viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemViewListener.onItemClick(view,position);
				}
			});
		}catch (Exception e){
			// Only the button is reset; any text already set in tv1 to tv3 before the failure
			// stays.
			viewHolder.btn1.setText("");
			viewHolder.btn1.setOnClickListener(null);
			e.printStackTrace();
		}
	}
}
