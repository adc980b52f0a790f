package com.telterel.yijiaren.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.newsheadlines.BaseCard;
import com.telterel.yijiaren.activityforum.newsheadlines.Card;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 新闻头条卡片适配器：头条（大图、标题）和下面最多三条（news1、news2、news3，点击交给 listener）
 */
public class CardAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "CardAdapter";
	private final View.OnClickListener listener;
	private static final int[] NEWS = { R.id.news1, R.id.news2, R.id.news3 };

	public CardAdapter(Context context, List<T> datas, View.OnClickListener listener) {
		super(context, datas);
		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.data);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.news1);
		viewHolder.ll2 = convertoLinearLayout(converView, R.id.news2);
		viewHolder.ll3 = convertoLinearLayout(converView, R.id.news3);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_news_card, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			Card card = (Card) datas.get(position);
			viewHolder.tv1.setText(card.getTitle());
			viewHolder.tv2.setText(card.getTime());
			MyApplication.Imageload(card.getImg(), viewHolder.iv1);
			LinearLayout[] rows = { viewHolder.ll1, viewHolder.ll2, viewHolder.ll3 };
			for (int i = 0; i < rows.length; i++) {
				if (i < card.getSubCards().size()) {
					BaseCard sub = card.getSubCards().get(i);
					rows[i].setVisibility(View.VISIBLE);
					((TextView) rows[i].findViewById(R.id.tv_news_title)).setText(sub.getTitle());
					MyApplication.Imageload(sub.getImg(), (ImageView) rows[i].findViewById(R.id.iv_news_image));
					rows[i].setOnClickListener(listener);
				} else {
					rows[i].setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
