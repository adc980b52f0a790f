/*
 * Uploads each picture path held in Bimp.drr to the image upload endpoint, one POST per picture,
 * on the IntentService worker thread. Each picture is shrunk by PictureUtil, written as PNG,
 * Base64-encoded and sent as a form value, with its file name in the query string. Replies go to
 * handler1, which reads Result and ResultData from the JSON body and logs them. Only the post for
 * the last picture uses the overload with the extra 1, and case 1 is the branch that also
 * dismisses the dialog held in MyBaseActivity.mb.
 */
package com.telterel.yijiaren.exampleRepair.Service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.telterel.yijiaren.base.activity.MyBaseActivity;

import java.io.ByteArrayOutputStream;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.Bimp;
import util.FinalUitl;
import util.picture.PictureUtil;

/**
 * <p>Description:上传图片</p>
 */

public class ServiceAddImage extends IntentService {
	
	public ServiceAddImage() {
		super("ServiceAddImage");
	}

	public ServiceAddImage(String name) {
		super(name);
	}

	/**
	 * The service is started rather than bound, so no binder is offered.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Built while the service object is constructed, so it handles messages on the main thread's
	 * looper, where the shared dialog may be touched. A reply that is not JSON or lacks a field is
	 * dropped by the catch.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String resultData = new JSONObject(msg.obj.toString()).getString("ResultData");
						Log.i("service 上传图片", resultData);
					break;
				case 1:
					MyBaseActivity.mb.dismissDialog();
					boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String resultData1 = new JSONObject(msg.obj.toString()).getString("ResultData");
						Log.i("service 上传图片", resultData1);
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Bimp.drr is read when the intent is handled, so an empty list sends nothing. A failure on
	 * one picture is logged, and the loop goes on to the next one.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		for (int i = 0; i < Bimp.drr.size(); i++) {
			try {
				if (Bimp.drr.size() - 1 == i) {
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					Bitmap bitmap = PictureUtil.getSmallBitmap(Bimp.drr.get(i));
					bitmap.compress(Bitmap.CompressFormat.PNG, 30, bStream);
					byte[] bytes = bStream.toByteArray();
					String encodedAuth = Base64.encodeToString(bytes,
							Base64.DEFAULT);

					AjaxParams params1 = new AjaxParams();
					params1.put("Content-Type", "application/x-www-form-urlencoded");
					params1.put("User-Agent", "Fiddler");
					params1.put("", encodedAuth);
					FinalUitl finalUitl = FinalUitl.getInstance(this);
					// Keeps the text after the last slash, so "/sdcard/DCIM/a b.png" becomes "a
					// b.png", which Uri.encode sends as "a%20b.png". A path with no slash is used
					// whole, because lastIndexOf returns -1.
					String ssfilename = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1);
					Log.i("ssfilename" , ssfilename);
					finalUitl.postResponse(handler1, 1, "http://service.example/api/Image/UpLoadImage" + "?ImageName=" + Uri.encode(ssfilename) + "&TypeID=1", params1);
				} else {
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					Bitmap bitmap = PictureUtil.getSmallBitmap(Bimp.drr.get(i));
					bitmap.compress(Bitmap.CompressFormat.PNG, 30, bStream);
					byte[] bytes = bStream.toByteArray();
					String encodedAuth = Base64.encodeToString(bytes,
							Base64.DEFAULT);

					AjaxParams params1 = new AjaxParams();
					params1.put("Content-Type", "application/x-www-form-urlencoded");
					params1.put("User-Agent", "Fiddler");
					params1.put("", encodedAuth);
					FinalUitl finalUitl = FinalUitl.getInstance(this);
					String ssfilename = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1);
					Log.i("ssfilename" , ssfilename);
					finalUitl.postResponse(handler1, "http://service.example/api/Image/UpLoadImage" + "?ImageName=" + Uri.encode(ssfilename) + "&TypeID=1", params1);
				}
			} catch (Exception e) {
				Log.e("service 上传图片", "upload failed: " + Bimp.drr.get(i), e);
			}
		}
	}
}
