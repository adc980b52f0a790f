/*
 * Abstract base activity that builds every screen through a fixed onCreate sequence: no title bar,
 * pan-on-keyboard input mode, map SDK initialisation, then the subclass's setContentView(),
 * status-bar spacer setup, initData and initUI. Each instance registers its own receiver for two
 * broadcast actions, both of which finish it, so one broadcast closes every live screen. onDestroy
 * unregisters the receiver, dismisses the shared progress dialog and clears the static mb
 * reference. The class also offers preference read/write helpers, layout-based dialog factories,
 * JPEG saving into Constants.IMAGEPATH, and a getResources override that resets the configuration
 * to defaults.
 */
package com.telterel.yijiaren.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Cache;
import com.telterel.yijiaren.base.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;

import util.ErrorMessageService;
import util.FinalUitl;
import util.KeyboardUtils;
import util.common.Constants;
import util.picture.PictureUtil;
import util.titlecolor.SystemStatusManager;

public abstract class MyBaseActivity extends FinalActivity {

	public View view;
	/**
	 * The most recently created instance, set at the end of onCreate and cleared in onDestroy only
	 * if it still points to the destroyed one, so an older screen's destroy leaves a newer
	 * screen's reference in place.
	 */
	public static MyBaseActivity mb;

	public Gson gson = new Gson();

	public FinalUitl finalUitl;

	public DisplayImageOptions options;

	// 通用弹出框
	public ProgressDialog dialog;

	String OK_TEXT = "确定";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android requires window features before content is set, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		finalUitl = FinalUitl.getInstance(this);
		try {
			// Any exception from here on skips the remaining steps and starts ErrorMessageService
			// instead. The receiver is then not registered and closeReceiver stays null, which
			// onDestroy checks.
			SDKInitializer.initialize(getApplicationContext());
			view = setContentView();
			setContentView(view);
			// Needs view already set, since it searches it for the v_title spacer.
			setTranslucentStatus();
			initData();
			initUI();
			closeReceiver = new CloseReceiver(); 
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.telterel.CloseReceiver");
			intentFilter.addAction("com.telterel.performClick");
			registerReceiver(closeReceiver, intentFilter);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);

		}
		// Runs even when the try block failed.
		mb = this;
	}

	public abstract void initData();

	public abstract void initUI();

	public abstract View setContentView();

	@Override
	protected void onStart() {
		super.onStart();
	}

	public CloseReceiver closeReceiver;

	/**
	 * Both registered actions lead to finish(); since each live instance holds its own receiver,
	 * one broadcast of either action closes all of them.
	 */
	public class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.telterel.CloseReceiver")) {
				finish();
			} else if (action.equals("com.telterel.performClick")) {
				finish();
			}
		}
	}

	public void startActivity(Class<?> c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> c, int resultCode) {
		Intent intent = new Intent(this, c);
		startActivityForResult(intent, resultCode);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideInputKey(this);
		}
		return super.onTouchEvent(event);
	}

	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/***
	 * 保存偏好值
	 * @param xmlName 文件名
	 * @param key 键
	 * @param val 值
	 */
	public void savePreferences(String xmlName, Object[] key, Object[] val) {

		SharedPreferences shared = getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();

		// Keys and values pair by index, e.g. keys {"a","b"} with vals {1, true} store "1" and
		// "true". Unequal lengths log an error and write nothing. A null element throws
		// NullPointerException at toString.
		if (key.length == val.length) {
			for (int i = 0; i < val.length; i++) {
				edit.putString(key[i].toString(), val[i].toString());
			}
			edit.commit();
		} else {
			loge("error", "参数错误!");
		}
	}

	/***
	 * 读取文件
	 * @param xmlName	xml文件名
	 * @param key	键 
	 */
	public Object readPreferences(String xmlName, String key) {
		SharedPreferences shared = getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		// Returns "" for a missing key; the result is always a String despite the Object return
		// type.
		return shared.getString(key, "");
	}

	public static int getWidth(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Pixel size of the default display, read through the older Display getters.
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public static int getHeight(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	public void loge(String str, String msg) {
		Log.e(str, msg);
	}

	public void logi(String str, String msg) {
		Log.i(str, msg);
	}

	public void showLongToast(String message) {
		Toast.makeText(MyBaseActivity.this, message, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String message) {
		Toast.makeText(MyBaseActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	public void showLogin() {
		// Like showmess and showLoading, this overwrites the dialog field with a non-cancelable
		// progress dialog that back closes through onKeyListener.
		dialog = ProgressDialog.show(MyBaseActivity.this, null, "登录中");
		dialog.setCancelable(false);
		dialog.setOnKeyListener(onKeyListener);
	}

	public void showmess() {
		dialog = ProgressDialog.show(MyBaseActivity.this, null, "图片上传中");
		dialog.setCancelable(false);
		dialog.setOnKeyListener(onKeyListener);
	}

	public void showLoading() {
		dialog = ProgressDialog.show(MyBaseActivity.this, null, "loading");
		dialog.setCancelable(false);
		dialog.setOnKeyListener(onKeyListener);
	}

	/**
	 * 加载对话框
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// The dialog is returned unshown, so the caller must call show(); the image's animation is
		// started before display.
		View v = LayoutInflater.from(context).inflate(R.layout.public_loading_dialog, null);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.public_loading_animation);

		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return loadingDialog;
	}

	
	/**
	 * @param context 上下文
	 * @param title 标题
	 * @param msg 提示内容
	 * @param isNo 二选一  1 为二 0 为一
	 * @param btnyes 按钮名称，二选一时采用， 分隔
	 * @param listener  监听
	 * @return 
	 */
	public static Dialog createMsgDialog(Context context, String title, String msg, String isNo, String btnyes, View.OnClickListener listener) {

		View v = LayoutInflater.from(context).inflate(R.layout.public_msg_dialog, null);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		TextView tv_yes = (TextView) v.findViewById(R.id.tv_yes);
		TextView tv_no = (TextView) v.findViewById(R.id.tv_no);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		View view = v.findViewById(R.id.v_view);

		// "0" means one button: the no button and its v_view divider are hidden. Any other value
		// keeps both, and a null isNo throws.
		if (isNo.equals("0")) {
			view.setVisibility(View.GONE);
			btn_no.setVisibility(View.GONE);
		}

		tv_title.setText(title);
		tv_content.setText(msg);

		if (btnyes != null) {
			// "Accept,Decline" sets yes to "Accept" and no to "Decline". A string with nothing
			// after the comma, such as "OK,", splits into one element, and texts[1] throws.
			// Without a comma only the yes text changes.
			if (btnyes.contains(",")) {
				String[] texts = btnyes.split(",");
				tv_yes.setText(texts[0]);
				tv_no.setText(texts[1]);
			} else {
				tv_yes.setText(btnyes);
			}
		}

		final Dialog msgDialog = new Dialog(context, R.style.loading_dialog);

		// Non-cancelable, so back and outside taps do not close it; a button handler has to.
		msgDialog.setCancelable(false);

		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// One listener serves both buttons, so it must tell them apart by the clicked view, for
		// example its id. With no listener, only the one-button form gets a default that
		// dismisses; the two-button form gets no click handlers.
		if (listener != null) {
			btn_yes.setOnClickListener(listener);
			btn_no.setOnClickListener(listener);
		} else if (isNo.equals("0")) {
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
				}
			});
		}

		return msgDialog;
	}
	
	/**
	 * 可编辑对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param msg 编辑内容
	 * @param isNo 二选一  1 为二 0 为一
	 * @param listener 监听
	 * @return
	 */
	public static Dialog createEditDialog(Context context, String title, String msg, String isNo, View.OnClickListener listener) {

		View v = LayoutInflater.from(context).inflate(R.layout.public_edit_dialog, null);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		EditText  et_content = (EditText) v.findViewById(R.id.et_content);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
 
		// Unlike createMsgDialog, no divider is hidden here.
		if (isNo.equals("0")) {
			btn_no.setVisibility(View.GONE);
		}

		tv_title.setText(title);
		// msg prefills the editable field. The EditText is not returned, so a listener reads it
		// back through its et_content id.
		et_content.setText(msg); 
		
		final Dialog msgDialog = new Dialog(context, R.style.loading_dialog);

		msgDialog.setCancelable(false); 

		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		if (listener != null) {
			btn_yes.setOnClickListener(listener);
			btn_no.setOnClickListener(listener);
		} else if (isNo.equals("0")) {
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
				}
			});
		}

		return msgDialog;
	}

	/**
	 * 弹出提示框 确定
	 * 
	 * @param title	  标题
	 * @param msg	  内容
	 * @param OkClick 确定事件
	 */
	public void ShowMsgDialog(String title, String msg, DialogInterface.OnClickListener OkClick) {

		// The try absorbs the exception when no progress dialog has been created and dialog is
		// null.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}

		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		MyAlertDialog.setTitle(title);
		MyAlertDialog.setMessage(msg);

		if (OkClick != null) {

			MyAlertDialog.setNeutralButton(OK_TEXT, OkClick);
		} else {
			MyAlertDialog.setNeutralButton(OK_TEXT, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}

		MyAlertDialog.show();
	}

	public void dismissDialog() {

		if (!isFinishing()) {

			if (dialog != null && dialog.isShowing()) {

				dialog.dismiss();
			}
		}
	}

	/**
	 * Returns false, so the key is not consumed. The progress dialogs are non-cancelable, so back
	 * closes them only through this dismissDialog call on key down.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

				dismissDialog();

			}
			return false;
		}
	};

	/**
	 * 获取裁剪的图片
	 * 
	 * @param filePath
	 * @return
	 */
	public String getSmallPicture(String filePath) {

		String s;

		try {

			File f = new File(filePath);

			Bitmap bm = PictureUtil.getSmallBitmap(filePath);

			FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, f.getName()));

			// try/finally closes the stream even when compress or flush throws; the IOException
			// still reaches the outer catch.
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			// Built by plain concatenation, so it names the written file only when
			// Constants.IMAGEPATH ends with a separator.
			s = Constants.IMAGEPATH + f.getName();
		} catch (IOException e) {

			Log.e("error", e.toString());
			s = null;
		}

		return s;
	}

	/**
	 * 拍照上传后的图片在手机中
	 */
	public String saveTakePhoto(Bitmap bitmap) {
		String s = null;
		try {

			// The name comes from the current milliseconds, e.g. 1234567890123.jpg.
			String fileName = System.currentTimeMillis() + ".jpg";

			FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, fileName));

			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			s = Constants.IMAGEPATH + fileName;

		} catch (Exception e) {

			loge("error", e.toString());
		}
		return s;
	}

	public Cache getCache(Cache cache) {

		// A null argument gets a fresh Cache. Either way the same object comes back, stamped with
		// the current time in milliseconds.
		if (cache == null) {
			cache = new Cache();
		}
		cache.setTime(System.currentTimeMillis());
		return cache;

	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// closeReceiver is null when onCreate failed before registering; unregistering a receiver
		// that was never registered would throw.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
		if (mb == this) {
			mb = null;
		}
	}

	/**
	 * Every call resets the configuration to defaults. For example, the system font scale is
	 * replaced by 1.0, so text sizes ignore the user's font setting.
	 */
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	public void popupInputMethodWindow(final EditText edittext) {
		 
		// The Handler binds to the calling thread's looper, so this must run on a looper thread
		// such as the UI thread. After 1000 ms toggleSoftInput shows the keyboard if hidden and
		// hides it if shown.
		Handler handler1 = new Handler();
		handler1.postDelayed(new Runnable() {

			public void run() {

				InputMethodManager m = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 1000);

	}

	private void setTranslucentStatus() {

		View titleview = view.findViewById(R.id.v_title);
		int statusBarHeight = Commons.getStatusHeight(MyBaseActivity.this);
		// From API 19 the status bar is made translucent, so content draws beneath it. The v_title
		// spacer is sized to the status bar height; for example 72 px gives a 72-px gray strip
		// that pushes content below the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);

			if (titleview != null) {
				titleview.setVisibility(View.VISIBLE);
				titleview.setBackgroundColor(getResources().getColor(R.color.line_gray));
				titleview.setLayoutParams(Commons.getLinParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
			}

		} else {
			// Below API 19 the bar is not translucent, so no spacer is needed.
			if (titleview != null)
				titleview.setVisibility(View.GONE);

		}

		SystemStatusManager tintManager = new SystemStatusManager(this);

		tintManager.setStatusBarTintEnabled(true);

		// Tint is enabled with resource 0, leaving the status bar tint without a background.
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}
}
