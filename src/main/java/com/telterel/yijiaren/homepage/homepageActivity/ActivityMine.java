/*
 * Builds the "mine" tab as a support Fragment. onCreateView inflates the layout, and initUI fills
 * name, avatar and address from the shared MyApplication.user and hands every row to one click
 * listener. initData then asks the server for the user's points. Server replies arrive on the
 * single handler, which switches on msg.what: 0 for points, 1 for a scan discount check and 2 for
 * refreshed profile info. Activity results come back through onActivityResult, where a QR scan
 * opens the discount popup built by showPopupWindow and a return from profile editing triggers the
 * info refresh. Many failures are caught and start ErrorMessageService, while several navigation
 * and result branches drop them in empty catches.
 */
package com.telterel.yijiaren.homepage.homepageActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.collection.ActivityCollctionPage;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.homepage.mine.ActivityMineJiFen;
import com.telterel.yijiaren.homepage.mine.MyCoupon;
import com.telterel.yijiaren.homepage.mine.MyOrderActivity;
import com.telterel.yijiaren.homepage.tenantremove.activity.TenantRemoveActivity;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressChooseActivity;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;
import com.telterel.yijiaren.setting.activity.AboutUsActivity;
import com.telterel.yijiaren.setting.activity.SetupMainActivity;
import com.telterel.yijiaren.setting.activity.SuggestionActivity;
import com.telterel.yijiaren.setting.activity.UpdateMyInfo;
import com.telterel.yijiaren.setting.activity.UserHelpActivity;
import com.telterel.yijiaren.setting.bean.GetUserInfoBean;
import com.telterel.yijiaren.wxapi.share.ShareActivity;
import com.telterel.yijiaren.youngandoldservice.activity.YoungAndElderIntroduction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;

public class ActivityMine extends Fragment {
	private String TAG = "ActivityMine";
	View view;
	private CircularImage myImage;
	LinearLayout left, right; // 实例化title
	TextView center, jifens;
	LinearLayout ll_update_info;
	LinearLayout ll_mycommunity;
	LinearLayout ll_jifengonglue;
	LinearLayout ll_tenant_remove;
	LinearLayout ll_my_collection;
	LinearLayout ll_my_info;
	LinearLayout ll_invite;
	LinearLayout ll_youngandelder;
	LinearLayout ll_about_us;
	LinearLayout ll_user_help;
	LinearLayout ll_app_feedback;
	LinearLayout ll_setting;
	LinearLayout ll_yue;
	LinearLayout ll_daijinquan;
	LinearLayout ll_jifen;
	LinearLayout ll_mycoupon;
	LinearLayout ll_my_order;
	LinearLayout ll_address_management;
	// 地址管理
	private TextView areaName, address, nickName;
	/**
	 * These popup views belong to this fragment instance; each
	 * showPopupWindow call overwrites them with the views of the popup it builds.
	 */
	private LinearLayout btn_popup_cancel, btn_popup_cancel2, btn_popup_cancel3;
	private Button wgjs, wgzx, wqyk, lxwg, li, ft, sys, cencelLeft, liq, confirm;
	private View vPopWindow;
	/**
	 * Static, so every instance of this fragment shares it and it can outlive the view. Each
	 * showPopupWindow call replaces it with the newest popup, the popup buttons dismiss whatever
	 * it holds, and onDestroyView dismisses and clears it.
	 */
	public static PopupWindow popWindow;
	private EditText pay_price;
	private TextView should_pay, notpreferential, whichqr, recycle_msg;
	private ImageView cancel;
	private TextView preferential_code, preferential_price, preferential_msg;
	private LinearLayout showpreferential, ispreferential;
	private ListView listView1;
	/**
	 * Holds the payload of the last QR scan. The scan popup's confirm button sends it as the
	 * CompanyKeys parameter, so it must be set before that popup is built.
	 */
	String CompanyKeys;
	private ActivityHomePage activityHomePage;
	private Dialog msgDialog;
	private FinalUitl finalUitl;
	/**
	 * Records the popup code chosen by the lin_left branch; showPopupWindow takes its own
	 * parameter and does not read this field.
	 */
	int vpop;
	/**
	 * Filled by the handler's what-1 branch from the ResultData fields LN, ATM, Messages and
	 * NewATM, then shown in the scan popup.
	 */
	String ln, atm, message, newatm;
	/**
	 * Boxed Boolean that stays null until the first what-1 reply. That branch assigns it on both
	 * paths before reading it, so the unboxing in the following if never sees null.
	 */
	Boolean hasPreferential;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {

			view = inflater.inflate(R.layout.activity_mine_main, container, false);
			// Order matters: initUI needs the inflated view, and initData must follow it because
			// the points reply is written into jifens, which initUI binds.
			initUI();
			initData();

		} catch (Exception e) {
			// On failure the error service is started and the view field is still returned, so it
			// may be null if inflation itself threw.
			Intent intent = new Intent(getActivity(), ErrorMessageService.class);
			getActivity().startService(intent);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// Because popWindow is static, skipping this would leave a popup opened from this view on
		// screen after the view is gone. Clearing the reference lets the next showPopupWindow
		// start fresh.
		if (popWindow != null) {
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			}
			popWindow = null;
		}
		super.onDestroyView();
	}

	@SuppressLint("NewApi")
	private void initUI() {
		try {

			Commons.setTranslucentStatus(getActivity(), view);
			options = Commons.getOptions(R.drawable.my_image, R.drawable.my_image, R.drawable.my_image);

			// 实例化title

			myImage = (CircularImage) view.findViewById(R.id.myImage);
			left = (LinearLayout) view.findViewById(R.id.lin_left);
			center = (TextView) view.findViewById(R.id.public_tab_center);
			jifens = (TextView) view.findViewById(R.id.jifens);
			right = (LinearLayout) view.findViewById(R.id.public_tab_right);
			nickName = (TextView) view.findViewById(R.id.name);

			// Name, address and title reflect MyApplication.user as it was when the view was
			// built; afterwards only the what-2 reply updates the name and avatar.
			nickName.setText(MyApplication.user.getName());
			// 设置底层页面
			ll_update_info = (LinearLayout) view.findViewById(R.id.ll_updateInfo);
			ll_mycommunity = (LinearLayout) view.findViewById(R.id.ll_myCommunity);
			// Note the id mapping: this points-guide field binds R.id.ll_jifen, while the field
			// named ll_jifen binds R.id.jifen1. The click switch tests ids, not field names.
			ll_jifengonglue = (LinearLayout) view.findViewById(R.id.ll_jifen);
			ll_tenant_remove = (LinearLayout) view.findViewById(R.id.ll_tenant_remove);
			ll_my_collection = (LinearLayout) view.findViewById(R.id.ll_my_collection);
			ll_my_info = (LinearLayout) view.findViewById(R.id.ll_updateInfo2);
			ll_invite = (LinearLayout) view.findViewById(R.id.ll_invite);
			ll_youngandelder = (LinearLayout) view.findViewById(R.id.ll_youngandalder_intro);
			ll_about_us = (LinearLayout) view.findViewById(R.id.ll_aboutus);
			ll_user_help = (LinearLayout) view.findViewById(R.id.ll_user_help);
			ll_app_feedback = (LinearLayout) view.findViewById(R.id.ll_app_feedback);
			ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);

			ll_yue = (LinearLayout) view.findViewById(R.id.yue);
			ll_daijinquan = (LinearLayout) view.findViewById(R.id.daijinquan);
			ll_jifen = (LinearLayout) view.findViewById(R.id.jifen1);
			ll_mycoupon = (LinearLayout) view.findViewById(R.id.ll_mycoupon);
			ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
			ll_address_management = (LinearLayout) view.findViewById(R.id.ll_address_management);
			// 地址管理
			areaName = (TextView) view.findViewById(R.id.tv_area);
			address = (TextView) view.findViewById(R.id.addr);

			String houseName = MyApplication.user.getHouseName();
			String buildingName = MyApplication.user.getBuildingName();
			String communityName = MyApplication.user.getCommunityName();

			MyApplication.Imageload(activityHomePage.myImage, myImage, options);
			
			if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
			}
	
			// The address lines are set only when all three names are present; otherwise the
			// layout's own text remains. Example: community "A", building "3栋" and house "101"
			// give "A 3栋101", and the area line joins province, city and area with no separator.
			if (houseName != null && buildingName != null && communityName != null) {
				areaName.setText(MyApplication.user.getProvinceName() + MyApplication.user.getCityName() + MyApplication.user.getAreaName());
				address.setText(communityName + " " + buildingName + houseName);

			}
			// The title text is set only for users who have a community; otherwise the layout's
			// title stays.
			if (MyApplication.user.getCommunityName() != null) {
				center.setText("我的");

			}
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			// All rows share clickListener, which tells them apart by view id.
			ll_update_info.setOnClickListener(clickListener);
			ll_mycommunity.setOnClickListener(clickListener);
			ll_jifengonglue.setOnClickListener(clickListener);
			ll_tenant_remove.setOnClickListener(clickListener);
			ll_my_collection.setOnClickListener(clickListener);
			ll_my_info.setOnClickListener(clickListener);
			ll_invite.setOnClickListener(clickListener);
			ll_youngandelder.setOnClickListener(clickListener);
			ll_about_us.setOnClickListener(clickListener);
			ll_user_help.setOnClickListener(clickListener);
			ll_app_feedback.setOnClickListener(clickListener);
			ll_setting.setOnClickListener(clickListener);

			ll_yue.setOnClickListener(clickListener);
			ll_daijinquan.setOnClickListener(clickListener);
			ll_jifen.setOnClickListener(clickListener);
			ll_mycoupon.setOnClickListener(clickListener);
			ll_my_order.setOnClickListener(clickListener);
			ll_address_management.setOnClickListener(clickListener);
			center.setFocusable(true);
			center.setFocusableInTouchMode(true);
			center.requestFocus();
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(), ErrorMessageService.class);
			getActivity().startService(intent);
		}

	}

	private void initData() {
		try {
			finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
			// This overload passes no what code, unlike the later requests that pass 1 or 2.
			// finalUitl is kept as a field because onActivityResult and the scan popup's confirm
			// button reuse it, so those paths rely on initData having run.
			finalUitl.getResponse(handler, "http://app-server.example/api/User/GetUserIntegral", new String[] { "UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(), ErrorMessageService.class);
			getActivity().startService(intent);
		}
	}

	// 监听事件
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The user type is read once per click; only the daijinquan branch uses it.
				String userType = MyApplication.user.getUserType();
				switch (v.getId()) {
				case R.id.lin_left:
					vpop = 1;
					showPopupWindow(vpop);
					break;
				case R.id.public_tab_right:// 二维码扫描
					try {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Because it is started from the fragment, the scan result comes back to
						// this fragment's onActivityResult with request code 1.
						startActivityForResult(intent, 1);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// This row and ll_updateInfo2 both start UpdateMyInfo with request code 2, so
				// returning from either one refreshes the name and avatar through
				// onActivityResult.
				case R.id.ll_updateInfo:
					try {
						Intent intent = new Intent(getActivity(), UpdateMyInfo.class);
						startActivityForResult(intent, 2);
					} catch (Exception e) {
					}
					break;

				// The balance row and the jifen1 row only show a not-open toast and start no
				// screen.
				case R.id.yue:
					try {
						Toast.makeText(getActivity(),"本小区暂未开放", Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
					}
					break;

				case R.id.daijinquan:
					try {
						// Visitors and public users get the not-open-to-visitors string resource;
						// every other user type gets the same not-open notice as the balance row.
						if(userType.equals(Commons.VisitorID)||userType.equals(Commons.PublicUserID)){
							
							Toast.makeText(getActivity(),getResources().getString(R.string.Notopentovisitors), Toast.LENGTH_SHORT).show();
						}else{
					Toast.makeText(getActivity(),"本小区暂未开放", Toast.LENGTH_SHORT).show();

						}
					} catch (Exception e) {
					}
					break;

				case R.id.jifen1:
					try {
						Toast.makeText(getActivity(),"本小区暂未开放", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
					break;

				case R.id.ll_myCommunity:
					try {
						// The TAG extra carries "ActivityMine"; the public_tab_center branch sends
						// the same extra to the same activity.
						startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityMine"));
					} catch (Exception e) {
					}
					break;
				case R.id.ll_jifen:// 积分攻略
					startActivity(new Intent(getActivity(), ActivityMineJiFen.class));
					break;
				case R.id.ll_tenant_remove:// 住户搬迁
					try {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TenantRemoveActivity.class);
						startActivity(intent);
					} catch (Exception e) {
					}

					break;
				case R.id.ll_mycoupon:// 我的优惠券
					startActivity(new Intent(getActivity(), MyCoupon.class));
					break;
				case R.id.ll_address_management:// 管理地址
					Intent intent = new Intent(getActivity(), DeliveryAddressChooseActivity.class);
					intent.putExtra("title", "管理收货地址");
					intent.putExtra("manage", "1");
					startActivity(intent);
					break;
				case R.id.ll_my_order:// 我的订单
					startActivity(new Intent(getActivity(), MyOrderActivity.class));
					break;
				case R.id.ll_my_collection:
					startActivity(new Intent(getActivity(), ActivityCollctionPage.class));
					break;
				case R.id.ll_updateInfo2:// 信息管理
					try {
						Intent intent2 = new Intent(getActivity(), UpdateMyInfo.class);
						startActivityForResult(intent2, 2);
					} catch (Exception e) {
					}
					break;
				case R.id.ll_invite:
					try {
						startActivity(new Intent(getActivity(), ShareActivity.class));
					} catch (Exception e) {
					}
					break;
				case R.id.ll_youngandalder_intro:
					startActivity(new Intent(getActivity(), YoungAndElderIntroduction.class));
					break;
				case R.id.ll_aboutus:
					startActivity(new Intent(getActivity(), AboutUsActivity.class));
					break;
				case R.id.ll_user_help:
					startActivity(new Intent(getActivity(), UserHelpActivity.class));
					break;
				case R.id.ll_app_feedback:// 意见返回
					startActivity(new Intent(getActivity(), SuggestionActivity.class));
					break;
				case R.id.ll_setting:// 设置
					try {
						startActivity(new Intent(getActivity(), SetupMainActivity.class));
					} catch (Exception e) {
					}
					break;
				case R.id.public_tab_center:// 选择小区
					startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityMine"));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions not caught inside a branch land here and start the error service.
				Intent intent = new Intent(getActivity(), ErrorMessageService.class);
				getActivity().startService(intent);
			}

		}
	};
	// 处理网络请求返回的数据
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				Gson gson = new Gson();
				// Result and ErrorMessage are read before the switch, so a reply missing either
				// key throws JSONException and goes to the catch whatever msg.what is. msg.obj is
				// parsed again for each read.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

				switch (msg.what) {
				case 1:
					if (result) {
						JSONObject json = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");

						ln = json.getString("LN");
						atm = json.getString("ATM");
						message = json.getString("Messages");
						newatm = json.getString("NewATM");
						hasPreferential = true;
					} else {
						hasPreferential = false;
					}

					// The views used here are fields set only by showPopupWindow(4), and
					// only its confirm button sends a what of 1, so this branch always writes into
					// the most recently built scan popup.
					if (hasPreferential) {
						showpreferential.setVisibility(View.VISIBLE);
						preferential_code.setText(ln);
						// Example: ATM "5.00" displays as "¥5.00". NewATM goes into should_pay
						// unchanged.
						preferential_price.setText("¥" + atm);
						preferential_msg.setText(message);
						should_pay.setText(newatm);
					} else {
						// On a failed check only the ispreferential block is hidden;
						// showpreferential keeps whatever visibility the layout gave it.
						ispreferential.setVisibility(View.GONE);
					}
					break;
				case 0:

					if (result) {
						String to = new JSONObject(msg.obj.toString()).getString("ResultData");
						// Example: ResultData "120" displays as "120分". A false Result leaves the
						// label unchanged.
						jifens.setText(to + "分");
					}
					break;

				case 2:
					if (result) {
						// getString turns the ResultData object back into JSON text, which Gson
						// then maps to GetUserInfoBean.
						GetUserInfoBean infoban=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<GetUserInfoBean>() {
						}.getType());

						String nickNames =infoban.getName();
						String myImages = infoban.getImage();
						// The new name is written to the shared MyApplication.user and passed to
						// the application's setNickname; the image URL only reloads this view's
						// avatar.
						MyApplication.user.setName(nickNames);
								MyApplication application=(MyApplication)getActivity().getApplication();
								application.setNickname(getActivity(),MyApplication.user.getName());
						nickName.setText(nickNames);
						MyApplication.Imageload(myImages, myImage, options);
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				Intent intent = new Intent(getActivity(), ErrorMessageService.class);
				getActivity().startService(intent);
			}
		}
	};

	// 刷新返回数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch ignores resultCode, so a return from UpdateMyInfo refreshes even if nothing
		// was saved. A scan that returns null data or extras throws inside the try and is dropped
		// by the empty catch, so no popup opens.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			try {

				Bundle bundle = data.getExtras();
				// An empty scan result opens nothing. A non-empty one is stored in CompanyKeys
				// before the popup is built, because confirm reads it later.
				if (!bundle.getString("result").equals("")) {
					CompanyKeys = bundle.getString("result");
					showPopupWindow(4);
				}

			} catch (Exception e) {
			}
			break;
		case 2:
			
			try {
				// The reply reaches the handler with what 2, which updates the name and avatar.
				finalUitl.getResponse(handler, 2, "http://app-server.example/api/User/GetuserInfo", new String[] { "HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID() });

			} catch (Exception e) {
			}
			break;
		default:
			break;
		}

	}

	// 弹出窗口
	public void showPopupWindow(int vpop) {
		try {

			// Only codes 1 and 4 build a popup; any other value does nothing. Each build makes a
			// new window and stores it in popWindow and the view fields.
			if (vpop == 1) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater.inflate(R.layout.activity_homepage_left_popup, null, false);
				popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha((float) 1);
					}
				});
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				wgjs = (Button) vPopWindow.findViewById(R.id.wg_js);
				wgzx = (Button) vPopWindow.findViewById(R.id.wg_zx);
				lxwg = (Button) vPopWindow.findViewById(R.id.lx_wg);
				cencelLeft = (Button) vPopWindow.findViewById(R.id.cencelLeft);
				btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel);
				// The window behind is dimmed to 0.6. The dismiss listener and each button reset
				// it to 1, so the dimming is undone however the popup closes.
				backgroundAlpha((float) 0.6);
				wgjs.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent it = new Intent(getActivity(), ActivityPropertyIntroduction.class);
							startActivity(it);
							backgroundAlpha((float) 1);
							popWindow.dismiss();
						} catch (Exception e) {
							Intent intent = new Intent(getActivity(), ErrorMessageService.class);
							getActivity().startService(intent);
						}
					}
				});
				wgzx.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both call buttons open the same confirm dialog. onDialogClick dials the
						// management company number and onDialogClick1 dials a fixed number;
						// msgDialog must hold this dialog so those handlers can dismiss it.
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1", null, new onDialogClick());
						msgDialog.show();
						backgroundAlpha((float) 1);
						popWindow.dismiss();
					}
				});

				lxwg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1", null, new onDialogClick1());
						msgDialog.show();
						backgroundAlpha((float) 1);
						popWindow.dismiss();
					}
				});

				cencelLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						backgroundAlpha((float) 1);
						popWindow.dismiss();
					}
				});
				btn_popup_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						backgroundAlpha((float) 1);
						popWindow.dismiss();
					}
				});

			} else if (vpop == 4 /* 交易信息 */) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// This popup sets no dismiss listener and never dims the window, so closing it
				// needs no alpha reset.
				vPopWindow = inflater.inflate(R.layout.preferential_pop, null, false);
				popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				preferential_code = (TextView) vPopWindow.findViewById(R.id.preferential_code);
				preferential_price = (TextView) vPopWindow.findViewById(R.id.preferential_price);
				preferential_msg = (TextView) vPopWindow.findViewById(R.id.preferential_msg);
				notpreferential = (TextView) vPopWindow.findViewById(R.id.notpreferential);
				whichqr = (TextView) vPopWindow.findViewById(R.id.whichqr);
				recycle_msg = (TextView) vPopWindow.findViewById(R.id.recycle_msg);
				should_pay = (TextView) vPopWindow.findViewById(R.id.should_pay);
				pay_price = (EditText) vPopWindow.findViewById(R.id.pay_price);
				showpreferential = (LinearLayout) vPopWindow.findViewById(R.id.showpreferential);
				ispreferential = (LinearLayout) vPopWindow.findViewById(R.id.ispreferential);
				confirm = (Button) vPopWindow.findViewById(R.id.confirm);
				cancel = (ImageView) vPopWindow.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
				confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Atm is the raw text typed into pay_price. The reply comes back with what
						// 1 and fills this popup's discount views.
						finalUitl.getResponse(handler, 1, "http://app-server.example/api/Mall/ScanOnSale", new String[] { "UserID=" + MyApplication.user.getUserID(), "Atm=" + pay_price.getText().toString(), "UserTypeID=" + MyApplication.user.getUserType(), "CompanyKeys=" + CompanyKeys });
						// Disabling and greying confirm after sending allows one request per
						// popup; the next scan builds a fresh popup with an enabled button.
						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.line_gray);
					}
				});
			}
		} catch (Exception e) {
			Intent intent = new Intent(getActivity(), ErrorMessageService.class);
			getActivity().startService(intent);
		}

	}

	/**
	 * 设置窗口背景透明度
	 * 
	 * @param bgAlpha
	 *            透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The attributes object is edited and then handed back through setAttributes, because
		// editing it alone does not change the window. FLAG_DIM_BEHIND is added on every call,
		// including the reset to 1.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Handles the management-company call dialog. A null or empty managementCompanyTel gives a
	 * toast instead of a call, and the dialog closes either way. ACTION_CALL dials directly rather
	 * than opening the dialer, which requires the CALL_PHONE permission.
	 */
	private class onDialogClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				if (activityHomePage.managementCompanyTel != null && !activityHomePage.managementCompanyTel.equals("")) {
					Uri uri = Uri.parse("tel:" + activityHomePage.managementCompanyTel);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "暂无物管电话号码", Toast.LENGTH_SHORT).show();
				}
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Same button handling as onDialogClick, but the yes button always dials the fixed number in
	 * the tel URI, with no empty check.
	 */
	private class onDialogClick1 implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}

	}
}
