package com.telterel.yijiaren.activityforum.activityvote;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.common.Constants;

/**
 * 投票、公告详情：GetNewForumInfo 取得一条，显示标题、发布人、时间和内容
 */
public class ActivityVoteContent extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.content)
	private TextView contents;

	String forumid, forumna;
	private Dialog progressDialog;

	@Override
	public View setContentView() {
		forumid = getIntent().getStringExtra("FORUMID");
		forumna = getIntent().getStringExtra("forumna");
		return LayoutInflater.from(this).inflate(R.layout.activity_vote_content, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, "http://yjrzs.example/" + Constants.NOFORUMINFO, new String[] {
				"ForumId=" + forumid, "HouseID=" + MyApplication.user.getHouseID(),
				"UserID=" + MyApplication.user.getUserID() });
	}

	@Override
	public void initUI() {
		title.setText(forumna);
		back.setOnClickListener(this);
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				progressDialog.dismiss();
				if (msg.arg1 == 1) {
					createMsgDialog(ActivityVoteContent.this, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject jo = new JSONObject(msg.obj.toString());
				if (jo.getBoolean("Result")) {
					JSONObject forum = jo.getJSONObject("ResultData");
					contentTitle.setText(forum.getString("Title"));
					username.setText(forum.getString("PublicUserName"));
					data.setText(forum.getString("PublicDate"));
					contents.setText(forum.getString("Content"));
				} else {
					showShortToast(jo.getString("ErrorMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showShortToast("数据解析失败");
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			finish();
		}
	}
}
