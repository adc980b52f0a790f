/*
 * Fills forum list rows from PageBean items. getLayout inflates the row, and initViewChild binds
 * its image and three text views to the holder. configViewData writes the title, comment count,
 * publish date and thumbnail for one position, with the thumbnail height derived from the screen
 * width. Any exception while filling a row is logged rather than thrown, so a row can be left half
 * filled.
 */
package com.telterel.yijiaren.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Title: VoteAdapter.java
 * </p>
 * <p>
 * Description:投票界面适配器
 * </p>
 * 
 */
public class VoteAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "VoteAdapter";
	ArrayList<PageBean> page;

	/**
	 * Loading shows cacheloading, and an empty or failed address shows voteloading. Images are
	 * cached in memory and on disk, stretched to the view's exact size, and requested after a 100
	 * ms delay.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.cacheloading)
			.showImageForEmptyUri(R.drawable.voteloading)
			.showImageOnFail(R.drawable.voteloading).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.delayBeforeLoading(100).build();
	public VoteAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The data must be an ArrayList of PageBean. This field and the base list are the same
		// object, so positions match.
		page=(ArrayList<PageBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.imageView2);
		viewHolder.connt = convertoTextView(converView, R.id.textView2);
		viewHolder.num = convertoTextView(converView, R.id.num);
		viewHolder.data = convertoTextView(converView, R.id.data);
	}

	@Override
	public View getLayout() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.activity_fourumpage_item, null);
		return v;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = MyBaseActivity.getWidth(context);
			int height = MyBaseActivity.getHeight(context);
			// The cast requires the image's parent to be a LinearLayout. Otherwise the
			// ClassCastException goes to the catch below and the row stays unfilled.
			LinearLayout.LayoutParams para=(LinearLayout.LayoutParams)viewHolder.iv1.getLayoutParams();
			
			// The height is half the screen width minus 20 pixels: on a 1080-pixel-wide screen the
			// image is 520 high. The width is left as the layout sets it.
			para.height=width/2-20;
			
			viewHolder.iv1.setLayoutParams(para);
			PageBean forum=page.get(position);
			
			viewHolder.connt.setText(forum.getTitle());
			
			// The count is a String, so setText shows it as text rather than looking it up as a
			// resource id.
			viewHolder.num.setText(forum.getCommentCount());
			viewHolder.data.setText(forum.getPublicDate());
			
			
			MyApplication.Imageload(forum.getImgSamll(), viewHolder.iv1, options);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
