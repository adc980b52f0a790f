package com.telterel.yijiaren.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.bean.ForumCommentBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 帖子评论（回复）列表适配器：头像、姓名、时间、内容
 */
public class ForumPagecontentAdapter extends MyBaseAdapter<ForumCommentBean> {
	private final String TAG = "ForumPagecontentAdapter";

	public ForumPagecontentAdapter(Context context, List<ForumCommentBean> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_head);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.data = convertoTextView(converView, R.id.data);
		viewHolder.connt = convertoTextView(converView, R.id.tv_content);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_forum_comment, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			ForumCommentBean comment = datas.get(position);
			viewHolder.tv1.setText(comment.getPublicUserName());
			viewHolder.data.setText(comment.getPublicDate());
			viewHolder.connt.setText(comment.getContent());
			MyApplication.Imageload(comment.getPublicUserImg(), viewHolder.iv1);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
