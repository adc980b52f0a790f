/*
 * Collects a TV card number and opens TVPayDetailActivity with it as the "cardNo" extra. Tapping
 * the card field starts TVPayCardEditActivity for a result with request code 1, and
 * onActivityResult copies the returned "cardNo" into the field. The Next button refuses an empty
 * field with a toast.
 */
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

public class TVPayStepOneActivity extends MyBaseActivity {

	private final String TAG = TVPayStepOneActivity.class.getSimpleName();

	@ViewInject(id = R.id.et_card)
	private EditText et_card;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.btn_next)
	private Button btn_next;

	/**
	 * Holds the last number returned by the card editor. The Next button reads the field's text,
	 * not this value.
	 */
	private String cardNo;

	@Override
	public View setContentView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_tv_pay_step_one, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("电视费缴费");
			back.setOnClickListener(listener);
			et_card.setOnClickListener(listener);
			btn_next.setOnClickListener(listener);
		} catch (Exception e) {

		}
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
				// 如果卡号为空
				if (et_card.getText().toString().equals("")) {
					showLongToast("请输入卡号");
				} else {
					Intent intent = new Intent(TVPayStepOneActivity.this,
							TVPayDetailActivity.class);
					intent.putExtra("cardNo", et_card.getText().toString());
					startActivity(intent);
				}

				break;
			// Clicking the card field opens the editor screen; its reply arrives in
			// onActivityResult under request code 1.
			case R.id.et_card:
				Intent intent = new Intent(TVPayStepOneActivity.this,
						TVPayCardEditActivity.class);
				startActivityForResult(intent, 1);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A null data intent leaves the field unchanged.
			if (data != null) {
				// If the reply has no extras, the exception is swallowed and the field keeps its
				// old text.
				try {
					cardNo = data.getExtras().getString("cardNo");
					et_card.setText(cardNo);
				} catch (Exception e) {

				}

			}
			break;

		default:
			break;
		}
	}
}
