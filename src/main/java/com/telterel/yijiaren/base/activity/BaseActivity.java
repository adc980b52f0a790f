/*
 * Base activity that screens extend for shared helpers. It gets a FinalUitl in onCreate, hides the
 * soft keyboard on touches no view consumed, and shows progress, message and confirm dialogs
 * through the one dialog field. Back presses and the dialog's key listener both go through
 * dismissDialog, so a showing progress dialog closes before the activity handles back. Login
 * values are written to the private "userInfo" preferences by saveLoginLog and read back by the
 * read methods and readLogin. Picture helpers compress images into Constants.IMAGEPATH as JPEG and
 * return the new path, or null on failure.
 */
package com.telterel.yijiaren.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telterel.yijiaren.base.UserVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;

import util.FinalUitl;
import util.KeyboardUtils;
import util.common.Constants;
import util.common.UserInfo;
import util.picture.PictureUtil;

/**
 * 基类activity
 * 
 */
public class BaseActivity extends FinalActivity {
	
	/**
	 * Static, so one login record is shared by every activity instance in the process.
	 */
	public static UserVO userInfo;
	
	public static String URL = "http://192.168.1.38:8028/";

	public DatePickerDialog dateDialog;// 日期选择

	// 通用弹出框
	public ProgressDialog dialog;
	
	/**
	 * Null until onCreate runs, so subclasses must call super.onCreate before using it.
	 */
	public FinalUitl finalUitl;
	

	String SUCESS = "0";
	String FAILED = "0";
	

	public String userId;
	public String photoNum = "";
	public String password = "";
	 
	String OK_TEXT = "确定";
	String CANCEL_TEXT = "取消";

	String PROCESSING = "处理中 ...";
	String LOADING = "数据加载中...";
	public  Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		finalUitl = FinalUitl.getInstance(this);
	}

	
	public void startActivity(Class<?> c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}
	public void startActivityForResult(Class<?> c, int resultCode) {
		Intent intent = new Intent(this, c);
		startActivityForResult(intent, resultCode);
	}
	
	
	/**
	 * Activity.onTouchEvent only receives touches that no child view consumed, so a tap on empty
	 * space hides the keyboard on ACTION_DOWN; the event still goes on to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideInputKey(this);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Overwrites the dialog field, so dismissDialog only ever closes the latest progress dialog.
	 * It can't be cancelled by the user; back is handled by onKeyListener instead.
	 */
	public void showDialog(CharSequence title, CharSequence message) {
		dialog = ProgressDialog.show(BaseActivity.this, title, message);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(onKeyListener);
	}

	public void showExitDialog() {
		// The try absorbs the exception thrown when no progress dialog has been shown yet and
		// dialog is still null.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		// Confirming ends the whole process at once rather than finishing activities; the null
		// cancel listener gets ShowConfirmDialog's default, which only closes the prompt.
		ShowConfirmDialog("提示", "你确定要退出程序?", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, null);
	}
	
	/**
	 * 弹出提示框 确定
	 * 
	 * @param title	  标题
	 * @param msg	  内容
	 * @param OkClick 确定事件
	 */
	public void ShowMsgDialog(String title, String msg, OnClickListener OkClick) {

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
			MyAlertDialog.setNeutralButton(OK_TEXT, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}

		MyAlertDialog.show();
	}
	public void ShowConfirmDialog(String title, String msg, OnClickListener OkClick, OnClickListener cancelClick ) {
		
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		MyAlertDialog.setTitle(title);
		MyAlertDialog.setMessage(msg);
		
		if (OkClick != null) {
			
			MyAlertDialog.setPositiveButton(OK_TEXT, OkClick);
			
		} else {
			
			MyAlertDialog.setPositiveButton(OK_TEXT, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		
		if (cancelClick != null) {
			
			MyAlertDialog.setNegativeButton(CANCEL_TEXT, cancelClick);
			
		} else {
			MyAlertDialog.setNegativeButton(CANCEL_TEXT, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		
		MyAlertDialog.show();
	}
	
	public void dismissDialog() {
		
		// Skips dismissal while the activity is already finishing.
		if (!isFinishing()) {
			
			if (dialog != null && dialog.isShowing()) {
				
				dialog.dismiss();
			}
		}
	}
	@Override
	public void onBackPressed() {
		
		// The first back press closes a showing progress dialog; only a later press reaches the
		// normal back handling.
		if (dialog != null && dialog.isShowing()){
			
			dismissDialog();
			
		} else {
			
			super.onBackPressed();
		}
	}
	

 

	  /**
	   * Returns false, so the key is not consumed. Because the progress dialog is non-cancelable,
	   * back closes it only through this dismissDialog call on key down.
	   */
	  private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					dismissDialog();
					
					
				}
				return false;
			}
		};
	
	/**
	 * Returns false for a null context or when no network is active; otherwise it reports whether
	 * the active network is available.
	 */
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
	
	/**
	 * All three readers use the same private "userInfo" file that saveLoginLog writes, and yield
	 * "" for a missing key.
	 */
	public void readUserId(Activity activity){
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userId", "");
	}
	public void readPassword(Activity activity){
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		password = sharedPreferences.getString("password", "");
	}
	public void readPhone(Activity activity){
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		photoNum =  sharedPreferences.getString("photoNum", "");
		// Also copied into the static UserInfo.photoNum so code outside this activity can read it.
		UserInfo.photoNum = photoNum;
	}
		
	
	public void showLongToast(String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
	}
	
	public void showShortToast(String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 获取裁剪的图片
	 * @param filePath
	 * @return
	 */
	public String getSmallPicture(String filePath){
		
		String s;
		
		try {
			
			File f = new File(filePath);
			
			Bitmap bm = PictureUtil.getSmallBitmap(filePath);
			
			// The output keeps the source file's name under Constants.IMAGEPATH, so a later call
			// for the same name overwrites it.
			FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, f.getName()));
			
			// Quality 40 on the 0–100 JPEG scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			
			fos.close();
			
			s = Constants.IMAGEPATH+f.getName();
		} catch (IOException e) {
			
			Log.e("error", e.toString());
			// Only IOException is caught; other exceptions, such as from a null bitmap, reach the
			// caller.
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
			String fileName = System.currentTimeMillis()+".jpg";
			
			FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, fileName));
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			
			fos.close();
			s = Constants.IMAGEPATH + fileName;
			
			
		}catch (Exception e){
			// Any exception is logged and s stays null, so the caller gets null on failure.
			Log.e("error", e.toString());
		}
		return s;
	}
	
	/**
	 * 
	 * @param view
	 * @param photoNum :　手机
	 * @param password :　密码
	 * @param userId : userID
	 * @param CommnuityID : 当前小区ID
	 */
	public void saveLoginLog(Context view, String photoNum, String password, String userId,  String CommnuityID, String companyId)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE); //私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
		editor.putString("photoNum", photoNum);
		editor.putString("password", password);
		editor.putString("userId", userId);
		editor.putString("CommnuityID", CommnuityID);
		editor.putString("companyId", companyId);
		// commit writes synchronously, so the read methods see these values as soon as this
		// returns.
		editor.commit();
	}
	public int  readLogin(String message)
	{
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A missing key gives 0; a stored value that is not a decimal int, for example "abc",
		// throws NumberFormatException.
		return  Integer.valueOf(sharedPreferences.getString(message, "0"));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
