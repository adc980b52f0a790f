/*
 * Fills item_more_good2 rows for a goods category screen in two modes chosen by mainOrAss. "1"
 * shows MoreGoodSortBean names as a text list with a selection highlight. Any other value shows
 * MoreGoodSortChildBean entries as square images with names. The highlight follows
 * selectedPosition, set through setSelectedPosition, and the image options use good_default for
 * all three drawables.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MoreGoodsAdapter<T> extends MyBaseAdapter<T>{
private String mainOrAss;
private int selectedPosition = 0;//选中的位置
DisplayImageOptions option;
	//设置选中的位置
	public void setSelectedPosition(int position) {
		// Only records the index; the new highlight appears when rows are bound again.
		selectedPosition = position;
	}
	public MoreGoodsAdapter(Context context, List<T> datas, String mainOrAss2) {
		super(context, datas);
		this.mainOrAss = mainOrAss2;
		option=Commons.getOptions(R.drawable.good_default, R.drawable.good_default, R.drawable.good_default);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View view) {
		viewHolder.ll1=(LinearLayout) view.findViewById(R.id.ll_main_list);
		viewHolder.ll2=(LinearLayout) view.findViewById(R.id.ll_ass_list);
		viewHolder.tv1=convertoTextView(view,R.id.tv_main);
		viewHolder.tv2=convertoTextView(view,R.id.tv_ass);
		viewHolder.iv1=convertoImage(view, R.id.iv_image);
		viewHolder.tv3=convertoTextView(view,R.id.tv_line);
		viewHolder.tv4=convertoTextView(view,R.id.tv_line2);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_more_good2, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			// The selected row gets a white background, main_orange text, a visible tv_line and a
			// hidden tv_line2, and every other row gets the reverse, so both states are fully
			// reset on a recycled view.
			if (selectedPosition == position) {
				viewHolder.tv1.setBackgroundResource(R.color.white);
				viewHolder.tv1.setTextColor(context.getResources().getColor(R.color.main_orange));
				viewHolder.tv3.setVisibility(View.VISIBLE);
				viewHolder.tv4.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.tv1.setBackgroundResource(R.color.mine_diliver);
				viewHolder.tv1.setTextColor(context.getResources().getColor(R.color.text_black));
				viewHolder.tv3.setVisibility(View.INVISIBLE);
				viewHolder.tv4.setVisibility(View.VISIBLE);
			}
			if(mainOrAss.equals("1")){
				viewHolder.ll2.setVisibility(View.GONE);
				viewHolder.tv1.setText(((MoreGoodSortBean)datas.get(position)).getName());
			}else{
				viewHolder.ll1.setVisibility(View.GONE);
				// This uses integer division: if getWidth returned 1080 and dp2px(10) returned 30,
				// the image would be 1080/3 - 30 = 330 pixels on each side.
				int width=MyBaseActivity.getWidth(context)/3-Commons.dp2px(10, context);	
				int height=width;
				viewHolder.iv1.setLayoutParams(Commons.getParams(width, height, viewHolder.iv1));
				MyApplication.Imageload(((MoreGoodSortBean.MoreGoodSortChildBean)datas.get(position)).getImgSamll(),viewHolder.iv1,option);
				viewHolder.tv2.setText(((MoreGoodSortBean.MoreGoodSortChildBean)datas.get(position)).getName());
			}
		} catch (Exception e) {
			// A wrong element type or a null mainOrAss ends up here and is only printed.
			e.printStackTrace();
		}
		
		
	}

}
