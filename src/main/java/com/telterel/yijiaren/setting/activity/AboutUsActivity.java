package com.telterel.yijiaren.setting.activity;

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
 * 关于我们（api/About/GetAbout）
 */
public class AboutUsActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left, click = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_about_title)
	private TextView tv_about_title;
	@ViewInject(id = R.id.tv_about_content)
	private TextView tv_about_content;
	@ViewInject(id = R.id.tv_about_tel)
	private TextView tv_about_tel;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_aboutus, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, "http://service.example/" + Constants.ABOUTUS,
				new String[] { "CommunityID=" + MyApplication.user.getCommunityID() });
	}

	@Override
	public void initUI() {
		title.setText("关于我们");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			finish();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getBoolean("Result")) {
					JSONObject about = json.getJSONObject("ResultData");
					tv_about_title.setText(about.optString("Title"));
					tv_about_content.setText(about.optString("Content"));
					tv_about_tel.setText(about.optString("Tel"));
				} else {
					showShortToast(json.getString("ErrorMessage"));
				}
			} catch (Exception e) {
				showShortToast(getString(R.string.network_error));
			}
		}
	};
}
