package com.telterel.yijiaren.activityforum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.bean.NewForumBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.common.Constants;

/**
 * 发表帖子界面：GetNewForum 取得新帖模板，填上标题和内容后交给 PublicForum
 */
public class ActivityForumPageAdd extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.et_title)
	private EditText et_title;
	@ViewInject(id = R.id.et_content)
	private EditText et_content;

	/** 新帖模板和发表的地址（意见反馈沿用本界面，换成 Suggest 的地址） */
	protected String newForumUrl = Constants.URL + Constants.NEWFORUM;
	protected String publicForumUrl = Constants.URL + Constants.PUBLICFORUM;

	String typeid, forumna;
	NewForumBean nfb;
	private Dialog progressDialog;

	@Override
	public View setContentView() {
		typeid = getIntent().getStringExtra("typeid");
		forumna = getIntent().getStringExtra("forumna");
		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage_add, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, newForumUrl, new String[] { "TypeID=" + typeid,
				"HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID() });
	}

	@Override
	public void initUI() {
		title.setText(forumna);
		right.setText("发表");
		back.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					createMsgDialog(ActivityForumPageAdd.this, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null).show();
					right.setClickable(true);
					return;
				}
				JSONObject jo = new JSONObject(msg.obj.toString());
				switch (msg.what) {
				case 0: // 新帖模板
					if (jo.getBoolean("Result")) {
						nfb = gson.fromJson(jo.getString("ResultData"), new TypeToken<NewForumBean>() {
						}.getType());
					} else {
						showShortToast(jo.getString("ErrorMessage"));
					}
					break;
				case 1: // 发表
					progressDialog.dismiss();
					right.setClickable(true);
					if (jo.getBoolean("Result")) {
						showShortToast("发表成功");
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showShortToast(jo.getString("ErrorMessage"));
					}
					break;
				}
			} catch (Exception e) {
				if (msg.what == 1) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					right.setClickable(true);
					showShortToast("网络请求失败，请检查网络");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		case R.id.lin_right:
			String t = et_title.getText().toString().trim();
			String c = et_content.getText().toString().trim();
			if (t.equals("")) {
				showShortToast("标题不能为空");
			} else if (c.equals("")) {
				showShortToast("内容不能为空");
			} else if (nfb == null) {
				showShortToast("网络请求失败，请检查网络");
				initData();
			} else {
				NewForumBean newforum = new NewForumBean();
				newforum.setId(nfb.getId());
				newforum.setTitle(t);
				newforum.setContent(c);
				newforum.setCommentCount(nfb.getCommentCount());
				newforum.setPublicDate(nfb.getPublicDate());
				newforum.setPublicUserName(nfb.getPublicUserName());
				newforum.setPublicUserImg(nfb.getPublicUserImg());
				newforum.setPublicUserID(nfb.getPublicUserID());
				newforum.setCommunitID(nfb.getCommunitID());
				newforum.setTypeId(typeid);
				newforum.setImages(new String[0]);
				AjaxParams params = new AjaxParams();
				params.put("Content-Type", "application/json");
				params.put("User-Agent", "Fiddler");
				params.put("", gson.toJson(newforum));
				right.setClickable(false);
				progressDialog = createLoadingDialog(this, "loading");
				progressDialog.show();
				finalUitl.postResponse(handler, 1, publicForumUrl + "?ForumId=0&HouseID="
						+ MyApplication.user.getHouseID(), params);
			}
			break;
		}
	}
}
