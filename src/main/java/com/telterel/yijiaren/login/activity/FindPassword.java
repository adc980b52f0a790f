/*
 * Runs a two-step password recovery screen. Tapping the code button checks the phone number and
 * allows at most three taps, then fetches an image captcha. Answering the captcha in a dialog
 * requests an SMS code, whose value the server returns and the screen keeps. The first confirm
 * compares the typed code with that value and slides in the new-password panel; the second confirm
 * posts phone, code and password. Every server reply comes back through one Handler keyed by
 * msg.what, and a 60-second countdown locks the code button after each SMS is sent.
 */
package com.telterel.yijiaren.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class FindPassword extends MyBaseActivity{
	
	@ViewInject(id = R.id.et_account)
	private EditText et_account;
	@ViewInject(id = R.id.et_VerificationCode)
	private EditText et_VerificationCode;
	@ViewInject(id = R.id.btn_GetVerificationCode)
	private Button btn_GetVerificationCode;
	@ViewInject(id = R.id.et_password)
	private EditText et_password;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private Dialog progressdialog;
	private TimeCount time;
	@ViewInject(id = R.id.buttonconfirm)
	private Button buttonconfirm;
	@ViewInject(id = R.id.ll_getvrCode)
	private LinearLayout ll_getvrCode;
	@ViewInject(id = R.id.ll_enterpassword)
	private LinearLayout ll_enterpassword;
	@ViewInject(id = R.id.tv_tele)
	private TextView tv_tele;
	/**
	 * SMS code taken from the reply to request 0; getVrCode compares the typed code against it on
	 * the device, so it is null until an SMS has been sent, and any input then fails the check.
	 */
	private String vrCode;
	@ViewInject(id = R.id.cb_password_see)
	private CheckBox passwordVisiable;
	
	private TranslateAnimation mShowAction_left, mShowAction_right;
	
	private Dialog imageCodeDialog;
	private EditText et_image_result;
	/**
	 * First comma-separated field of the image-code reply; it is sent back with the user's answer
	 * so the server can match the two.
	 */
	private String imageCodeId;
	private ImageView iv_image_code;
	
	private DisplayImageOptions options;
	
	private Dialog msgDialog;
	
	
	private String TAG = "FindPassword";
	/**
	 * Step flag read by the confirm button: "0" means the code-checking step and "1" the password
	 * step. Only getVrCode moves it to "1".
	 */
	private String isVr="0";

	private boolean isVisiable = false;
	
	private Dialog netErrorDialog;
	
	private int getCodeCount = 0;//获取验证码次数，超过3次不再请求
	
/**
 * Receives every network reply. msg.what tells which request it answers (0 SMS code, 1 password
 * reset, 2 image code), and msg.obj holds the JSON text with Result and ErrorMessage.
 */
private Handler handler = new Handler(){
		
		
		public void handleMessage(Message msg) {
			try {
				
				 // arg1 of 1 marks a network failure. A single error dialog is built once and
				 // reused. If the parse below then throws, the catch skips its toast because arg1
				 // is 1, so only this dialog appears.
				 if(msg.arg1==1){
		        	if(progressdialog!=null && progressdialog.isShowing()){progressdialog.dismiss();}
		        	if(netErrorDialog == null){
		        		netErrorDialog = MyBaseActivity.createMsgDialog(FindPassword.this,
										getString(R.string.FriendlyReminder),
										getResources().getString(R.string.network_error),
										"0",null,null);
		        	}if(!netErrorDialog.isShowing()){
		        		netErrorDialog.show();
		        	}
		        }

			    boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");

				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:
				{
					Log.i(TAG, "短信验证码");
					if (result) {
						time.start();
						showShortToast("已发送");
						vrCode = new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data));
						if (imageCodeDialog.isShowing()) {
							imageCodeDialog.dismiss();
						}
					}else {
						Log.i(TAG, ErrorMessage);
						
						showShortToast(ErrorMessage);
						// A failed SMS request asks for a fresh image code, because the old
						// captcha is treated as spent and the user has to answer a new one.
						finalUitl.getResponse(handler,2, "http://service.example/api/User/GetImgCode");
					}
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
					break;
				case 1:
				{
					Log.i(TAG, msg.obj.toString());
					progressdialog.dismiss();
					if (result) {
						// Only the success dialog gets onDialogListener, so only a successful
						// reset closes the screen.
						msgDialog = MyBaseActivity.createMsgDialog(FindPassword.this, "提示", "修改成功", "0", null, onDialogListener);
						msgDialog.show();
					}else {
						msgDialog = MyBaseActivity.createMsgDialog(FindPassword.this, "提示", ErrorMessage, "0", null, null);
						msgDialog.show();
					}
				}
					break;
				case 2:
				{
					Log.i(TAG, "图片验证码"+msg.obj.toString());
					if (result) {
						// The result data is split on commas: index 0 becomes imageCodeId and
						// index 1 is handed to the image loader. For "a,b", the id is "a" and "b"
						// is loaded into iv_image_code.
						String[] sub = new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data)).split(",");
						imageCodeId = sub[0];
						if (progressdialog.isShowing()) 
						{
							progressdialog.dismiss();
						}
						// The dialog is built once and reused for later captchas. Building it also
						// assigns iv_image_code, which must be set before the image loads.
						if (imageCodeDialog == null) {
							imageCodeDialog = createImageCodeDialog(FindPassword.this);
						}
						if (imageCodeDialog != null && !imageCodeDialog.isShowing()) {
							imageCodeDialog.show();
						}
						if (imageCodeDialog.isShowing()) {
							MyApplication.Imageload(sub[1], iv_image_code, options);
						}
					}else {
						showShortToast(ErrorMessage);
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}
				}
					break;
					
				default:
					break;
				}
			} catch (Exception e) {
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				if (msg.arg1 != 1) {
					showShortToast(getResources().getString(R.string.network_error));
				}
			}
		};
	};

	/**
	 * Reacts only to the view with id btn_yes, which closes the dialog and then the activity.
	 */
	View.OnClickListener onDialogListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_yes) {
				msgDialog.dismiss();
				FindPassword.this.finish();
			}
		}
	};
	
	View.OnClickListener listener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			try {
				switch (v.getId())
				{
				case R.id.buttonconfirm:
					if (isVr.equals("0")) {
						getVrCode();
					}else {
						FindPassWord();
					}
					break;
				case R.id.lin_left:
					FindPassword.this.finish();
					break;
				case R.id.btn_GetVerificationCode:
					if (!Commons.isPhoneNumberValid(et_account.getText().toString())) {
						showShortToast("请输入正确的11位手机号码账号");
						return;
					}
					// The counter is raised before the limit test, so taps one to three send
					// requests and every later tap only shows the warning. Reloading the captcha
					// from inside the dialog does not count.
					getCodeCount++;//获取验证码次数
					if(getCodeCount > 3){
						showLongToast("操作太频繁，请稍后再试");
						return;
					}
					finalUitl.getResponse(handler, 2, "http://service.example/api/User/GetImgCode");
					progressdialog.show();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_find_password, null);
	}

	@Override
	public void initUI() {
		
		// The loading dialog and the timer are built here because the click listeners and the
		// Handler use them directly, so this has to run before any request is made.
		options= Commons.getOptions(R.drawable.cacheloading1,R.drawable.cacheloading1,R.drawable.cacheloading1);
		title.setText("找回密码");
		progressdialog= createLoadingDialog(this, "loading");
		time = new TimeCount(60000, 1000);
		btn_GetVerificationCode.setOnClickListener(listener);
		buttonconfirm.setOnClickListener(listener);
		back.setOnClickListener(listener);
		passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
		mShowAction_right= Commons.mtraAnimationToLeft(-1.0f, 0f, 0f, 0f);
		mShowAction_left= Commons.mtraAnimationToLeft(1.0f, 0f, 0f, 0f);
		
	}

	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Visibility follows this field, not isChecked, so it stays in step only while each
			// check change fires the listener exactly once. Starting from false, the first check
			// shows the password.
			isVisiable = !isVisiable;
			if(isVisiable){
				/**
				 * 设置为可见的密码
				 */
			    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				/**
				 * 设置与密码有关的隐藏
				 */
			    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	};
	
	@Override
	public void initData() {
		
	}
	
	private void getVrCode(){
		
		// Checks run in this order: empty account, phone format, then the typed code against
		// vrCode. Each failure shows a toast and leaves isVr at "0".
		if (et_account.getText().toString().equals("")) {
			showShortToast("请输入账号");		
		}else {
			if (!Commons.isPhoneNumberValid(et_account.getText().toString())) {
				showLongToast("请输入正确的手机号码");
				return;
			}
		
			if (!et_VerificationCode.getText().toString().equals(vrCode)) {//判断输入的验证码是否正确	
				showLongToast("验证码不正确");
				return;
			}	
			
			if (et_VerificationCode.getText().toString().equals("")) {
				 
				showShortToast("请输入验证码");
			}else {
				showLongToast("验证码正确");
				// Hides the code panel, slides in the password panel and shows the verified
				// number. After this, confirm calls FindPassWord instead.
				ll_getvrCode.setVisibility(LinearLayout.GONE);
				ll_enterpassword.startAnimation(mShowAction_right);
				ll_enterpassword.setVisibility(LinearLayout.VISIBLE);
				isVr="1";
				tv_tele.setText(et_account.getText().toString());
			}
		}
		
	
	}
	
	private void FindPassWord(){
		
		if (et_password.getText().toString().equals("")) {
			showShortToast("请输入密码");
		}else {
			// Sends request 1 with the phone, the typed code as CheckNum and the new password. The
			// Handler's case 1 closes the loading dialog and shows the outcome.
			finalUitl.getResponse(handler, 1, "http://service.example/api/User/FindPassword", "PhoneNum=" + et_account.getText().toString(),
					"CheckNum=" + et_VerificationCode.getText().toString(),"Pwd=" + et_password.getText().toString());
			progressdialog.show();
		}
	}

	/**
	 * 生成图片验证码Dialog
	 * @param context
	 * @return
	 */
	public Dialog createImageCodeDialog(Context context) {

		// Also assigns the fields et_image_result and iv_image_code, so the dialog's click handler
		// and the Handler's case 2 act on this inflated view.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_image_code, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		et_image_result = (EditText) v.findViewById(R.id.et_image_result);
		iv_image_code = (ImageView) v.findViewById(R.id.iv_image_code);
		LinearLayout ll_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		TextView tv_get_other_image_code = (TextView) v.findViewById(R.id.tv_get_other_image_code);
		View view = v.findViewById(R.id.v_view);
		tv_get_other_image_code.setText(Html.fromHtml("<u>" + getString(R.string.get_other_image_code) + "</u>"));

		Dialog msgDialog = new Dialog(context, R.style.loading_dialog);
		msgDialog.setCancelable(true);

		// Only the inner dialog_view layout becomes the dialog content, stretched to fill the
		// themed dialog.
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		View.OnClickListener dialogClick = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_yes:// 点击确定修改后操作

					if (et_image_result.getText().toString().equals("")) {// 图片验证码为空
						showShortToast(getString(R.string.enter_image_result));
					} else {
						// Requests the SMS code (what 0) with the trimmed phone, type 1, the
						// stored imageCodeId and the trimmed captcha answer. Empty answers are
						// stopped above.
						finalUitl.getResponse(handler, 0, "http://service.example/api/User/GetVerification",
								"PhoneNum=" + et_account.getText().toString().trim(),
								"type=" + 1,
								"ImgCodeId=" + imageCodeId,
								"ImgAnswer=" + et_image_result.getText().toString().trim());
					}
					break;
				case R.id.tv_get_other_image_code:
					finalUitl.getResponse(handler, 2, "http://service.example/api/User/GetImgCode");
					break;
				default:
					break;
				}
			}

		};
		ll_yes.setOnClickListener(dialogClick);
		tv_get_other_image_code.setOnClickListener(dialogClick);

		return msgDialog;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so later ticks do not update a button on a destroyed screen.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Locks the code button for 60 seconds after an SMS is sent and shows whole seconds left. The
	 * Handler restarts it on each successful send.
	 */
	class TimeCount extends CountDownTimer{

		
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_GetVerificationCode.setClickable(false);
			// Integer division floors the time left, so 45500 ms shows "45".
			btn_GetVerificationCode.setText(millisUntilFinished / 1000 + "");
		}

		@Override
		public void onFinish() {
			btn_GetVerificationCode.setText("获取验证码");
			// Text is reset and the button unlocked only when the full countdown finishes.
			btn_GetVerificationCode.setClickable(true);
		}
		
	}

}
