package com.telterel.yijiaren.wxapi.share;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 邀请好友：分享应用的下载地址
 */
public class ShareActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left, click = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.bt_share, click = "onClick")
	private Button bt_share;

	SharePopupWindow popupWindow;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_share_main, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initUI() {
		title.setText("邀请好友");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		case R.id.bt_share:
			popupWindow = new SharePopupWindow(this, getString(R.string.share_content));
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		}
	}
}
