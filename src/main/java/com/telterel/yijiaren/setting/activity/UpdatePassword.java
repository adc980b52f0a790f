/*
 * Runs a password change that needs a text-message code, which can only be requested after solving
 * an image code. Tapping "get code" fetches an image code; the handler's case 2 stores its ID and
 * shows it in a lazily built dialog. Confirming that dialog requests the text-message code; case 1
 * stores the returned code in vrCode and starts the 60-second countdown. The confirm button then
 * checks the inputs against vrCode locally before sending the new password, and case 0 closes the
 * screen on success. Any exception in these paths starts ErrorMessageService instead of crashing.
 */
package com.telterel.yijiaren.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class UpdatePassword extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.buttonGetVerificationCode)
	private Button getVerificationCode;
	@ViewInject(id = R.id.buttonconfirm)
	private Button confrm;
	@ViewInject(id = R.id.newpassword)
	private EditText newpassword;
	@ViewInject(id = R.id.newpasswordagain)
	private EditText newpasswordagain;
	@ViewInject(id = R.id.oldpassword)
	private EditText oldpassword;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.edittextVerificationCode)
	private EditText verificationCode;
	@ViewInject(id = R.id.cb_password_see)
	private CheckBox passwordVisiable;
	@ViewInject(id = R.id.cb_password_see1)
	private CheckBox passwordVisiable1;

	/**
	 * Started only after a text-message code is sent successfully and cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * Text-message code taken from the server's reply; stays null until a send succeeds, so
	 * updatePassword rejects every code before then.
	 */
	private String vrCode;
	private final String TAG = "ChangePassword";
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Both flags start false, matching masked fields, and are flipped by onCheckedListener rather
	 * than read from the check box state.
	 */
	private boolean isVisiable = false;
	private boolean isVisiable1 = false;
	private Dialog netErrorDialog; // 无网络提示
	private DisplayImageOptions options;// 设置 显示图片的配置类
	private Dialog imageCodeDialog; // 图片验证码对话框
	private EditText et_image_result; // 图片验证码结果
	private ImageView iv_image_code; // 图片验证码
	/**
	 * First part of the image-code reply, sent back with the user's answer when the dialog is
	 * confirmed.
	 */
	private String imageCodeId; // 图片验证码ID
	private int getCodeCount = 0; // 获取验证码按钮点击次数

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_updatepassword, null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initUI() {
		try {

			progressDialog = createLoadingDialog(this, "loading");
			options = Commons.getOptions(R.drawable.cacheloading1, R.drawable.cacheloading1, R.drawable.cacheloading1);
			title.setText("修改密码");
			// 60000 ms in total with a tick every 1000 ms, so the button counts down from 59 to 0
			// and then resets.
			time = new TimeCount(60000, 1000);
			back.setOnClickListener(onClickListener);
			getVerificationCode.setOnClickListener(onClickListener);
			confrm.setOnClickListener(onClickListener);
			passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
			passwordVisiable1.setOnCheckedChangeListener(onCheckedListener);
		} catch (Exception e) {
			Intent intent = new Intent(UpdatePassword.this, ErrorMessageService.class);
			startService(intent);

		}
	}

	// 点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					case R.id.lin_left:
						finish();
						break;
					case R.id.buttonconfirm:
						updatePassword();
						break;
					case R.id.buttonGetVerificationCode:// 获取验证码
						getCodeCount += 1;// 点击获取验证码按钮的次数
						// The counter is only ever incremented, so from the fourth tap on, each
						// tap in this activity instance shows the warning and sends nothing.
						if (getCodeCount > 3) {// 如果点击次数大于3，避免频繁点击获取短信验证码按钮
							showLongToast("操作太频繁，请稍后再试");
						} else {
							// Tagged 2, the value the handler's image-code branch switches on; the
							// loading dialog stays up until that branch dismisses it.
							finalUitl.getResponse(handler, 2, "http://service.example/api/User/GetImgCode", new String[0]);
							progressDialog.show();
						}

				}
			} catch (Exception e) {
				Intent intent = new Intent(UpdatePassword.this, ErrorMessageService.class);
				startService(intent);

			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取是否请求成功的解析结果
			try {
				// A network failure is flagged in arg1 rather than what, so it is checked before
				// the switch and before msg.obj is parsed.
				if (msg.arg1 == 1) {// 网络错误
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Built on the first failure and reused, so repeated failures never stack
					// several dialogs.
					if (netErrorDialog == null) {
						netErrorDialog = createMsgDialog(UpdatePassword.this, getString(R.string.FriendlyReminder),
								getResources().getString(R.string.network_error), "0", null, null);
					}
					if (!netErrorDialog.isShowing()) {
						netErrorDialog.show();
					}
					return;
				}
				// Every reply must carry both Result and ErrorMessage; if either is missing the
				// JSON call throws and the catch starts ErrorMessageService.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

				switch (msg.what) {

					case 0:
						Log.i(TAG, "修改密码" + msg.obj.toString());
						if (result) {
							showLongToast("修改密码成功");
							Log.i(TAG, "修改密码成功");
							finish();
						} else {
							showShortToast(ErrorMessage);
						}
						break;
					case 1:// 短信验证码
						Log.i(TAG, "短信验证码" + result);

						if (result) {
							time.start();
							showShortToast("已发送");
							// Stored only on success, so a failed send keeps the previous code (or
							// null).
							vrCode = new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data));
							if (imageCodeDialog.isShowing())
								imageCodeDialog.dismiss();
						} else {
							Log.i(TAG, ErrorMessage);
							showShortToast(ErrorMessage);
							// On failure a fresh image code is requested, and case 2 loads it and
							// reopens the dialog if it was closed.
							finalUitl.getResponse(handler, 2, "http://service.example/api/User/GetImgCode", new String[0]);
						}
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						break;
					case 2: // 获取图片验证码
						Log.i(TAG, "图片验证码" + msg.obj.toString());
						if (result) {
							// The result data is split on commas: "id7,imgpath" gives imageCodeId
							// "id7" and loads the image from "imgpath".
							String[] sub = new JSONObject(msg.obj.toString()).getString(
							getString(R.string.result_data)).split(",");
							imageCodeId = sub[0];
							if (progressDialog.isShowing())
								progressDialog.dismiss();
							// Created once and then reused; the creation also fills
							// et_image_result and iv_image_code, which the load below needs.
							if (imageCodeDialog == null)
								imageCodeDialog = createImageCodeDialog(UpdatePassword.this);
							if (imageCodeDialog != null) {
								if (!imageCodeDialog.isShowing())
									imageCodeDialog.show();
							}
							if (imageCodeDialog.isShowing())
								MyApplication.Imageload(sub[1], iv_image_code, options);
						} else {
							showShortToast(ErrorMessage);
							if (progressDialog.isShowing())
								progressDialog.dismiss();
						}

						break;

				}
			} catch (Exception e) {
				Intent intent = new Intent(UpdatePassword.this, ErrorMessageService.class);
				startService(intent);

			}

		}
	};

	/**
	 * 校验输入并提交新密码
	 */
	public void updatePassword() {
		try {

			// Checks run in order and stop at the first failure: new password empty, repeat empty,
			// mismatch, code empty, then code different from vrCode.
			if (newpassword.getText().toString().equals("")) {
				showShortToast("请输入新密码");
			} else if (newpasswordagain.getText().toString().equals("")) {
				showShortToast("请再次输入新密码");
			} else if (!newpassword.getText().toString().equals(newpasswordagain.getText().toString())) {
				showShortToast("两次输入的密码不一致");
			} else if (verificationCode.getText().toString().equals("")) {
				showShortToast("请输入验证码");
			} else if (!verificationCode.getText().toString().equals(vrCode)) {
				showShortToast("验证码不正确");
			} else {
				// Sent without a tag argument, unlike the two code requests; only the user ID and
				// the new password go to the server.
				finalUitl.getResponse(handler, "http://service.example/api/User/UpdatePassword",
				new String[] { "UserID=" + MyApplication.user.getUserID(),
				"NewPassword=" + newpassword.getText().toString() });

			}
		} catch (Exception e) {
			Intent intent = new Intent(UpdatePassword.this, ErrorMessageService.class);
			startService(intent);

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/*
	 * 验证码倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getVerificationCode.setText("获取验证码");
			getVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickable is turned off again on every tick; onFinish turns it back on.
			getVerificationCode.setClickable(false);
			// Integer division rounds down, so 59400 ms left shows "59".
			getVerificationCode.setText(millisUntilFinished / 1000 + "");

		}
	}

	/**
	 * 创建图片验证码对话框
	 */
	public Dialog createImageCodeDialog(Context context) {

		// Also assigns et_image_result and iv_image_code, which the handler and the confirm click
		// read later.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_image_code, null);
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		et_image_result = (EditText) v.findViewById(R.id.et_image_result);
		iv_image_code = (ImageView) v.findViewById(R.id.iv_image_code);
		LinearLayout ll_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		TextView tv_get_other_image_code = (TextView) v.findViewById(R.id.tv_get_other_image_code);
		View v_view = v.findViewById(R.id.v_view);
		// The refresh text is wrapped in an HTML underline tag so it looks like a link.
		tv_get_other_image_code.setText(Html.fromHtml("<u>" + getString(R.string.get_other_image_code) + "</u>"));
		Dialog msgDialog = new Dialog(context, R.style.loading_dialog);
		msgDialog.setCancelable(true);
		// Only the inner dialog_view layout becomes the content, stretched to fill the dialog.
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		View.OnClickListener dialogClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_yes:
						if (et_image_result.getText().toString().equals("")) {
							showShortToast(getString(R.string.enter_image_result));
						} else {
							// Tagged 1 for the handler's text-message branch; the phone number
							// comes from the stored login, and the image ID from the last case 2
							// reply.
							finalUitl.getResponse(handler, 1, "http://service.example/api/User/GetVerification",
									new String[] { "PhoneNum=" + MyApplication.app.getLoginTel(UpdatePassword.this).trim(),
											"type=1",
											"ImgCodeId=" + imageCodeId, // 图片验证码ID
											"ImgAnswer=" + et_image_result.getText().toString().trim()// 图片验证码结果
									});
						}

						break;
					case R.id.tv_get_other_image_code: // 换一个图片验证码
						// Same request as the main button, but it skips the tap counter.
						finalUitl.getResponse(handler, 2, "http://service.example/api/User/GetImgCode", new String[0]);

						break;
				}
			}
		};
		ll_yes.setOnClickListener(dialogClick);
		tv_get_other_image_code.setOnClickListener(dialogClick);
		return msgDialog;
	}

	// 密码显示的监听事件
	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.cb_password_see:
					// Flipping a separate flag keeps visibility in step with each tap whatever
					// isChecked reports.
					isVisiable = !isVisiable;
					if (isVisiable) {
						newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					} else {
						newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					break;
				case R.id.cb_password_see1:
					isVisiable1 = !isVisiable1;
					if (isVisiable1) {
						newpasswordagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					} else {
						newpasswordagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					break;

				default:
					break;
			}

		}
	};
}
