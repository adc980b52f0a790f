/*
 * Renders the goods of one shop on the order preview screen and checks each item against its
 * delivery range. configViewData shows the name, price and quantity, then tests whether the item's
 * current freight state contains its chosen freight state. An item that fails gets a red tip and a
 * gray row and turns off the order button of the hosting DistrictOrderPreviewActivity. An item
 * that passes sets the button to the result of allDeliverable over the whole list. The context
 * must therefore be that activity.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;

import java.util.List;

public class DistrictOrderPreViewGoosAdapter<T> extends MyBaseAdapter<T> {
	/**
	 * The same list the constructor passed to the base class, cast to OrderBean; both
	 * configViewData and allDeliverable read it.
	 */
	private List<OrderBean> goodlist;

	public DistrictOrderPreViewGoosAdapter(Context context, List<T> datas) {
		super(context, datas);
		goodlist = (List<OrderBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_good_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_good_contenet);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_price);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_number);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_line);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_good_bg);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_good_name,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		// Any exception, such as a cast failure on context, is caught silently
		// and leaves the row partly filled.
		try {
			OrderBean goodBean = goodlist.get(position);
			viewHolder.tv1.setText(goodBean.getItemName());
			viewHolder.tv3.setText("¥" + goodBean.getPrice());
			viewHolder.tv4.setText("×" + goodBean.getQuity());
			
			String tips;
			// Goods-type items get the delivery-address tip; every other type gets the
			// house-service tip.
			if(Commons.GOODSTYPE.equals(goodBean.getItemType())){
				tips="收货地址超出商品配送范围，请重新选择商品或修改配送地址";
			}else{
				tips="您的地址不在家政服务范围内，请重新选择服务或修改地址";
			}
					
			// The item is marked undeliverable if a freight state is missing, Now_Freight_State is
			// "-1" or does not contain Freight_State. Then the tip is shown in red, the row is
			// grayed and ordering is disabled.
			if(goodBean.getNow_Freight_State() == null || goodBean.getNow_Freight_State().equals("-1")){
				viewHolder.tv2.setVisibility(View.VISIBLE);
				viewHolder.tv2.setText(tips);
				viewHolder.tv2.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.ll1.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
				((DistrictOrderPreviewActivity)context).setOrderButton(false);
			}else if(goodBean.getFreight_State() == null || !goodBean.getNow_Freight_State().contains(goodBean.getFreight_State())){
				viewHolder.tv2.setVisibility(View.VISIBLE);
				viewHolder.tv2.setText(tips);
				viewHolder.tv2.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.ll1.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
				((DistrictOrderPreviewActivity)context).setOrderButton(false);
			}else{
				// INVISIBLE keeps the tip's space, so a row is the same height with or without a
				// warning. Using allDeliverable instead of true stops a passing row, filled later,
				// from re-enabling the button after a failing row turned it off.
				viewHolder.tv2.setVisibility(View.INVISIBLE);
				viewHolder.ll1.setBackgroundColor(context.getResources().getColor(R.color.white));
				((DistrictOrderPreviewActivity)context).setOrderButton(allDeliverable());
			}
			
			// The divider tv5 is hidden on the last row only.
			if(position == goodlist.size()-1){
				viewHolder.tv5.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.tv5.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
		}

	}

	/**
	 * Applies the same test as configViewData to every item. For example, Now_Freight_State "1,2"
	 * with Freight_State "2" passes, while "-1" or a null value on either side fails. An empty
	 * list returns true.
	 */
	private boolean allDeliverable() {
		for (OrderBean b : goodlist) {
			String now = b.getNow_Freight_State();
			if (now == null || now.equals("-1") || b.getFreight_State() == null
					|| !now.contains(b.getFreight_State())) {
				return false;
			}
		}
		return true;
	}

}
