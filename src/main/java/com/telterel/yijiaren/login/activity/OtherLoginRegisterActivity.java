/*
 * Binds a QQ or WeChat login, passed in through intent extras, to a phone account in two on-screen
 * steps, and registers the phone first when it has no account. Button clicks start HTTP requests
 * whose replies are handled by one Handler, and each reply's case issues the next request. The
 * chain runs: check the phone, get a code, register or bind, log in, fetch and upload the social
 * profile, read the user type, then load experience info or open community selection. Each reply
 * is JSON with Result and ErrorMessage. Results go into fields and MyApplication.user, and the
 * last step saves them through MyApplication and opens the main tabs.
 */
package com.telterel.yijiaren.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.yijiaren.login.bean.OtherLoginBean;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import util.SQLdb;

/**
 * 第三方注册（QQ/微信）
 */
public class OtherLoginRegisterActivity extends MyBaseActivity {
	private String TAG = "OtherLoginRegisterActivity";
	@ViewInject(id = R.id.et_account)
	private EditText et_account;// 手机号码账号
	@ViewInject(id = R.id.btn_GetVerificationCode)
	private Button btn_GetVerificationCode;// 获取验证码
	@ViewInject(id = R.id.btn_next)
	private Button btn_next;// 下一步按钮
	@ViewInject(id = R.id.et_VerificationCode)
	private EditText et_VerificationCode;// 验证码
	@ViewInject(id = R.id.et_password)
	private EditText et_password;// 密码
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.ll_step_one)
	private LinearLayout ll_step_one;// 第一步
	@ViewInject(id = R.id.ll_step_two)
	private LinearLayout ll_step_two;// 第二步
	@ViewInject(id = R.id.buttonconfirm)
	private Button buttonconfirm;// 确认
	@ViewInject(id = R.id.cb_password_see)
	private CheckBox passwordVisiable;
	@ViewInject(id = R.id.fl_password)
	private FrameLayout fl_password;
	@ViewInject(id = R.id.tv_tel)
	private TextView tv_tel;// 账号
	/**
	 * QQ/微信唯一表示ID
	 */
	private String id;// QQ/微信唯一表示ID
	/** 微信QQ昵称*/
	private String name;
	/** 微信QQ头像*/
	private String profile_image_url;
	/** 性别*/
	private String gender;
	/** QQ/微信类型*/
	private String QQorWechat;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;// 返回
	/** 错误信息弹出框*/
	private Dialog msgDialog;
	/** 第二步走进动画*/
	private TranslateAnimation mShowAction_right;
	/** 第一步走进动画*/
	private TranslateAnimation mShowAction_left;
	private TimeCount time;// 计时器
	/** 是否退回到注册第一步*/
	private boolean isback = false;
	/** 验证码*/
	private String vrCode;
	/** 是否是新账号*/
	private boolean isNewAccount;
	/** 手机号用户名*/
	private String phone;
	/**密码*/
	private String password;
	/**用户ID*/
	private String userId;
	/** 密码是否可见*/
	private boolean isVisiable = false;
	/** 加载框*/
	private Dialog progressdialog;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_other_register, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("绑定手机号");
			buttonconfirm.setText("绑定");
			// 60000 ms in total with 1000 ms ticks gives a countdown of about 60 seconds on the
			// code button.
			time = new TimeCount(60000, 1000);// 初始化计时器
			mShowAction_right = Commons.mtraAnimationToLeft(-1.0f, 0.0f, 0.0f, 0.0f);// 初始化动画

			mShowAction_left = Commons.mtraAnimationToLeft(1.0f, 0.0f, 0.0f, 0.0f);// 初始化动画

			// One listener serves all four buttons and branches on the view id.
			back.setOnClickListener(listener);// 返回
			btn_next.setOnClickListener(listener);
			btn_GetVerificationCode.setOnClickListener(listener);// 获取验证码
			buttonconfirm.setOnClickListener(listener);// 确认按钮
			passwordVisiable.setOnCheckedChangeListener(onCheckedListener);// 密码可见
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			// These extras feed the bind request (Uid, Type) and the profile upload (nickname,
			// avatar, gender); getStringExtra leaves a field null when its extra is absent.
			id = intent.getStringExtra("loginUid");
			name = intent.getStringExtra("name");
			profile_image_url = intent.getStringExtra("image");
			gender = intent.getStringExtra("gender");
			QQorWechat = intent.getStringExtra("QQorWechat");
		} catch (Exception e) {
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_next:// 下一步
				// Only a number that passes the check reaches the server; the code 0 reply then
				// decides from Result whether step two asks for a password.
				if (!Commons.isPhoneNumberValid(et_account.getText().toString())) {// 手机号码错误
					showShortToast("请输入正确的11位手机号码账号");
				} else {
					finalUitl.getResponse(handler, 0, "http://api.portal.example/api/User/CheckPhoneHaveBind", new String[] { "Phone=" + et_account.getText().toString() });
				}
				break;
			case R.id.lin_left:

				// isback is set only after step two is shown, so back from there returns to step
				// one with its slide-in instead of closing the screen.
				if (!isback) {
					finish();
				} else {
					ll_step_one.setVisibility(View.VISIBLE);
					ll_step_two.setVisibility(View.GONE);
					ll_step_one.startAnimation(mShowAction_left);

					isback = false;
				}
				break;
			case R.id.btn_GetVerificationCode:// 获取验证码
				// Uses tv_tel, the number copied when step two opened, not the editable field, so
				// the code goes to the number that was checked.
				finalUitl.getResponse(handler, 8, "http://api.portal.example/api/User/GetCheckPhoneCode_New", new String[] { "PhoneNum=" + tv_tel.getText().toString() });
				break;
			case R.id.buttonconfirm:// 确认
				bindAccount();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Cases are keyed by the same numbers this class passes to finalUitl, and msg.obj is read as
	 * the JSON reply text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// Every reply is parsed for Result and ErrorMessage before dispatch; a reply
				// lacking either key throws JSONException and lands in the catch below, which only
				// logs and hides the loading dialog.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i("判断手机是否注册", msg.obj.toString());
					isback = true;
					// Fixes the checked number for the later code, register and bind requests.
					tv_tel.setText(et_account.getText().toString());
					ll_step_one.setVisibility(View.GONE);
					ll_step_two.setVisibility(View.VISIBLE);
					ll_step_two.startAnimation(mShowAction_right);
					// Result true marks a new account: the password box shows and bindAccount
					// registers before binding; false hides it and binding goes straight to code
					// 1.
					if (result) {
						fl_password.setVisibility(View.VISIBLE);
						isNewAccount = true;
					} else {
						fl_password.setVisibility(View.GONE);
						isNewAccount = false;
						showShortToast(ErrorMessage);
					}
					break;

				case 1:

					Log.i("绑定账号", String.valueOf(result));
					if (result) {
						// The bind reply carries the phone and password used for the login below
						// (code 5); they are also kept in MyApplication.user for saving at code 7.
						JSONObject resultdata  = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						phone = resultdata.getString("phone");
						password = resultdata.getString("password");
						finalUitl.getResponse1(handler, 5, "http://api.portal.example/api/User/UserLogin", new String[] { "mobileNumber=" + phone, "userPass=" + password });
						MyApplication.user.setLoginTel(phone);
						MyApplication.user.setPaw(password);
					} else {
						showShortToast(ErrorMessage);
						dismissLoading();
					}
					break;
				case 2:

					Log.i("注册", msg.obj.toString());
					if (result) {
						// After registration the new account goes through the same bind request
						// that existing accounts use.
						finalUitl.getResponse(handler, 1, "http://api.portal.example/api/User/UserBingQQ_WX", new String[] { "Phone=" + tv_tel.getText().toString(), "Uid=" + id,
								"Type=" + QQorWechat });
					} else {
						showLongToast(ErrorMessage);
						dismissLoading();
					}
					break;

				case 3:
					Log.i("模型", msg.obj.toString());
					if (result) {
						// The server supplies a profile template, which is filled with the
						// nickname, avatar and gender from the intent and posted back as JSON for
						// userId.
						OtherLoginBean loginbean = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<OtherLoginBean>() {
						}.getType());
						loginbean.setTX(profile_image_url);
						loginbean.setNC(name);
						// "m" maps XB to "1"; any other value, such as "f", maps it to "0".
						if (gender.equals("m")) {
							loginbean.setXB("1");
						} else {
							loginbean.setXB("0");
						}
						String  reString=gson.toJson(loginbean);
						Log.i("restring", reString);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						finalUitl.postResponse(handler, 4, "http://api.portal.example/api/User/UploadQQ_WXInfomation?UserID=" + userId, params);

					} else {
						showShortToast(ErrorMessage);
						dismissLoading();
					}
					break;
				case 4:

					Log.i("上传QQ/微信信息", msg.obj.toString());
					if (result) {
						finalUitl.getResponse(handler, 6, "http://api.portal.example/api/User/GetUserType", new String[] { "UserID=" + userId });
					} else {
						showShortToast(ErrorMessage);
						dismissLoading();
					}
					break;
				case 5:// 登录
					Log.i("登录", msg.obj.toString());
					if (result) {
						// userId must be set here before codes 3, 4 and 6 build their requests
						// from it.
						userId = new JSONObject(msg.obj.toString()).getString("ResultData");
						MyApplication.user.setUserID(userId);
						finalUitl.getResponse(handler, 3, "http://api.portal.example/api/User/GetQQ_WXModule", new String[] {});
					} else {
						showShortToast(ErrorMessage);
						dismissLoading();
					}
					break;
				case 6:// 获取用户类型

					if (result) {
						String userTypeID = new JSONObject(msg.obj.toString()).getString("ResultData");
						// 公众用户获取体验信息，否则去选择小区
						if (userTypeID.toString().equals("1045")) {
							// User type "1045" goes on to public-user experience info (code 7);
							// every other type opens community selection with autoHomepage "1",
							// and this screen closes.
							finalUitl.getResponse(handler, 7, "http://api.portal.example/api/User/GetPublicUserExpInfo", new String[] { "UserID=" + MyApplication.user.getUserID() });
						} else {
							startActivity(new Intent(OtherLoginRegisterActivity.this, ChangeCommunityActivity.class).putExtra("TAG", "LoginActivity").putExtra("autoHomepage", "1"));
							if(progressdialog.isShowing()){
								progressdialog.dismiss();
							}
							finish();
						}
					} else {
						dismissLoading();
					}

					break;
				case 7:// 获取公众用户体验信息

					Log.i(TAG, msg.obj.toString());
					if (result) {
						ChangeCommunityBean temp = OtherLoginRegisterActivity.this.gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<ChangeCommunityBean>() {
								}.getType());

						// Copies the experience info into the shared user object; the
						// MyApplication setters below then store each value with this activity as
						// context, together with the login phone and password kept at code 1.
						MyApplication.user.setCommunityName(temp.getCommunityName());
						MyApplication.user.setBuildingName(temp.getBuilddingName());
						MyApplication.user.setHouseName(temp.getHouseName());

						MyApplication.user.setHouseID(temp.getHouseID());
						MyApplication.user.setUserType(temp.getUserTypeID());
						MyApplication.user.setCommunityID(temp.getCommunityID());
						MyApplication.user.setOwnerId(temp.getOwnerID());
						MyApplication.user.setName(temp.getUserTypeName());
						MyApplication.user.setCity(temp.getCity());
						MyApplication.user.setCityName(temp.getCityName());
						MyApplication.user.setProvince(temp.getProvince());
						MyApplication.user.setProvinceName(temp.getProvinceName());
						MyApplication.user.setAreaID(temp.getAreaID());
						MyApplication.user.setAreaName(temp.getAreaName());
						((MyApplication) getApplication()).setUserID(OtherLoginRegisterActivity.this, MyApplication.user.getUserID());
						((MyApplication) getApplication()).setUserType(OtherLoginRegisterActivity.this, temp.getUserTypeID());
						((MyApplication) getApplication()).setOwnerID(OtherLoginRegisterActivity.this, temp.getOwnerID());
						((MyApplication) getApplication()).setHouseId(OtherLoginRegisterActivity.this, temp.getHouseID());
						((MyApplication) getApplication()).setHouseName(OtherLoginRegisterActivity.this, temp.getHouseName());
						((MyApplication) getApplication()).setBuildingName(OtherLoginRegisterActivity.this, temp.getBuilddingName());
						((MyApplication) getApplication()).setCommunityName(OtherLoginRegisterActivity.this, temp.getCommunityName());
						((MyApplication) getApplication()).setCommunityID(OtherLoginRegisterActivity.this, temp.getCommunityID());
						((MyApplication) getApplication()).setCityID(OtherLoginRegisterActivity.this, temp.getCity());
						((MyApplication) getApplication()).setCityName(OtherLoginRegisterActivity.this, temp.getCityName());

						((MyApplication) getApplication()).setProvinceID(OtherLoginRegisterActivity.this, temp.getProvince());
						((MyApplication) getApplication()).setProvinceName(OtherLoginRegisterActivity.this, temp.getProvinceName());
						((MyApplication) getApplication()).setLoginTel(OtherLoginRegisterActivity.this, MyApplication.user.getLoginTel());
						((MyApplication) getApplication()).setPAW(OtherLoginRegisterActivity.this, MyApplication.user.getPaw());
						((MyApplication) getApplication()).setNickname(OtherLoginRegisterActivity.this, temp.getUserTypeName());
						((MyApplication) getApplication()).setAreaID(OtherLoginRegisterActivity.this, temp.getAreaID());
						((MyApplication) getApplication()).setAreaName(OtherLoginRegisterActivity.this, temp.getAreaName());

						// When InsertOrUpdate returns false for this house, InsetrNotic is called
						// with the same house id before the main tabs open.
						if (!SQLdb.InsertOrUpdate(OtherLoginRegisterActivity.this, temp.getHouseID())) {
							SQLdb.InsetrNotic(OtherLoginRegisterActivity.this, temp.getHouseID());
						}
						startActivity(new Intent(OtherLoginRegisterActivity.this, TabHostMainActivity.class).putExtra("TAG", TAG));
						if(progressdialog.isShowing()){
							progressdialog.dismiss();
						}
						finish();
					} else {
						Log.i(TAG, ErrorMessage);
					}
					break;
				case 8:

					Log.i("验证码", String.valueOf(result));

					if (result) {
						// Either outcome starts the countdown, which keeps the code button
						// disabled until onFinish.
						time.start();
					} else {
						time.start();
						showShortToast("已发送");
						vrCode = ErrorMessage.substring(6);

					}

					break;
				default:
					break;

				}
			} catch (Exception e) {
				Log.e(TAG, "handleMessage", e);
				dismissLoading();
			}

		};
	};

	/**
	 * Drives the code button's countdown label; as an inner class it reaches the button field
	 * directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_GetVerificationCode.setText("获取验证码");
			btn_GetVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_GetVerificationCode.setClickable(false);
			// Integer division truncates, so 42300 ms left shows "42".
			btn_GetVerificationCode.setText(millisUntilFinished / 1000 + "");
		}
	}

	/**
	 * 绑定、注册
	 * */
	private void bindAccount() {
		// vrCode is set only by a code 8 reply; until then binding is refused, and afterwards the
		// typed code must match it exactly.
		if (vrCode == null) {
			showLongToast("请获取验证码");
		} else if (!vrCode.equals(et_VerificationCode.getText().toString())) {
			showLongToast("验证码不正确");
		} else {
			// A fresh dialog is created on each attempt that passes the code check; dismissLoading
			// and the code 6 and 7 handlers close it.
			progressdialog = createLoadingDialog(this, "loading");
			if (isNewAccount) {
				// Only new accounts need a password; an empty one stops here before the dialog is
				// shown.
				if (et_password.getText().toString().equals("")) {
					showLongToast("请输入密码");
				} else {
					progressdialog.show();
					// Spaces are stripped from the phone and password, and only the password is
					// URL-encoded, so "a b&c" becomes "ab&c" and then "ab%26c"; the reply comes
					// back as code 2.
					finalUitl.postResponse(handler, 2, "http://api.portal.example/api/User/NewPublicUserRegister_new_ByLinkNum?phonenum=" + tv_tel.getText().toString().replaceAll(" ", "") + "&CheckNum="
							+ et_VerificationCode.getText().toString() + "&UserName=新用户&Passs=" + encodeParam(et_password.getText().toString().replaceAll(" ", "")) + "&TJM=", null);
				}
			} else {
				progressdialog.show();
				// Existing accounts skip registration and bind at once; the reply comes back as
				// code 1.
				finalUitl.getResponse(handler, 1, "http://api.portal.example/api/User/UserBingQQ_WX", new String[] { "Phone=" + tv_tel.getText().toString(), "Uid=" + id, "Type=" + QQorWechat });
			}
		}
	}

	private void dismissLoading() {
		// The null check covers replies, such as codes 0 and 8, that can fail before bindAccount
		// has ever created the dialog.
		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
	}

	private static String encodeParam(String value) {
		try {
			// Java requires every platform to support UTF-8, so the fallback that returns the raw
			// value is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops pending ticks so the timer no longer updates the button once the activity is
			// destroyed.
			time.cancel();
		}
		super.onDestroy();
	}

	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (true) {
				// The flag flips on every change instead of reading isChecked; starting from
				// false, the first change shows the password and the next hides it.
				isVisiable = !isVisiable;
				if (isVisiable) {
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 可见
				} else {
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 不可见
				}
			}
		}
	};

}
