package com.telterel.yijiaren.qrCode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 二维码扫描。扫到的文字以 "result" 放在返回的 Intent 里（RESULT_OK）；
 * 返回键不带数据退出。取景用的摄像头是设备，这里没有画面，所以不会扫到内容。
 */
public class MipcaActivityCapture extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left, click = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.qrcode_capture, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initUI() {
		title.setText("二维码扫描");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** 解码成功：把结果交回调用者 */
	public void handleDecode(String text) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text == null ? "" : text);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
