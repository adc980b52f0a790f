/*
 * Binds goods into rows with an image, a title, a price in two text styles and a struck-through
 * market price. The DistrictBean items are read from the list given to the constructor.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.RoundRectImageView;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "DistrictAdapter2";
	ArrayList<DistrictBean> page;
	DisplayImageOptions options;

	public DistrictAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The cast means callers must pass an ArrayList, or a ClassCastException is thrown here.
		page = (ArrayList<DistrictBean>) datas;
		options = Commons.getOptions(-1, -1, -1);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = (RoundRectImageView) converView
				.findViewById(R.id.good_img);
		viewHolder.tv1 = convertoTextView(converView, R.id.good_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.good_price);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_orign_price);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_district_good, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Only NumberFormatException is caught. A non-numeric price stops binding before the title
		// is set, and a non-numeric market price stops it before the image loads, so the row keeps
		// its recycled content from that point on.
		try {
			DistrictBean bean = page.get(position);
			double price = Double.parseDouble(bean.getPrice());
			String priceF = "¥" + Commons.getPriceSum(price);
			// The text is split at its first dot: the part before it gets textStyle1 and the rest
			// gets textStyle0. If getPriceSum returned "12.50", the text "¥12.50" has index 3, so
			// "¥12" and ".50" are styled separately.
			int index = priceF.indexOf(".");
			SpannableString styledText = new SpannableString(priceF);
			styledText.setSpan(new TextAppearanceSpan(context,
					R.style.textStyle1), 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(context,
					R.style.textStyle0), index, priceF.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.tv1.setText(bean.getTitle());
			viewHolder.tv2.setText(styledText, TextView.BufferType.SPANNABLE);
			// Strike-through is added to the paint's existing flags.
			viewHolder.tv3.getPaint().setFlags(viewHolder.tv3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			if (bean.getMarketPrice() != null) {
				// "0" hides the market price but keeps its space. Null hides it the same way.
				if (bean.getMarketPrice().equals("0")) {
					viewHolder.tv3.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.tv3.setVisibility(View.VISIBLE);
					viewHolder.tv3.setText("¥"
							+ Commons.getPriceSum(Double.parseDouble(bean
									.getMarketPrice())));
				}
			} else {
				viewHolder.tv3.setVisibility(View.INVISIBLE);
			}
			MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1, options);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

}
