/*
 * Binds DistrictBean items into RecyclerView rows that show a title, a two-part styled price, a
 * struck-through market price and a thumbnail. onCreateViewHolder inflates item_district_good, and
 * MyViewHolder looks up its views once. onBindViewHolder then fills them for each position. A tap
 * on the ll_select area is passed to onRecyclerViewListener with the bound position.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.view.RoundRectImageView;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class DistrictShopAdapter extends BaseRecyclerAdapter<DistrictBean, DistrictShopAdapter.MyViewHolder> {
 
	private DisplayImageOptions options;
	private String TAG="DistrictShopAdapter";
	/**
	 * This constructor leaves options null; only the two-argument constructor builds image
	 * options.
	 */
	public DistrictShopAdapter(Context context) {
		super(context);
	}

	public DistrictShopAdapter(Context mContext,LinkedList<DistrictBean> mItemLists) {
		super(mContext, mItemLists);
		options=Commons.getOptions(-1, -1, -1);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate( R.layout.item_district_good, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		try {
			// The pattern gives at least one integer digit and exactly two decimals without
			// grouping, so 12.5 becomes "12.50" and 0.5 becomes "0.50".
			DecimalFormat df = new DecimalFormat( "#####0.00" );
			DistrictBean bean = mItemLists.get(position);
			double price=Double.parseDouble((bean.getPrice()));
			String priceF="¥"+df.format(price);
			// index splits the text between the two spans: for "¥12.50" it is 3, so textStyle1
			// covers "¥12" and textStyle0 covers ".50".
			int index=priceF.indexOf(".");
			Log.i(TAG,""+index);
			SpannableString styledText = new SpannableString(priceF);
			styledText.setSpan(new TextAppearanceSpan(mContext, R.style.textStyle1), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(
					new TextAppearanceSpan(mContext, R.style.textStyle0),
					index, priceF.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_title.setText(bean.getTitle());
			holder.tv_price.setText(styledText, TextView.BufferType.SPANNABLE);
			// ORing in the strike-through flag keeps the other paint flags, and setting it again
			// on a recycled holder changes nothing.
			holder.tv_orign_price.getPaint().setFlags(holder.tv_orign_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// A null market price or the exact string "0" hides it, and INVISIBLE keeps its space.
			if(bean.getMarketPrice()!=null){
				if(bean.getMarketPrice().equals("0")){
					holder.tv_orign_price.setVisibility(View.INVISIBLE);
				}else{
					holder.tv_orign_price.setVisibility(View.VISIBLE);
					holder.tv_orign_price.setText("¥"+ Commons.getPriceSum(Double.parseDouble(bean.getMarketPrice())));
				}
			}else{
				holder.tv_orign_price.setVisibility(View.INVISIBLE);
			}
			MyApplication.Imageload(bean.getImgSamll(), holder.iv_image,options);
			// The listener captures the position given to this bind, so a holder that moves
			// without being rebound still reports that position.
			holder.ll_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onRecyclerViewListener.onItemClick(v, position);
				}
			});
			
		} catch (Exception e) {
			// Any exception in this block, such as a price that Double.parseDouble rejects, is
			// printed and swallowed, so views not yet updated keep the previous item's content.
			e.printStackTrace();
			}
	}

	/***
	 * 自定义ViewHolder
	 * 
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
		/**
		 * Views are looked up once per holder in the constructor and reused on every bind.
		 */
		TextView tv_title, tv_price, tv_orign_price;
		RoundRectImageView iv_image;
		LinearLayout ll_select;
		int position;

		public MyViewHolder(View view) {
			super(view);
			
			tv_title = (TextView) view.findViewById(R.id.good_title);
			tv_price = (TextView) view.findViewById(R.id.good_price);
			iv_image = (RoundRectImageView) view.findViewById(R.id.good_img);
			ll_select=(LinearLayout) view.findViewById(R.id.ll_select);
			tv_orign_price=(TextView) view.findViewById(R.id.tv_orign_price);
		}

		@Override
		public void onClick(View v) {
			// Forwards only when a listener is set, passing this holder's position field.
			if(DistrictShopAdapter.this.onRecyclerViewListener != null){
				DistrictShopAdapter.this.onRecyclerViewListener.onItemClick(v, position);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}
}
