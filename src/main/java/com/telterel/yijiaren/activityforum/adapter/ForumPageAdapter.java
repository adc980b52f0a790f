package com.telterel.yijiaren.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 论坛版块帖子列表（网格）适配器：图片、标题、评论数、时间
 */
public class ForumPageAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "ForumPageAdapter";

	public ForumPageAdapter(Context context, List<T> datas) {
		super(context, datas);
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
		return LayoutInflater.from(context).inflate(R.layout.activity_fourumpage_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			PageBean forum = (PageBean) datas.get(position);
			viewHolder.connt.setText(forum.getTitle());
			viewHolder.num.setText(forum.getCommentCount());
			viewHolder.data.setText(forum.getPublicDate());
			MyApplication.Imageload(forum.getImgSamll(), viewHolder.iv1);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
