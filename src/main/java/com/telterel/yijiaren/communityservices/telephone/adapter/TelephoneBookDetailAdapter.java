/*
 * Adapter for the numbers in one telephone category: each row shows a title and a phone number,
 * and tapping its call area opens a confirmation dialog. The row's click listener stores the
 * number and the dialog in the shared fields tel and msgDialog. The single onDialogClick handler
 * then reads them to place the call or just close the dialog, so they always refer to the row
 * tapped last.
 */
package com.telterel.yijiaren.communityservices.telephone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.communityservices.telephone.bean.TelephoneBean;

import java.util.ArrayList;
import java.util.List;

public class TelephoneBookDetailAdapter<T> extends MyBaseAdapter<T>{
	List<TelephoneBean.Detail>list;
	private Dialog msgDialog;
	private String tel;
	public TelephoneBookDetailAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The data list must be an ArrayList; any other List implementation makes this cast throw
		// when the adapter is built.
		list=(ArrayList<TelephoneBean.Detail>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder,View converView) {
		viewHolder.tv1=convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2=convertoTextView(converView, R.id.tv_tel);
		viewHolder.iv1=convertoImage(converView, R.id.iv_make_call);
		viewHolder.ll1=(LinearLayout) converView.findViewById(R.id.ll_make_call);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_telephone_detail, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			final TelephoneBean.Detail bean=list.get(position);
			viewHolder.tv1.setText(bean.getTitle());
			viewHolder.tv2.setText(bean.getPhoneNum());
			viewHolder.ll1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Kept in a field because the dialog's button handler has no access to bean;
					// each tap overwrites it with that row's number.
					tel=bean.getPhoneNum();
					msgDialog=MyBaseActivity.createMsgDialog(context, "温馨提示", "拨打“"+bean.getTitle()+"”电话：" + bean.getPhoneNum(), "1", "拨打", new onDialogClick());
					msgDialog.show();
				}
			});
		} catch (Exception e) {
		}
	}
	/**
	 * 对话框监听事件
	 * 
	 */
	private class onDialogClick implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			
			// ACTION_CALL dials straight away rather than opening the dialer, so the app needs the
			// CALL_PHONE permission for this to succeed.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
			context.startActivity(intent);
			msgDialog.dismiss();
			break;
		case R.id.btn_no:
			msgDialog.dismiss();
			break;

		default:
			break;
		}

		}
	}
}
