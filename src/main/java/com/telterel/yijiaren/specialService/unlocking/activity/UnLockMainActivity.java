/*
 * Shows the doors a user may open as pages of a ViewPager and sends an open-door request for the
 * selected door, either on a tap or on a phone shake. initData asks the server whether the house
 * has door access. The handler then fetches the door list, builds one page per door, and later
 * handles the open-door reply. The canOpen flag is shared by the tap, shake and dialog paths, so
 * only one confirm-and-request cycle runs at a time. currentIndex, kept up to date by the page
 * listener, picks which door the arrows, the label and the request refer to.
 */
package com.telterel.yijiaren.specialService.unlocking.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.unlocking.bean.DoorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ShakeListenerUtils;
import util.titlecolor.SystemStatusManager;

/**
 * 手机开门首页面
 */
public class UnLockMainActivity extends MyBaseActivity {
	private String TAG = UnLockMainActivity.class.getSimpleName();
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView tv_more;
	@ViewInject(id = R.id.vPager)
	private ViewPager vPager;
	@ViewInject(id = R.id.iv_unlock_left)
	private ImageView iv_unlock_left;
	@ViewInject(id = R.id.iv_unlock_right)
	private ImageView iv_unlock_right;
	@ViewInject(id = R.id.iv_open)
	private ImageView iv_open;
	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	@ViewInject(id = R.id.v_bg)
	private View v_bg;
	@ViewInject(id=R.id.tv_unlock_door)
	private TextView tv_unlock_door;
	@ViewInject(id=R.id.v_title)
	private View titleview;
	@ViewInject(id=R.id.v_title)
	private View v_title;
	@ViewInject(id=R.id.iv_no_permiss)
	private ImageView iv_no_permiss;
	@ViewInject(id=R.id.sc_unlock)
	private ScrollView sc_unlock;
	/**
	 * Set to this in initData; the handler, the dialogs and the intents use it as their context.
	 */
	private UnLockMainActivity instants;
	private MyViewPagerAdapter adapter;
	/**
	 * One inflated page per door, built when the door list arrives; views is the same list object
	 * the adapter holds, so adding to it and then calling notifyDataSetChanged makes the new pages
	 * appear.
	 */
	private View[] view;
	private List<View> views = new ArrayList<View>();
	private Dialog msgDialog;
	public Dialog progressDialog;
	/**
	 * 震动
	 */
	private Vibrator vibrator = null;
	/**
	 * 手势感应
	 */
    private SensorManager mSensorManager;
	/**
	 * 声音
	 */
	private SoundPool soundPool;
	private ShakeListenerUtils shakeUtils;
	/**
	 * Index of the selected door in both list and views; only onPageSelected changes it.
	 */
	private int currentIndex = 0;
	private LinearLayout[] ll_bg;
	private List<DoorBean> list = new ArrayList<DoorBean>();
	/**
	 * False from the moment the confirm dialog opens until the user cancels, the open reply
	 * arrives, or the handler throws, so repeated taps or shakes cannot stack dialogs or requests.
	 */
	private boolean canOpen = true;

	@Override
	public View setContentView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_unlock_main, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("手机开门");
			setTranslucentStatus();
			back.setOnClickListener(listener);
			tv_more.setOnClickListener(listener);

			iv_open.setOnClickListener(listener);
			btn_back.setOnClickListener(listener);
			iv_unlock_left.setOnClickListener(listener);
			iv_unlock_right.setOnClickListener(listener);
			shakeUtils = new ShakeListenerUtils(UnLockMainActivity.this);
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Up to 10 simultaneous streams on the system audio stream; the door sound is loaded
			// once here and played from the handler on a successful open.
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundPool.load(UnLockMainActivity.this, R.raw.open_door, 1);
			// Returning true consumes every touch, so the user cannot scroll this ScrollView by
			// hand.
			sc_unlock.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		try {
			// Left showing until the door list is handled or access is denied; each path that ends
			// loading checks isShowing before dismissing.
			progressDialog = createLoadingDialog(UnLockMainActivity.this,"loading");
			progressDialog.show();
			instants = this;
			// This first request passes no explicit message code, unlike the later ones; the
			// handler treats the house-access reply under what 0.
			finalUitl.getResponse(handler, "http://api.example/api/Door/HouseCanPlay",
					new String[] { "HouseID=" + MyApplication.user.getHouseID() });

			// The pager starts with zero pages, and pages are added only after the door list
			// reply.
			adapter = new MyViewPagerAdapter(views);
			vPager.setAdapter(adapter);
			vPager.setCurrentItem(currentIndex);

			vPager.setOnPageChangeListener(new MyOnPageChangeListener());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same status-bar setup as the no-argument overload, but for any activity and spacer view and
	 * without making the spacer transparent; on API 19 and up the spacer is sized to the
	 * status-bar height, and below that it is hidden.
	 */
	private void setTranslucentStatus(Activity context, View view) {
		int statusBarHeight = Commons.getStatusHeight(context);
		Log.i(TAG, statusBarHeight + "");

		if (Build.VERSION.SDK_INT >= 19) {
			Window win = context.getWindow();

			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setLayoutParams(Commons.getLinParams(
						LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
			}
		} else {
			if (view != null) {
				view.setVisibility(View.GONE);

			}
		}

		SystemStatusManager tintManager = new SystemStatusManager(context);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景

	}


	/**
	 * Receives every network reply; what 0 is the house-access check, 1 the door list, and 2 the
	 * open-door result; arg1 == 1 marks a failed request.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			try {
				// A failed request dismisses loading, shows the network error dialog and
				// re-enables opening.
				if(msg.arg1==1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					canOpen=true;
				}
				// Both the Result flag and ErrorMessage are read before dispatch, so every reply
				// must be JSON with both keys; otherwise the catch below only resets canOpen.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String	errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:// 该房屋是否有权限
					Log.i(TAG, "获取该房屋是否有权限" + msg.obj.toString());
					// Access granted chains straight into the door-list request with Door_Type=3;
					// denial shows the no-permission image and a back button instead of pages.
					if (result) {
						finalUitl.getResponse(handler, 1, "http://api.example/api/Door/GetLists", new String[] { "HouseID=" + MyApplication.user.getHouseID(),
								"UserID=" + MyApplication.user.getUserID(), "UserType=" + MyApplication.user.getUserType(), "Door_Type=3" });
					} else {
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						iv_no_permiss.setVisibility(View.VISIBLE);
						btn_back.setVisibility(View.VISIBLE);
					}

					break;
				case 1:// 获取所有的门
					Log.i(TAG,"获取所有门" + msg.obj.toString());
					if (result) {
						// ResultData is a JSON array mapped to DoorBean through a Gson TypeToken;
						// the list is replaced, not appended to.
						List<DoorBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DoorBean>>() {}.getType());
						list.clear();
						// An empty door list leaves the pager empty and v_bg still visible, and
						// openTheDoor then does nothing because list is empty.
						if (temp.size() > 0) {
							list.addAll(temp);
							int	size= list.size();
							LayoutInflater inflater = getLayoutInflater();
							ll_bg = new LinearLayout[size];
							view = new View[size];
							for (int i = 0; i < size; i++) {
								view[i] = inflater.inflate(R.layout.page_unlock, null);
								ll_bg[i] = (LinearLayout) view[i].findViewById(R.id.ll_bg);
								// The door type picks the page background: "0" uses background1
								// and any other value background2. getDoor_type must not be null
								// here.
								if (list.get(i).getDoor_type().equals("0")) {
									ll_bg[i].setBackgroundResource(R.drawable.unlock_background1);
								} else {
									ll_bg[i].setBackgroundResource(R.drawable.unlock_background2);
								}
								views.add(view[i]);
							}
							tv_unlock_door.setText(list.get(0).getDoor_name());
							// The status-bar spacer is only set up for the loaded state, after the
							// pages exist.
							setTranslucentStatus(instants, v_title);
							adapter.notifyDataSetChanged();
							v_bg.setVisibility(View.GONE);
							// With one door both arrows are hidden; otherwise their state is set
							// by onPageSelected as the user pages.
							if(list.size()==1){
								iv_unlock_left.setVisibility(View.INVISIBLE);
								iv_unlock_right.setVisibility(View.INVISIBLE);
							}
						}
					} else {
						showShortToast(errorMessage);
						iv_no_permiss.setVisibility(View.VISIBLE);
						btn_back.setVisibility(View.VISIBLE);
					}
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					break;
				case 2:// 开门
					Log.i(TAG, "开门" + msg.obj.toString());
					if (result) {
						// Builds a 100dp by 100dp toast-like dialog with a centered success text,
						// plays sample ID 1 at full volume on both channels with no loop and a
						// rate of 1, and shows it.
						LinearLayout layout = new LinearLayout(instants);
						LinearLayout.LayoutParams param = Commons.getLinParams(Commons.dp2px(100, instants), 
								Commons.dp2px(100, instants));
						layout.setLayoutParams(param);
						layout.setBackgroundResource(R.drawable.popup_borad_while);
						layout.setGravity(Gravity.CENTER);
						TextView textview = new TextView(instants);
						textview.setText("开门成功");
						soundPool.play(1, 1,1, 0, 0, 1);
						int cl = getResources().getColor(R.color.text_gray80);
						textview.setTextColor(cl);
						textview.setTextSize(15);
						layout.addView(textview);
						final Dialog dialog = new Dialog(instants, R.style.loading_dialog);
						dialog.setContentView(layout,param);
						dialog.setCancelable(true);
						dialog.show();
						// The same handler cancels the success dialog 1500 ms later, so no button
						// is needed.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.cancel();
							}
						}, 1500);
						// canOpen is reset on both success and failure, so the next open is
						// allowed as soon as any reply arrives.
						canOpen=true;
					} else {
						showLongToast(errorMessage);
						canOpen=true;
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				canOpen=true;
			}
		};
	};
	/**
	 * Every exception in this listener is swallowed silently.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.lin_right:
					Intent more = new Intent(instants,UnLockMoreActivity.class);
					Bundle bundle = new Bundle();
					// Passes the whole door list in a Bundle under key "door" inside an extra also
					// named "door", which UnLockMoreActivity reads back in that nested form.
					bundle.putSerializable("door", (Serializable)list);
					more.putExtra("door",bundle);
					startActivity(more);
					break;
				case R.id.btn_back:
					finish();
					break;
				case R.id.iv_unlock_left:
					// The arrows move one page relative to currentIndex; onPageSelected then
					// updates the index and the arrow visibility.
					vPager.setCurrentItem(currentIndex - 1);
					break;
				case R.id.iv_unlock_right:
					vPager.setCurrentItem(currentIndex + 1);
					break;
				case R.id.iv_open:
					if (canOpen) {
						openTheDoor();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * The accelerometer listener lives only between onResume and onPause, so shakes are ignored
	 * while the screen is not in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		mSensorManager.registerListener(shakeUtils,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// A shake vibrates for 500 ms and opens the same confirm dialog as a tap, but only while
		// canOpen is true.
		shakeUtils.setCallback(new ShakeListenerUtils.ICallback() {
			@Override
			public void sensorChange() {
				if (canOpen) {
					vibrator.vibrate(500);
					openTheDoor();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(shakeUtils);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded sound once the activity is gone.
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}

	/**
	 * Shows a confirm dialog naming the selected door and sends the open request only on yes; it
	 * does nothing if no doors are loaded.
	 */
	private void openTheDoor() {
		if (list.size() > 0) {
			canOpen = false;
			msgDialog = createMsgDialog(instants,getResources().getString(R.string.FriendlyReminder),"是否开启 " + list.get(currentIndex).getDoor_name(),"1", "开启",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_yes:
						// The reply comes back to the handler as what 2. The door is
						// list.get(currentIndex) at the time yes is pressed, Sex is always sent as
						// 0, and the user name first passes through Commons.replaceBlank.
						finalUitl.getResponse(handler,2,"http://api.example/api/Door/UserOpenDoor",new String[] { "UserType=" + MyApplication.user.getUserType(), "UserId=" + MyApplication.user.getUserID(),
										"UserName=" + Commons.replaceBlank(MyApplication.user.getName()), "Sex=0", "HouseId=" + MyApplication.user.getHouseID(),"DoorId=" + list.get(currentIndex).getAutoid() });
						// canOpen stays false after yes; the handler resets it when the reply
						// arrives.
						msgDialog.cancel();
						break;
					case R.id.btn_no:
						msgDialog.cancel();
						canOpen = true;
						break;
					default:
						break;
					}
				}
			});
			msgDialog.show();
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps currentIndex, the door label and the arrows in step with the page. For example,
		 * with 3 doors, position 2 shows only the left arrow and position 1 shows both.
		 */
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			tv_unlock_door.setText(list.get(currentIndex).getDoor_name());
			if (currentIndex == 0) {
				if(list.size()==1){
					iv_unlock_left.setVisibility(View.INVISIBLE);
					iv_unlock_right.setVisibility(View.INVISIBLE);
				}else{
					iv_unlock_left.setVisibility(View.INVISIBLE);
					iv_unlock_right.setVisibility(View.VISIBLE);
				}
			} else if (currentIndex == list.size() - 1) {
				iv_unlock_left.setVisibility(View.VISIBLE);
				iv_unlock_right.setVisibility(View.INVISIBLE);
			} else {
				iv_unlock_left.setVisibility(View.VISIBLE);
				iv_unlock_right.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adapter over a prebuilt page list; pages are reused, not recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Inserting at index 0 of the container does not affect paging, because
			// isViewFromObject matches pages by identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Makes the status bar translucent on API 19 and up and sizes the transparent title spacer to
	 * the status-bar height; below 19 the spacer is hidden. Status-bar tinting is enabled with
	 * resource 0 in both cases.
	 */
	private void setTranslucentStatus() {
		int statusBarHeight = Commons.getStatusHeight(instants);
		if (Build.VERSION.SDK_INT >= 19) {

			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			if (titleview != null) {
				titleview.setVisibility(View.VISIBLE);
				titleview.setBackgroundColor(Color.TRANSPARENT);
				titleview.setLayoutParams(Commons.getLinParams(
						LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
			}
		} else {
			if (titleview != null) {
				titleview.setVisibility(View.GONE);
			}
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}

}
