package com.telterel.yijiaren.setting.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.login.activity.LoginActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.UpdateMessage;

/**
 * 设置：修改密码、检查更新、关于我们、使用帮助、退出登录
 */
public class SetupMainActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left, click = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.ll_update_password, click = "onClick")
	private LinearLayout ll_update_password;
	@ViewInject(id = R.id.ll_check_update, click = "onClick")
	private LinearLayout ll_check_update;
	@ViewInject(id = R.id.ll_aboutus, click = "onClick")
	private LinearLayout ll_aboutus;
	@ViewInject(id = R.id.ll_user_help, click = "onClick")
	private LinearLayout ll_user_help;
	@ViewInject(id = R.id.tv_version)
	private TextView tv_version;
	@ViewInject(id = R.id.logout, click = "onClick")
	private LinearLayout logout;

	UpdateMessage updateMessage;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_setup_main, null);
	}

	@Override
	public void initData() {
		updateMessage = new UpdateMessage(this);
	}

	@Override
	public void initUI() {
		title.setText("设置");
		try {
			tv_version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		case R.id.ll_update_password:
			startActivity(UpdatePassword.class);
			break;
		case R.id.ll_check_update:
			// 手动检查：没有新版本时提示
			updateMessage.checkUpdate(0);
			break;
		case R.id.ll_aboutus:
			startActivity(AboutUsActivity.class);
			break;
		case R.id.ll_user_help:
			startActivity(UserHelpActivity.class);
			break;
		case R.id.logout:
			// 清除登录信息，回到登录页（主页随之关闭）
			Commons.logout(this, ACache.get(this));
			startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
			break;
		}
	}
}
