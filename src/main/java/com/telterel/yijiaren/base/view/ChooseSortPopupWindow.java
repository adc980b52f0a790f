/*
 * Two-level category picker in a popup. The left list shows the top-level beans, and the right
 * list shows the next level of whichever top-level item is selected. Tapping a left item refills
 * list1 from that item's getNextLevel and refreshes both adapters. Tapping a right item reports
 * its ID through ItemClickback, then dismisses and restores the background alpha. The window is
 * half as tall as MyBaseActivity.getHeight reports. Setup exceptions are printed and swallowed.
 */
package com.telterel.yijiaren.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictSortPopupAdapter;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseSortPopupWindow extends PopupWindow {
	private ItemClickback callback;
	private View vPopWindow;
	private ChooseSortPopupWindow instance;

	/**
	 * Index highlighted when the popup opens; it matches list1 being preloaded from item 0.
	 */
	private int initPosition = 0;

	private ArrayList<MoreGoodSortBean> list = new ArrayList<MoreGoodSortBean>();// 数据源
	private ArrayList<MoreGoodSortBean.MoreGoodSortChildBean> list1 = new ArrayList<MoreGoodSortBean.MoreGoodSortChildBean>();// 数据源
	private DistrictSortPopupAdapter<MoreGoodSortBean> mAdapter1; // 数据适配器
	private DistrictSortPopupAdapter<MoreGoodSortBean.MoreGoodSortChildBean> mAdapter2;// 数据适配器

	private ListView mainList;
	private ListView assistantList;
	private LinearLayout bg;
	private LinearLayout include_layout;

	public ChooseSortPopupWindow(final Activity context,List<MoreGoodSortBean> List) {
		super(context);
		try {
			instance = this;
			// 获取LayoutInflater实例
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局生成界面
			vPopWindow = inflater.inflate(R.layout.activity_district_more, null);
			mainList = (ListView) vPopWindow.findViewById(R.id.lv_mainlist);
			assistantList = (ListView) vPopWindow.findViewById(R.id.lv_assistantlist);
			bg = (LinearLayout) vPopWindow.findViewById(R.id.ll_bg);
			include_layout = (LinearLayout) vPopWindow.findViewById(R.id.include_layout);

			include_layout.setVisibility(View.GONE);
			bg.setBackgroundResource(R.drawable.bg_white_dian9);

			// Elements are added into this popup's own list, so later adds or removes on the
			// caller's list do not change what the adapter shows.
			list.addAll(List);
			list1.clear();
			// With an empty input, both lists stay empty. Otherwise the right list starts with the
			// first item's children.
			if(list.size()>0)
				list1.addAll(list.get(0).getNextLevel());

			mAdapter1 = new DistrictSortPopupAdapter<MoreGoodSortBean>(context, list, "1");
			mainList.setAdapter(mAdapter1);
			mAdapter2 = new DistrictSortPopupAdapter<MoreGoodSortBean.MoreGoodSortChildBean>(context, list1, "2");
			assistantList.setAdapter(mAdapter2);
			mAdapter1.setSelectedPosition(initPosition);
			mAdapter1.notifyDataSetChanged();

			mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// list1 is cleared and refilled in place, keeping the same list object that
					// mAdapter2 was built with. Both adapters are then notified so the highlight
					// and the child list redraw.
					list1.clear();
					mAdapter1.setSelectedPosition(position);
					list1.addAll(list.get(position).getNextLevel());
					mAdapter1.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
				}
			});

			assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes list1, which at this moment holds the children of the
					// selected left item.
					String typeid = list1.get(position).getID();
					// Reported before dismissing; setCallback must have been called, as the call
					// is unguarded.
					callback.onClick(view,typeid);
					instance.dismiss();
					Commons.backgroundAlpha(1, context);
				}
			});

			instance = this;
			// 设置PopupWindow窗口的内容页面
			this.setContentView(vPopWindow);
			// 设置PopupWindow窗口的宽度
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置PopupWindow窗口的高度
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow窗口是否获取焦点
			this.setFocusable(true);

			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x00);
			// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
			this.setBackgroundDrawable(context.getResources()
					.getDrawable(R.color.mine_diliver));
			this.setOnDismissListener(Commons.getDisminssListener(context));

			// Replaces the WRAP_CONTENT height set above, since the last call wins. For example,
			// if getHeight returns 1920, the window is 960 tall.
			this.setHeight(MyBaseActivity.getHeight(context) / 2);
			// 设置PopupWindow窗口的监听
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Same outside-touch rule as in the other popups: a touch-down above
					// pop_layout's top closes the window.
					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (y < height) {
							instance.dismiss();
							Commons.backgroundAlpha(1, context);
						}
					}
					return true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface ItemClickback{
		void onClick(View v,String typeid);
	}

	public void setCallback(ItemClickback callback) {
		this.callback = callback;
	}

}
