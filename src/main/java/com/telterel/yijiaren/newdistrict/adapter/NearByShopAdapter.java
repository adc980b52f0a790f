/*
 * Lists nearby shops from NearByShopBean data, showing the name, the address, a distance formatted
 * to two decimals with "km", and a logo loaded with options built from cacheloading and
 * nearby_default. The review-count text and the rating progress are fixed values, not taken from
 * the bean.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.NearByShopBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;

public class NearByShopAdapter<T> extends MyBaseAdapter<T>{
	private List<NearByShopBean> list;
	private DisplayImageOptions options;
	public NearByShopAdapter(Context context, List<T> datas) {
		super(context, datas);
		
		list=(List<NearByShopBean>) datas;
		options=Commons.getOptions(R.drawable.cacheloading, 
				R.drawable.nearby_default, R.drawable.nearby_default);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1=convertoTextView(converView,R.id.tv_shop_name);
		viewHolder.tv2=convertoTextView(converView,R.id.tv_content_number);
		viewHolder.tv3=convertoTextView(converView,R.id.tv_address);
		viewHolder.tv4=convertoTextView(converView,R.id.tv_distance);
		viewHolder.iv1=convertoImage(converView,R.id.iv_image);
		viewHolder.rtb=(RatingBar) converView.findViewById(R.id.rb_star);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_near_by_shop, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			// The steps run in order inside one try, so a distance that Double.parseDouble rejects
			// stops the bind after the name, count and address are set. The distance, rating and
			// logo then keep the row's previous item.
			NearByShopBean bean= list.get(position);
			viewHolder.tv1.setText(bean.getCompanyname());
			viewHolder.tv2.setText("12个评价");
			viewHolder.tv3.setText(bean.getLinkaddress());
			DecimalFormat df = new DecimalFormat( "#####0.00" );
			// For example, a distance of "0.5" shows as "0.50km" and "12" as "12.00km".
			viewHolder.tv4.setText(df.format(Double.parseDouble(bean.getDistance()))+"km");
			viewHolder.rtb.setProgress(10);
			MyApplication.Imageload(bean.getLogo(), viewHolder.iv1,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}
