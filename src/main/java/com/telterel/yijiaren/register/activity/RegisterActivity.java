/*
 * Registration screen where the user picks a home address, or types one in by hand, before moving
 * on to identity details. There are two modes. In picker mode, onActivityResult chains the
 * province, community, building and house pickers through request codes 1 to 4, and onResume
 * copies the stored selections into the labels. In manual mode, five text fields are sent as an
 * update request whose reply reaches the Handler. Request code 5 covers both the GPS picker and
 * the identity screen; its result code decides whether this screen closes, passes data back or
 * keeps picking.
 */
package com.telterel.yijiaren.register.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseBuildingActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseCommunityActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseHouseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseProvinceActivity;
import com.telterel.yijiaren.changeCommunity.activity.GPSChooseCommunityActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class RegisterActivity extends MyBaseActivity {
	private final String TAG = "RegisterActivity";

	/**
	 * Static handle to the live screen; onDestroy clears it only if it still points to this
	 * object.
	 */
	public static RegisterActivity instance = null;
	@ViewInject(id = R.id.buttonnext)
	private Button next;
	@ViewInject(id = R.id.textviewcityname)
	private TextView tvCityName;
	@ViewInject(id = R.id.textviewneighborhoodsname)
	private TextView tvCommunity;
	@ViewInject(id = R.id.textviewroomnumbername)
	private TextView tvBuilding;
	@ViewInject(id = R.id.relativelayoutcity)
	private LinearLayout rlChooseCity;
	@ViewInject(id = R.id.relativelayoutneighborhoods)
	private LinearLayout rlChooseNeighborhoods;
	@ViewInject(id = R.id.relativelayoutroomnumber)
	private LinearLayout rlChooseRoomNumber;
	private String city, cityID;
	private String community, communityID;
	private String building, buildingID;
	private String house, houseID, getBuildingID;
	/**
	 * Set only after a non-empty house comes back from the house picker; onResume shows the
	 * building and house line only while it is true.
	 */
	private Boolean isChoose = false;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.linearlayout)
	private LinearLayout tab;
	/** 初始化数据库 */
	private DBHelper databasehelper = new DBHelper(this);
	private ChangeCommunityActivity changeCommunityActivity;
	/**
	 * Opened in initData; onActivityResult uses it to empty the cached province and city tables
	 * after each pick.
	 */
	SQLiteDatabase db;
	private String activityName;
	private String isActive;
	@ViewInject(id = R.id.btn_exist_community)
	private Button btn_exist_community;
	@ViewInject(id = R.id.ll_exist_community)
	private LinearLayout ll_exist_community;
	@ViewInject(id = R.id.btn_notexist_community)
	private Button btn_notexist_community;
	@ViewInject(id = R.id.ll_notexist_community)
	private LinearLayout ll_notexist_community;
	/**
	 * True while the picker panel is shown, false while the manual-entry panel is shown; nextStep
	 * branches on it.
	 */
	private boolean is_exist_community = true;
	private TranslateAnimation mShowAction_left, mShowAction_right;
	@ViewInject(id = R.id.et_cityname)
	private EditText et_city;
	@ViewInject(id = R.id.et_community)
	private EditText et_community;
	@ViewInject(id = R.id.et_building)
	private EditText et_building;
	@ViewInject(id = R.id.et_floor)
	private EditText et_floor;
	@ViewInject(id = R.id.et_house)
	private EditText et_house;

	// 登录名
	private String ownerPhone;
	private String ownerID;
	// 返回
	private final int BACK = 0;
	// 注册二次完善信息
	private final int COMBINE = 2;
	// 注册不完善信息
	private final int UNCOMBINE = 3;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_houseinformation_main, null);
	}

	@Override
	public void initUI() {
		try {
			// 来源界面
			activityName = getIntent().getStringExtra("TAG");

			// The "TAG" extra names the calling screen. If it is absent, getStringExtra returns
			// null, equals throws, and the catch starts ErrorMessageService, skipping all the
			// listener setup below.
			if (activityName.equals("ChangeCommunityActivity")) {
				title.setText("添加房屋");
				tab.setVisibility(View.GONE);
			} else if (activityName.equals("LoginActivity")) {
				title.setText(getResources().getString(R.string.register));
			}

			// Static handle so other screens can reach this instance; cleared in onDestroy.
			instance = this;

			rlChooseCity.setOnClickListener(onClickListener);
			rlChooseNeighborhoods.setOnClickListener(onClickListener);
			rlChooseRoomNumber.setOnClickListener(onClickListener);

			// 下一步
			next.setOnClickListener(onClickListener);
			back.setOnClickListener(onClickListener);
			btn_exist_community.setOnClickListener(onClickListener);
			btn_notexist_community.setOnClickListener(onClickListener);

			// The two animations differ only in the sign of the first argument; the right one is
			// used when the manual panel appears and the left one when the picker panel returns.
			mShowAction_right = Commons.mtraAnimationToLeft(-1.0f, 0.0f, 0.0f,
					0.0f);
			mShowAction_left = Commons.mtraAnimationToLeft(1.0f, 0.0f, 0.0f,
					0.0f);

			// When auto is "1", a user whose type is Commons.PublicUserID still gets the GPS
			// picker. Any other user gets the city and community from the stored profile, and
			// those two rows are disabled so they cannot be changed.
			if (changeCommunityActivity.auto.equals("1")) {
				if (MyApplication.user.getUserType().equals(
						Commons.PublicUserID)) {
					Intent gps = new Intent(RegisterActivity.this,
							GPSChooseCommunityActivity.class);
					startActivityForResult(gps, 5);
				} else {
					city = MyApplication.user.getProvinceName()
							+ MyApplication.user.getCityName()
							+ MyApplication.user.getAreaName();
					community = MyApplication.user.getCommunityName();
					tvCityName.setText(city);
					tvCommunity.setText(community);
					communityID = MyApplication.user.getCommunityID();
					rlChooseCity.setEnabled(false);
					rlChooseNeighborhoods.setEnabled(false);
				}
			} else {
				Intent gps = new Intent(RegisterActivity.this,
						GPSChooseCommunityActivity.class);
				startActivityForResult(gps, 5);
			}
		} catch (Exception e) {
			Intent service = new Intent(RegisterActivity.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	@Override
	public void initData() {
		try {
			// Kept only to be forwarded to the identity screen and to the restarted
			// ChangeCommunityActivity.
			isActive = getIntent().getStringExtra("isActive");
			// 连接数据库
			db = databasehelper.getReadableDatabase();
		} catch (Exception e) {
			Intent service = new Intent(RegisterActivity.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Province and city picker result: the cached tables are emptied, then the community
		// picker is chained. The earlier community, building and house are cleared so a stale
		// house cannot survive a city change.
		case 1:
			try {
				if (data != null) {
					city = data.getExtras().getString("allchoosename");
					cityID = data.getExtras().getString("countryID");

					db.execSQL("delete from allProvince");
					db.execSQL("delete from allcity");

					if (city.toString().equals("")) {
						return;
					} else {
						try {
							startActivityForResult(
									new Intent(this,
											ChooseCommunityActivity.class)
											.putExtra("cityID", cityID)
											.putExtra("TAG",
													"RegisterActivity"), 2);
							tvCommunity.setText("");
							tvBuilding.setText("");
							community = null;
							building = null;
							house = null;
							isChoose = false;
						} catch (Exception e) {
							return;
						}
					}
				}
			} catch (Exception e) {
				Intent service = new Intent(RegisterActivity.this,
						ErrorMessageService.class);
				startService(service);
			}
			break;

		// "notexist" is a sentinel community value: the chain stops here, and onResume then
		// switches to the manual-entry panel.
		case 2:
			try {
				if (data != null) {
					community = data.getExtras().getString("community");
					communityID = data.getExtras().getString("communityID");

					db.execSQL("delete from allcity");
					if (community.toString().equals("")) {
						return;
					} else {
						if (community.equals("notexist")) {
							return;
						} else {
							try {
								startActivityForResult(new Intent(this,
										ChooseBuildingActivity.class)
										.putExtra("communityID", communityID),
										3);
							} catch (Exception e) {
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				Intent service = new Intent(RegisterActivity.this,
						ErrorMessageService.class);
				startService(service);
			}
			break;

		case 3:
			try {
				if (data != null) {
					building = data.getExtras().getString("buildingName");
					buildingID = data.getExtras().getString("buildingID");

					if (building.toString().equals("")) {
						return;
					} else {
						try {
							startActivityForResult(
									new Intent(this, ChooseHouseActivity.class)
											.putExtra("buildingID", buildingID),
									4);
						} catch (Exception e) {
							return;
						}
					}
				}
			} catch (Exception e) {
				Intent service = new Intent(RegisterActivity.this,
						ErrorMessageService.class);
				startService(service);
			}
			break;

		// ownerID and ownerPhone are kept for nextStep. An empty house name leaves isChoose
		// unchanged.
		case 4:
			if (data != null) {
				try {
					house = data.getExtras().getString("houseName");
					houseID = data.getExtras().getString("houseID");
					ownerID = data.getExtras().getString("ownerID");
					ownerPhone = data.getExtras().getString("ownerPhone");

					if (!house.equals("")) {
						isChoose = true;
					}
				} catch (Exception e) {
					Intent service = new Intent(RegisterActivity.this,
							ErrorMessageService.class);
					startService(service);
				}
			}
			break;
		// Request code 5 comes from the GPS picker and from the identity screen, so resultCode
		// selects the action.
		case 5:
			switch (resultCode) {
			case BACK:
				try {
					if (changeCommunityActivity.auto.equals("1")) {
						ChangeCommunityActivity.instance.finish();
					}
					setResult(0);
					finish();
				} catch (Exception e) {
					Intent service = new Intent(RegisterActivity.this,
							ErrorMessageService.class);
					startService(service);
				}
				break;

			// The GPS picker supplied the city and community, so the building picker is launched
			// next. Its request code is UNCOMBINE (3), which equals the building request code, so
			// the reply is handled by case 3 and goes on to the house picker.
			case COMBINE:
				try {
					if (data != null) {
						// 删除所有城市
						db.execSQL("delete from allcity");
						city = Commons.replaceBlank(
								data.getExtras().getString("allchoosename"));
						cityID = Commons.replaceBlank(
								data.getExtras().getString("countryID"));
						community = Commons.replaceBlank(
								data.getExtras().getString("community"));
						communityID = Commons.replaceBlank(
								data.getExtras().getString("communityID"));
						et_city.setText(city);
						tvCommunity.setText(community);
						startActivityForResult(new Intent(RegisterActivity.this,
								ChooseBuildingActivity.class).putExtra(
								"communityID", communityID), UNCOMBINE);
					}
				} catch (Exception e) {
					Intent service = new Intent(RegisterActivity.this,
							ErrorMessageService.class);
					startService(service);
				}

				break;

			// Passes the child's data straight back to this screen's caller with the same code 3.
			case UNCOMBINE:
				try {
					setResult(UNCOMBINE, data);
					finish();
				} catch (Exception e) {
					Intent service = new Intent(RegisterActivity.this,
							ErrorMessageService.class);
					startService(service);
				}
				break;
			}
			break;
		}
	}

	/**
	 * onActivityResult runs before onResume, so whatever a picker just stored is written to the
	 * labels here. For example, a building "Block 2" and a house "301" appear as "Block 2301",
	 * because the two strings are joined with no separator.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			tvCityName.setText(city);
			if ("notexist".equals(community)) {
				notExistCommunity();
				et_city.setText(city);
			} else {
				tvCommunity.setText(community);
			}
			if (isChoose) {
				tvBuilding.setText(building + house);
			}
		} catch (Exception e) {
			Intent service = new Intent(RegisterActivity.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					// Same exit path as onBackPressed: when auto is "1" the
					// ChangeCommunityActivity instance is finished as well, and result 0 is
					// returned.
					if (changeCommunityActivity.auto.equals("1")) {
						ChangeCommunityActivity.instance.finish();
					}
					setResult(0);
					finish();
					break;
				case R.id.btn_exist_community:
					existCommnuty();
					break;
				case R.id.btn_notexist_community:
					notExistCommunity();
					break;
				case R.id.relativelayoutcity:
					try {
						startActivityForResult(new Intent(RegisterActivity.this,
								ChooseProvinceActivity.class), 1);
					} catch (Exception e) {
					}
					break;
				case R.id.relativelayoutneighborhoods:
					try {
						// The check reads the city label rather than cityID, so a city filled in
						// from the profile also passes.
						if (!tvCityName.getText().toString().equals("")) {
							try {
								startActivityForResult(
										new Intent(
												RegisterActivity.this,
												ChooseCommunityActivity.class)
												.putExtra("cityID", cityID)
												.putExtra("TAG",
														"RegisterActivity"), 2);
							} catch (Exception e) {
								return;
							}
						} else {
							Toast.makeText(
									RegisterActivity.this,
									getResources().getString(
											R.string.chooseyourcity),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						break;
					}
					break;
				case R.id.relativelayoutroomnumber:
					try {
						// Cleared before the picker opens, so the building and house line is only
						// refreshed once a new house has been chosen.
						isChoose = false;
						if (!tvCommunity.getText().toString().equals("")) {
							startActivityForResult(
									new Intent(RegisterActivity.this,
											ChooseBuildingActivity.class)
											.putExtra("communityID",
													communityID), 3);
						} else {
							Toast.makeText(
									RegisterActivity.this,
									getResources().getString(
											R.string.chooseyourneighborhoods),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						break;
					}
					break;
				case R.id.buttonnext:
					nextStep();
					break;
				}
			} catch (Exception e) {
				Intent service = new Intent(RegisterActivity.this,
						ErrorMessageService.class);
				startService(service);
			}
		}
	};

	/**
	 * In picker mode the three labels are checked in order, and only the first empty one is
	 * reported. The identity screen then opens under request code 5 only when houseID is
	 * non-empty. In manual mode all five fields must be non-empty, or nothing happens and no
	 * message is shown.
	 */
	public void nextStep() {
		try {
			if (is_exist_community) {
				if (tvCityName.getText().toString().equals("")) {
					this.showShortToast(getResources().getString(
							R.string.chooseyourcity));
				} else if (tvCommunity.getText().toString().equals("")) {
					this.showShortToast(getResources().getString(
							R.string.chooseyourneighborhoods));
				} else if (tvBuilding.getText().toString().equals("")) {
					this.showShortToast(getResources().getString(
							R.string.chooseyourroomnumber));
				}

				else {

					Log.i(TAG, ownerPhone);

					if (!houseID.toString().equals("")) {

						Intent intent1 = new Intent(RegisterActivity.this,
								IdentityInformation.class);
						intent1.putExtra("ownerPhone", ownerPhone);
						intent1.putExtra("houseID", houseID);
						intent1.putExtra("TAG", activityName);
						intent1.putExtra("ownerID", ownerID);
						// 判断是不是第一次进入末房客完善个人信息界面
						intent1.putExtra("isActive", isActive);

						// 传递communityID到身份信息
						intent1.putExtra("communityID", communityID);

						startActivityForResult(intent1, 5);

					}

				}
			} else {
				if (!et_city.getText().toString().equals("")
						&& !et_community.getText().toString().equals("")
						&& !et_building.getText().toString().equals("")
						&& !et_floor.getText().toString().equals("")
						&& !et_house.getText().toString().equals("")) {
					// The user id and the four typed fields go out as name=value strings; the
					// reply arrives in the handler below with what 0.
					finalUitl
							.getResponse(
									handler,
									"http://api.example/api/User/UpdateRegInfo",
									new String[] {
											"UserID="
													+ MyApplication.user
															.getUserID(),
											"XQName="
													+ et_community.getText()
															.toString(),
											"LY="
													+ et_building.getText()
															.toString(),
											"LC="
													+ et_floor.getText()
															.toString(),
											"FH="
													+ et_house.getText()
															.toString() });
				}

			}
		} catch (Exception e) {
			Intent service = new Intent(RegisterActivity.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	/**
	 * Expects a JSON body in msg.obj with "Result" and "ErrorMessage". On success, this screen and
	 * the ChangeCommunityActivity instance are finished, and a fresh ChangeCommunityActivity is
	 * started with isActive as its "TAG". On failure, the server's message is shown as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result) {
						RegisterActivity.this.finish();
						ChangeCommunityActivity.instance.finish();

						startActivity(new Intent(RegisterActivity.this,
								ChangeCommunityActivity.class).putExtra("TAG",
								isActive));
					} else {
						RegisterActivity.this.showShortToast(errorMessage);
					}
					break;
				}
			} catch (Exception e) {
				Intent service = new Intent(RegisterActivity.this,
						ErrorMessageService.class);
				startService(service);
			}
		}
	};

	/**
	 * Disabling the active mode's button stops a repeat tap from replaying the slide animation;
	 * the other button is re-enabled so the user can switch back.
	 */
	private void existCommnuty() {
		btn_exist_community.setBackgroundResource(R.color.main_orange);
		btn_notexist_community.setBackgroundResource(R.color.text_gray);
		ll_notexist_community.setVisibility(View.GONE);
		ll_exist_community.startAnimation(mShowAction_left);
		ll_exist_community.setVisibility(View.VISIBLE);
		is_exist_community = true;
		btn_exist_community.setEnabled(false);
		btn_notexist_community.setEnabled(true);
		next.setText("下一步");
	}

	/**
	 * Reached from the mode button and from onResume when the community is "notexist". The next
	 * button's label changes to the add wording, matching the submit path in nextStep.
	 */
	private void notExistCommunity() {
		btn_exist_community.setBackgroundResource(R.color.text_gray);
		btn_notexist_community.setBackgroundResource(R.color.main_orange);
		ll_exist_community.setVisibility(View.GONE);
		ll_notexist_community.startAnimation(mShowAction_right);
		ll_notexist_community.setVisibility(View.VISIBLE);
		is_exist_community = false;
		btn_notexist_community.setEnabled(false);
		btn_exist_community.setEnabled(true);
		next.setText("添加");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (changeCommunityActivity.auto.equals("1")) {
			ChangeCommunityActivity.instance.finish();
		}
		setResult(0);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer RegisterActivity's handle from being wiped when an
		// older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		databasehelper.close();
		super.onDestroy();
	}
}
