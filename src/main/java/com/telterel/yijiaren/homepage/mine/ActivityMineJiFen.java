/*
 * Shows a static points-guide screen: the layout is inflated, the title is set, and the left
 * header area closes the activity. Any exception during setup or click handling starts
 * ErrorMessageService instead of propagating.
 */
package com.telterel.yijiaren.homepage.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class ActivityMineJiFen extends MyBaseActivity implements View.OnClickListener{
	@ViewInject(id = R.id.image)
	private ImageView image;
	@ViewInject(id = R.id.title_title)
	private TextView  titles;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_mine_jifen, null);
	}

	@Override
	public void initUI() {
		try {
			titles.setText("积分攻略");
			back.setOnClickListener(this);
		} catch (Exception e) {
			// Failures are reported by starting ErrorMessageService with no extras, so the
			// exception itself is not passed along.
			Intent intent = new Intent(ActivityMineJiFen.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Only the back area is registered with this listener, so every other id falls to the
			// default no-op.
			case R.id.lin_left:
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityMineJiFen.this, ErrorMessageService.class);
			startService(intent);
		}
		
	}

}
