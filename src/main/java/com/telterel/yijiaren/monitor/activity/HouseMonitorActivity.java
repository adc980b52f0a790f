/*
 * Shows the live feed of one home security camera named by the Intent, and lets the user pan it,
 * take snapshots, talk, share it and go full screen. initUI builds a MediaFetchWrap around the
 * SurfaceView and starts monitoring. The wrapper reports back through onProgressUpdate, which
 * closes the loading dialog, and through mCallback for errors and notices. Arrow buttons and fling
 * gestures both drive the camera with ptzGo and ptzGoStop. A background ThreadShow posts message 3
 * after three minutes, and handler then closes the page as back does; onDestroy interrupts that
 * thread and drops pending messages.
 */
package com.telterel.yijiaren.monitor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.monitor.bean.CameraInfo;
import com.telterel.yijiaren.monitor.newtask.GenericTask;
import com.telterel.yijiaren.monitor.newtask.TaskListener;

import org.json.JSONObject;

import util.FinalUitl;
import util.common.Constants;

/**
 * 居家安防页面
 */
@SuppressLint("InflateParams")
public class HouseMonitorActivity extends MyBaseActivity implements
		TaskListener, GestureDetector.OnGestureListener {
	private static final String TAG = "HouseMonitorActivity";
	private TextView titles;
	private LinearLayout back;
	private LinearLayout switchs, photo, talk;
	private TextView up;
	private TextView down;
	private TextView left;
	private TextView right;
	private TextView comeClose;
	private LinearLayout setting,bg_control;
	/**
	 * Camera being shown; initUI rebuilds it from the Intent extras and hands it to
	 * MediaFetchWrap.
	 */
	private CameraInfo cameraInfo = null;
	private FrameLayout framelayout;
	private LinearLayout inc_title, ll_control_main;
	boolean isMonitoring; // 监视刚刚启动标志
	Handler delayHandler = new Handler(); // 延时器
	private SurfaceView mWindow;
	/**
	 * Plays the stream into mWindow and carries the PTZ, snapshot and audio commands; created in
	 * initUI and released when the page finishes.
	 */
	private MediaFetchWrap mMediaFetchWrap;
	/**
	 * Last arrow pressed, one of turnleft to turndown (1 to 4); set only on ACTION_DOWN.
	 */
	private int controlwhich = 0; // 控制反转所使用的标志
	private int turnleft = 1;
	private int turnright = 2;
	private int turnup = 3;
	private int turndown = 4;
	/**
	 * Measured once in initUI; onConfigurationChanged reuses width instead of measuring again, so
	 * both layouts are sized from the startup width.
	 */
	private int width, height; // 屏幕宽/高
	private FinalUitl finalUitl;
	private boolean isTalk = false;
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	GestureDetector detector;
	Handler handler1 = new Handler();
	private String uid;
	/**
	 * Kept in step by onConfigurationChanged; btn_full reads it to choose which way to switch.
	 */
	private int protraitorlanscape = 0;// 0为竖屏，1为横屏
	private Dialog progressDialog; // 进度圈
	private Dialog msgDialog;// 弹出消息对话框
	private String name;
	private Button btn_full;
	private String deviceUserID;
	/**
	 * Auto-close timer thread, held so onDestroy can interrupt it.
	 */
	private Thread showThread;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.video2, null);
	}

	@Override
	public void initUI() {
		// Any exception here is swallowed silently, so a failure part way leaves the later steps
		// undone.
		try {
			progressDialog = MyBaseActivity.createLoadingDialog(
					HouseMonitorActivity.this, "looding");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			titles = (TextView) findViewById(R.id.title_title);
			back = (LinearLayout) findViewById(R.id.lin_left);
			mWindow = (SurfaceView) findViewById(R.id.window);
			left = (TextView) findViewById(R.id.left);
			right = (TextView) findViewById(R.id.right);
			up = (TextView) findViewById(R.id.up);
			down = (TextView) findViewById(R.id.down);
			setting = (LinearLayout) findViewById(R.id.ll_setting);
			photo = (LinearLayout) findViewById(R.id.ll_photo);
			switchs = (LinearLayout) findViewById(R.id.ll_switch);
			talk = (LinearLayout) findViewById(R.id.ll_talk);
			ll_control_main = (LinearLayout) findViewById(R.id.ll_control_main);
			inc_title = (LinearLayout) findViewById(R.id.public_title);
			bg_control = (LinearLayout) findViewById(R.id.ll_bg_control);
			btn_full = (Button) findViewById(R.id.btn_full);

			framelayout = (FrameLayout) findViewById(R.id.framelayout);
			// 获取屏幕宽度
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) framelayout
					.getLayoutParams();
			// Video area keeps a 9:5 ratio to the screen width, with integer division first: width
			// 1080 gives 1080/9 = 120, times 5 = 600 px, while width 1000 gives 111 * 5 = 555.
			para.height = width / 9 * 5;
			framelayout.setLayoutParams(para);
			titles.setText("居家安防");
			back.setOnClickListener(listener);
			setting.setOnClickListener(listener);
			photo.setOnClickListener(listener);
			switchs.setOnClickListener(listener);
			talk.setOnClickListener(listener);
			btn_full.setOnClickListener(listener);

			left.setOnTouchListener(onTouchListener);
			right.setOnTouchListener(onTouchListener);
			up.setOnTouchListener(onTouchListener);
			down.setOnTouchListener(onTouchListener);

			cameraInfo = new CameraInfo();
			finalUitl = FinalUitl.getInstance(this.getApplicationContext());
			Toast.makeText(this, "3分钟后将关闭此页面", Toast.LENGTH_LONG).show();
			// Starts the three-minute countdown; its message 3 finishes the page in handler.
			showThread = new Thread(new ThreadShow());
			showThread.start();

			Intent intent = getIntent();
			// The Intent extras fill a fresh CameraInfo: uid becomes the camera ID, url the
			// server, and name both the serial and the title.
			cameraInfo = new CameraInfo();
			uid = intent.getStringExtra("uid");
			cameraInfo.setCamerain(uid);
			cameraInfo.setCameraserverurl(intent.getStringExtra("url"));
			cameraInfo.setCamerasn(intent.getStringExtra("name"));
			titles.setText(intent.getStringExtra("name"));
			// This activity is both the Context and the TaskListener, so the monitor task reports
			// its progress to onProgressUpdate.
			mMediaFetchWrap = new MediaFetchWrap(this, cameraInfo, this,
					mWindow);

			mMediaFetchWrap.setmCallback(mCallback);
			mMediaFetchWrap.monitor();
			 // Read only after monitoring has started; the click handlers use name and
			 // deviceUserID, and the two are null until this point.
			 deviceUserID=intent.getStringExtra("deviceUserID");
			 name=intent.getStringExtra("name");
			detector = new GestureDetector(this, this);

		} catch (Exception e) {

		}
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onPause() {
		try {
			// Releases the stream only when the page is really closing; a pause while the page
			// stays open keeps the stream objects.
			if (this.isFinishing()) {
				mMediaFetchWrap.release();
				mMediaFetchWrap.closeMediaFetch(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (showThread != null) {
			showThread.interrupt();
		}
		// Drops any queued auto-close message so that it is not delivered after destroy.
		handler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	public void onProgressUpdate(GenericTask task, Bundle param) {
		// Progress counts only while the wrapper is monitoring; an INFO value of 1 is treated as
		// the stream having started, so the window background turns transparent and the spinner
		// closes.
		if (task instanceof MediaFetchWrap.MonitorTask) {
			if (mMediaFetchWrap.isMonitoring()) {
				Integer info = param.getInt("INFO");
				if (info != null) {
					if (info == 1) {
						this.isMonitoring = true;
						this.mWindow.setBackgroundColor(Color
								.parseColor("#00000000"));
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
			}
		}
	}

	@Override
	public void onPreExecute(GenericTask task) {

	}

	/**
	 * Main-thread handler; ThreadShow sends message 3 to it from its background thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:// 请求基本信息
					Log.i(TAG, msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result) {
						JSONObject personObject = new JSONObject(
								msg.obj.toString()).getJSONObject("ResultData");
						cameraInfo = new CameraInfo();
						cameraInfo.setCamerain(personObject.getString("UID"));
						cameraInfo.setCameraserverurl("ddns1571.homca.com");
						cameraInfo.setCamerasn("测试");
						mMediaFetchWrap = new MediaFetchWrap(
								HouseMonitorActivity.this, cameraInfo,
								HouseMonitorActivity.this, mWindow);
						mMediaFetchWrap.setmCallback(mCallback);
						mMediaFetchWrap.monitor();
					}
					break;

				// Auto-close after three minutes: the page finishes first, then the stream is
				// released and closed, in the same order the back button uses.
				case 3:
					HouseMonitorActivity.this.finish();
					mMediaFetchWrap.release();
					mMediaFetchWrap.closeMediaFetch(true);

					break;
				}

			} catch (Exception e) {

			}
		}
	};
	private MediaFetchWrap.Callback mCallback = new MediaFetchWrap.Callback() {

		@Override
		public void errMsg(String errorMsg) {
			// The incoming errorMsg is not displayed; every error gets the same fixed network
			// message, and the loading spinner is closed so it stops spinning.
			msgDialog = MyBaseActivity.createMsgDialog(
					HouseMonitorActivity.this,
					getResources().getString(R.string.FriendlyReminder),
					"貌似网络不给力或设备系统更新中", "0", null, null);
			msgDialog.show();
			progressDialog.dismiss();
		}

		@Override
		public void infoMsg(String infoMsg) {

			Toast.makeText(HouseMonitorActivity.this, infoMsg,
					Toast.LENGTH_SHORT).show();
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				try {
					HouseMonitorActivity.this.finish();
					mMediaFetchWrap.release();
					mMediaFetchWrap.closeMediaFetch(true);

				} catch (Exception e) {

				}

				break;
			case R.id.ll_setting:// 分享设备
				// Share: a device named 测试设备 is the demo feed and is blocked; otherwise only the
				// logged-in user whose ID equals deviceUserID may open the share page for this
				// uid.
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作",
							Toast.LENGTH_SHORT).show();
				}else if(MyApplication.user.getUserID().equals(deviceUserID)){
					Intent intent=new Intent(HouseMonitorActivity.this, HouseMonitorShareActivity.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}else{
					Toast.makeText(HouseMonitorActivity.this, "该设备只能由绑定的用户分享", Toast.LENGTH_SHORT).show();	
				}

				break;
			case R.id.btn_full:
				// The full-screen button picks its direction from protraitorlanscape; the layout
				// itself is rearranged in onConfigurationChanged.
				if (protraitorlanscape == 0) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				break;
			case R.id.ll_photo:// 拍照
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作",
							Toast.LENGTH_SHORT).show();
				}else{
					// The snapshot file is named by the capture time in milliseconds under
					// Constants.IMAGEPATH, so each snap taken in a new millisecond gets its own
					// file.
					mMediaFetchWrap.snap(Constants.IMAGEPATH
							+ System.currentTimeMillis() + ".jpg");
				}
			
				break;
			case R.id.ll_switch:// 切换
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作",
							Toast.LENGTH_SHORT).show();
				}else{
					HouseMonitorActivity.this.finish();
				}
				
				break;
			case R.id.ll_talk:// 语音传输
				if(name.equals("测试设备")){
					Toast.makeText(HouseMonitorActivity.this, "演示视频不能操作",
							Toast.LENGTH_SHORT).show();
				}else{
					// Talk toggles: the first press starts audio and sets isTalk, and the next
					// press ends audio and clears isTalk.
					if (!isTalk) {
						mMediaFetchWrap.startAudio();
						isTalk = !isTalk ? true : false;
					} else {
						mMediaFetchWrap.endAudio();
						isTalk = !isTalk ? true : false;
					}
				}
				

				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait: shows the title and controls again and returns to the 9:5 height.
		if (newConfig.orientation == this.getResources().getConfiguration().ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_control_main.setVisibility(View.VISIBLE);
			inc_title.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) framelayout
					.getLayoutParams();
			para.height = width / 9 * 5;
			framelayout.setLayoutParams(para);
			protraitorlanscape = 0;
		} else if (newConfig.orientation == this.getResources()
				.getConfiguration().ORIENTATION_LANDSCAPE) {
			// Landscape: hides the title and controls and makes the video as tall as the startup
			// width, e.g. 1080 px when the page opened 1080 wide in portrait.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_control_main.setVisibility(View.GONE);
			inc_title.setVisibility(View.GONE);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) framelayout
					.getLayoutParams();
			para.height = width;
			framelayout.setLayoutParams(para);
			protraitorlanscape = 1;
		}
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				// The first switch handles a press on one arrow: ACTION_DOWN starts a PTZ move
				// (left 2, right 3, up 0, down 1, the same codes onFling uses) and highlights that
				// arrow in bg_control.
				switch (v.getId()) {
				case R.id.left:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mMediaFetchWrap.ptzGo(2);
						controlwhich = turnleft;
						bg_control.setBackgroundResource(R.drawable.vedioleft);
						break;
					}
					break;
				case R.id.right:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mMediaFetchWrap.ptzGo(3);
						controlwhich = turnright;
						bg_control.setBackgroundResource(R.drawable.vedioright);
						break;

					}

					break;
				case R.id.up:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mMediaFetchWrap.ptzGo(0);
						controlwhich = turnup;
						bg_control.setBackgroundResource(R.drawable.vedioup);
						break;
					}

					break;
				case R.id.down:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mMediaFetchWrap.ptzGo(1);
						controlwhich = turndown;
						bg_control.setBackgroundResource(R.drawable.vediodown);
						break;
					}

					break;
				}
				// The second switch runs for any arrow: lifting the finger stops the move and
				// restores the neutral background, while a cancel stops the move but keeps the
				// highlight.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					mMediaFetchWrap.ptzGoStop();
					bg_control.setBackgroundResource(R.drawable.vediomoreng);
					break;
				case MotionEvent.ACTION_CANCEL:
					mMediaFetchWrap.ptzGoStop();
					break;
				}
			} catch (Exception e) {

				e.printStackTrace();

			}

			// Returning true consumes ACTION_DOWN, which lets this listener receive the matching
			// ACTION_UP that stops the camera.
			return true;
		}
	};

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts once it travels more than 120 px along an axis; with minVelocity at 0,
		// any nonzero speed on that axis passes.
		float minMove = 120; // 最小滑动距离
		float minVelocity = 0; // 最小滑动速度
		float beginX = e1.getX();
		float endX = e2.getX();
		float beginY = e1.getY();
		float endY = e2.getY();

		// Horizontal checks come first, so a diagonal such as dx -200, dy -150 pans left, not up.
		// Each move is stopped by runnable after 1000 ms, giving a one-second nudge.
		if (beginX - endX > minMove && Math.abs(velocityX) > minVelocity) { // 左滑
			mMediaFetchWrap.ptzGo(2);
			handler1.postDelayed(runnable, 1 * 1000);
		} else if (endX - beginX > minMove && Math.abs(velocityX) > minVelocity) { // 右滑
			mMediaFetchWrap.ptzGo(3);
			handler1.postDelayed(runnable, 1 * 1000);
		} else if (beginY - endY > minMove && Math.abs(velocityY) > minVelocity) { // 上滑
			mMediaFetchWrap.ptzGo(0);
			handler1.postDelayed(runnable, 1 * 1000);
		} else if (endY - beginY > minMove && Math.abs(velocityY) > minVelocity) { // 下滑
			mMediaFetchWrap.ptzGo(1);
			handler1.postDelayed(runnable, 1 * 1000);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed reach the gesture detector, which calls onFling for swipes
		// on the page.
		return detector.onTouchEvent(event);

	}

	/**
	 * Stop action shared by every fling direction, posted on handler1 with a one-second delay.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mMediaFetchWrap.ptzGoStop();
		}

	};

	@Override
	public void onCancelled(GenericTask task, Bundle result) {

	}

	@Override
	public void onPostExecute(GenericTask task, Bundle result) {

	}

	/**
	 * Loops until interrupted, posting what = 3 to handler every 3 minutes. Each message runs case 3.
	 */
	class ThreadShow implements Runnable {

		@Override
		public void run() {

			// Sleep throws when onDestroy interrupts the thread, and that catch returns and ends
			// the loop; any other exception is printed and the loop goes on.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(180000); // 3分钟
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
					System.out.println("send...");
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}

		}
	}
}
