/*
 * Fills list rows from PageBean items with a title, a summary, a bracketed comment count and a
 * rounded thumbnail. initViewChild binds the row's text views, image and two click areas to the
 * holder. configViewData writes one position's data into them and attaches the listener given to
 * the constructor. Any exception while filling a row is logged rather than thrown.
 */
package com.telterel.yijiaren.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.RoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 
* <p>Title: WarmMomentAdapter.java</p>
* <p>Description:暖帖列表适配器</p>
 */
public class WarmMomentAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "WarmMomentAdapter";
	/**
	 * One listener is shared by both click areas of every row. Because the same object is attached
	 * everywhere, it receives only the tapped view, not the row's position.
	 */
	private final View.OnClickListener listener;
	
	/**
	 * Loading, an empty address and a failure all show cacheloading. Images are cached in memory
	 * and on disk, stretched to the view's size, and requested after 100 ms.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.cacheloading)
			.showImageForEmptyUri(R.drawable.cacheloading)
			.showImageOnFail(R.drawable.cacheloading)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.delayBeforeLoading(100).build();
	public WarmMomentAdapter(Context context, List<T> datas,View.OnClickListener listener) {
		super(context, datas);
		this.listener=listener;
	}
	

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		//在这里创建对象
		viewHolder.tv1=convertoTextView(converView, R.id.warmmoment_title);
		viewHolder.tv2=convertoTextView(converView, R.id.warmmoment_content);
		viewHolder.riv=(RoundRectImageView) converView.findViewById(R.id.warmmoment_img);
		viewHolder.tv3=convertoTextView(converView, R.id.goodpoint_num);
		viewHolder.tv4=convertoTextView(converView, R.id.comment_num);
		viewHolder.ll1=(LinearLayout) converView.findViewById(R.id.good_point);
		viewHolder.ll2=(LinearLayout) converView.findViewById(R.id.comment);
	}

	@Override
	public View getLayout() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.warmmoment_item, null);
		return v;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
	 try {
		 // Each item must be a PageBean. Any other type throws ClassCastException, which the catch
		 // logs, leaving the rest of the row unset.
		 viewHolder.tv1.setText(((PageBean)datas.get(position)).getTitle());
		 viewHolder.tv2.setText(((PageBean)datas.get(position)).getZhaiyao());
		 // String concatenation wraps the count, so "5" shows as "(5)" and a null count shows as
		 // "(null)".
		 viewHolder.tv4.setText("("+((PageBean)datas.get(position)).getCommentCount()+")");
		 MyApplication.Imageload(((PageBean)datas.get(position)).getImgSamll(), viewHolder.riv);
		 // A null listener leaves both areas without click handling.
		 if (listener != null) {
			 viewHolder.ll1.setOnClickListener(listener);
			 viewHolder.ll2.setOnClickListener(listener);
		}
	} catch (Exception e) {
		Log.e(TAG, e.toString());
	}
	}

}
