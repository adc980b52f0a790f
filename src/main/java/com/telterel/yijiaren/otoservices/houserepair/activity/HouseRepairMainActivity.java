/*
 * Menu screen for the house-repair feature. The title comes from the launching intent's menuName
 * extra. Each of five rows opens its own screen, and the back row closes this one. One shared
 * click listener picks the action from the clicked view's id, and it builds each Intent with the
 * instance field, which initData fills in.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseRepairMainActivity extends MyBaseActivity {
	
	private String TAG = "HouseRepairMain2";

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_promiss)
	private LinearLayout ll_promiss;
	@ViewInject(id = R.id.ll_history)
	private LinearLayout ll_history;
	@ViewInject(id = R.id.ll_repair)
	private LinearLayout ll_repair;
	@ViewInject(id = R.id.ll_sort)
	private LinearLayout ll_sort;
	@ViewInject(id = R.id.ll_charge)
	private LinearLayout ll_charge;
	/**
	 * Set only in initData and used as the Intent context by the click listener, so initData must
	 * have run before any row is tapped.
	 */
	private HouseRepairMainActivity instance;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_main, null);
	}

	@Override
	public void initUI() {
		// Any exception while wiring the views is only printed, so the screen still opens with
		// whatever listeners were attached before it.
		try {
			title.setText(getIntent().getStringExtra("menuName"));
			back.setOnClickListener(listener);
			ll_history.setOnClickListener(listener);
			ll_promiss.setOnClickListener(listener);
			ll_repair.setOnClickListener(listener);
			ll_sort.setOnClickListener(listener);
			ll_charge.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			instance = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids not matched here fall to default and do nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.ll_repair:
				startActivity(new Intent(instance, HouseRepairShop.class));
				break;
			case R.id.ll_history:
				startActivity(new Intent(instance, HouseRepairActivity.class));
				break;
			// Reuses the generic image page: which set to 2 selects the service-promise picture
			// there, and name becomes that page's title.
			case R.id.ll_sort:// 快修类别
				startActivity(new Intent(instance, HouseRepairSortActivity.class));
				break;
			case R.id.ll_charge:// 收费标准
				startActivity(new Intent(instance, HouseRepairChargeActivity.class));
				break;
			case R.id.ll_promiss:// 服务承诺
				startActivity(new Intent(instance,
						HouseRepairOtherActivity.class).putExtra("name", "服务承诺").putExtra("which", "2"));
				break;
			default:
				break;
			}
		}
	};
}
