package com.telterel.yijiaren.specialService.tvPay.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 缴费查询：输入卡号查看缴费历史（TVPayHistoryActivity）；以 "pagename" 打开时显示收费标准
 */
public class TVPayCheckActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_check)
	private LinearLayout ll_check;
	@ViewInject(id = R.id.et_card)
	private EditText et_card;
	@ViewInject(id = R.id.btn_next)
	private Button btn_next;
	@ViewInject(id = R.id.tv_standard)
	private TextView tv_standard;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_check, null);
	}

	@Override
	public void initUI() {
		String pagename = getIntent().getStringExtra("pagename");
		if (pagename == null) {
			title.setText("缴费查询");
			tv_standard.setVisibility(View.GONE);
		} else {
			title.setText(pagename);
			ll_check.setVisibility(View.GONE);
		}
		back.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);
	}

	@Override
	public void initData() {
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.btn_next:
				if (et_card.getText().toString().equals("")) {
					showLongToast("请输入卡号");
				} else {
					Intent history = new Intent(TVPayCheckActivity.this, TVPayHistoryActivity.class);
					history.putExtra("cardNo", et_card.getText().toString());
					startActivity(history);
				}
				break;
			}
		}
	};
}
