package com.telterel.yijiaren.activityforum.activityfeedback;

import android.view.View;

import com.telterel.yijiaren.activityforum.activity.ActivityForumPageAdd;

import util.common.Constants;

/**
 * 新增意见反馈：与发表帖子相同，走 Suggest 的新帖模板和发表地址，类型 0
 */
public class ActivityFeedbackAdd extends ActivityForumPageAdd {

	@Override
	public View setContentView() {
		newForumUrl = Constants.URL + Constants.MENEWFORUM;
		publicForumUrl = Constants.URL + Constants.MEPUBLICFORUM;
		getIntent().putExtra("typeid", "0").putExtra("forumna", "意见反馈");
		return super.setContentView();
	}
}
