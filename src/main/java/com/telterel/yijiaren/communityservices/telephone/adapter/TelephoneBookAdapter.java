/*
 * Adapter for a list of telephone categories: each row inflates the public_item layout and shows
 * the category's type name in its single text view, read from the list cast once in the
 * constructor.
 */
package com.telterel.yijiaren.communityservices.telephone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.communityservices.telephone.bean.TelephoneBean;

import java.util.List;

public class TelephoneBookAdapter<T> extends MyBaseAdapter<T>{
	List<TelephoneBean>list;
	public TelephoneBookAdapter(Context context, List<T> datas) {
		super(context, datas);
		list=(List<TelephoneBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1=convertoTextView(converView, R.id.tv_tel_name);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.public_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			// Any exception here, such as an out-of-range position or an element that is not a
			// TelephoneBean, is swallowed and the row keeps the text it showed before.
			final TelephoneBean bean=list.get(position);
			viewHolder.tv1.setText(bean.getTypeName());
		} catch (Exception e) {
		}
	}

}
