/*
 * Hosts the app's main screen: a FragmentTabHost with four fragment tabs switched by bottom
 * CheckBoxes, plus a GooeyMenu whose open state is mirrored by a dark overlay view. onCreate
 * initializes the Baidu map SDK, builds the UI in initUI, copies the saved user profile into
 * MyApplication.user in initData, and starts SendNotificationService; if any step throws, the rest
 * is skipped and ErrorMessageService is started instead. Tabs change through checkListener on a
 * tap, through setCurrentTab when called directly, or through the "com.telterel.performClick"
 * broadcast, which calls setTab 500 ms later to simulate a tap. Static fields expose the live
 * instance, the selected tab and the active flag to other code; onDestroy clears them and
 * unregisters the receiver that initUI registered.
 */
package com.telterel.yijiaren.homepage.homepageActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.view.GooeyMenu;
import com.telterel.yijiaren.monitor.activity.HouseMonitorMainActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockMainActivity;

import util.ErrorMessageService;
import util.SendNotificationService;
import util.UpdateMessage;

/**
 * Implements GooeyMenuInterface so the floating menu reports open, close and item clicks back
 * through menuOpen, menuClose and menuItemClicked.
 */
@SuppressLint("ResourceAsColor")
public class TabHostMainActivity extends FragmentActivity implements GooeyMenu.GooeyMenuInterface {

	/**
	 * Set up in initUI with tags "0" to "3", in the same order as fragmentArray.
	 */
	public FragmentTabHost tabHost;
	private ViewGroup ll_viewGroup;
	private TextView homepageText;
	private Button districtText, serviceText, mineText;
	private ImageView homepageImg, districtImg, serviceImg, mineImg,line;
	final int SELECTEDTEXT = R.color.main_red;
	final int NORMALTEXT = R.color.text_black;
	private CheckBox cbhomepage, cbdistrict, cbservice, cbmine;
	private View v_black;
	private WindowManager wManager; //得到WINDOW_SERVICE
	/**
	 * The array order fixes the tab indexes: 0 home, 1 district, 2 service, 3 mine. setCurrentTab,
	 * setTab and checkListener all use these indexes.
	 */
	private Class fragmentArray[]   = new Class[] { ActivityHomePage.class,ActivityDistrict.class, ActivityService.class, ActivityMine.class };

	/**
	 * Assigned in initUI and cleared in onDestroy only while it still points to the instance being
	 * destroyed; the error path of checkListener calls finish on it.
	 */
	public static TabHostMainActivity tabhostmain_activity;
    /**
     * True from onStart until onDestroy; onStop leaves it unchanged.
     */
    public static  boolean isActive = false;


	/**
	 * Same key that myReceiver reads as a string extra.
	 */
	public static  final String TAB="tab";
	/**
	 * Last selected tab index, shared by every instance; written by both setCurrentTab and
	 * checkListener.
	 */
	public static int currentTab;
	int notificationNumber = 0;
	public Dialog msgdialog;


    public static TabHostMainActivity mainActivity;

    private NotificationManager notiManager;
    private String tobuy="-1";

	Intent sendintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		try{
            // The map SDK is initialized before setContentView so the layout is inflated after the
            // SDK is ready.
            SDKInitializer.initialize(getApplicationContext());
            setContentView(R.layout.activity_main_tabhost);

			// Static reference to the latest instance; it is reassigned on each creation and
			// cleared when that instance is destroyed.
			mainActivity = this;

            // initUI runs first because it finds the views, and setCurrentTab(0) inside it depends
            // on them.
            initUI();//界面初始化
            initData();
            notiManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            sendintent= new Intent(TabHostMainActivity.this, SendNotificationService.class);
		    startService(sendintent);
        }catch(Exception e){
            Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
            startService(intent);
        }
	}


	//用来判断是否再次按下返回键退出
	private static boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: after exit() it returns without calling super, so the
		// default back action never runs. If exit throws, control falls through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
                exit();
                return false;
            }catch(Exception e){
                Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
                startService(intent);
            }

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Two-press exit. The first press sets isExit, shows a toast and schedules mHandler to clear
	 * the flag after 2000 ms. A second press before then finishes the activity and ends the
	 * process. For example, presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the
	 * toast twice. isExit is static, so every instance shares it.
	 */
	private void exit(){
        try{
            if (!isExit){
                isExit = true;
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.DoubleclickExit),Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(0,2000);
            }else{
                finish();
                System.exit(0);
            }
        }catch(Exception e){
            Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
            startService(intent);
        }

	}

	/**
	 * Created during construction on the main thread. Every message it receives clears isExit,
	 * whatever its what value.
	 */
	Handler mHandler = new Handler(  ){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
		
	};
	//初始化数据
    private void initData(){
        // Copies 17 string entries from the "ehomeUserInfo" preferences into MyApplication.user,
        // using "" for any missing key. Some keys differ from the setter names, for example
        // "nickName" feeds setName. checkListener later compares the stored user type with
        // Commons.VisitorID.
        try{
            SharedPreferences preferences = getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE);
            MyApplication.user.setUserID(preferences.getString("userId", ""));
            MyApplication.user.setOwnerId(preferences.getString("ownerId", ""));
            MyApplication.user.setHouseID(preferences.getString("houseId", ""));
            MyApplication.user.setUserType(preferences.getString("userType", ""));
            MyApplication.user.setCommunityName(preferences.getString("communityName", ""));
            MyApplication.user.setHouseName(preferences.getString("houseName", ""));
            MyApplication.user.setBuildingName(preferences.getString("buildingName", ""));
            MyApplication.user.setCommunityID(preferences.getString("communityID", ""));
            MyApplication.user.setIsChildorElder(preferences.getString("isChildOrElder", ""));
            MyApplication.user.setLoginTel(preferences.getString("loginTel", ""));
            MyApplication.user.setPaw(preferences.getString("paw", ""));
            MyApplication.user.setName(preferences.getString("nickName", ""));
            MyApplication.user.setAreaID(preferences.getString("areaID", ""));
            MyApplication.user.setAreaName(preferences.getString("areaName", ""));
            MyApplication.user.setMapUid(preferences.getString("mapUid", ""));
            MyApplication.user.setLatitude(preferences.getString("latitude",""));
            MyApplication.user.setCommunityType(preferences.getString("communityType",""));
        }catch(Exception e){
            Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
            startService(intent);
        }
    }



	//初始化界面
	private void initUI() {
        try{
		// The static reference is set before anything else in initUI so it exists even if a later
		// step throws.
		tabhostmain_activity=this;
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; fragments are placed in the realtabcontent container.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragmentArray.length; i++) {
			// Each tab's tag and indicator are its index as a string, for example "2" for
			// ActivityService.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(""+i).setIndicator(""+i);
			tabHost.addTab(tabSpec, fragmentArray[i], null);
		}

		homepageText = (TextView) findViewById(R.id.home_page_text);
		homepageImg = (ImageView) findViewById(R.id.home_page_img);
		cbhomepage = (CheckBox) findViewById(R.id.cb_home_page);

		districtText = (Button) findViewById(R.id.district_text);
		districtImg = (ImageView) findViewById(R.id.district_img);
		cbdistrict = (CheckBox) findViewById(R.id.cb_district);

		serviceText = (Button) findViewById(R.id.service_text);
		serviceImg = (ImageView) findViewById(R.id.service_img);
		cbservice = (CheckBox) findViewById(R.id.cb_service);

		mineText = (Button) findViewById(R.id.mine_text);
		mineImg = (ImageView) findViewById(R.id.mine_img);
		cbmine = (CheckBox) findViewById(R.id.cb_mine);

        line=(ImageView)findViewById(R.id.iv_line);
 		mGooeyMenu = (GooeyMenu) findViewById(R.id.gooey_menu);
		ll_viewGroup=(ViewGroup) findViewById(R.id.ll_viewGroup);
		v_black=findViewById(R.id.v_black);

         // The GooeyMenu reports through this activity's interface methods.
         mGooeyMenu.setOnMenuListener(this);
		//底部监听事件
		cbhomepage.setOnClickListener(checkListener);
		cbdistrict.setOnClickListener(checkListener);
		cbservice.setOnClickListener(checkListener);
		cbmine.setOnClickListener(checkListener);
		// The overlay shares the tab listener; a tap on it hides the gooey menu.
		v_black.setOnClickListener(checkListener);

		// Called only after all tab views are found, because it changes their checked state, icons
		// and colors.
		setCurrentTab(0);//默认首页

            //自动更新
            UpdateMessage updateMessage =new UpdateMessage(TabHostMainActivity.this);
            updateMessage.checkUpdate(1);

        bmpW= BitmapFactory.decodeResource(getResources(), R.drawable.main_choose).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centers the indicator within one fifth of the screen width, using integer division.
        // Example: 1080 px screen and a 100 px bitmap give (216 - 100) / 2 = 58.
        offset = (screenW / 5 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        // The translation only takes effect when the ImageView uses the matrix scale type.
        line.setImageMatrix(matrix);
        wManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

			// new一个广播对象
		closeReceiver = new myReceiver();
		// 创建一个接收广播的intent标识
		IntentFilter intentFilter = new IntentFilter("com.telterel.performClick");
		//注册一个广播
		registerReceiver(closeReceiver, intentFilter);



    }catch(Exception e){
        Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
        startService(intent);
    }

	}

/**
     *改变图层，修改文字颜色
     * @param currentTab 主界面传过来的值判断打开哪个界面
     */
	@SuppressLint("ResourceAsColor")
	public void setCurrentTab(int currentTab) {
    // Stores the index first, then in each case checks that tab's box, unchecks the other three,
    // gives it the selected icon and the color #ffa037, and resets the others to their normal
    // icons and text_black. An index outside 0 to 3 is still stored in currentTab but changes
    // nothing else. Unlike checkListener, it sends no refresh broadcast and does not set argx.
    try{

		TabHostMainActivity.currentTab = currentTab;
		
		switch (currentTab) {
			
		case 0:
			tabHost.setCurrentTab(0);
			cbhomepage.setChecked(true);
			cbdistrict.setChecked(false);
			cbservice.setChecked(false);
			cbmine.setChecked(false);

			homepageImg.setImageResource(R.drawable.icon_homepage_selected);
			homepageText.setTextColor(Color.parseColor("#ffa037"));

			districtImg.setImageResource(R.drawable.icon_bussiness);
			districtText.setTextColor(getResources().getColor(R.color.text_black));

			serviceImg.setImageResource(R.drawable.icon_services);
			serviceText.setTextColor(getResources().getColor(R.color.text_black));

			mineImg.setImageResource(R.drawable.icon_mine);
			mineText.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case 1:
			tabHost.setCurrentTab(1);
			cbdistrict.setChecked(true);
			cbservice.setChecked(false);
			cbhomepage.setChecked(false);
			cbmine.setChecked(false);

			districtImg.setImageResource(R.drawable.icon_bussiness_select);
			districtText.setTextColor(Color.parseColor("#ffa037"));

			homepageText.setTextColor(getResources().getColor(R.color.text_black));
			serviceText.setTextColor(getResources().getColor(R.color.text_black));
			mineText.setTextColor(getResources().getColor(R.color.text_black));

			homepageImg.setImageResource(R.drawable.icon_homepage);
			serviceImg.setImageResource(R.drawable.icon_services);

			mineImg.setImageResource(R.drawable.icon_mine);
			break;
		case 2:
			tabHost.setCurrentTab(2);
			cbservice.setChecked(true);
			cbhomepage.setChecked(false);
			cbdistrict.setChecked(false);
			cbmine.setChecked(false);

			serviceImg.setImageResource(R.drawable.icon_services_select);
			districtText.setTextColor(getResources().getColor(R.color.text_black));
			homepageText.setTextColor(getResources().getColor(R.color.text_black));
			serviceText.setTextColor(Color.parseColor("#ffa037"));
			mineText.setTextColor(getResources().getColor(R.color.text_black));

			districtImg.setImageResource(R.drawable.icon_bussiness);
			homepageImg.setImageResource(R.drawable.icon_homepage);
			mineImg.setImageResource(R.drawable.icon_mine);
			break;
		case 3:
			tabHost.setCurrentTab(3);
			cbmine.setChecked(true);
			cbhomepage.setChecked(false);
			cbdistrict.setChecked(false);
			cbservice.setChecked(false);

			mineImg.setImageResource(R.drawable.icon_mine_select);
			districtText.setTextColor(getResources().getColor(R.color.text_black));
			homepageText.setTextColor(getResources().getColor(R.color.text_black));
			serviceText.setTextColor(getResources().getColor(R.color.text_black));
			mineText.setTextColor(Color.parseColor("#ffa037"));

			districtImg.setImageResource(R.drawable.icon_bussiness);
			homepageImg.setImageResource(R.drawable.icon_homepage);
			serviceImg.setImageResource(R.drawable.icon_services);
			break;
		default:
			break;
		}
	}catch(Exception e){
        Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
        startService(intent);
    }

}

	//模拟点击底部对应的CheckBox切换界面
	public void setTab(int tab){

		// performClick on a CheckBox toggles it and then calls checkListener, which sets every
		// box's checked state explicitly, so the final state matches the tab. Exceptions are
		// swallowed. Any value other than 0 to 3 does nothing.
		switch(tab){
			case 0:
				try {
					cbhomepage.performClick();
					Log.i("TAG","0");
				}catch (Exception e){
				}
				break;
			case 1:
				try {
				cbdistrict.performClick();
					Log.i("TAG","1");
			}catch (Exception e){
			}
				break;
			case 2:
				try {
					cbservice.performClick();
					Log.i("TAG","2");
					Log.i("TAG1111","2");
				}catch (Exception e){
				}
				break;
			case 3:
				try {
					cbmine.performClick();
					Log.i("TAG","3");
			}catch (Exception e){
			}
				break;
		}

	}

    //底部四个CheckBox事件监听
	View.OnClickListener checkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
			// Dispatches on the clicked view's id. The four tab cases repeat the state changes of
			// setCurrentTab and also set argx for the indicator line; the home and service cases
			// also broadcast a refresh.
			switch (v.getId()) {
				case R.id.v_black:
					mGooeyMenu.hideMenus();
					break;
				case R.id.cb_home_page:
					currentTab = 0;
					tabHost.setCurrentTab(0);
                    cbhomepage.setChecked(true);
					cbdistrict.setChecked(false);
					cbservice.setChecked(false);
					cbmine.setChecked(false);

                    homepageImg.setImageResource(R.drawable.icon_homepage_selected);
                    homepageText.setTextColor(Color.parseColor("#ffa037"));

                    districtImg.setImageResource(R.drawable.icon_bussiness);
                    districtText.setTextColor(getResources().getColor(R.color.text_black));

                    serviceImg.setImageResource(R.drawable.icon_services);
                    serviceText.setTextColor(getResources().getColor(R.color.text_black));

                    mineImg.setImageResource(R.drawable.icon_mine);
                    mineText.setTextColor(getResources().getColor(R.color.text_black));

					
					Log.i("TAG1111","0");
					// Non-visitor users get a "com.notic.inforefresh" broadcast when the home tab
					// is chosen; with the "" default from initData, the type differs from
					// VisitorID unless that constant is itself "".
					if(!MyApplication.user.getUserType().equals(Commons.VisitorID)){
						Intent refreshIntent = new Intent();
						// 设置intent的Action属性
						refreshIntent.setAction("com.notic.inforefresh");
						// 发送广播
						TabHostMainActivity.this.sendBroadcast(refreshIntent);
					}
					// argx is the indicator slot that lineChange animates to: target x = argx * (2
					// * offset + bmpW).
					argx=0;
					int to = argx;
					break;

				case R.id.cb_district:
					currentTab = 1;
					tabHost.setCurrentTab(1);
					cbdistrict.setChecked(true);
					cbservice.setChecked(false);
					cbhomepage.setChecked(false);
					cbmine.setChecked(false);

					districtImg.setImageResource(R.drawable.icon_bussiness_select);
					districtText.setTextColor(Color.parseColor("#ffa037"));

                    homepageText.setTextColor(getResources().getColor(R.color.text_black));
                    serviceText.setTextColor(getResources().getColor(R.color.text_black));
                    mineText.setTextColor(getResources().getColor(R.color.text_black));

					homepageImg.setImageResource(R.drawable.icon_homepage);
					serviceImg.setImageResource(R.drawable.icon_services);
					mineImg.setImageResource(R.drawable.icon_mine);
					Log.i("TA1G111","1");
					argx=1;
					int to1 = argx;
					break;

				case R.id.cb_service:
					currentTab = 2;
					tabHost.setCurrentTab(2);
					cbservice.setChecked(true);
					cbhomepage.setChecked(false);
					cbdistrict.setChecked(false);
					cbmine.setChecked(false);

					serviceImg.setImageResource(R.drawable.icon_services_select);
					districtText.setTextColor(getResources().getColor(R.color.text_black));
					homepageText.setTextColor(getResources().getColor(R.color.text_black));
					serviceText.setTextColor(Color.parseColor("#ffa037"));
					mineText.setTextColor(getResources().getColor(R.color.text_black));

					districtImg.setImageResource(R.drawable.icon_bussiness);
					homepageImg.setImageResource(R.drawable.icon_homepage);
					mineImg.setImageResource(R.drawable.icon_mine);

					if(!MyApplication.user.getUserType().equals(Commons.VisitorID)){
						Intent serviceIntent = new Intent();
						// 设置intent的Action属性
						serviceIntent.setAction("com.notic.inforefresh");
						// 发送广播
						TabHostMainActivity.this.sendBroadcast(serviceIntent);
					}
					Log.i("TAG1111","2");
					// The service tab uses slot 3. With offset 58 and bmpW 100, one slot is 216
					// px, so the target x is 648.
					argx=3;
					int to2 = argx;
					break;

				case R.id.cb_mine:
					currentTab = 3;
					tabHost.setCurrentTab(3);
                    cbmine.setChecked(true);
                    cbhomepage.setChecked(false);
                    cbdistrict.setChecked(false);
                    cbservice.setChecked(false);

                    mineImg.setImageResource(R.drawable.icon_mine_select);
                    districtText.setTextColor(getResources().getColor(R.color.text_black));
                    homepageText.setTextColor(getResources().getColor(R.color.text_black));
                    serviceText.setTextColor(getResources().getColor(R.color.text_black));
                    mineText.setTextColor(Color.parseColor("#ffa037"));

                    districtImg.setImageResource(R.drawable.icon_bussiness);
                    homepageImg.setImageResource(R.drawable.icon_homepage);
                    serviceImg.setImageResource(R.drawable.icon_services);
					Log.i("TAG11111","3");
					// The mine tab uses slot 4, which gives 864 px with the same sizes.
					argx=4;
					int to3 = argx;
					break;
			}
		}catch(Exception e){
            // On any failure it starts ErrorMessageService, finishes the instance held in
            // tabhostmain_activity and starts a fresh TabHostMainActivity.
            Intent intent = new Intent(TabHostMainActivity.this, ErrorMessageService.class);
                    startService(intent);
            tabhostmain_activity.finish();
            startActivity(new Intent(TabHostMainActivity.this,TabHostMainActivity.class));
                }
		}
	};


    /**
     * Created and registered in initUI; onDestroy unregisters it.
     */
    private myReceiver closeReceiver;

    /**
     * Slot where the indicator currently sits; lineChange uses it as the animation's start point
     * and then moves it to argx.
     */
    private int currIndex = 0;		//当前页卡编号
    private int bmpW;				//横线图片宽度
    private int offset = 0;			//图片移动的偏移量

	// 广播接收动作
	public class myReceiver extends BroadcastReceiver {
		/**
		 * As an inner class it calls setTab on its own activity instance.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收TAG的值
			if (intent.getAction().equals("com.telterel.performClick")){
                // The "tab" extra must be a decimal string; a missing or non-numeric value is
                // ignored. Values other than 0 to 3 reach setTab
                // and do nothing.
                final int tab;
                try {
                    // getStringExtra returns null when the extra is missing, and parseInt(null)
                    // throws NumberFormatException, so that case returns here as well.
                    tab = Integer.parseInt(intent.getStringExtra("tab"));
                } catch (NumberFormatException e) {
                    return;
                }
				// The Handler uses the looper of the thread running onReceive, which is the main
				// thread for a receiver registered with registerReceiver(receiver, filter), so
				// setTab touches views on the UI thread.
				new Handler().postDelayed(new Runnable(){
					public void run() {
						//execute the task
						setTab(tab);
					}
				}, 500);

			}
		}
	}
    @Override
    protected void onResume() {
        super.onResume();
		if (MyApplication.systeminfo.isStartHomepage()) {


		}
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	protected void onStart() {
		super.onStart();
        isActive = true;
	}


    /**
     * 退出程要干的事情
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Static references are cleared only when they still point to this instance, so a newer
        // instance created earlier is not wiped.
        if (mainActivity == this) mainActivity = null;
        if (tabhostmain_activity == this) tabhostmain_activity = null;
        // Must pair with the registerReceiver call in initUI.
        unregisterReceiver(closeReceiver);// 取消广播
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }



    private void lineChange() {

        // Distance between adjacent slots. Example: 1080 px screen, bmpW 100, offset 58 gives 2 *
        // 58 + 100 = 216, which is 1080 / 5.
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        // Slides from the current slot to slot argx. For example, going from 1 to 3 moves x from
        // 216 to 648 with a 216 px slot.
        Animation animation = new TranslateAnimation(currIndex * one, argx * one, 0, 0);
        // Updated right away so the next call starts from this target.
        currIndex = argx;
        animation.setFillAfter(true);// true:图片停在动画结束位置
        animation.setDuration(300);
        line.startAnimation(animation);
    }
    /**
     * Target indicator slot, written by checkListener with 0, 1, 3 or 4.
     */
    private int argx=0;

    private GooeyMenu mGooeyMenu;
    @Override
    public void menuOpen() {
        // The overlay is shown only while the menu is open, so a tap outside the menu lands on
        // v_black and closes it through checkListener.
        v_black.setVisibility(View.VISIBLE);
    }

    @Override
    public void menuClose() {
        v_black.setVisibility(View.GONE);
    }

    @Override
    public void menuItemClicked(int menuNumber) {
        // Item 1 opens HouseMonitorMainActivity, item 2 opens UnLockMainActivity, and item 3 sends
        // the "com.tab.call" broadcast; any other number is ignored.
        switch (menuNumber) {
            case 1:
                Intent houseMonitor = new Intent(this, HouseMonitorMainActivity.class);
                startActivity(houseMonitor);
                break;
            case 2:
                Intent unlock = new Intent(this, UnLockMainActivity.class);

                startActivity(unlock);
                break;
            case 3:
                Intent serviceIntent = new Intent();
                // 设置intent的Action属性
                serviceIntent.setAction("com.tab.call");
                // 发送广播
                sendBroadcast(serviceIntent);
                break;

        }

    }
}
