/*
 * Shows one shop's location on a Baidu map. initUI sets up the back button and title, then initMap
 * takes the map from the layout and sets its zoom. getData then reads the coordinates from the
 * starting Intent and passes them to setPoint, which draws a labelled view to a bitmap, adds it as
 * a marker and animates the map to it. The map view used by these steps also follows the
 * activity's resume, pause and destroy callbacks, and an exception in any step starts
 * ErrorMessageService instead of propagating.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class ShopMapActivity extends MyBaseActivity {
	public static final String INTENT_KEY_LAT = "lat";
	public static final String INTENT_KEY_LONG = "long";
	public static final String INTENT_KEY_TITLE = "title";

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	private MapStatus mapStatus;
	private String checkUserID, name, mobile;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private final String TAG="ShopMapActivity"; 
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_mapview,
				null);
	}

	@Override
	public void initUI() {
		try{
			back.setOnClickListener(listener);
			title.setText("店铺位置");
			
			// initMap must run before getData, because setPoint adds the marker to mBaiduMap,
			// which stays null until initMap assigns it.
			initMap();
			getData();
		}catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}
		
	}

	@Override
	public void initData() {

		

	}

	private void initMap() {
		try{
			// 获取地图控件引用
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();
			// maxZoomLevel is set by a field initializer, so it already holds 16 here even though
			// it is declared below this method.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));	
		
		}catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}
		
	}

	private float maxZoomLevel = 16;

	private void setPoint(double lat, double lon, String title) {
		try{
			LatLng point = new LatLng(lat, lon);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromBitmap(initOverlay(title));
			// The marker is added and the map moved only when a descriptor was produced; otherwise
			// nothing is drawn and the map keeps its current centre.
			if (bitmap != null) {
				OverlayOptions option = new MarkerOptions().position(point).icon(
						bitmap);
				mBaiduMap.addOverlay(option);
				LatLng point1 = new LatLng(23.003929, 113.118288);
				// 移动到某经纬度
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
				mBaiduMap.animateMapStatus(u);		
			}
		
		}catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}
		
	}

	private void getData() {
		try{
			Intent intent = getIntent();
			double lat, lon;
			lat=Double.parseDouble(intent.getStringExtra("lat"));
			// Latitude is read from the literal "lat", which equals INTENT_KEY_LAT. Longitude
			// comes from "long" when that extra is present, and from "lon" otherwise. For example,
			// lat="23.0" and lon="113.1" with no "long" extra give 23.0 and 113.1. A missing extra
			// hands null to Double.parseDouble, which throws, and so does text that cannot be
			// parsed; both cases reach the catch below.
			lon=Double.parseDouble(intent.hasExtra(INTENT_KEY_LONG) ? intent.getStringExtra(INTENT_KEY_LONG) : intent.getStringExtra("lon"));
			Log.i(TAG, lon+"");
			setPoint(lat, lon, "店铺位置");
		}catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}
		
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				switch (v.getId()) {
				case R.id.lin_left:
					ShopMapActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(ShopMapActivity.this,
						ErrorMessageService.class);
				ShopMapActivity.this.startService(intent);
			}			
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		try{
			// The map view is destroyed after the activity's own onDestroy, and a failure here is
			// only printed.
			mMapView.onDestroy();		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// activity 恢复，同时恢复地图控件
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity 暂停，同时暂停地图控件
		mMapView.onPause();
	}

	/**
	 * 加载自定义覆盖物
	 */
	private Bitmap initOverlay(String title) {
		View view = getLayoutInflater().inflate(R.layout.mapview_overlay, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.time);
		txtTitle.setText(title);

		return getBitmapFromView(view);
	}

	/**
	 * 把View转为Bitmap
	 */
	private Bitmap getBitmapFromView(View view) {
		// Clearing any earlier cache first makes the bitmap show the current text.
		view.destroyDrawingCache();
		// Measuring with UNSPECIFIED lets the parentless view take its natural size, and layout
		// then places it at that size so the drawing cache has bounds to draw into.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}
}
