/*
 * Lets the user pick a residential community to join. It locates the device, loads the server's
 * community list for the located or chosen city, appends map POI results for "小区" in that city,
 * and lets the user filter the list and tap an entry. Location fixes reach MyLocationListener,
 * which centres the map and, until a city has been picked, requests the list by area name.
 * onActivityResult does the same by city id after NewChooseCityActivity returns. Server replies go
 * through handler, which fills communityList, uidList and showList, and the add-community reply
 * ends the activity with a result code and extras.
 */
package com.telterel.yijiaren.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.changeCommunity.adapter.GPSChooseCommunityAdapter;
import com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class GPSChooseCommunityActivity extends MyBaseActivity {

	private String TAG = "GPSChooseCommunityActivity";
	/**
	 * Result codes for setResult: BACK on back press with no data, COMBINE with the tapped item's
	 * id, name, area id and area name, and UNCOMBINE with the raw reply JSON under
	 * "communityInfo".
	 */
	private final int BACK = 0, COMBINE = 2, UNCOMBINE = 3;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id = R.id.et_search)
	private EditText et_search;
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	// 搜索清空
	@ViewInject(id = R.id.iv_cancel)
	private ImageView iv_cancel;
	// 返回
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	//选择城市
	@ViewInject(id = R.id.ll_choose_city)
	private LinearLayout ll_choose_city;
	//无数据
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	//无数据提示
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_data_text;
	//城市
	@ViewInject(id = R.id.tv_city)
	private TextView tv_city;

	private ChangeCommunityActivity changeCommunityActivity;
	/**
	 * Server communities, each marked state "1"; the unfiltered source that the search box filters
	 * into showList.
	 */
	private List<GPSCommunityBean> communityList = new ArrayList<GPSCommunityBean>();
	/**
	 * mapuid of each server community, filled alongside communityList, so onGetPoiResult can skip
	 * POIs that duplicate a server entry.
	 */
	private List<String> uidList = new ArrayList<String>();
	/**
	 * The adapter is built over this same list object, so clearing or adding to it and then
	 * calling mAdapter.refresh() changes what the list view shows.
	 */
	private List<GPSCommunityBean> showList = new ArrayList<GPSCommunityBean>();
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	private List<GPSCommunityBean> searchList = new ArrayList<GPSCommunityBean>();

	private GPSChooseCommunityAdapter<GPSCommunityBean> mAdapter;
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Set from the tapped item in onItemClick and copied into the COMBINE result extras.
	 */
	private String communityName;
	private String cityName;
	private String areaId;
	private String communityID;
	private String communityId;

	//定位使用的变量：
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// 定位相关
	private LocationClient mLocationClient;
	private BDLocationListener locationListener;

	/**
	 * Last successful fix; radius and direction feed MyLocationData, and radius keeps its previous
	 * value when a fix reports no radius.
	 */
	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;
	private float direction;
	private int locType;
	public final static String INTENT_KEY_LAT = "lat";
	public final static String INTENT_KEY_LONG = "long";
	public final static String INTENT_KEY_TITLE = "title";
	/**
	 * 3 × 60 × 1000 = 180000 ms scan span, so the client reports again every three minutes and,
	 * while chooseCity is null, each report reissues the list request.
	 */
	private static final int INTERVAL = 3 * 60 * 1000; // 3min

	private String city;
	private String district;
	private String province;

	private GeoCoder geoCoder;
	/**
	 * Stays null until the city picker returns; while null, location fixes drive the city label
	 * and the list request.
	 */
	private String chooseCity;
	private String chooseCityId;
	private int type;
	/**
	 * totalPage comes from the POI result, page is set by startSearch, and count is the position
	 * passed to setSelection after each POI result rebuilds the adapter.
	 */
	private int totalPage = 0, page = 1, count = 0;
	/**
	 * Zoom used on a location fix; a geocoded city is shown at 16 − 5 = 11 to fit a wider area.
	 */
	private float maxZoomLevel = 16;

	private PoiSearch poiSearch;
	private List<PoiInfo> poiresult = new ArrayList<PoiInfo>();
	private boolean isLoadMore = false;// 加载更多
	/**
	 * Set when a city is picked so the next POI result drops one marker on its first POI and pans
	 * there, then is cleared so later results leave the map alone.
	 */
	private boolean setlocation = false;

	@Override
	public View setContentView() {
		// The inflated layout contains the MapView, which needs the SDK initialised with the
		// application context first.
		SDKInitializer.initialize(getApplicationContext());// 地图初始化--必须在setContentView()之前
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_gps_choose_community, null);
		return view;
	}

	/**
	 * Runs on the main thread; msg.obj holds the reply JSON and msg.what picks the request kind: 0
	 * community list, 1 add on the non-partner path, 2 virtual-community switch, 3 add on the
	 * partner path. arg1 == 1 marks a failed request and shows a network error dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							GPSChooseCommunityActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				String jsonString;

				// Every reply must carry "Result" and "ErrorMessage"; if either is missing a
				// JSONException jumps to the catch block below.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				boolean result = jsonObject.getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0://首次进入/切换城市 获取列表
					Log.i(TAG, "合作小区" + msg.obj.toString());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (result) {

						jsonString = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						List<GPSCommunityBean> temp = gson
								.fromJson(
										jsonString,
										new TypeToken<List<GPSCommunityBean>>() {
										}.getType());

						// All three lists are cleared before refilling, so a reload after a city
						// change replaces the entries instead of appending to them.
						showList.clear();
						communityList.clear();
						uidList.clear();
						if (mAdapter != null) {
							mAdapter.refresh();
						}
						if (temp.size() > 0) {
							no_data.setVisibility(View.GONE);
							communityList.addAll(temp);
							// Example: a server community with mapuid "u1" is marked "1" and "u1"
							// is recorded, so a later POI with uid "u1" is skipped while one with
							// "u2" is added with state "0".
							for (int i = 0; i < communityList.size(); i++) {
								communityList.get(i).setState("1");//合作小区
								uidList.add(communityList.get(i).getMapuid());
							}
							showList.addAll(communityList);

							// A fresh adapter is bound over showList each time the list is
							// reloaded.
							mAdapter = new GPSChooseCommunityAdapter<GPSCommunityBean>(
									GPSChooseCommunityActivity.this, showList);
							plv_listview.setAdapter(mAdapter);
							mAdapter.refresh();
						}

					} else {
						//显示无数据
						no_data.setVisibility(View.VISIBLE);
						showList.clear();
						communityList.clear();
						if (mAdapter != null) {
							mAdapter.refresh();
						}
					}
					break;
				case 1://添加小区in房屋

					Log.i(TAG, "添加虚拟房间" + msg.obj.toString());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// On success the raw reply goes back under UNCOMBINE.
					if (result) {
						showLongToast("添加成功");

						Intent intent = new Intent();

						intent.putExtra("communityInfo", msg.obj.toString());
						setResult(UNCOMBINE, intent);
						finish();
					} else {
						//合作小区 增加计数申请
						if (msg.obj.toString().contains("\"ResultData\":null")) {
							Intent intent = new Intent();
							intent.putExtra("communityID", communityId);
							intent.putExtra("community", communityName);
							intent.putExtra("countryID", areaId);
							intent.putExtra("allchoosename", cityName);
							setResult(COMBINE, intent);
							finish();
						} else {
							//非合作小区
							Intent intent = new Intent();

							intent.putExtra("communityInfo", msg.obj.toString());
							setResult(UNCOMBINE, intent);
							finish();
						}
					}
					break;
				case 2:
					Log.i(TAG, "是否开启虚拟小区" + msg.obj.toString());

					// On success a city POI search starts, and its results are appended to
					// showList when they arrive in onGetPoiResult.
					if (result) {
						startSearch();

						if (showList.size() > 0) {
							no_data.setVisibility(View.GONE);
						}
					}
					break;
				case 3:
					Log.i(TAG, "添加虚拟房间" + msg.obj.toString());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Same as case 1, except that success returns COMBINE with the tapped item's
					// fields instead of the raw reply.
					if (result) {
						showLongToast("添加成功");
						Intent intent = new Intent();

						intent.putExtra("communityID", communityId);
						intent.putExtra("community", communityName);
						intent.putExtra("countryID", areaId);
						intent.putExtra("allchoosename", cityName);
						setResult(COMBINE, intent);
						finish();
					} else {
						//合作小区 增加计数申请
						if (msg.obj.toString().contains("\"ResultData\":null")) {
							Intent intent = new Intent();
							intent.putExtra("communityID", communityId);
							intent.putExtra("community", communityName);
							intent.putExtra("countryID", areaId);
							intent.putExtra("allchoosename", cityName);
							setResult(COMBINE, intent);
							finish();
						} else {
							//非合作小区
							Intent intent = new Intent();

							intent.putExtra("communityInfo", msg.obj.toString());
							setResult(UNCOMBINE, intent);
							finish();
						}
					}
					break;
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
				// The toast only appears if the loading dialog was still showing, so a parse
				// failure after dismissal is only logged.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					showLongToast("网络请求失败，请检查网络");
				}
			}
		};
	};

	@Override
	public void initUI() {
		try {
			title.setText("选择小区");
			ll_choose_city.setOnClickListener(listener);
			iv_cancel.setOnClickListener(listener);
			back.setOnClickListener(listener);
			et_search.addTextChangedListener(watcher);
			plv_listview.setOnItemClickListener(onItemClickListener);
			// The fields are injected through @ViewInject and must be bound before these listeners
			// are attached.
			rf_layout.setOnRefreshListener(Commons.getNullRefresh());
		} catch (Exception e) {

		}

	}

	@Override
	public void initData() {
		try {
			// Stays visible until a list reply, a location failure or a handler exception
			// dismisses it.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();

			//第一步：创建地图并设置可定位
			mMapView = (MapView) findViewById(R.id.bm_mapView);
			mMapView.showZoomControls(false);

			mBaiduMap = mMapView.getMap();
			// Needed for setMyLocationData in the location listener to draw the position on the
			// map.
			mBaiduMap.setMyLocationEnabled(true);

			//第二步：定位
			mLocationClient = new LocationClient(getApplicationContext());

			//2.1 实现BDLocationListener监听定位请求
			locationListener = new MyLocationListener();

			//2.2 注册监听函数
			mLocationClient.registerLocationListener(locationListener); // 注册监听函数

			//2.3 设置定位option
			LocationClientOption locOption = new LocationClientOption();
			locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			locOption.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
			locOption.setScanSpan(INTERVAL); // 设置发起定位请求的间隔时间为3分钟
			locOption.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			locOption.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
			// Options must be set before start() so that the first request already uses the
			// three-minute span and address lookup.
			mLocationClient.setLocOption(locOption);


			//第三步：地理编码
			geoCoder = GeoCoder.newInstance();
			// 设置地理编码检索监听者
			geoCoder.setOnGetGeoCodeResultListener(GeoCoderlistener);

			//poi检索
			poiSearch = PoiSearch.newInstance();
			// The location, geocode and POI listeners are all registered before start() so that no
			// callback arrives without a listener.
			poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

			mLocationClient.start();

		} catch (Exception e) {

		}

	}

	//切换城市，发起poi检索
	private void citySearch(int page) {
		//创建poi检索
		PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
		// Reads the city from the label, so the label must already hold a located or chosen city
		// name; each request asks for 15 results.
		citySearchOption.city(tv_city.getText().toString());//设置城市
		citySearchOption.keyword("小区");
		citySearchOption.pageCapacity(15);//poi结果面容量
		citySearchOption.pageNum(page);
		poiSearch.searchInCity(citySearchOption);
	}

	//附近小区检索
	private void nearbySearch(int page) {
		// Searches a 5000 m radius around the last fix, nearest first.
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(new LatLng(latitude, longitude));
		// 设置检索关键字
		nearbySearchOption.keyword("小区");
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		nearbySearchOption.radius(5000);//meter为单位
		// 设置页码
		nearbySearchOption.pageNum(page);
		poiSearch.searchNearby(nearbySearchOption);
	}

	private void startSearch() {
		try {
			// Sets the search type and page 0, then requests the first page of the city search;
			// results arrive asynchronously in onGetPoiResult.
			type = 2;//检索小区
			page = 0;
			citySearch(page);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The mMapView check guards the teardown of the POI search, map and location client,
			// because initData may have thrown before creating them; the listener is unregistered
			// before the client stops.
			if (mMapView != null) {
				//清除poi检索
				poiSearch.destroy();

				//百度相关
				mBaiduMap.clear();
				mMapView.onDestroy();
				mLocationClient.unRegisterLocationListener(locationListener);
				mLocationClient.stop();
			}
			if (geoCoder != null) {
				geoCoder.destroy();
			}

		} catch (Exception e) {
		}

	}

	/*******************************
	 * 监听
	 ********************************/
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

				case R.id.lin_left:
					onBackPressed();
					break;
				case R.id.iv_cancel:
					et_search.setText("");
					break;
				case R.id.ll_choose_city://选择城市

					//切换到选城市页面
					Intent intent = new Intent(GPSChooseCommunityActivity.this, NewChooseCityActivity.class);
					// city is null until the first successful fix, so the picker gets
					// "locationcity" only once a city is known.
					if (city != null) {
						intent.putExtra("locationcity", city);//传当前定位城市过去
					}
					// Request code 1; onActivityResult does not check it and handles any non-null
					// result data as a city pick.
					startActivityForResult(intent, 1);

					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		}
	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				try {
					showList.clear();
					// Empty text restores the full communityList and hides the clear button.
					if (et_search.getText().toString().equals("")) {
						isLoadMore = false;
						showList.addAll(communityList);

						iv_cancel.setVisibility(View.GONE);
					} else {
						iv_cancel.setVisibility(View.VISIBLE);
						isLoadMore = true;
						// Case-sensitive substring match on the name. Only communityList is
						// filtered, so POI-derived entries drop out while filtering and are not
						// restored when the text is cleared.
						for (int i = 0; i < communityList.size(); i++) {
							if (communityList.get(i).getCommunityname()
									.contains(et_search.getText().toString())) {
								showList.add(communityList.get(i));
							}
						}

					}
					// Shows the out-of-range hint when nothing matches; otherwise resets the text
					// to the default "no communities" hint for the next time no_data is shown.
					if (showList.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
						no_data_text.setText("该小区未在附近小区搜索范围内");
					} else {
						no_data.setVisibility(View.GONE);
						no_data_text.setText("该地区暂无小区");
					}
					// If the first list reply has not arrived yet, mAdapter is null, and the
					// exception is caught and logged below.
					mAdapter.refresh();
				} catch (Exception e) {
					Log.i(TAG, e.toString());
				}

			} finally {
			}
		}
	};

	/**
	 * 获取检索结果后 更新listview
	 */
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {

		/**
		 * 获取POI检索后更新listview
		 * @param poiResult  获取POI检索结果
		 */
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			//获取POI检索结果
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				// On null or not-found the list is left untouched; error codes other than NO_ERROR
				// and RESULT_NOT_FOUND fall through both branches with no message.
				Toast.makeText(GPSChooseCommunityActivity.this, "未找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}

			//检索成功
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				// Removes earlier overlays, including the marker placed after a previous city
				// pick.
				mBaiduMap.clear();

				totalPage = poiResult.getTotalPageNum();//检索分页容量
				// 取得搜索到的poiinfo数据
				poiresult = poiResult.getAllPoi();
				Log.i("result", poiresult.toString());

				// Each POI becomes a state "0" bean appended after the server entries, unless its
				// uid is already in uidList.
				for (int i = 0; i < poiresult.size(); i++) {

					String uidd = poiresult.get(i).uid;

					int index = uidList.indexOf(uidd);
					if (index < 0) {
						GPSCommunityBean bean = new GPSCommunityBean();
						bean.setCommunityname(poiresult.get(i).name);
						bean.setAddress(poiresult.get(i).address);
						// The whole LatLng.toString() text is stored in the latitude field.
						bean.setLatitude(poiresult.get(i).location.toString());
						bean.setMapuid(poiresult.get(i).uid);
						//{本地非合作小区：0,合作小区：1, 未合作：2}
						bean.setState("0");
						showList.add(bean);

					}
				}

				// The adapter is rebuilt on every POI page, then the list scrolls to count.
				mAdapter = new GPSChooseCommunityAdapter<GPSCommunityBean>(
						GPSChooseCommunityActivity.this, showList);
				plv_listview.setAdapter(mAdapter);
				mAdapter.refresh();
				plv_listview.setSelection(count);

				if (showList.size() > 0) {
					no_data.setVisibility(View.GONE);
				}

				if (setlocation) {// 只改变一次显示，不然会一直跳
					// Uses the first POI of this page as the marker position for the newly chosen
					// city.
					LatLng ll = poiresult.get(0).location;
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.location_voerlay);
					OverlayOptions option = new MarkerOptions().position(ll)
							.icon(bitmap);
					mBaiduMap.addOverlay(option);
					MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u2);
					setlocation = false;
				}

			}

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			//获取Place详情页检索结果
			if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(GPSChooseCommunityActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						GPSChooseCommunityActivity.this,
						poiDetailResult.getName() + ": "
								+ poiDetailResult.getAddress(),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				//绑定小区

				communityName = showList.get(position).getCommunityname();
				communityId = showList.get(position).getAutoid();
				cityName = showList.get(position).getAreaname();
				areaId = showList.get(position).getAreaid();

				Intent intent = new Intent();
				// Public users and visitors take the what = 1 path. Other users take what = 3 when
				// the item's communitystate is "1", and what = 1 otherwise; both send the same URL
				// and parameters.
				if (MyApplication.user.getUserType().equals(Commons.PublicUserID) || MyApplication.user.getUserType().equals(Commons.VisitorID)) {
					//非合作 添加小区
					progressDialog.show();
					finalUitl.getResponse(handler, 1,
							"http://community.example/api/AroundCommunity/AddUserInHouse",
							new String[] {
									"UserID=" + MyApplication.user.getUserID(),
									"CommunityID=" + communityId });
				} else {
					if (showList.get(position).getCommunitystate()
							.equals("1")) { // 合作小区
						progressDialog.show();
						finalUitl
								.getResponse(
										handler,
										3,
										"http://community.example/api/AroundCommunity/AddUserInHouse",
										new String[] {
												"UserID=" + MyApplication.user.getUserID(),
												"CommunityID=" + communityId });
					} else {
						//非合作 添加小区
						progressDialog.show();
						finalUitl.getResponse(handler, 1,
								"http://community.example/api/AroundCommunity/AddUserInHouse",
								new String[] {
										"UserID=" + MyApplication.user.getUserID(),
										"CommunityID=" + communityId });
					}
				}

			} catch (Exception e) {
			}

		}
	};

	/**
	 * 地理编码结果
	 */
	OnGetGeoCoderResultListener GeoCoderlistener = new OnGetGeoCoderResultListener() {

		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// A missing result and any error code produce the same toast.
				Toast.makeText(GPSChooseCommunityActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
			} else {
				//获取经纬度后移动地图到该位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
						.getLocation());
				//设置缩放比例
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel - 5));
				//地图移动
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(GPSChooseCommunityActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(GPSChooseCommunityActivity.this,
					"位置：" + result.getAddress(),
					Toast.LENGTH_LONG).show();

		}
	};

	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				try {
					locType = location.getLocType();
					// Only GPS, network, offline and cache fixes count as success; any other type
					// shows the permission dialog, dismisses loading and sets the label to "定位失败".
					if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
							&& locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {// 定位失败
						msgDialog = createMsgDialog(GPSChooseCommunityActivity.this, getResources().getString(R.string.FriendlyReminder), "定位失败，请检查是否开启软件定位权限", "0", null, null);
						msgDialog.show();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						tv_city.setText("定位失败");
					} else {
						longitude = location.getLongitude();
						latitude = location.getLatitude();

						Log.i(TAG, longitude + "," + latitude);

						if (location.hasRadius()) {
							radius = location.getRadius();// 单位：米
						}
						// GPS fixes show speed and satellite count; only network fixes store the
						// address string.
						if (locType == BDLocation.TypeGpsLocation) {
							Toast.makeText(
									GPSChooseCommunityActivity.this,
									"当前速度是：" + location.getSpeed() + "~~定位使用卫星数量："
											+ location.getSatelliteNumber(),
									Toast.LENGTH_SHORT).show();
						} else if (locType == BDLocation.TypeNetWorkLocation) {
							// 网络定位结果，可取地址信息
							addrStr = location.getAddrStr();
						}
						direction = location.getDirection(); // 手机方向
						province = location.getProvince();
						city = location.getCity();
						district = location.getDistrict();

						// The label follows the fix only until a city is picked in the chooser.
						if (chooseCity == null) {
							tv_city.setText(city);
						}

						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(radius)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(direction).latitude(latitude)
								.longitude(longitude).build();
						mBaiduMap.setMyLocationData(locData);

						// Sets zoom 16 immediately, then animates the pan to the fix.
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));
						LatLng ll = new LatLng(latitude, longitude);
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newLatLng(ll);
						mBaiduMap.animateMapStatus(msu);

						// X carries longitude and Y latitude; this runs on every fix, every three
						// minutes, until a city is chosen.
						if (chooseCity == null) {
							finalUitl.getResponse(handler,
									"http://community.example/api/AroundCommunity/GetAllCommunityListsByAreaName",
									new String[] {
											"AreaName=" + city,
											"X=" + String.valueOf(longitude),
											"Y=" + String.valueOf(latitude) });
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * A tap on an overlay POI lets the base class handle it, then asks for details by uid;
	 * returning true marks the tap as consumed.
	 */
	class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);

			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);

			poiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poiInfo.uid));
			return true;
		}
	}

	/*******************************
	 * 返回键
	 ********************************/
	@Override
	public void onBackPressed() {
		// BACK is 0 and carries no data, so the caller gets no community.
		setResult(BACK);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards lifecycle calls to the MapView; the null check covers an initData that threw
		// before the map was created.
		if (mMapView != null) {
			mMapView.onResume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	/********************************
	 * 选择城市返回
	 ********************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// getExtras() must be non-null whenever data is returned; the city id is saved for the
			// list request below.
			chooseCity = data.getExtras().getString("cityName");
			chooseCityId = data.getExtras().getString("cityId");

			progressDialog.show();
			tv_city.setText(chooseCity);
			// Arms the one-time marker and pan in onGetPoiResult.
			setlocation = true;
			// 创建地理编码查询条件
			GeoCodeOption op = new GeoCodeOption().city(chooseCity).address(
					chooseCity);
			// 发起检索请求
			if (op != null) {
				// The city name is used as both city and address, so the geocode result is the
				// city itself, and its listener pans the map there.
				geoCoder.geocode(op);
			}

			// Requests the community list by city id; the reply comes back to handler.
			finalUitl.getResponse(handler,
					"http://community.example/api/AroundCommunity/GetAllCommunityListsByAreaID",
					new String[] { "CityID=" + chooseCityId });

		}

	}

}
