/*
 * Drives the home tab. On view creation it loads the saved profile into MyApplication.user, shows
 * a loading dialog and sends a login request. The login response (handler case 5) then issues the
 * requests for the menu, both banners, management-company info, owner, user info, bound houses,
 * device upload and the activity card. Each response comes back as a Message on handler or
 * handler1, keyed by msg.what, and is parsed from JSON holding Result, ErrorMessage and ResultData
 * into widgets or shared static fields. A registered MyBroadcast receiver turns unread counts into
 * menu and forum badges and system notifications. Menu, forum and popup taps open other screens
 * after checking community and user type, and their results return through onActivityResult.
 */
package com.telterel.yijiaren.homepage.homepageActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activityforum.activity.ActivityMainActivity;
import com.telterel.yijiaren.activityforum.activityvote.ActivityVote;
import com.telterel.yijiaren.activityforum.choiceness.ChoicenessActivity;
import com.telterel.yijiaren.activityforum.circleneighborhood.CircleneighborhoodActivity;
import com.telterel.yijiaren.activityforum.information.ActivityInformation;
import com.telterel.yijiaren.activityforum.newsheadlines.NewsHeadlinesActivity;
import com.telterel.yijiaren.activityforum.warmmoment.WarmMomentActivity;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.IsNetwork;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.MyGridView;
import com.telterel.yijiaren.base.view.MyScrollView;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.changeCommunity.activity.CombineCommunityVoteActivity;
import com.telterel.yijiaren.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.yijiaren.homepage.adapte.HomePageadapter;
import com.telterel.yijiaren.homepage.adapte.MenuAdapter;
import com.telterel.yijiaren.homepage.bean.AppMenuBean;
import com.telterel.yijiaren.homepage.bean.ForumBean;
import com.telterel.yijiaren.homepage.bean.GuGaoBean;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery;
import com.telterel.yijiaren.login.activity.LoginActivity;
import com.telterel.yijiaren.monitor.activity.HouseMonitorMainActivity;
import com.telterel.yijiaren.newdistrict.bean.DistrictMainList;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;
import com.telterel.yijiaren.setting.activity.UpdatePassword;
import com.telterel.yijiaren.setting.bean.GetUserInfoBean;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockMainActivity;
import com.telterel.yijiaren.youngandoldservice.service.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;
import util.SQLdb;
import util.SendNotificationService;
import util.ShakeListenerUtils;

/**
 * 首页
 * 
 */
public class ActivityHomePage extends Fragment {
	/**
	 * Root view inflated in onCreateView; initUI, readCache and the popups look up their widgets
	 * inside it, so it must be set before either method runs.
	 */
	View view;
	/**
	 * Placeholder drawables passed to both banner galleries together with the image URL arrays.
	 */
	private int[] imageId = { R.drawable.cacheloading, R.drawable.cacheloading };
	MyAdGallery gallery, gallery_new;
	/**
	 * Staging list that readCache fills from the cached forum array before copying it into
	 * forumlist; it is static, so it outlives this fragment instance.
	 */
	static ArrayList<ForumBean> msforumlist = new ArrayList<ForumBean>();
	/**
	 * The list handed to HomePageadapter and read by onItemClickListener by position; it is static
	 * and is rebuilt by readCache and by handler1 case 0, and cleared in onDestroy.
	 */
	static ArrayList<ForumBean> forumlist = new ArrayList<ForumBean>();
	/**
	 * Holds only the forum entries whose AllowNew is "1"; handler1 case 0 clears it before
	 * refilling, while readCache only appends to it.
	 */
	static ArrayList<ForumBean> mforumlist = new ArrayList<ForumBean>();
	/**
	 * Ad beans from handler case 0; the loop there only appends, so every ad response adds its
	 * entries after the earlier ones.
	 */
	ArrayList<GuGaoBean> guGaoBeans = new ArrayList<GuGaoBean>();
	LinearLayout ovalLayout, ovalLayout_new;
	/**
	 * Top-banner image URLs, rebuilt by handler case 0 with one slot per ad and reset to an empty
	 * array in onDestroy.
	 */
	String mris[];
	String mris_new[];
	String preferentialCode;
	String preferentialPrice;
	String message;
	String newatm;
	String CompanyKeys;
	String g;
	/**
	 * Unread community-message count as a string, set by the "com.notic.info" broadcast and by the
	 * MESSAGE activity result; the values "0" and "null" are treated as no badge throughout.
	 */
	public static String info;
	/**
	 * Unread vote count from the "com.notic.notic" broadcast; the VOTE menu click resets it to
	 * "0".
	 */
	public static String notic;
	public static String dfa;
	/**
	 * Four unread-count slots for the forum rows: index 0 news, 1 choice, 2 near, 3 warm, matching
	 * both the broadcast actions and the row clicks that reset them.
	 */
	private List<String> notictList = new ArrayList<String>();
	HomePageadapter homePageadapter;
	Intent sendintent;
	/**
	 * Counts calls to sendNotification; each call increments it before building the notification.
	 */
	int notificationNumber = 0;
	/**
	 * The info value that last produced a notification with sound and vibration; sendNotification
	 * applies those defaults only when info differs from it, so an unchanged count notifies
	 * silently.
	 */
	private String lastinfo = "0";
	ListView listView;
	private ListView listView1;
	private IsNetwork isNetwork;// 判断网络连接
	MyBroadcast mybroadcast;
	private NotificationManager notiManager;
	/**
	 * Static so other code can reach the popup; each showPopupWindow call replaces it with a newly
	 * built window.
	 */
	public static PopupWindow popWindow;
	private LinearLayout ispreferential;
	private LinearLayout ll_shallow,ll_title;
	private MyGridView gv_homepagemenus;
	private MenuAdapter<AppMenuBean.NextLevelBean> homeAdapter;
	LinearLayout left, right;
	TextView center;
	ImageView select;
	public static String nickName;
	public static String myImage;
	private Dialog progressDialog;
	private Button propertyIntroButton, propertyHotlineButton,
			contactPropertyButton, feedbackButton, tchdButton, wqykButton,
			liButton, liqButton, systemButton, cencelLeft;
	private LinearLayout btn_popup_cancel, btn_popup_cancel2,
			btn_popup_cancel3;
	private EditText pay_price;
	private View vPopWindow;
	/**
	 * Request code for CombineCommunityVoteActivity; onActivityResult shows a thank-you dialog
	 * when that screen returns RESULT_OK.
	 */
	public static final int VOTE = 0x00003;
	/**
	 * Request code for the message screen; its result carries noReadCount, which updates the
	 * MESSAGE badge.
	 */
	public static final int MESSAGE = 0x00004;
	/**
	 * Popup selector passed to showPopupWindow: 1 builds the property-service menu, 4 the
	 * discount-scan panel.
	 */
	int vpop;
	private ImageView cancel;
	private RelativeLayout public_title;
	private ShakeListenerUtils shakeUtils;
	public static String managementCompanyIntro;
	public static String managementCompanyTel;
	/**
	 * Set to false by the first forum-list response on handler1; until then onResume does not
	 * request the list, because readCache already does so after login.
	 */
	private boolean isFirst = true;
	private Vibrator vibrator = null;
	private Dialog msgDialog;
	private Button confirm;
	private TextView preferential_code;
	private TextView preferential_price;
	private TextView preferential_msg;
	private TextView notpreferential;
	private TextView whichqr;
	private TextView recycle_msg;
	private TextView should_pay;
	private LinearLayout showpreferential;
	/**
	 * Menu items shown in gv_homepagemenus; the grid position of a tap indexes straight into this
	 * list, so it must stay in the order the adapter was given.
	 */
	private List<AppMenuBean.NextLevelBean> homepagelist = new ArrayList<AppMenuBean.NextLevelBean>();
	private SensorManager mSensorManager;
	private ImageView iv_activity_image;
	private TextView tv_activity_title, tv_activity_content;
	private LinearLayout ll_activity;
	public static String userTypeID;
	static String userType;
	private Dialog msgDialog_1;
	GetUserInfoBean infoban;
	FinalUitl finalUitl;
	TabHostMainActivity tabHostMainActivity;
	/**
	 * Set in handler case 4 before it is read in the same case; it stays null until the first
	 * discount response.
	 */
	static Boolean hasPreferential;
	
	/**
	 * Receives responses for requests sent with this handler; msg.what is the request id passed to
	 * finalUitl.getResponse, msg.arg1 == 1 marks a failed request, and otherwise msg.obj holds the
	 * JSON text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// 请求错误
				if (msg.arg1 == 1) {
					// A failed request ends here: the loading dialog is closed and a toast shown,
					// with no JSON parsing attempted.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Result and ErrorMessage are read for every id; a body lacking either key throws
				// JSONException, which the outer catch turns into a start of ErrorMessageService.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				Gson gson = new Gson();
				switch (msg.what) {
				// 小区广告
				case 0:
					// The raw ad response is passed to MyApplication.setGuangao before Result is
					// checked, so even a failed response reaches it.
					MyApplication.app.setGuangao(getActivity(), msg.obj
							.toString());
					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						// mris and links are parallel arrays sized to the ad count; slot i of each
						// comes from the same ResultData entry, so a tapped gallery index picks
						// the matching link.
						mris = new String[listrepa.length()];
						final String links[] = new String[listrepa.length()];
						Log.i("广告条数", listrepa.length() + "");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							GuGaoBean bean = new GuGaoBean();
							String linkUrl = jsonObject.getString("LinkUrl");
							String imageUrl = jsonObject.getString("ImageUrl");
							bean.setLinkUrl(linkUrl);
							bean.setImageUrl(imageUrl);
							mris[i] = imageUrl;
							links[i] = linkUrl;
							guGaoBeans.add(bean);
						}
						// Starts the top banner with the ad URLs, the placeholder images, the
						// value 3000 (the same one gallery_new gets), the indicator layout
						// ovalLayout and the two indicator drawables.
						gallery.start(getActivity().getApplicationContext(),
								mris, imageId, 3000, ovalLayout,
								R.drawable.checkbox_1, R.drawable.checkbox_2,
								true);

						// The click callback indexes links by the gallery's current index; an
						// index outside the array lands in the catch and starts
						// ErrorMessageService.
						gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
							@Override
							public void onItemClick(int curIndex) {
								try {
									String linkUrl = links[curIndex];
								} catch (Exception e) {
									Intent newintent = new Intent(getActivity(),
											ErrorMessageService.class);
									getActivity().startService(newintent);
								}

							}

						});
						Log.i("links", links[0] + "");
						Log.i("ssss", mris[0] + "");
						Log.i("ssss", mris[1] + "");
					}
					break;
				// Management-company response: sUrl and Tel go into static fields that the hotline
				// popup button and onDialogClick read later, so they stay null until this arrives.
				case 1:
					if (result) {
						try {
							JSONObject resultData = new JSONObject(msg.obj
									.toString()).getJSONObject("ResultData");
							managementCompanyIntro = resultData.getString("sUrl");
							managementCompanyTel = resultData.getString("Tel");
							Log.i("asdf", managementCompanyIntro);
							Log.i("asdf", managementCompanyTel);
						} catch (Exception e) {
							Intent newintent = new Intent(getActivity(),
									ErrorMessageService.class);
							getActivity().startService(newintent);
						}
					}
					break;
				// Owner lookup for the current house: the id goes into the ownerID field and into
				// MyApplication.user.
				case 2:
					Log.i("ownerID", msg.obj.toString());

					if (result) {
						try {
							ownerID = new JSONObject(msg.obj.toString())
									.getString("ResultData");
							Log.i("sdfa", ownerID);
							MyApplication.user.setOwnerId(ownerID);
						} catch (Exception e) {
							Intent newintent = new Intent(getActivity(),
									ErrorMessageService.class);
							getActivity().startService(newintent);
						}
					}
					break;
				// User-info response: ResultData is deserialized into GetUserInfoBean, name and
				// image are copied to the static fields, and the name is saved through
				// MyApplication.setNickname.
				case 3:
					if (result) {
						try {
							String ResultData = new JSONObject(msg.obj
									.toString()).getString("ResultData");
							Log.i("ResultData", ResultData);
							infoban = gson.fromJson(ResultData,
									new TypeToken<GetUserInfoBean>() {
									}.getType());
							nickName = infoban.getName();
							myImage = infoban.getImage();
							MyApplication.user.setName(nickName);
							((MyApplication) getActivity().getApplication())
									.setNickname(getActivity(),
											MyApplication.user.getName());
							Log.i("nickname", nickName);
							Log.i("nickname", myImage);
						} catch (Exception e) {
							Intent newintent = new Intent(getActivity(),
									ErrorMessageService.class);
							getActivity().startService(newintent);
						}
					}
					break;
				// Discount-scan response sent by the confirm button of popup 4; the views it
				// writes are bound when that popup is built, so this case relies on the popup
				// having been shown first.
				case 4:
					try {
						if (result) {
							JSONObject resultData = new JSONObject(msg.obj
									.toString()).getJSONObject("ResultData");
							preferentialCode = resultData.getString("LN");
							preferentialPrice = resultData.getString("ATM");
							message = resultData.getString("Messages");
							newatm = resultData.getString("NewATM");
							hasPreferential = true;
						} else {
							hasPreferential = false;
						}

						// With a discount the code, price with a yuan sign, message and new amount
						// are shown; without one the ispreferential block is hidden.
						if (hasPreferential) {
							showpreferential.setVisibility(View.VISIBLE);
							preferential_code.setText(preferentialCode);
							preferential_price.setText("¥" + preferentialPrice);
							preferential_msg.setText(message);
							should_pay.setText(newatm);
						} else {
							ispreferential.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						Intent newintent = new Intent(getActivity(),
								ErrorMessageService.class);
						getActivity().startService(newintent);
					}
					break;
				// Login response. On success it sends the follow-up requests in this order and
				// each reply comes back under its id: 7 menu, 0 ads, 1 company, then readCache,
				// then 2 owner, 3 user info, 6 houses, 8 device, 9 second banner, and finally
				// handler1 id 1 for the activity card.
				case 5:
					Log.i("判断密码是否修改", msg.obj.toString());
					if (result) {
						finalUitl
								.getResponse(
										handler,
										7,
										"http://api.estate.example/api/AppMenu/GetMainPage",
										new String[] { "HouseID="
												+ MyApplication.user
														.getHouseID() });

						finalUitl
								.getResponse(
										handler,
										0,
										"http://api.estate.example/api/Commercials/GetGuangGaoList",
										new String[] { "CommunityID="
												+ MyApplication.user
														.getCommunityID() });

						finalUitl
								.getResponse(
										handler,
										1,
										"http://api.estate.example/api/ManagementCompany/GetManagementCompanyInfoByHouse",
										new String[] {
												"HouseID="
														+ MyApplication.user
																.getHouseID(),
												"UserID="
														+ MyApplication.user
																.getUserID() });

						// Fills the forum list from the ACache copy when one exists, then asks the
						// server for a fresh list on handler1.
						readCache();

						finalUitl
								.getResponse(
										handler,
										2,
										"http://api.estate.example/api/House/GetOwnerByHouseID",
										new String[] { "HouseID="
												+ MyApplication.user
														.getHouseID() });

						finalUitl
								.getResponse(
										handler,
										3,
										"http://api.estate.example/api/User/GetuserInfo",
										new String[] {
												"HouseID="
														+ MyApplication.user
																.getHouseID(),
												"UserID="
														+ MyApplication.user
																.getUserID() });

						// 获取当前房号的用户类型
						finalUitl
								.getResponse(
										handler,
										6,
										"http://api.estate.example/api/User/GetHouseByUser",
										new String[] {
												"OwnerID="
														+ MyApplication.user
																.getOwnerId(),
												"UserID="
														+ MyApplication.user
																.getUserID() });

						// Reports the device with PhoneType 1 and the Android release string; case
						// 8 only logs the outcome.
						finalUitl
								.getResponse(
										handler,
										8,
										"http://api.estate.example/api/User/UploadUserMobileTypeInfo",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"PhoneType=" + 1,
												"Ver=" + Build.VERSION.RELEASE });

						finalUitl
								.getResponse(
										handler,
										9,
										"http://api.estate.example/api/Mall/GetHostListNew",
										new String[] {
												"HouseID="
														+ MyApplication.user
																.getHouseID(),
												"AdType=1" });

						finalUitl.getResponse(handler1, 1,
								"http://api.estate.example/api/Activity/HouseCanPlay",
								new String[] { "HouseID="
										+ MyApplication.user.getHouseID() });
					} else {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (ErrorMessage.equals("用户名或密码错误！")) {
							// Clears the session through Commons.logout with the cache, then opens
							// LoginActivity with pawc set to "pawn" when the stored password is
							// empty and to "pawc" otherwise.
							Commons.logout(getActivity(), mCache);
							if (MyApplication.user.getPaw().equals("")) {
								startActivity(new Intent(getActivity(),
										LoginActivity.class)
										.putExtra("pawc", "pawn"));
							} else {
								startActivity(new Intent(getActivity(),
										LoginActivity.class)
										.putExtra("pawc", "pawc"));
							}
							// After the login screen is started, the SQLdb rows are removed and
							// the tab-host activity is finished, which closes this fragment with
							// it.
							SQLdb.CancelGoodPointAll(getActivity());
							TabHostMainActivity.tabhostmain_activity.finish();
							progressDialog.cancel();
						}
					}
					break;
				// 切换小区后重新获取信息
				case 6:
					Log.i("判断用户是否被移除", msg.obj.toString());
					if (result) {
						Gson gsons = new Gson();
						String resultData = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						List<ChangeCommunityBean> temp = gsons.fromJson(
								resultData,
								new TypeToken<List<ChangeCommunityBean>>() {
								}.getType());
						if (temp.size() > 0) {
							int num = 0;
							int pos = 0;
							for (int i = 0; i < temp.size(); i++) {
								String houseID = temp.get(i).getHouseID();
								Log.i("上次缓存的houseid",
										MyApplication.user.getHouseID());
								// Maps equality to 0 and inequality to -1, so the test below is a
								// plain equality check.
								int index = MyApplication.user.getHouseID().equals(
										houseID) ? 0 : -1;
								if (index >= 0) {
									Log.i("有", index + "");
									pos = i;
									num++;
								}
							}
							// No match for the cached house: with several houses the user is sent
							// to ChangeCommunityActivity to choose, and with exactly one that
							// house is applied and the title updated.
							if (num == 0) {
								if (temp.size() > 1) {
									Intent intent = new Intent(getActivity(),
											ChangeCommunityActivity.class);
									intent.putExtra("TAG", "ActivityHomePage");
									startActivity(intent);
									Toast.makeText(getActivity(),
											"请重新选择其他物业", 1).show();
								} else {
									String nowuserType = temp.get(0)
											.getUserTypeID();
									setHouseInfo(0, temp);
									if (MyApplication.user.getCommunityName() != null) {
										center.setText(MyApplication.user
												.getCommunityName());
									}

									// When the single house's user type id equals the literal
									// "1045", a dialog asks the user to complete the property
									// details under My → My Community.
									if(nowuserType.equals("1045"))
									{
										msgDialog = MyBaseActivity.createMsgDialog(
												getActivity(),
												"温馨提示",
												"请前往 “我的”→“我的小区”完善物业资料",
												"0", null, null);
										msgDialog.show();
									}
								}
							} else {
								// The cached house is still bound, so its server record refreshes
								// the stored profile.
								setHouseInfo(pos, temp);
							}
						}
					}
					break;
				// 获取用户功能
				case 7:
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Log.i("TAG", msg.obj.toString());
					if (result) {
						String resultData = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Gson gsons = new Gson();
						List<AppMenuBean> temp = gsons
								.fromJson(
										resultData,
										new TypeToken<List<AppMenuBean>>() {
										}.getType());
						// Only the first AppMenuBean's NextLevel items are used; an empty response
						// leaves the list empty and the adapter untouched.
						homepagelist.clear();
						if (temp.size() > 0) {
							homepagelist.addAll(temp.get(0).getNextLevel());
							// Non-visitors get the unread count on the MESSAGE item, for example
							// info "3" shows badge 3, while "0" or "null" shows none.
							if (!MyApplication.user.getUserType().equals(
									Commons.VisitorID)) {
								for (int i = 0; i < homepagelist.size(); i++) {
									String code = homepagelist.get(i).getCode();
									if (code.equals(Commons.MESSAGE)
											&& info != null
											&& !info.toString().equals("0")
											&& !info.toString().equals("null")) {
										homepagelist.get(i).setNotic(
												info.toString());
									}
								}
							}
							// A new MenuAdapter is built on every menu response, replacing the one
							// the broadcast receiver and click handlers refresh.
							homeAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(
									getActivity(), homepagelist, 0);
							gv_homepagemenus.setAdapter(homeAdapter);
							homeAdapter.refresh();
						}

					}
					break;
				// 上传手机版本及其他的设备信息
				case 8:
					if (result) {
						Log.i("上传本机信息", "成功");
					} else {
						Log.i("上传本机信息", ErrorMessage);
					}
					break;
				// Second banner: image URLs from DistrictMainList start gallery_new with the same
				// settings as the top banner; an empty list leaves it unstarted.
				case 9:
					if (result) {
						Gson gsons = new Gson();
						String resultData = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						List<DistrictMainList> temp = gsons
								.fromJson(
										resultData,
										new TypeToken<List<DistrictMainList>>() {
										}.getType());
						if (temp.size() > 0) {
							mris_new = new String[temp.size()];
							for (int i = 0; i < temp.size(); i++) {
								mris_new[i] = temp.get(i).getImageUrl();
							}
							gallery_new.start(getActivity()
									.getApplicationContext(), mris_new,
									imageId, 3000, ovalLayout_new,
									R.drawable.checkbox_1,
									R.drawable.checkbox_2, true);
						}
					}
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(getActivity(),
						ErrorMessageService.class);
				getActivity().startService(intent);
			}
		}
	};
	/**
	 * Handles the forum type list (case 0) and the activity-card check (case 1) on the same
	 * Result/ErrorMessage envelope as handler.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					// Cleared before Result is checked, so from the first forum response on, every
					// onResume requests the list again.
					isFirst = false;
					Log.i("论坛类型", msg.obj.toString());
					Log.i("论坛个数", result + "");
					if (result) {
						// Both lists are cleared and the adapter refreshed first; the raw array
						// then replaces "ForumsList" in the cache, which readCache uses on the
						// next start.
						mforumlist.clear();
						homePageadapter.refresh1();
						forumlist.clear();
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						mCache.remove("ForumsList");
						mCache.put("ForumsList", listrepa);
						Log.i("论坛个数", listrepa.toString());
						String da = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("论坛个数", da + "");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							ForumBean bean = new ForumBean();
							String forumtn = jsonObject
									.getString("ForumsTypeName");
							String id = jsonObject.getString("Id");
							String AllowNew = jsonObject.getString("AllowNew");
							String imgsamll = jsonObject.getString("ImgSamll");
							String newcontent = jsonObject
									.getString("NewContent");
							String title = jsonObject.getString("Title");
							String newpublicdata = jsonObject
									.getString("NewPublicDate");
							bean.setAllowNew(AllowNew);
							bean.setForumsTypeName(forumtn);
							bean.setId(id);
							bean.setImgSamll(imgsamll);
							bean.setNewContent(newcontent);
							bean.setTitle(title);
							bean.setNewPublicDate(newpublicdata);
							// Entries with AllowNew "1" also go into mforumlist; every entry goes
							// into forumlist, in server order.
							if (AllowNew.equals("1")) {
								mforumlist.add(bean);
							}
							forumlist.add(bean);
						}
						homePageadapter.refresh();
						// Recomputes listView's height from its rows after the adapter refresh, so
						// it must follow the refresh.
						MyApplication.setListViewHeightBasedOnChildren(listView);
					}
					break;
				case 1:
					Log.i(ActivityHomePage.class.getSimpleName(),
							"是否开启活动模块" + msg.obj.toString());
					// A true Result fills the activity card from title, zhaiyao and image; a false
					// one hides ll_activity entirely.
					if (result) {
						JSONObject obj = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						String title = obj.getString("title");
						String zhaiyao = obj.getString("zhaiyao");
						String image = obj.getString("image");
						tv_activity_title.setText(title);
						tv_activity_content.setText(zhaiyao);
						MyApplication.Imageload(image, iv_activity_image,Commons.getOptions(R.drawable.homepage_activity, R.drawable.homepage_activity, R.drawable.homepage_activity));
					} else {
						ll_activity.setVisibility(View.GONE);
					}
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(getActivity(),
						ErrorMessageService.class);
				getActivity().startService(intent);
			}
		}
	};

	private String ownerID;

	/**
	 * Releases what onCreateView and initUI started: resets the banner URLs, clears the static
	 * forum lists, stops the notification service started with sendintent, and unregisters the
	 * receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mris = new String[] {};
			mforumlist.clear();
			forumlist.clear();
			getActivity().stopService(sendintent);
			if (mybroadcast != null) {
				getActivity().unregisterReceiver(mybroadcast);
				// Nulling the field keeps a later onDestroy from unregistering the same receiver a
				// second time.
				mybroadcast = null;
			}
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	@Override
	public void onPause() {
		// mSensorManager is first assigned in onResume, so this relies on onResume having run
		// before; it balances the registration made there.
		mSensorManager.unregisterListener(shakeUtils);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The forum list is requested on resume only after the first forum response has
			// cleared isFirst.
			if (!isFirst) {
				finalUitl
						.getResponse(
								handler1,
								"http://api.estate.example/api/Forum/GetForumsTypeList",
								new String[] { "HouseID="
										+ MyApplication.user.getHouseID() });
			}
			/** 注册摇一摇监听 */
			mSensorManager = (SensorManager) getActivity().getSystemService(
					Context.SENSOR_SERVICE);
			// Registers the accelerometer with shakeUtils on every resume; onPause removes it, so
			// the pair must stay balanced.
			mSensorManager.registerListener(shakeUtils, mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);

			// A shake acts only while TabHostMainActivity.currentTab is 0: it vibrates with the
			// value 500 and opens UnLockMainActivity.
			shakeUtils.setCallback(new ShakeListenerUtils.ICallback() {
				@Override
				public void sensorChange() {
					if (TabHostMainActivity.currentTab == 0) {
						vibrator.vibrate(500);
						Intent intent = new Intent();
						intent.setClass(getActivity(), UnLockMainActivity.class);
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			view = inflater.inflate(R.layout.activity_homepage, container,
					false);
			// The loading dialog is shown before any request; handler case 7, a failed request or
			// a failed login close it.
			progressDialog = MyBaseActivity.createLoadingDialog(getActivity(),
					"loading");
			progressDialog.show();
			// initUI must run before initData, because initData sends the login request whose
			// handlers write into the widgets initUI binds.
			initUI();
			// 初始化
			initData();
			notiManager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The same sendintent is used by onDestroy to stop this service.
			sendintent = new Intent(getActivity(), SendNotificationService.class);
			getActivity().startService(sendintent);

			// 判断是否开启儿童模块
			openChildServer();
		} catch (Exception e) {
			Intent newintent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(newintent);
		}
		return view;
	}

	/**
	 * 初始化参数
	 */
	private void initData() {
		// Creates the SQLdb store, sets up mCache, then copies each saved profile field from
		// MyApplication into MyApplication.user; userTypeID is read before that reload, so it
		// holds the user type present beforehand.
		try {
			SQLdb.CreateGoodPoint(getActivity());
			mCache = ACache.get(getActivity());
			userTypeID = MyApplication.user.getUserType();
			Log.i("usertype", userTypeID);

			MyApplication.user.setHouseID(MyApplication.getApplication()
					.getHouseId(getActivity()));
			MyApplication.user.setOwnerId(MyApplication.getApplication()
					.getOwnerID(getActivity()));
			MyApplication.user.setUserID(MyApplication.getApplication()
					.getUserID(getActivity()));
			MyApplication.user.setUserType(MyApplication.getApplication()
					.getUserType(getActivity()));
			MyApplication.user.setCommunityName(MyApplication.getApplication()
					.getCommunityName(getActivity()));
			MyApplication.user.setBuildingName(MyApplication.getApplication()
					.getBuildingName(getActivity()));
			MyApplication.user.setHouseName(MyApplication.getApplication()
					.getHouseName(getActivity()));
			MyApplication.user.setCommunityID(MyApplication.getApplication()
					.getCommunityID(getActivity()));
			MyApplication.user.setLoginTel(MyApplication.getApplication()
					.getLoginTel(getActivity()));
			MyApplication.user.setPaw(MyApplication.getApplication().getPAW(
					getActivity()));
			MyApplication.user.setName(MyApplication.getApplication()
					.getNickname(getActivity()));
			MyApplication.user.setAreaID(MyApplication.getApplication()
					.getAreaID(getActivity()));
			MyApplication.user.setAreaName(MyApplication.getApplication()
					.getAreaName(getActivity()));
			MyApplication.user.setCity(MyApplication.getApplication()
					.getCityID(getActivity()));
			MyApplication.user.setCityName(MyApplication.getApplication()
					.getCityName(getActivity()));
			MyApplication.user.setProvince(MyApplication.getApplication()
					.getProvinceID(getActivity()));
			MyApplication.user.setProvinceName(MyApplication.getApplication()
					.getProvinceName(getActivity()));
			MyApplication.user.setMapUid(MyApplication.getApplication()
					.getMapUid(getActivity()));
			MyApplication.user.setCommunityType(MyApplication.getApplication()
					.getCommunityType(getActivity()));
			MyApplication.user.setLatitude(MyApplication
					.getApplication().getLatitude(getActivity()));
			finalUitl = FinalUitl.getInstance(getActivity()
					.getApplicationContext());
			// Logs in with the stored phone and password; handler case 5 receives the response and
			// starts every other request.
			finalUitl
					.getResponse(
							handler,
							5,
							"http://api.estate.example/api/User/UserLogin",
							new String[] {
									"mobileNumber="
											+ MyApplication.user.getLoginTel(),
									"userPass="
											+ MyApplication.user.getPaw() });
			// Inserts four "0" entries so notictList.set with indexes 0 to 3 in the receiver and
			// row clicks is in range.
			for (int i = 0; i < 4; i++) {
				notictList.add(i, "0");
			}
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initUI() {
		try {
			Commons.setTranslucentStatus(getActivity(), view);
			gv_homepagemenus = (MyGridView) view
					.findViewById(R.id.gv_homepagemenus);
			left = (LinearLayout) view.findViewById(R.id.lin_left);
			center = (TextView) view.findViewById(R.id.public_tab_center);
			select = (ImageView) view.findViewById(R.id.iv_select);
			tv_noti = (TextView) view.findViewById(R.id.tv_notice);
			right = (LinearLayout) view.findViewById(R.id.public_tab_right);
			sv_homepage = (MyScrollView) view.findViewById(R.id.sv_homepage);
			ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
			public_title = (RelativeLayout) view.findViewById(R.id.public_title);
			iv_activity_image = (ImageView) view.findViewById(R.id.iv_activity_image);
			tv_activity_title = (TextView) view.findViewById(R.id.tv_activity_title);
			tv_activity_content = (TextView) view.findViewById(R.id.tv_activity_content);
			ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
			// click
			left.setOnClickListener(clickListener);
			center.setOnClickListener(clickListener);
			right.setOnClickListener(clickListener);
			sv_homepage.setOnScrollListener(scrollViewListener);
			// The title bar starts at alpha 0 (alpht's initial value); scrollViewListener raises
			// it as the page scrolls.
			ll_title.setAlpha(alpht);
			// visible
			if (MyApplication.user.getCommunityName() != null) {
				center.setText(MyApplication.user.getCommunityName());
			}

			
			left.setVisibility(View.INVISIBLE);
			select.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);

			// 轮播图
			ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
			gallery = (MyAdGallery) view.findViewById(R.id.adgallery);

			ovalLayout_new = (LinearLayout) view
					.findViewById(R.id.ovalLayout_new);
			gallery_new = (MyAdGallery) view.findViewById(R.id.adgallery_new);

			// Banner heights come from screen width: the top one is 3/5 of it and the second 1/5,
			// for example 648 and 216 pixels on a 1080-wide screen.
			ViewGroup.LayoutParams params = gallery.getLayoutParams();
			ViewGroup.LayoutParams params1 = gallery_new.getLayoutParams();
			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = width * 3 / 5;
			params1.width = ViewGroup.LayoutParams.FILL_PARENT;
			params1.height = width / 5;
			gallery.setLayoutParams(params);
			gallery_new.setLayoutParams(params1);
			// 列表
			homePageadapter = new HomePageadapter(getActivity()
					.getApplicationContext(), forumlist);
			listView = (ListView) view.findViewById(R.id.listViews);
			listView.setAdapter(homePageadapter);

			ll_activity.setOnClickListener(clickListener);
			/** 首页菜单 **/
			gv_homepagemenus.setOnItemClickListener(homepagemenuClick);
			listView.setOnItemClickListener(onItemClickListener);

			center.setFocusable(true);
			center.setFocusableInTouchMode(true);
			center.requestFocus();


			/** 注册广播 */
			if (mybroadcast == null) {
				mybroadcast = new MyBroadcast();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.notic.info");
				intentFilter.addAction("com.notic.notic");
				intentFilter.addAction("com.notic.news");
				intentFilter.addAction("com.notic.choice");
				intentFilter.addAction("com.notic.near");
				intentFilter.addAction("com.notic.warm");
				intentFilter.addAction("com.tab.call");
				intentFilter.addAction("com.notic.inforefresh");
				getActivity().registerReceiver(mybroadcast, intentFilter);
			}

			/** 注册摇一摇监听 */
			shakeUtils = new ShakeListenerUtils(getActivity());
			vibrator = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);

			// Shows a notice that the community was already added when
			// ChangeCommunityActivity.isAddCommunity is false.
			if (!ChangeCommunityActivity.isAddCommunity) {
				msgDialog = MyBaseActivity.createMsgDialog(getActivity(), "温馨提示",
						"您之前已成功添加该小区", "0", null, null);
				msgDialog.show();
			}

			// Owners whose stored password equals this literal are prompted to change it; the text
			// differs when the community id equals Commons.LIUHUANGID.
			if (MyApplication.user.getUserType().equals(Commons.OwnerUserID)
					&& MyApplication.user.getPaw().equals("123456")) {
				String msg;
				if(MyApplication.user.getCommunityID().equals(Commons.LIUHUANGID))
				{
					msg = "登录密码安全等级较低，建议您及时修改密码.";
				}else
				{
					msg = "业主账号密码由物业管理处代为申请默认开通，密码安全等级较低，建议您及时修改密码。";
				}
 				// Dialog type "1" with a "修改" button: btn_yes opens UpdatePassword, btn_no just
 				// closes it, and exceptions in the handler are ignored.
 				msgDialog_1 = MyBaseActivity.createMsgDialog(getActivity(), "温馨提示", msg,
						"1", "修改", new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									switch (v.getId()) {
									case R.id.btn_yes:
										Intent intent = new Intent(
												getActivity(),
												UpdatePassword.class);
										startActivity(intent);
										msgDialog_1.dismiss();
										break;
									case R.id.btn_no:
										msgDialog_1.dismiss();
										break;
									default:
										break;
									}
								} catch (Exception e) {

								}

							}
						});
				msgDialog_1.show();
			}

		} catch (Exception e) {
			Intent intent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	/**
	 * 读取论坛列表缓存
	 */
	private void readCache() {
		// Reads the cached forum array. Without a cache only a network request is made; with one
		// the list is rebuilt at once and then the network request still follows, so handler1 case
		// 0 later replaces the cached rows.
		try {
			JSONArray forumsList = mCache.getAsJSONArray("ForumsList");
			// msforumlist and forumlist are cleared, while mforumlist is not, so cached AllowNew
			// entries are added after any already there.
			msforumlist.clear();
			forumlist.clear();
			if (forumsList == null) {
				Log.i("ActivityHomePage", "JSONArray cache is null ...");
				finalUitl
						.getResponse(
								handler1,
								"http://api.estate.example/api/Forum/GetForumsTypeList",
								new String[] { "HouseID="
										+ MyApplication.user.getHouseID() });
			} else {
				Log.i("这是个测试", forumsList.length() + "");
				for (int i = 0; i < forumsList.length(); i++) {
					JSONObject jsonObject = forumsList.getJSONObject(i);
					ForumBean bean = new ForumBean();
					String forumtn = jsonObject.getString("ForumsTypeName");
					String id = jsonObject.getString("Id");
					String AllowNew = jsonObject.getString("AllowNew");
					String imgsamll = jsonObject.getString("ImgSamll");
					String newcontent = jsonObject.getString("NewContent");
					String title = jsonObject.getString("Title");
					String newpublicdata = jsonObject
							.getString("NewPublicDate");
					bean.setAllowNew(AllowNew);
					bean.setForumsTypeName(forumtn);
					bean.setId(id);
					bean.setImgSamll(imgsamll);
					bean.setNewContent(newcontent);
					bean.setTitle(title);
					bean.setNewPublicDate(newpublicdata);
					if (AllowNew.equals("1")) {
						mforumlist.add(bean);
					}
					msforumlist.add(bean);
				}
				forumlist.addAll(msforumlist);
				Log.i("test", forumlist.toString());
				// Replaces both the adapter and the listView reference set in initUI, binding the
				// new adapter to the same static forumlist.
				homePageadapter = new HomePageadapter(getActivity()
						.getApplicationContext(), forumlist);
				listView = (ListView) view.findViewById(R.id.listViews);
				listView.setAdapter(homePageadapter);
				homePageadapter.refresh();
				MyApplication.setListViewHeightBasedOnChildren(listView);
				finalUitl
						.getResponse(
								handler1,
								"http://api.estate.example/api/Forum/GetForumsTypeList",
								new String[] { "HouseID="
										+ MyApplication.user.getHouseID() });
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 显示弹窗（1：物管服务，4：优惠扫码）
	 */
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public void showPopupWindow(int vpop) {
		// Each call inflates a new layout and replaces popWindow and vPopWindow; vpop 1 builds the
		// property-service menu, 4 the discount panel, and any other value shows nothing.
		try {
			if (vpop == 1) {
				LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = mLayoutInflater.inflate(
						R.layout.activity_homepage_left_popup, null, false);
				popWindow = new PopupWindow(vPopWindow,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
						true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				// The popup is shown at offset (1, 0) and the window dimmed to 0.6; every close
				// path in popup 1 restores 1.0 before dismissing.
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY,
						1, 0);
				vPopWindow.setFocusable(true);
				backgroundAlpha(0.6f);
				propertyIntroButton = (Button) vPopWindow.findViewById(R.id.wg_js);
				propertyHotlineButton = (Button) vPopWindow
						.findViewById(R.id.wg_zx);
				contactPropertyButton = (Button) vPopWindow
						.findViewById(R.id.lx_wg);
				cencelLeft = (Button) vPopWindow.findViewById(R.id.cencelLeft);
				btn_popup_cancel = (LinearLayout) vPopWindow
						.findViewById(R.id.btn_popup_cancel);

				propertyIntroButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent it = new Intent(getActivity(),
									ActivityPropertyIntroduction.class);
							startActivity(it);
							backgroundAlpha(1.0f);
							popWindow.dismiss();
						} catch (Exception e) {
							Intent intent = new Intent(getActivity(),
									ErrorMessageService.class);
							getActivity().startService(intent);
						}

					}
				});
				propertyHotlineButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no company phone from handler case 1, the app hotline is offered
						// through onDialogClick1; otherwise the community line is offered through
						// onDialogClick, which dials managementCompanyTel.
						if(managementCompanyTel == null || managementCompanyTel.equals(""))
						{
							msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
									getResources()
											.getString(R.string.hints),
											"“" + getResources().getString(R.string.app_name) + "”" + "客户服务热线：" + getResources().getString(R.string.app_tel),
											"1", null, new onDialogClick1());
							msgDialog.show();
							
						}else
						{
							msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
									getResources()
											.getString(R.string.hints),
											MyApplication.user.getCommunityName()+ "联系物管热线:" + managementCompanyTel,
											"1", null, new onDialogClick());
							msgDialog.show();
						}
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});
				contactPropertyButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
									getResources()
											.getString(R.string.hints),
											"“" + getResources().getString(R.string.app_name) + "”" + "客户服务热线：" + getResources().getString(R.string.app_tel),
											"1", null, new onDialogClick1());
							msgDialog.show();
							backgroundAlpha(1.0f);
							popWindow.dismiss();
					}
				});

				cencelLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});
				btn_popup_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});
				// The dismiss listener from Commons runs whenever popup 1 closes, including closes
				// not caused by these buttons.
				popWindow
						.setOnDismissListener(Commons
								.getDisminssListener(getActivity()));

			}

			// Discount panel opened after a scan; the views bound here are the ones handler case 4
			// writes into.
			if (vpop == 4) {
				LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = mLayoutInflater.inflate(
						R.layout.preferential_pop,
						null, false);
				popWindow = new PopupWindow(vPopWindow,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow,
						Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				/** 绑定 控件 **/
				preferential_code = (TextView) vPopWindow
						.findViewById(R.id.preferential_code);
				preferential_price = (TextView) vPopWindow
						.findViewById(R.id.preferential_price);
				preferential_msg = (TextView) vPopWindow
						.findViewById(R.id.preferential_msg);
				notpreferential = (TextView) vPopWindow
						.findViewById(R.id.notpreferential);
				whichqr = (TextView) vPopWindow.findViewById(R.id.whichqr);
				recycle_msg = (TextView) vPopWindow
						.findViewById(R.id.recycle_msg);
				should_pay = (TextView) vPopWindow
						.findViewById(R.id.should_pay);
				pay_price = (EditText) vPopWindow.findViewById(R.id.pay_price);
				showpreferential = (LinearLayout) vPopWindow
						.findViewById(R.id.showpreferential);
				ispreferential = (LinearLayout) vPopWindow
						.findViewById(R.id.ispreferential);
				confirm = (Button) vPopWindow.findViewById(R.id.confirm);
				cancel = (ImageView) vPopWindow.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
				// Sends the typed amount, user id, user type and the scanned CompanyKeys; the
				// button is then disabled and greyed, so each panel sends one request.
				confirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finalUitl
								.getResponse(
										handler,
										4,
										"http://api.estate.example/api/Mall/ScanOnSale",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"Atm="
														+ pay_price.getText()
																.toString(),
												"UserTypeID="
														+ MyApplication.user
																.getUserType(),
												"CompanyKeys="
														+ CompanyKeys });
						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.line_gray);
					}
				});
			}
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	/** 点击事件监听器 */
	OnClickListener clickListener = new OnClickListener() {
		// userType is refreshed from MyApplication.user on each click before the view id is
		// dispatched.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void onClick(View v) {
			try {
				userType = MyApplication.user.getUserType();
				switch (v.getId()) {
				case R.id.lin_left:
					vpop = 1;
					showPopupWindow(vpop);
					break;
				//顶部扫一扫
				case R.id.public_tab_right:
				// The scanner is started with request code 1; onActivityResult case 1 takes its
				// "result" string as CompanyKeys.
				try {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					Intent newintent = new Intent(getActivity(),
							ErrorMessageService.class);
					getActivity().startService(newintent);
				}
					break;
				case R.id.ll_activity:
					Intent activity = new Intent();
					activity.setClass(getActivity(), ActivityMainActivity.class);
					startActivity(activity);
					break;
				case R.id.public_tab_center:
				    // Tapping the community name opens ChangeCommunityActivity with TAG set to
				    // this screen's name.
				    startActivity(new Intent(getActivity(),ChangeCommunityActivity.class).putExtra("TAG", "ActivityHomePage"));
				    break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent newintent = new Intent(getActivity(),
						ErrorMessageService.class);
				getActivity().startService(newintent);
			}
		}
	};

	/** 监控入口提示框按钮 */
	OnClickListener onWifiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				startActivity(new Intent(getActivity(),
						HouseMonitorMainActivity.class));
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/** 首次添加房屋提示框按钮 */
	OnClickListener onAddHouseClickListener = new OnClickListener() {
		// Both buttons store firstAddHouse = "1" in the "ehomeSysInfo" preferences; btn_yes also
		// opens ChangeCommunityActivity with auto set to "1".
		@Override
		public void onClick(View v) {
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("ehomeSysInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			switch (v.getId()) {
			case R.id.btn_yes:
				editor.putString("firstAddHouse", "1");
				editor.commit();
				startActivity(new Intent(getActivity(),
						ChangeCommunityActivity.class).putExtra("TAG",
						"ActivityHomePage").putExtra("auto", "1"));
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				editor.putString("firstAddHouse", "1");
				editor.commit();
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 首页菜单
	 */
	AdapterView.OnItemClickListener homepagemenuClick = new AdapterView.OnItemClickListener() {
		// Target screen comes from Commons.getClass(code). Restricted codes are gated by community
		// type: "0" sends MONITOR, INSPECTION and MESSAGE to the vote screen; "2" shows a verify
		// dialog for all but MESSAGE; any other type shows it only to visitors.
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String code = homepagelist.get(position).getCode();
			String menuName = homepagelist.get(position).getMenuname();
			Intent intent = new Intent(getActivity(), Commons.getClass(code));
			if (code.equals(Commons.REPAIR)
					|| code.equals(Commons.FEEDBACK)
					|| code.equals(Commons.VOTE)
					|| code.equals(Commons.INSPECTION)
					|| code.equals(Commons.MONITOR)
					|| code.equals(Commons.BILL)
					|| code.equals(Commons.MESSAGE)) {
				// For example, with community type "2" a REPAIR tap shows the verify dialog and
				// returns, while a MESSAGE tap passes through and opens the message screen.
				if(MyApplication.user.getCommunityType().equals("0"))
				{
					if(code.equals(Commons.MONITOR) || code.equals(Commons.INSPECTION)
							|| code.equals(Commons.MESSAGE)){
						Intent vote = new Intent();
						vote.setClass(getActivity(), CombineCommunityVoteActivity.class);
						startActivityForResult(vote, VOTE);
						return;
					}
				}else if(MyApplication.user.getCommunityType().equals("2"))
				{
					if (!code.equals(Commons.MESSAGE)) {
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
								"温馨提示",
								getResources().getString(R.string.public_tips),
								"1", "认证", new OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.btn_yes:
											startActivity(new Intent(
													getActivity(),
													ChangeCommunityActivity.class)
													.putExtra("TAG",
															"ActivityHomePage").putExtra("auto", "1"));
											msgDialog.dismiss();
											break;
										case R.id.btn_no:
											msgDialog.dismiss();
											break;
										}
									}
								});
						msgDialog.show();
						return;
					}
				} else
				{
					if (MyApplication.user.getUserType().equals(
							Commons.VisitorID)) {
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
								"温馨提示",
								getResources().getString(R.string.public_tips),
								"1", "认证", new OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.btn_yes:
											startActivity(new Intent(
													getActivity(),
													ChangeCommunityActivity.class)
													.putExtra("TAG",
															"ActivityHomePage").putExtra("auto", "1"));
											msgDialog.dismiss();
											break;
										case R.id.btn_no:
											msgDialog.dismiss();
											break;
										}
									}
								});
						msgDialog.show();
						return;
					}
				}
			}
			// Screens reached past the gates receive the menu name; MESSAGE is started for a
			// result so its unread count can update the badge.
			intent.putExtra("menuName", menuName);

			if (code.equals(Commons.MESSAGE)) {
				startActivityForResult(intent, MESSAGE);
			} else {
				startActivity(intent);
			}
			// After opening the vote screen the VOTE badge and notic are cleared and the grid
			// refreshed.
			if(code.equals(Commons.VOTE))
			{
				homepagelist.get(position).setNotic("");
				notic = "0";
				homeAdapter.refresh();
			}
		}
	};
	/**
	 * 设置窗口背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the window alpha and FLAG_DIM_BEHIND; showPopupWindow passes 0.6 to dim and 1.0 to
		// restore.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			// The forum id picks the screen and the notictList slot to zero: news 0, choice 1,
			// near 2, warm 3. Each screen gets the id as "title", the type name and AllowNew, and
			// any other id does nothing.
			TextView view1 = (TextView) view.findViewById(R.id.tv_notice);
			String typeid = forumlist.get(position).getId();
			String forumna = forumlist.get(position).getForumsTypeName();
			String AllowNew = forumlist.get(position).getAllowNew();
			if (typeid.equals(Commons.NEWSHEADLINES)) {
				notictList.set(0, "0");
				homePageadapter.setlist(notictList);
				homePageadapter.refresh();
				Intent intent = new Intent(getActivity(),
						NewsHeadlinesActivity.class);
				intent.putExtra("title", typeid);
				intent.putExtra("forumna", forumna);
				intent.putExtra("AllowNew", AllowNew);
				startActivity(intent);
			} else if (typeid.equals(Commons.WARMMOMENT)) {
				notictList.set(3, "0");
				homePageadapter.setlist(notictList);
				homePageadapter.refresh();
				Intent intent = new Intent(getActivity(),
						WarmMomentActivity.class);
				intent.putExtra("title", typeid);
				intent.putExtra("forumna", forumna);
				intent.putExtra("AllowNew", AllowNew);
				startActivity(intent);
			} else if (typeid.equals(Commons.CHOICENESS)) {
				notictList.set(1, "0");
				homePageadapter.setlist(notictList);
				homePageadapter.refresh();
				Intent intent = new Intent(getActivity(),
						ChoicenessActivity.class);
				intent.putExtra("title", typeid);
				intent.putExtra("forumna", forumna);
				intent.putExtra("AllowNew", AllowNew);
				startActivity(intent);
			} else if (typeid.equals(Commons.NEAR)) {
				notictList.set(2, "0");
				homePageadapter.setlist(notictList);
				homePageadapter.refresh();
				Intent intent = new Intent(getActivity(),
						CircleneighborhoodActivity.class);
				intent.putExtra("title", typeid);
				intent.putExtra("forumna", forumna);
				intent.putExtra("AllowNew", AllowNew);
				startActivity(intent);
			}
		}
	};

	/**
	 * 添加通知
	 */
	@SuppressWarnings("deprecation")
	private void sendNotification(final int k, int logo, String text) {
		// k is both the notification id and the selector for the second screen in makeIntentStack.
		// Sound and vibration defaults apply only when info changed since the last call: info "3"
		// after "0" alerts, and a repeat "3" shows silently. Failures are swallowed.
		try {
			notificationNumber++;
			Notification notification = new Notification();
			notification.icon = logo;
			notification.tickerText = text;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if (!info.equals(lastinfo)) {
				notification.defaults = Notification.DEFAULT_ALL;
				lastinfo = info;
			}
			Intent intent = new Intent(getActivity(),
					ActivityInformation.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// FLAG_CANCEL_CURRENT replaces any earlier pending intent for request 0, so the newest
			// notification's stack is the one launched.
			PendingIntent pi = PendingIntent.getActivities(getActivity(), 0,
					makeIntentStack(getActivity(), k),
					PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(getActivity(), text, "", pi);

			notiManager.notify(k, notification);
		} catch (Exception e) {

		}

	}

	/**
	 * 任务栈
	 */
	Intent[] makeIntentStack(Context context, int k) {
		// Restarts TabHostMainActivity as the task root with the target on top: k 1 opens
		// ActivityInformation, k 2 opens ActivityVote; for any other k the second slot stays null.
		Intent[] intents = new Intent[2];
		intents[0] = Intent.makeRestartActivityTask(new ComponentName(context,
				TabHostMainActivity.class));
		if (k == 1) {
			intents[1] = new Intent(context, ActivityInformation.class);
		} else if (k == 2) {
			intents[1] = new Intent(context, ActivityVote.class);
		} 
		return intents;
	}

	/**
	 * 自定义广播类
	 */
	public class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals("com.notic.info")) {
					info = intent.getStringExtra("info");
					System.out.println("小区消息" + info + "******");
					// For non-visitors a real count ("0" and "null" excluded) sets the MESSAGE
					// badge and posts notification 1.
					if (!info.equals("0") && !info.equals("null")
							&& !MyApplication.user.getUserType().equals(Commons.VisitorID)) {
						for (int i = 0; i < homepagelist.size(); i++) {
							String code = homepagelist.get(i).getCode();
							if (code.equals(Commons.MESSAGE) && info != null
									&& !info.toString().equals("0")
									&& !info.toString().equals("null")) {
								homepagelist.get(i).setNotic(info.toString());
								homeAdapter.refresh();
							}
						}
						sendNotification(1, R.drawable.service_message2,
								"您有新的小区消息");
					}
				} else if (action.equals("com.notic.notic")) {
					notic = intent.getStringExtra("notic");
					System.out.println("公告" + notic + "******");
					// A non-zero vote count from a non-visitor sets the VOTE badge and posts
					// notification 2.
					if (!notic.equals("0") && !MyApplication.user.getUserType().equals(Commons.VisitorID)) {
						for (int i = 0; i < homepagelist.size(); i++) {
							String code = homepagelist.get(i).getCode();
							if (code.equals(Commons.VOTE) && notic != null
									&& !notic.toString().equals("null")
									&& !notic.toString().equals("0")) {
								homepagelist.get(i).setNotic(notic.toString());
								homeAdapter.refresh();
							}
						}
						sendNotification(2, R.drawable.service_vote,
								"您有新的投票信息");
					}
				} else if (action.equals("com.notic.news")) {
					String news = intent.getStringExtra("news");
					System.out.println("新闻" + news + "******");
					// The forum counts only update the slots here; the shared refresh at the end
					// shows them.
					notictList.set(0, news);
				} else if (action.equals("com.notic.choice")) {
					String choice = intent.getStringExtra("choice");
					System.out.println("精选" + choice + "******");
					notictList.set(1, choice);
				} else if (action.equals("com.notic.near")) {
					String near = intent.getStringExtra("near");
					System.out.println("邻里圈" + near + "******");
					notictList.set(2, near);
				} else if (action.equals("com.notic.warm")) {
					String warm = intent.getStringExtra("warm");
					System.out.println("温馨" + warm + "******");
					notictList.set(3, warm);
				} else if (action.equals("com.tab.call")) {
					// 温馨电话
					showPopupWindow(1);// 1为电话界面
				} else if (action.equals("com.notic.inforefresh")) {
					// Reapplies the current info value to the MESSAGE badge.
					refreshMessage();
				}
				HomePageadapter.setlist(notictList);
				if (homePageadapter != null) {
					homePageadapter.refresh();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Called at the end of onCreateView; LocationService starts only when getIsChildorElder
	 * returns "1".
	 */
	public void openChildServer() {
		try {
			Log.i("TAG", MyApplication.user.getIsChildorElder());
			if (MyApplication.user.getIsChildorElder().equals("1")) {
				Intent intent = new Intent(getActivity(), LocationService.class);
				getActivity().startService(intent);
			}
		} catch (Exception e) {
			Intent newintent = new Intent(getActivity(),
					ErrorMessageService.class);
			getActivity().startService(newintent);
		}
	}

	/**
	 * Assigned in initData; readCache, handler1 case 0 and the logout path all use this cache.
	 */
	private ACache mCache;
	private TextView tv_noti;
	private MyScrollView sv_homepage;
	/**
	 * Current title-bar alpha; scrollViewListener updates it and applies it to ll_title.
	 */
	private float alpht = 0;

	/**
	 * Builds a string by joining year, month and day with no separators or padding; Time.month
	 * counts from 0, so January adds "0".
	 */
	private String getTime() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;
		String time = year + "" + month + "" + date + "";
		return time;
	}

	MyScrollView.OnScrollListener scrollViewListener = new MyScrollView.OnScrollListener() {
		@Override
		public void onScroll(int isTouch, int lasty, int y) {
			Log.i("lasty", lasty + "");
			Log.i("y", y + "");
			if (lasty > y) {
				if (alpht >= 0) {
					alpht = y * 0.01f;
				}

			}else if (lasty < y) {
				if (alpht <= 1) {
					if ((y * 0.01f) > 1) {
						alpht = 1;
					} else {
						alpht = y * 0.01f;
					}
				}
			}
			ll_title.setAlpha(alpht);
		}
	};

	@SuppressWarnings("unused")
	private class onDialogClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				// 直接拨打电话
				Intent intent1 = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + managementCompanyTel));
				startActivity(intent1);
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	private class onDialogClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				// 直接拨打电话
				Intent intent1 = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + getResources().getString(R.string.app_tel)));
				startActivity(intent1);
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles scan results (1), vote confirmation (VOTE) and the message screen's unread count
		// (MESSAGE); other codes are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			/**
			 * 处理扫描结果（在界面上显示）
			 */
			if (null != data) {
				Bundle bundle = data.getExtras();
				if (!bundle.getString("result").equals("")) {
					CompanyKeys = data.getExtras().getString("result");
					showPopupWindow(4);
				}
			}
			break;
		case VOTE:
			if (resultCode == getActivity().RESULT_OK) {
				msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
						"提示", "感谢您的支持，为建设智慧小区点赞！", "0", null, null);
				msgDialog.show();
			}

			break;
		case MESSAGE:
			// noReadCount becomes info; a value other than "0" or "null" badges the MESSAGE item,
			// otherwise its badge is cleared.
			if (data != null) {
				info = data.getExtras().getString("noReadCount");
				for (int i = 0; i < homepagelist.size(); i++) {
					String code = homepagelist.get(i).getCode();
					if (code != null && code.equals(Commons.MESSAGE)
							&& info != null) {
						if (!info.toString().equals("0")
								&& !info.toString().equals("null")) {
							homepagelist.get(i).setNotic(info.toString());
						} else {
							homepagelist.get(i).setNotic("");
						}
					}
				}
				homeAdapter.refresh();
			}
		}
	}

	private void setHouseInfo(int num, List<ChangeCommunityBean> temp) {

		// Copies one bound house's record into MyApplication.user, marks systeminfo to start at
		// the home page, then saves every field through MyApplication setters. UserID, owner id,
		// login phone and password are written back unchanged.
		String nowhouseID = temp.get(num).getHouseID();
		String nowuserTypeCode = temp.get(num).getUserTypeCode();
		String nowuserTypeName = temp.get(num).getUserTypeName();
		String nowcommunityName = temp.get(num).getCommunityName();
		String nowbuildingName = temp.get(num).getBuilddingName();
		String nowhouseName = temp.get(num).getHouseName();
		String nowcommunityID = temp.get(num).getCommunityID();
		String nowareaID = temp.get(num).getAreaID();
		String nowareaName = temp.get(num).getAreaName();
		String provinceId = temp.get(num).getProvince();
		String provinceName = temp.get(num).getProvinceName();
		String cityId = temp.get(num).getCity();
		String cityName = temp.get(num).getCityName();
		String nowuserType = temp.get(num).getUserTypeID();
		String nowmapUid = temp.get(num).getMap_Uid();
		String nowcommunityType = temp.get(num).getCommunityType();
		String nowlatitude = temp.get(num).getLatitude();

		MyApplication.user.setUserType(nowuserType);
		MyApplication.user.setHouseID(nowhouseID);
		MyApplication.user.setHouseName(nowhouseName);
		MyApplication.user.setBuildingName(nowbuildingName);
		MyApplication.user.setCommunityName(nowcommunityName);
		MyApplication.user.setCommunityID(nowcommunityID);
		MyApplication.user.setAreaID(nowareaID);
		MyApplication.user.setAreaName(nowareaName);
		MyApplication.user.setCity(cityId);
		MyApplication.user.setCityName(cityName);
		MyApplication.user.setProvince(provinceId);
		MyApplication.user.setProvinceName(provinceName);
		MyApplication.user.setMapUid(nowmapUid);
		MyApplication.user.setCommunityType(nowcommunityType);
		MyApplication.user.setLatitude(nowlatitude);
		MyApplication.systeminfo.setStartHomepage(true);

		((MyApplication) getActivity().getApplication()).setUserID(getActivity(),
			MyApplication.user.getUserID());
		((MyApplication) getActivity().getApplication()).setUserType(getActivity(),
			MyApplication.user.getUserType());
		((MyApplication) getActivity().getApplication()).setOwnerID(getActivity(),
			MyApplication.user.getOwnerId());
		((MyApplication) getActivity().getApplication()).setHouseId(getActivity(),
			MyApplication.user.getHouseID());
		((MyApplication) getActivity().getApplication()).setHouseName(getActivity(),
			MyApplication.user.getHouseName());
		((MyApplication) getActivity().getApplication()).setBuildingName(getActivity(),
			MyApplication.user.getBuildingName());
		((MyApplication) getActivity().getApplication()).setCommunityName(
			getActivity(), MyApplication.user.getCommunityName());
		((MyApplication) getActivity().getApplication()).setCommunityID(getActivity(),
			MyApplication.user.getCommunityID());
		((MyApplication) getActivity().getApplication()).setCityID(getActivity(),
			cityId);
		((MyApplication) getActivity().getApplication()).setCityName(getActivity(),
			cityName);
		((MyApplication) getActivity().getApplication()).setProvinceID(
			getActivity(), provinceId);
		((MyApplication) getActivity().getApplication()).setProvinceName(
			getActivity(), provinceName);
		((MyApplication) getActivity().getApplication()).setLoginTel(getActivity(),
			MyApplication.user.getLoginTel());
		((MyApplication) getActivity().getApplication()).setPAW(getActivity(),
			MyApplication.user.getPaw());
		((MyApplication) getActivity().getApplication()).setAreaID(getActivity(),
			MyApplication.user.getAreaID());
		((MyApplication) getActivity().getApplication()).setAreaName(getActivity(),
			MyApplication.user.getAreaName());
		((MyApplication) getActivity().getApplication()).setMapUid(getActivity(),
			MyApplication.user.getMapUid());
		((MyApplication) getActivity().getApplication()).setCommunityType(
			getActivity(), MyApplication.user.getCommunityType());
		((MyApplication) getActivity().getApplication()).setLatitude(getActivity(),
			MyApplication.user.getLatitude());

	}
	
	private void refreshMessage()
	{
		// Sets the MESSAGE badge from info when it holds a real count; the refresh runs once per
		// item, and an empty menu list causes no refresh.
		for (int i = 0; i < homepagelist.size(); i++) {
			String code = homepagelist.get(i).getCode();
			if (code.equals(Commons.MESSAGE) && info != null
					&& !info.toString().equals("0")
					&& !info.toString().equals("null")) {
				homepagelist.get(i).setNotic(info.toString());
				
			}
			homeAdapter.refresh();
		}
	}
}
