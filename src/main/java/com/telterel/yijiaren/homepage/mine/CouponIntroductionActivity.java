/*
 * Shows a coupon explanation screen with only a title and a back row that finishes the activity;
 * it loads no data.
 */
package com.telterel.yijiaren.homepage.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 优惠券说明
 * 
 */
public class CouponIntroductionActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private String TAG = CouponIntroductionActivity.class.getSimpleName();

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_coupon_intro, null);
		return view;
	}

	@Override
	public void initUI() {
		title.setText("优惠券说明");
		back.setOnClickListener(listener);
	}

	@Override
	public void initData() {

	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {

			// Only the back row has this listener, so any other id does nothing.
			switch (v.getId()) {

			case R.id.lin_left:// 返回

				finish();

				break;

			default:
				break;
			}

		}
	};
}
