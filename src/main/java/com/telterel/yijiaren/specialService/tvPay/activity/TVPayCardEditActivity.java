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
 * 输入电视卡号，以 "cardNo" 返回给 TVPayStepOneActivity
 */
public class TVPayCardEditActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_card)
	private EditText et_card;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_card_edit, null);
	}

	@Override
	public void initUI() {
		title.setText("输入卡号");
		back.setOnClickListener(listener);
		btn_confirm.setOnClickListener(listener);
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
			case R.id.btn_confirm:
				String cardNo = et_card.getText().toString().trim();
				if (cardNo.equals("")) {
					showLongToast("请输入卡号");
				} else {
					Intent data = new Intent();
					data.putExtra("cardNo", cardNo);
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			}
		}
	};
}
