package com.telterel.yijiaren.homepage.tenantremove.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 住户搬迁：显示当前住址；搬迁业务本小区暂未开放
 */
public class TenantRemoveActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left, click = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_tenant_house)
	private TextView tv_tenant_house;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tenant_remove, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initUI() {
		title.setText("住户搬迁");
		tv_tenant_house.setText(MyApplication.user.getCommunityName() + " " + MyApplication.user.getBuildingName() + " "
				+ MyApplication.user.getHouseName() + "\n本小区暂未开放");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			finish();
		}
	}
}
