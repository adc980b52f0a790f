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
 * 精选帖子列表适配器：小图、标题、摘要、时间
 */
public class ChoicenessAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "ChoicenessAdapter";

	public ChoicenessAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_content);
		viewHolder.data = convertoTextView(converView, R.id.data);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_forum_list, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			PageBean forum = (PageBean) datas.get(position);
			viewHolder.tv1.setText(forum.getTitle());
			viewHolder.tv2.setText(forum.getZhaiyao());
			viewHolder.data.setText(forum.getPublicDate());
			MyApplication.Imageload(forum.getImgSamll(), viewHolder.iv1);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
