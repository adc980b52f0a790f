/*
 * This is the last step of sign-up. The phone number and verification code come in prefilled, and
 * the user adds a nickname, the password twice and an optional referral code, which can also be
 * scanned from a QR code. A tap on confirm posts the register request. The Handler then chains the
 * replies by message code: a successful register starts a login, and the login stores the user id
 * and asks for the user type. Depending on that type, the chain either opens the community chooser
 * or fetches the profile, saves it globally and opens the main tabs. One progress dialog stays
 * open from the tap until the chain ends.
 */
package com.telterel.yijiaren.register.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;

import net.tsz.afinal.annotation.view.ViewInject;

import java.net.URLEncoder;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class NewAccountInformation extends MyBaseActivity {
	private String TAG = "NewAccountInformation";
	/**
	 * These are the phone number and verification code from the intent extras. The register
	 * request sends verNumber itself, so edits to the code field on screen are not sent.
	 */
	private String account, verNumber;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.et_Account)
	private EditText et_account;// 账号
	@ViewInject(id = R.id.et_VerificationCode)
	private EditText et_verificationCode;// 验证码
	@ViewInject(id = R.id.et_NickName)
	private EditText et_NickName;// 昵称
	@ViewInject(id = R.id.et_Password)
	private EditText et_Password;// 密码
	@ViewInject(id = R.id.et_PasswordAgain)
	private EditText et_PasswordAgain;// 再次输入密码
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id = R.id.iv_scan)
	private ImageView iv_scan;// 扫描
	@ViewInject(id = R.id.cb_password_see)
	private CheckBox passwordVisiable;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_code)
	private EditText et_code;// 推荐码

	/**
	 * Holds the raw text of the last scanned QR code, stored only when it is non-empty.
	 */
	private String CompanyKeys;
	/**
	 * initUI creates this dialog and login shows it. The handler dismisses it at the end of each
	 * reply path, so login relies on initUI having already run.
	 */
	private Dialog progressdialog;// 小转轮Diaog
	/**
	 * Flipped on every change of the checkbox rather than read from it. It therefore matches the
	 * box only because both start out false and unchecked.
	 */
	private boolean isVisiable = false;

	@Override
	public View setContentView() {
		// Inflates the layout with no parent; the base class uses the returned view as the screen
		// content.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_newregister_complete, null);
	}

	@Override
	public void initUI() {
		// If any wiring step throws, the exception goes to ErrorMessageService instead of crashing
		// the screen.
		try {
			progressdialog = createLoadingDialog(this, "登录中");
			title.setText("注册");
			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			iv_scan.setOnClickListener(listener);
			passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
		} catch (Exception e) {
			Intent intent = new Intent(NewAccountInformation.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		verNumber = intent.getStringExtra("vernumber");
		et_account.setText(account);
		et_verificationCode.setText(verNumber);

	}

	/**
	 * Built in a field initializer, so it is bound to the thread that creates the activity. Its
	 * messages are therefore handled on that thread, after the click handler that queued the
	 * request has returned. Message codes select the step: 4 is register, 0 is login, 1 is user
	 * type, 2 is profile, and 3 opens the main tabs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				// 登录请求回调
				case 0:
					Log.i(TAG, msg.obj.toString());
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					// Both Result and ErrorMessage are read before branching. A reply without
					// ErrorMessage throws even when Result is true and ends in the catch below.
					boolean result = jsonobject.getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result == true) {
						// ResultData holds the user id. It is stored on the global user first
						// because codes 1 and 2 read it back from there.
						String userId = jsonobject
								.getString("ResultData");
						MyApplication.user.setUserID(userId);
						finalUitl
								.getResponse(
										handler,
										1,
										"http://app.example/api/User/GetUserType",
										new String[] { "UserID" + "="
												+ userId });
					} else {
						progressdialog.dismiss();
						ShowMsgDialog(getResources().getString(R.string.hints), errorMessage, null);
					}
					break;
				// 获取用户身份
				case 1:
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage1 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result1 == true) {
						String userTypeID = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						// Only a type id equal to "1045" goes on to fetch the profile. Any other
						// value opens ChangeCommunityActivity, and the TAG extra tells that screen
						// which activity started it.
						if (userTypeID.toString().equals("1045")) {
							finalUitl.getResponse(handler, 2,
									"http://app.example/api/User/GetPublicUserExpInfo",
									new String[] { "UserID" + "="
											+ MyApplication.user.getUserID() });
						} else {
							startActivity(new Intent(NewAccountInformation.this,
									ChangeCommunityActivity.class).putExtra("TAG",
									TAG));
							progressdialog.dismiss();
							finish();
						}

					} else {
						progressdialog.dismiss();
						showShortToast(errorMessage1);
					}

					break;

				// 获取用户基本信息
				case 2:
					Log.i(TAG, msg.obj.toString());
					boolean result3 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage3 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result3 == true) {
						// getString returns ResultData as JSON text, and Gson maps that text onto
						// ChangeCommunityBean.
						ChangeCommunityBean temp = gson.fromJson(new JSONObject(
								msg.obj.toString()).getString("ResultData"),
								new TypeToken<ChangeCommunityBean>() {
								}.getType());
						// These calls fill the in-memory global user; the application setters
						// below write the same values again, with this activity as context.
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
						MyApplication.user.setMapUid(temp.getMap_Uid());
						MyApplication.user.setCommunityType(temp.getCommunityType());
						// In the block below, the nickname is filled from the user type name. The
						// latitude and community name are also reused as the district latitude and
						// district address.
						MyApplication.user.setLatitude(temp.getLatitude());
						((MyApplication) getApplication()).setUserID(
								NewAccountInformation.this,
								MyApplication.user.getUserID());
						((MyApplication) getApplication()).setUserType(
								NewAccountInformation.this, temp.getUserTypeID());
						((MyApplication) getApplication()).setOwnerID(
								NewAccountInformation.this, temp.getOwnerID());
						((MyApplication) getApplication()).setHouseId(
								NewAccountInformation.this, temp.getHouseID());
						((MyApplication) getApplication()).setHouseName(
								NewAccountInformation.this, temp.getHouseName());
						((MyApplication) getApplication()).setBuildingName(
								NewAccountInformation.this, temp.getBuilddingName());
						((MyApplication) getApplication()).setCommunityName(
								NewAccountInformation.this, temp.getCommunityName());
						((MyApplication) getApplication()).setCommunityID(
								NewAccountInformation.this, temp.getCommunityID());
						((MyApplication) getApplication()).setCityID(
								NewAccountInformation.this, temp.getCity());
						((MyApplication) getApplication()).setCityName(
								NewAccountInformation.this, temp.getCityName());
						((MyApplication) getApplication()).setProvinceID(
								NewAccountInformation.this, temp.getProvince());
						((MyApplication) getApplication()).setProvinceName(
								NewAccountInformation.this, temp.getProvinceName());
						((MyApplication) getApplication()).setLoginTel(
								NewAccountInformation.this,
								MyApplication.user.getLoginTel());
						((MyApplication) getApplication()).setPAW(
								NewAccountInformation.this, MyApplication.user.getPaw());
						((MyApplication) getApplication()).setNickname(
								NewAccountInformation.this, temp.getUserTypeName());
						((MyApplication) getApplication()).setAreaID(
								NewAccountInformation.this, temp.getAreaID());
						((MyApplication) getApplication()).setAreaName(
								NewAccountInformation.this, temp.getAreaName());
						((MyApplication) getApplication()).setMapUid(
								NewAccountInformation.this, temp.getMap_Uid());
						((MyApplication) getApplication()).setCommunityType(
								NewAccountInformation.this, temp.getCommunityType());
						((MyApplication) getApplication()).setLatitude(
								NewAccountInformation.this, temp.getLatitude());
						((MyApplication) getApplication()).setDistrictLatitude(
								NewAccountInformation.this, temp.getLatitude());
						((MyApplication) getApplication()).setDistrictAddress(
								NewAccountInformation.this, temp.getCommunityName());
						// When InsertOrUpdate returns false, InsetrNotic is called with the same
						// house id. This runs once with the bean's house id and once with the
						// global user's house id, which was set from the bean above.
						if (!SQLdb.InsertOrUpdate(NewAccountInformation.this,
								temp.getHouseID())) {
							SQLdb.InsetrNotic(NewAccountInformation.this,
									temp.getHouseID());
						}
						if (!SQLdb.InsertOrUpdate(NewAccountInformation.this,
								MyApplication.user.getHouseID())) {
							SQLdb.InsetrNotic(NewAccountInformation.this,
									MyApplication.user.getHouseID());
						}
						// The intent carries TAG as an extra. The dialog is dismissed and this
						// screen finished, so Back does not return to registration.
						startActivity(new Intent(NewAccountInformation.this,
								TabHostMainActivity.class).putExtra("TAG", TAG));
						progressdialog.dismiss();
						finish();

					} else {
						progressdialog.dismiss();
						Log.i(TAG, errorMessage3);
					}
					break;
				case 3:
					// When Result is true, the main tabs open and this screen closes.
					boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result2 == true) {

						startActivity(new Intent(NewAccountInformation.this,
								TabHostMainActivity.class).putExtra("TAG", TAG));

						progressdialog.dismiss();
						finish();
					}
					break;
				// 注册请求回调
				case 4:
					Log.i(TAG, msg.obj.toString());
					boolean result4 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage4 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result4 == true) {
						// Logs in with the phone number and password that login saved on the
						// global user. This call uses the getResponse form with no message code.
						finalUitl.getResponse(handler,
								"http://app.example/api/User/UserLogin",
								new String[] {
										"mobileNumber"
												+ "="
												+ MyApplication.user
														.getLoginTel(),
										"userPass"
												+ "="
												+ MyApplication.user
														.getPaw() });
					} else {
						progressdialog.dismiss();
						showLongToast(errorMessage4);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Covers any parse failure in the steps above, such as a reply that is not JSON or
				// lacks a key.
				Intent intent = new Intent(NewAccountInformation.this,
						ErrorMessageService.class);
				startService(intent);
			}
		};
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.btn_confirm:
					login();
					break;
				case R.id.iv_scan:
					Intent intent = new Intent();
					intent.setClass(NewAccountInformation.this,
							MipcaActivityCapture.class);
					// Request code 1 is the one onActivityResult checks for a scan result.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(NewAccountInformation.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Ignores isChecked and flips the flag instead. When the flag is true the password
			// shows as plain text; otherwise it is masked again.
			if (true) {
				isVisiable = !isVisiable;
				if (isVisiable) {
					et_Password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					et_Password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}
		}
	};

	private void login() {
		// Checks run in a fixed order, nickname, then password, then the repeat, and only the
		// first failure is shown. The checks use the raw text, but each value is sent with every
		// space removed; for example, "138 0000 1111" is sent as "13800001111". Values are
		// URL-encoded as UTF-8, except verNumber, which is added as received.
		try {
			// 判断昵称是否为空
			if (et_NickName.getText().toString().equals("")) {
				showLongToast(getResources().getString(R.string.enternickname));
			}
			// 判断密码是否为空
			else if (et_Password.getText().toString().equals("")) {
				showLongToast(getResources().getString(R.string.enterpassword));
			} else if (!et_Password.getText().toString()
					.equals(et_PasswordAgain.getText().toString())) {
				// Only after all three checks pass is the dialog shown and the register request
				// posted with message code 4.
				showLongToast("两次输入的密码不一致");
			} else {
				// 显示dialog小转轮
				progressdialog.show();
				// 请求注册
				finalUitl.postResponse(
						handler,
						4,
						"http://app.example/api/User/NewPublicUserRegister_new_ByLinkNum?" +"phonenum="+ URLEncoder.encode(et_account
								.getText().toString().replaceAll(" ", ""), "UTF-8")
								+ "&CheckNum="
								+ verNumber
								+ "&UserName="
								+ URLEncoder.encode(et_NickName.getText().toString()
										.replaceAll(" ", ""), "UTF-8") + "&Passs="
								+ URLEncoder.encode(et_Password.getText().toString()
										.replaceAll(" ", ""), "UTF-8")+"&TJM="+ URLEncoder.encode(et_code.getText().toString().replaceAll(" ", ""), "UTF-8"), null);
				// 将号码和密码保存全局变量，供登录时使用
				MyApplication.user.setLoginTel(et_account.getText().toString().replaceAll(" ", ""));
				// These are saved after the post is queued. The handler runs on this same thread,
				// so the code 4 reply is handled after this method returns, and the login it
				// starts sees these values.
				MyApplication.user.setPaw(et_Password.getText().toString().replaceAll(" ", ""));

			}
		} catch (Exception e) {
			Intent intent = new Intent(NewAccountInformation.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan returns no data, so the null checks below keep that case from reaching
		// getExtras.
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描取消时没有返回数据
		if (requestCode == 1 && data != null && data.getExtras() != null) {
			if (!data.getExtras().getString("result").equals("")) {
				CompanyKeys = data.getExtras().getString("result");
				if (CompanyKeys.contains("=")) {
					// The limit -1 keeps trailing empty parts, and element 1 is taken. For
					// example, "id=123" fills "123", "a=b=c" fills "b", and "key=" fills an empty
					// string.
					String[] companyid = CompanyKeys.split("=", -1);
					et_code.setText(companyid[1]);
				} else {
					// The toast says the QR code is wrong; it appears when the scanned text has no
					// equals sign, and the referral field is left unchanged.
					showShortToast("该二维码错误");
				}

			}
		}
	}

}
