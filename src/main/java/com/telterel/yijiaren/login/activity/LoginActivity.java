package com.telterel.yijiaren.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.yijiaren.register.activity.NewRegisterActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;

import java.util.HashMap;

import util.SQLdb;
import util.common.Constants;

/**
 * 登录：手机号和密码登录，住户去选择房屋，公众用户取体验信息后进入主页
 */
public class LoginActivity extends MyBaseActivity {

	@ViewInject(id = R.id.et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.et_password)
	private EditText et_password;
	@ViewInject(id = R.id.btn_login)
	private Button btn_login;
	@ViewInject(id = R.id.tv_register)
	private TextView tv_register;
	@ViewInject(id = R.id.tv_forget)
	private TextView tv_forget;
	@ViewInject(id = R.id.iv_qq_login)
	private ImageView iv_qq_login;
	@ViewInject(id = R.id.iv_wechat_login)
	private ImageView iv_wechat_login;

	private Dialog progressdialog;
	private String phone, password;
	private final String TAG = "LoginActivity";

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_login, null);
	}

	@Override
	public void initData() {
		// 本地表：小区通知数、假账号
		SQLdb.CreateNotic(this);
		SQLdb.CreateDummy(this);
	}

	@Override
	public void initUI() {
		et_phone.setText(((MyApplication) getApplication()).getLoginTel(this));
		// 密码已在别处修改，需重新登录
		if ("pawc".equals(getIntent().getStringExtra("pawc"))) {
			showShortToast(getString(R.string.password_changed));
		}
		btn_login.setOnClickListener(listener);
		tv_register.setOnClickListener(listener);
		tv_forget.setOnClickListener(listener);
		iv_qq_login.setOnClickListener(listener);
		iv_wechat_login.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_login:
					phone = et_phone.getText().toString().trim();
					password = et_password.getText().toString();
					if (phone.equals("")) {
						showShortToast(getString(R.string.enterloginnumber));
					} else if (password.equals("")) {
						showShortToast(getString(R.string.enterpassword));
					} else {
						progressdialog = createLoadingDialog(LoginActivity.this, "登录中");
						progressdialog.show();
						finalUitl.getResponse(handler, 0, Constants.URL + Constants.UserLogin,
								"mobileNumber=" + phone, "userPass=" + password);
					}
					break;
				case R.id.tv_register:
					startActivity(new Intent(LoginActivity.this, NewRegisterActivity.class).putExtra("TAG", TAG));
					break;
				case R.id.tv_forget:
					startActivity(FindPassword.class);
					break;
				case R.id.iv_qq_login:
					otherLogin("QQ", R.string.qq_client_inavailable);
					break;
				case R.id.iv_wechat_login:
					otherLogin("Wechat", R.string.wechat_client_inavailable);
					break;
			}
		}
	};

	/**
	 * QQ/微信登录：取得QQ/微信的用户资料后去绑定手机号；没有客户端时提示
	 */
	private void otherLogin(String platformName, final int clientInavailable) {
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				PlatformDb db = platform.getDb();
				startActivity(new Intent(LoginActivity.this, OtherLoginRegisterActivity.class)
						.putExtra("loginUid", db.getUserId()).putExtra("name", db.getUserName())
						.putExtra("image", db.getUserIcon()).putExtra("gender", db.getUserGender())
						.putExtra("QQorWechat", platform.getName()));
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				showShortToast(getString(clientInavailable));
			}
		});
		platform.showUser(null);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					progressdialog.dismiss();
					showShortToast(getString(R.string.network_error));
					return;
				}
				JSONObject answer = new JSONObject(msg.obj.toString());
				if (!answer.getBoolean("Result")) {
					progressdialog.dismiss();
					showShortToast(answer.getString("ErrorMessage"));
					return;
				}
				switch (msg.what) {
					case 0:// 登录
						MyApplication.user.setUserID(answer.getString("ResultData"));
						MyApplication.user.setLoginTel(phone);
						MyApplication.user.setPaw(password);
						((MyApplication) getApplication()).setUserID(LoginActivity.this, MyApplication.user.getUserID());
						((MyApplication) getApplication()).setLoginTel(LoginActivity.this, phone);
						((MyApplication) getApplication()).setPAW(LoginActivity.this, password);
						finalUitl.getResponse(handler, 1, Constants.URL + Constants.GETUSERTYPE,
								"UserID=" + MyApplication.user.getUserID());
						break;
					case 1:// 用户类型：公众用户取体验信息，否则去选择房屋
						if (answer.getString("ResultData").equals(Commons.PublicUserID)) {
							finalUitl.getResponse(handler, 2, Constants.URL + Constants.GETPUBLICUSEREXPNFO,
									"UserID=" + MyApplication.user.getUserID());
						} else {
							progressdialog.dismiss();
							startActivity(new Intent(LoginActivity.this, ChangeCommunityActivity.class)
									.putExtra("TAG", TAG).putExtra("autoHomepage", "1"));
							finish();
						}
						break;
					case 2:// 公众用户体验信息
						ChangeCommunityBean house = gson.fromJson(answer.getString("ResultData"),
								new TypeToken<ChangeCommunityBean>() {
								}.getType());
						MyApplication app = (MyApplication) getApplication();
						MyApplication.user.setUserType(house.getUserTypeID());
						MyApplication.user.setOwnerId(house.getOwnerID());
						MyApplication.user.setHouseID(house.getHouseID());
						MyApplication.user.setHouseName(house.getHouseName());
						MyApplication.user.setBuildingName(house.getBuilddingName());
						MyApplication.user.setCommunityName(house.getCommunityName());
						MyApplication.user.setCommunityID(house.getCommunityID());
						app.setUserType(LoginActivity.this, house.getUserTypeID());
						app.setOwnerID(LoginActivity.this, house.getOwnerID());
						app.setHouseId(LoginActivity.this, house.getHouseID());
						app.setHouseName(LoginActivity.this, house.getHouseName());
						app.setBuildingName(LoginActivity.this, house.getBuilddingName());
						app.setCommunityName(LoginActivity.this, house.getCommunityName());
						app.setCommunityID(LoginActivity.this, house.getCommunityID());
						progressdialog.dismiss();
						startActivity(new Intent(LoginActivity.this, TabHostMainActivity.class).putExtra("TAG", TAG));
						finish();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (progressdialog != null) {
					progressdialog.dismiss();
				}
				showShortToast(getString(R.string.network_error));
			}
		}
	};
}
