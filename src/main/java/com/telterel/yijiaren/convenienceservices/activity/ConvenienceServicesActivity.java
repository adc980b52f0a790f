/*
 * Shows a Baidu map centred on the device and lists nearby places matching a keyword taken from
 * the starting Intent, with numbered markers and a list whose rows pan the map. initData wires the
 * map, a location client that reports a fix every three minutes, a distance notifier and a POI
 * search; the first fix or a 2 s timer starts a page-0 nearby search. Results arrive
 * asynchronously in poiSearchListener, which redraws the markers and rebuilds the list, while the
 * previous and next buttons move the shared page counter and search again. poiresult, mMarkerA and
 * page are shared by these listeners and must stay in step.
 */
package com.telterel.yijiaren.convenienceservices.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.convenienceservices.adapter.ConvenienceServicesAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class ConvenienceServicesActivity extends MyBaseActivity {

	private String TAG = "ConvenienceServicesActivity";
	
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	
	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.tv_next_step)
	private TextView tv_next;
	@ViewInject(id=R.id.tv_last_step)
	private TextView tv_last;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private MyLocationConfiguration.LocationMode currentMode;
	private LocationClient mLocationClient;
	private BDLocationListener locationListener;
	private BDNotifyListener notifyListener;
	private String ServiceName = "";
	private BitmapDescriptor currentMarker = null;
	
	/**
	 * Cleared by the first accepted fix, so later fixes only recentre the map and never repeat the
	 * search.
	 */
	private boolean isFirstLoc = true;
	
	private String sdafas = null;

	private String city;
	private String district;
	private int locType;
	private String addrStr;
	private double longitude, latitude;
	// 半径以及方向(制作定位标注图标的成员变量)
	private float radius, direction;
	private int type;
	private Vibrator mVibrator;
	// 搜索关键字（菜单名称）
	private String searchName;
	private Dialog msgDialog;
	private String province;
	private PoiSearch poiSearch;
	
	// 临时变量 记录跳转页数
	private int page = 1, totalPage = 0;

	/**
	 * Results of the current page; entry i matches marker mMarkerA[i], list row i and the label
	 * drawn in setPoint, so all of them are rebuilt together in onGetPoiResult.
	 */
	private List<PoiInfo> poiresult = new ArrayList<PoiInfo>();
	private float maxZoomLevel = 17.0f;

	private ListView location_listview;
	private Marker[] mMarkerA;
	private ConvenienceServicesAdapter<PoiInfo> mAdapter;

	// 临时变量 记录构造点击坐标对象
	private LatLng point;

	public static final String INTENT_KEY_TITLE = "title";
	public static final String INTENT_KEY_LAT = "lat";
	public static final String INTENT_KEY_LONG = "long";
	private static final int INTERVAL = 180000;
	
	/**
	 * Previous and next change page before checking it and undo the change when it falls outside 0
	 * to totalPage - 1, so a search only runs for a page the last result reported; its outcome
	 * arrives later in poiSearchListener.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_last_step:
					page--;
					// Example: on page 0 a click makes page -1, so no search runs and page is put
					// back to 0.
					if (page != -1) {
						nearbySearch(page);
					}else {
						page = 0;
						Toast.makeText(ConvenienceServicesActivity.this, "已经查到了最前一页", Toast.LENGTH_SHORT).show();
					}
					break;
					
				case R.id.tv_next_step:
					page++;
					// Example: with totalPage 3 and page 2, the click makes page 3, which fails
					// the test and is undone to 2; while totalPage is still 0 before any result,
					// no search runs.
					if (page < totalPage) {
						nearbySearch(page);
						Log.i(TAG, page + "");
					}else {
						page--;
						Toast.makeText(ConvenienceServicesActivity.this, "已经查到了最后一页", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}catch (Exception e) {
				// Any exception in a click handler starts ErrorMessageService instead of
				// propagating.
				Intent intent = new Intent(ConvenienceServicesActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		}
		
	};
	
	
	@Override
	public View setContentView() {
		// 初始化百度地图
		SDKInitializer.initialize(getApplicationContext());
		//必须设置完百度的SDKInitializer属性，再加载布局。
		return LayoutInflater.from(this).inflate(R.layout.activity_convenience_services, null);
	}

	@Override
	public void initUI() {
		// searchName and mBaiduMap are only assigned in initData, so that method must run before
		// this one or registering the marker listener throws a NullPointerException.
		title.setText(searchName);
		back.setOnClickListener(listener);
		tv_next.setOnClickListener(listener);
		tv_last.setOnClickListener(listener);
		mBaiduMap.setOnMarkerClickListener(onmakerClick);
	}

	@Override
	public void initData() {
		mMapView = (MapView) findViewById(R.id.bm_mapView);
		// 隐藏百度ZOOM控件
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);// 允许可以使用的百度地图定位功能
		// Starts at zoom 17; picking a list row later changes it to 16.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));// 设置地图的展现程度
		// 百度地图定位设置，并开启
		mLocationClient = new LocationClient(getApplicationContext());
		locationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(locationListener);
		// Coordinates are requested in bd09ll, the type also given to the notifier, and address
		// and device direction are enabled because MyLocationListener reads the address, province,
		// city, district and direction of each fix.
		LocationClientOption locOption = new LocationClientOption();
		locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locOption.setCoorType("bd09ll");
		locOption.setScanSpan(3 * 60 * 1000);// 定位扫描间隔
		locOption.setIsNeedAddress(true);
		locOption.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(locOption);
		// 开启地理围栏相关监听
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		notifyListener = new MyNotifyListener();
		// The watch point is set once, from the longitude and latitude fields as they stand when
		// initData runs, before any fix has arrived; nothing here moves it later.
		notifyListener.SetNotifyLocation(longitude, latitude, 3000, "bd09ll");
		mLocationClient.registerNotify(notifyListener);
		// 现在 开启执行
		mLocationClient.start();

		// POI搜索，设置SearchListener
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
		
		searchName = getIntent().getStringExtra("menuName");//搜索关键字
		Log.i(TAG, searchName);
		// The first search starts at the first fix, or 2 s later around 0.0, 0.0 if no fix has
		// come by then; a fix that comes later searches again around it.
		handle.postDelayed(search, 2000);
	}
	
	/**
	 * Adds one numbered marker per result and keeps each in mMarkerA at the same index, so
	 * onmakerClick can map a marker back to its PoiInfo; the array is replaced on every call.
	 */
	private void setPoint() {
		mMarkerA = new Marker[poiresult.size()];
		for (int i = 0; i < poiresult.size(); i++) {
			point = poiresult.get(i).location;
			// Numbers continue across pages on the basis of ten results per page: page 2, index 3
			// gives 1 + 3 + 20 = 24.
			int ss = 1 + i + page * 10;
			String ss2 = String.valueOf(ss);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(initOverlay(ss2));
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
			// 在地图上添加Marker
			mMarkerA[i] = (Marker) mBaiduMap.addOverlay(option);

		}
	}
	
	// 生成动态图标
	private Bitmap initOverlay(String title) {
		// Builds a 30 dp square label with the number centred near the top over the
		// location_voerlay_new background, then renders it to a bitmap for the marker icon.
		int dp30 = Commons.dp2px(30, this);
		LinearLayout.LayoutParams params = Commons.getLinParams(dp30, dp30);
		// 设置动态 图标背景
		TextView txtTitle = new TextView(this);
		txtTitle.setLayoutParams(params);
		txtTitle.setPadding(0, Commons.dp2px(3, this), 0, 0);
		// 设置动态图标名称
		txtTitle.setText(title);
		// 文字水平居中
		txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		txtTitle.setTextColor(getResources().getColor(R.color.white));
		txtTitle.setBackgroundResource(R.drawable.location_voerlay_new);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		// 将View转化成Bitmap对象
		return getBitmapFromView(txtTitle);

	}

	// View转Bitmap
	private Bitmap getBitmapFromView(View view) {
		// Drops any old cache, measures with UNSPECIFIED so the view takes its own wanted size,
		// and lays it out at that size, because a view that was never laid out has nothing to draw
		// into the cache.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}

	/**
	 * Asks for one page of places matching searchName within 5000 m of the stored position,
	 * nearest first; the call returns at once and the page arrives in
	 * poiSearchListener.onGetPoiResult.
	 */
	private void nearbySearch(int page) {
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(new LatLng(latitude, longitude));
		nearbySearchOption.keyword(searchName);
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		nearbySearchOption.radius(5000);// 以某点为中心半径
		nearbySearchOption.pageNum(page);
		poiSearch.searchNearby(nearbySearchOption);
	}
	
	
	private void startSearch() {
		try {
			type = 2;
			// Each fresh search starts again at page 0, the value the marker numbers and the
			// adapter then use; exceptions are swallowed here.
			page = 0;
			nearbySearch(page);
		} catch (Exception e) {
		}
	}

	private void distance() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁地图及定位
		if (mMapView != null) {
			poiSearch.destroy();
			mBaiduMap.clear();
			mMapView.onDestroy();
			mLocationClient.unRegisterLocationListener(locationListener);
			mLocationClient.removeNotifyEvent(notifyListener);
			mLocationClient.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在Activity 执行onPause的时候调用mapview.onPause
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
	
	// POI覆盖物，点击时查询POI详情
	class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			// Looks up the tapped POI in the overlay's own result and starts a detail search whose
			// answer arrives in onGetPoiDetailResult; returning true marks the click as handled.
			super.onPoiClick(index);
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poiInfo.uid));
			return true;
		}

	}
	
	// POI查找返回监听
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			 if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			 Toast.makeText(ConvenienceServicesActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
			 .show();
			 }
			 else {
			 // A duration of 1 is Toast.LENGTH_LONG.
			 Toast.makeText(ConvenienceServicesActivity.this, result.getName()+": "+ result.getAddress(),1).show();
			 }
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// When there is no result, the previous markers, list and totalPage are left as they
			// were; error codes other than NO_ERROR fall through and change nothing either.
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(ConvenienceServicesActivity.this, "未找到结果", Toast.LENGTH_LONG)
				 .show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Clearing removes the old page's markers before setPoint adds the new ones.
				mBaiduMap.clear();
				// 获取总共条目 同时分页显示
				//获得从服务器端返回的总页数
				totalPage = result.getTotalPageNum();
				Toast.makeText(ConvenienceServicesActivity.this, "总共查到" + result.getTotalPoiNum()
						+ "搜索地点, 分为" + totalPage + "页", Toast.LENGTH_SHORT).show();
				
				poiresult = result.getAllPoi();
				
				setPoint();
				
				Log.i("result", poiresult.toString());
				location_listview = (ListView) findViewById(R.id.location_listview);
				// A new adapter is built for each result from the new list and the current page
				// value.
				mAdapter = new ConvenienceServicesAdapter<PoiInfo>(ConvenienceServicesActivity.this, poiresult, page);
				location_listview.setAdapter(mAdapter);
				location_listview.setOnItemClickListener(onItemClickListener);
				mAdapter.notifyDataSetChanged();
			}

		}

		
	};
	

	BaiduMap.OnMarkerClickListener onmakerClick = new BaiduMap.OnMarkerClickListener() {

		
		@Override
		public boolean onMarkerClick(Marker maker) {
			// Compares markers by reference against mMarkerA, whose indices match poiresult;
			// returning true consumes the click.
			for (int i = 0; i < poiresult.size(); i++)
				if (maker == mMarkerA[i]) {
					showLongToast(poiresult.get(i).name);
				}
			return true;
		}
	};
	
	
	/**
	 * Created on the thread that builds the activity, so search runs there once the delay posted
	 * in initData has passed.
	 */
	final Handler handle = new Handler();
	
	final Runnable search = new Runnable() {
		
		@Override
		public void run() {
			try {
				startSearch();
			} catch (Exception e) {
				
			}
		}
	};

	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Zooms to 16, then animates the centre to the tapped row's place; row positions index
			// poiresult directly.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiresult.get(position).location);
			
			//缩放到16.0级并移动到所选地点
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
			mBaiduMap.animateMapStatus(u);
		}
	};

	// 自定义地理定位接口
	class MyLocationListener implements BDLocationListener {
		// 地理定位发生变化执行
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 自此 百度地图定位完成。
			if (location != null) {
				// 获取地图 定位类型
				locType = location.getLocType();
				// Any type other than a GPS, network, offline or cache fix is handled as a failed
				// fix: a dialog is shown, and the stored position, address and map centre stay unchanged.
				if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
						&& locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
					msgDialog = createMsgDialog(ConvenienceServicesActivity.this, getResources().getString(R.string.FriendlyReminder),"定位失败，请检查是否开启软件定位权限", "0", null, null);
					msgDialog.show();
				}else {
					// 1--获取经度
					longitude = location.getLongitude();
					// 获取纬度
					latitude = location.getLatitude();
					// 获取半径
					if (location.hasRadius()) {// 判断是否有半径
						// Without a radius, the previous fix's value, or 0 at first, is kept and
						// still used as the accuracy below.
						radius = location.getRadius();
					}
					// 位置详情 161 成功
					// 当前速度 61
					if (locType == BDLocation.TypeGpsLocation) {// GPS定位结果
						Toast.makeText(
								ConvenienceServicesActivity.this,
								"当前速度是：" + location.getSpeed() + "~~定位使用卫星数量：" + location.getSatelliteNumber(), Toast.LENGTH_SHORT)
								.show();
					} else if (locType == BDLocation.TypeNetWorkLocation) {// 网络定位结果
						// addrStr is only refreshed by network fixes; GPS fixes show speed and
						// satellite count instead.
						addrStr = location.getAddrStr();
						Toast.makeText(ConvenienceServicesActivity.this, addrStr, Toast.LENGTH_SHORT).show();
					}
					// 2--获取 方向Direction
					direction = location.getDirection();
					// 3--省、市、区
					province = location.getProvince();
					city = location.getCity();
					district = location.getDistrict();
					Toast.makeText(ConvenienceServicesActivity.this, province + "~" + city + "~" + district, Toast.LENGTH_SHORT)
							.show();
					
					// 设置定位数据
					MyLocationData locData = new MyLocationData.Builder()
					// 定位精度计算依据的辅助信息
							.accuracy(radius)
							// 定位器的方向,图标坐标旋转的角度
							.direction(direction)
							// 定位器的纬度
							.latitude(latitude)
							// 定位器的经度
							.longitude(longitude)
							.build();
					// 信息 被加载至定位图层
					mBaiduMap.setMyLocationData(locData);
					// 通知地图 跳转到某个经纬度
					LatLng ll = new LatLng(latitude, longitude);
					// Every accepted fix recentres the map, including the repeats every three
					// minutes.
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(msu);
					if (isFirstLoc) {
						isFirstLoc = false;
						// Cancels the pending 2 s search so the first fix does not search twice,
						// then searches around it at once.
						handle.removeCallbacks(search);
						startSearch();
					}
				}
			}
		}
	}

	// 地理围栏
	class MyNotifyListener extends BDNotifyListener {
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
			super.onNotify(mlocation, distance);
			// 手机震动，并显示预警
			mVibrator.vibrate(1000);
			Toast.makeText(ConvenienceServicesActivity.this, "震动提醒", Toast.LENGTH_SHORT).show();
		}
	}
}
