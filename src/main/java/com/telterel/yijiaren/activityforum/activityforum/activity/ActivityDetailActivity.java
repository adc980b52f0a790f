package com.telterel.yijiaren.activityforum.activityforum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activityforum.bean.ActivityDetailBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.common.Constants;

/**
 * 活动详情：GetActivityInfo 取得活动，未报名且进行中的活动可以报名（Activity/Add）
 */
public class ActivityDetailActivity extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_who)
	private TextView tv_who;
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id = R.id.tv_count)
	private TextView tv_count;
	@ViewInject(id = R.id.tv_content)
	private TextView tv_content;
	@ViewInject(id = R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(id = R.id.tv_enroll)
	private TextView tv_enroll;

	String autoId;
	ActivityDetailBean detail;
	private Dialog progressDialog;

	@Override
	public View setContentView() {
		autoId = getIntent().getStringExtra("autoId");
		return LayoutInflater.from(this).inflate(R.layout.activity_activity_detail, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, Constants.URL + Constants.ActivityGetActivityInfo, new String[] {
				"autoId=" + autoId, "UserID=" + MyApplication.user.getUserID(),
				"HouseID=" + MyApplication.user.getHouseID() });
	}

	@Override
	public void initUI() {
		title.setText("活动详情");
		back.setOnClickListener(this);
		tv_enroll.setOnClickListener(this);
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.what == 1) {
						tv_enroll.setEnabled(true);
					}
					createMsgDialog(ActivityDetailActivity.this, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject jo = new JSONObject(msg.obj.toString());
				if (!jo.getBoolean("Result")) {
					if (msg.what == 1) {
						tv_enroll.setEnabled(true);
					}
					showShortToast(jo.getString("ErrorMessage"));
					return;
				}
				switch (msg.what) {
				case 0: // 详情
					detail = gson.fromJson(jo.getString("ResultData"), new TypeToken<ActivityDetailBean>() {
					}.getType());
					tv_title.setText(detail.getTitle());
					tv_who.setText(detail.getBillusername());
					tv_time.setText(detail.getStarttime() + " 至 " + detail.getEndtime());
					tv_count.setText("已报名" + detail.getCount() + "人");
					tv_content.setText(detail.getContent());
					MyApplication.Imageload(detail.getHeadimg(), iv_image);
					if (!"1".equals(detail.getState())) {
						tv_enroll.setText("活动已结束");
						tv_enroll.setEnabled(false);
					} else if (detail.getIs_enroll()) {
						tv_enroll.setText("已报名");
						tv_enroll.setEnabled(false);
					} else {
						tv_enroll.setText("我要报名");
						tv_enroll.setEnabled(true);
					}
					break;
				case 1: // 报名
					showShortToast("报名成功");
					setResult(Activity.RESULT_OK);
					initData();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (msg.what == 1) {
					tv_enroll.setEnabled(true);
				}
				showShortToast("数据解析失败");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		case R.id.tv_enroll:
			tv_enroll.setEnabled(false);
			finalUitl.getResponse(handler, 1, Constants.URL + Constants.ActivityAdd, new String[] {
					"autoId=" + autoId, "UserID=" + MyApplication.user.getUserID(),
					"HouseID=" + MyApplication.user.getHouseID() });
			break;
		}
	}
}
