/*
 * Binds share-target beans from SharePopupWindow to share_item rows, putting each bean's icon
 * resource and name into the holder's image view and text view.
 */
package com.telterel.yijiaren.wxapi.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter<T> extends MyBaseAdapter<T> {
	private List<SharePopupWindow.Bean> list;

	public ShareAdapter(Context context, List datas) {
		super(context, datas);
		// datas must be an ArrayList or this cast throws; its elements are checked as beans only
		// when configViewData reads them.
		list = (ArrayList<SharePopupWindow.Bean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.share_icon);
		viewHolder.tv1 = convertoTextView(converView, R.id.share_title);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.share_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			SharePopupWindow.Bean bean = list.get(position);
			viewHolder.iv1.setImageResource(bean.getShareIcons());
			viewHolder.tv1.setText(bean.getShareName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
