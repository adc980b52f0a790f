/*
 * Shows a 2-column grid of feature tiles and routes each tap to a door screen. The door list
 * received from UnLockMainActivity is forwarded only to UnLockDoorActivity. perOrCross records
 * which of the two door screens was chosen last.
 */
package com.telterel.yijiaren.specialService.unlocking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.unlocking.bean.DoorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 开门更多
 */
public class UnLockMoreActivity extends MyBaseActivity {

	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.ll_permiss)
	private LinearLayout ll_permiss;
	@ViewInject(id=R.id.ll_cross)
	private LinearLayout ll_cross;
	@ViewInject(id=R.id.ll_history)
	private LinearLayout ll_history;
	@ViewInject(id=R.id.ll_none)
	private LinearLayout ll_none;
	/**
	 * Static, so its value is shared across instances and persists after this activity finishes.
	 */
	public static boolean perOrCross;
	private List<DoorBean> list = new ArrayList<DoorBean>();
	private UnLockMoreActivity instant;

	@Override
	public View setContentView() {
		
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_more, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("更多功能");
			// Each tile is half the screen width minus 30dp, plus 15dp of margin on every side, so
			// two tiles fill a row. For example, at 1080 px wide and density 3: 540 - 90 = 450 px
			// per tile, plus 45 + 45 margin = 540 px.
			int width = (getWidth(instant) / 2) - Commons.dp2px(30, instant);
			LinearLayout.LayoutParams lParams = Commons.getLinParams(width, width);
			lParams.setMargins(Commons.dp2px(15, instant), Commons.dp2px(15, instant),
					Commons.dp2px(15, instant), Commons.dp2px(15,instant));
			ll_permiss.setLayoutParams(lParams);
			ll_cross.setLayoutParams(lParams);
			ll_history.setLayoutParams(lParams);
			ll_none.setLayoutParams(lParams);
			back.setOnClickListener(listener);
			ll_cross.setOnClickListener(listener);
			ll_history.setOnClickListener(listener);
			ll_none.setOnClickListener(listener);
			ll_permiss.setOnClickListener(listener);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		try{
			instant =this;
		// Reads the nested Bundle that UnLockMainActivity stores under "door"; if it is absent,
		// the exception is caught and list stays empty.
		list=(ArrayList<DoorBean>) getIntent().getBundleExtra("door").getSerializable("door");
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
			// The bundle is built on every click, but only the ll_permiss branch attaches it.
			Bundle bundle = new Bundle();
			bundle.putSerializable("door", (Serializable)list);
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.ll_permiss:
				perOrCross = false;
				Intent per = new Intent(instant,UnLockDoorActivity.class);
				per.putExtra("door", bundle);
				startActivity(per);
				break;
			case R.id.ll_cross:
				perOrCross=true;
				Intent cross = new Intent(instant, UnLockCrossActivity.class);
				startActivity(cross);
				break;
			case R.id.ll_history:
				Intent history = new Intent(instant, UnLockHistoryActivity.class);
				startActivity(history);
				break;
			case R.id.ll_none:
				break;
			default:
				break;
		}
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	};
}
