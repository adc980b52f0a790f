/*
 * Lets the user pick a residential place from a map and a list of search results, and returns the
 * chosen place to the calling activity. A location client delivers fixes to MyLocationListener,
 * which centres the map and starts the first nearby search; later map moves, typed text and a city
 * picked in NewChooseCityActivity each start a new city or nearby search through startSearch.
 * Every search result lands in onGetPoiResult, which refills the shared poiresult list shown by
 * the list view. Tapping a row asks for confirmation, then finishes with name, city, address and a
 * "longitude,latitude" string as extras.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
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
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.changeCommunity.activity.NewChooseCityActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictLocationAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 小区位置选择
 */
public class DistrictLocationActivity extends MyBaseActivity {
    /**
     * Log tag used by the Log calls in this class.
     */
    private String TAG = DistrictLocationActivity.class.getSimpleName();
    /**
     * Set to this activity in both initData and initUI; the listeners use it as the context for
     * dialogs, toasts and intents.
     */
    private DistrictLocationActivity instance;
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    @ViewInject(id = R.id.bm_mapView)
    private MapView mMapView;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.et_search)
    private EditText et_search;
    @ViewInject(id = R.id.ll_choose_city)
    private LinearLayout ll_choose_city;
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listview;
    @ViewInject(id = R.id.tv_city)
    private TextView tv_city;
    @ViewInject(id = R.id.iv_cancel)
    private ImageView iv_cancel;
    @ViewInject(id = R.id.title_title)
    private TextView title;

    /**
     * Built in initUI from poiresult; mAdapter.refresh() is called each time a search result
     * refills that list.
     */
    private DistrictLocationAdapter<PoiInfo> mAdapter;
    /**
     * One list object for the whole activity: it is cleared and refilled in place by
     * onGetPoiResult, and item clicks read the tapped row from it by position.
     */
    private List<PoiInfo> poiresult = new ArrayList<>();
    /**
     * Set from each successful location fix and replaced by the city returned from the city
     * picker.
     */
    private String chooseCity;
    private String chooseCityId;
    /**
     * Title text, read from the launching intent's "name" extra in initData and shown by initUI.
     */
    private String name;
    /**
     * Default search keyword, used whenever the search box is empty.
     */
    private String poikey = "住宅";
    /**
     * City of the latest fix; passed to the city picker as "locationcity" and compared with the
     * user's city to decide whether to ask before switching.
     */
    private String city;
    private String district;
    private String addrStr;//详细地址
    private String province;//省份
    /**
     * Set after a typed search is issued; the next successful result that has rows recentres the
     * map on its first row and clears the flag.
     */
    private boolean isSearch=false;

    //定位
    private BDLocationListener locationListener;
    /**
     * Centre of the first search: the GPS or network fix, or the stored user coordinate when the
     * user keeps their own city. An empty search box searches around this point.
     */
    private LatLng firstLatLng;
    /**
     * Current map centre, updated by fixes, map moves and geocode results.
     */
    private LatLng centerLatLng;
    private LocationClient mLocationClient;
    private double longitude;//经纬度
    private double latitude;
    private float direction;//方向
    private float radius;//精度信息
    /**
     * Last BDLocation type; only GPS, network, offline and cache types count as a usable fix.
     */
    private int locType;//定位类型
    //地图设置
    private GeoCoder geoCoder;
    private BaiduMap mBaiduMap;
    private RoutePlanSearch routeSearch;
    private PoiSearch poiSearch;
    private Dialog msgDialog;
    private Dialog progressDialog;

    /**
     * Total page count from the latest successful POI result.
     */
    private int totalPage = 0;
    /**
     * Page index passed to the search methods; startSearch resets it to 0, so every search asks
     * for the first page.
     */
    private int page = 1;
    private int count = 0;
    /**
     * Scan span in milliseconds: 180000 ms means the client reports a new fix about every three
     * minutes, so MyLocationListener can run many times per visit.
     */
    private final static int INTERVAL = 180000;
    /**
     * Zoom used at start-up and when recentring on a search result; the geocode handler zooms out
     * to 11 (16 minus 5) to show a whole city.
     */
    private float maxZoomLevel = 16f;

    private int type;
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_district_location, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText(name);
            instance = this;
            mAdapter = new DistrictLocationAdapter<>(instance, poiresult);
            plv_listview.setAdapter(mAdapter);
            // Starts the location client, so the first fix can arrive as soon as this call
            // returns.
            mapInit();
            ll_choose_city.setOnClickListener(listener);
            iv_cancel.setOnClickListener(listener);
            back.setOnClickListener(listener);
            et_search.addTextChangedListener(watcher);
            plv_listview.setOnItemClickListener(onItemClickListener);
            // The list sits in a pull-to-refresh layout; it gets the refresh listener from
            // Commons.getNullRefresh.
            rf_layout.setOnRefreshListener(Commons.getNullRefresh());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the map, the location client and the three search objects, each with its result
     * listener.
     */
    private void mapInit() {
        // Hides the built-in zoom buttons and enables the blue location dot that setMyLocationData
        // later fills.
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));
        mLocationClient = new LocationClient(getApplicationContext());
        locationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(locationListener);
        LocationClientOption locOption = new LocationClientOption();
        // Every finished pan or zoom runs updateMapState, which starts a nearby search around the
        // new centre.
        mBaiduMap.setOnMapStatusChangeListener(mapStateListener);
        locOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes are requested in the bd09ll coordinate system, the same one the map and the
        // searches are fed.
        locOption.setCoorType("bd09ll");
        locOption.setScanSpan(INTERVAL);
        // Needed for getProvince, getCity, getDistrict and getAddrStr to return values in the
        // listener.
        locOption.setIsNeedAddress(true);
        // Asks for the device direction, which is put into the map's location dot.
        locOption.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(locOption);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(GeoCoderlistener);

        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(routeListener);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        // Started last so the listener, the geocoder and the POI search all exist before the first
        // fix calls startSearch.
        mLocationClient.start();
    }

    @Override
    public void initData() {
        try {
            instance=this;
            name = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before returning the tapped place. The position is final so the
     * dialog's click handler can read the same row after the list has been shown.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                msgDialog = createMsgDialog(
                        instance,
                        getResources().getString(R.string.FriendlyReminder),
                        "是否切换至" + poiresult.get(position).name, "1", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_yes:
                                        Intent intent = new Intent();
                                        intent.putExtra("name",poiresult.get(position).name);
                                        intent.putExtra("cityName",poiresult.get(position).city);
                                        // The address extra is the row's address followed directly
                                        // by its name, with no separator.
                                        intent.putExtra("address",poiresult.get(position).address+poiresult.get(position).name);
                                        // Longitude comes first, then latitude, joined by a comma;
                                        // for example 120.5 and 31.3 give "120.5,31.3".
                                        String latutite=poiresult.get(position).location.longitude+","+poiresult.get(position).location.latitude;
                                        intent.putExtra("latutite",latutite);
                                        // Result is set before finish so the caller receives
                                        // RESULT_OK with these extras.
                                        instance.setResult(RESULT_OK,intent);
                                        instance.finish();
                                        msgDialog.cancel();
                                        break;
                                    case R.id.btn_no://取消
                                        msgDialog.cancel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                msgDialog.show();
            } catch (Exception e) {
            }
        }
    };
    /**
     * One click handler for the back button, the clear-text icon and the city selector, told apart
     * by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        DistrictLocationActivity.this.onBackPressed();
                        break;
                    case R.id.iv_cancel:
                        // Clearing the text triggers the watcher, which then searches around
                        // firstLatLng with the default keyword.
                        et_search.setText("");
                        break;
                    case R.id.ll_choose_city:
                        Intent intent = new Intent(instance,NewChooseCityActivity.class);
                        if(city!=null){
                            intent.putExtra("locationcity",city);
                        }
                        // Request code 1; onActivityResult does not check it and handles any reply
                        // that carries data.
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Runs a new search after every edit of the search box.
     */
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
                    // Non-empty text does a city search with that text in the city shown in
                    // tv_city; empty text does a nearby search with the default keyword around
                    // firstLatLng, which is still null before the first usable fix.
                    if (!et_search.getText().toString().equals("")) {
                        startSearch(0, null, et_search.getText().toString());
                        // Set after the request is issued; the result arrives later in
                        // onGetPoiResult, which reads the flag.
                        isSearch=true;
                    } else {
                        startSearch(1, firstLatLng, poikey);
                        isSearch=true;
                    }
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            } finally {
            }
        }
    };

    /**
     * Handles each fix from the location client, including the repeats every INTERVAL.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    locType = location.getLocType();
                    // Any location type other than a GPS, network, offline or cache fix is handled
                    // as a failed fix. The dialog and label are
                    // shown, but the map, coordinates and search are left unchanged.
                    if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                            && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                        msgDialog = createMsgDialog(instance,
                                getResources().getString(R.string.FriendlyReminder),
                                "定位失败，请检查是否开启软件定位权限", "0", null, null);
                        msgDialog.show();
                        tv_city.setText("定位失败");
                    } else {
                        // On a usable fix the coordinates, direction and place names are stored
                        // before deciding how the map is centred.
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        Log.i(TAG, longitude + "," + latitude);
                        // Without a radius the previous accuracy is kept; it starts at 0.
                        if (location.hasRadius()) {
                            radius = location.getRadius();
                        }
                        if (locType == BDLocation.TypeGpsLocation) {
                        } else if (locType == BDLocation.TypeNetWorkLocation) {
                            // The address string is only refreshed on a network fix; GPS, offline
                            // and cache fixes keep the previous value.
                            addrStr = location.getAddrStr();
                        }
                        direction = location.getDirection();
                        province = location.getProvince();
                        city = location.getCity();
                        district = location.getDistrict();
                        chooseCity = location.getCity();
                        // Three cases: users of the Commons.PublicUserID type always follow the
                        // fix, users whose city name equals the located city also follow it, and
                        // everyone else is asked first. If getCity returns null, the equals call
                        // throws and the catch below only prints the trace.
                        if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
                            tv_city.setText(city);
                            // Puts the fix into the map's location dot, makes it both the first
                            // and current centre, animates there and searches nearby with the
                            // default keyword.
                            MyLocationData locData = new MyLocationData.Builder()
                                    .accuracy(radius).direction(direction).latitude(latitude).longitude(longitude)
                                    .build();
                            mBaiduMap.setMyLocationData(locData);
                            firstLatLng = new LatLng(latitude, longitude);
                            centerLatLng = firstLatLng;
                            MapStatusUpdate msu = MapStatusUpdateFactory
                                    .newLatLng(firstLatLng);
                            mBaiduMap.animateMapStatus(msu);
                            startSearch(1, firstLatLng, poikey);
                        } else if (city.equals(MyApplication.user.getCityName())) {
                            tv_city.setText(city);
                            MyLocationData locData = new MyLocationData.Builder()
                                    .accuracy(radius).direction(direction).latitude(latitude).longitude(longitude)
                                    .build();
                            mBaiduMap.setMyLocationData(locData);
                            firstLatLng = new LatLng(latitude, longitude);
                            centerLatLng = firstLatLng;
                            MapStatusUpdate msu = MapStatusUpdateFactory
                                    .newLatLng(firstLatLng);
                            mBaiduMap.animateMapStatus(msu);
                            startSearch(1, firstLatLng, poikey);
                        } else {
                            // Because fixes repeat, an earlier dialog may still be open; it is
                            // cancelled so only one prompt is shown.
                            if (msgDialog != null && msgDialog.isShowing()) {
                                msgDialog.cancel();
                            }
                            msgDialog = createMsgDialog(instance,
                                    getResources().getString(R.string.FriendlyReminder),
                                    "您的小区地址所在城市与定位城市不一致，是否切换至" + city, "1", "切换",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                // Switching accepts the located city and does the
                                                // same centring and nearby search as the branches
                                                // above.
                                                case R.id.btn_yes:
                                                    tv_city.setText(city);
                                                    MyLocationData locData = new MyLocationData.Builder()
                                                            .accuracy(radius).direction(direction).latitude(latitude).longitude(longitude)
                                                            .build();
                                                    mBaiduMap.setMyLocationData(locData);
                                                    firstLatLng = new LatLng(latitude, longitude);
                                                    centerLatLng = firstLatLng;
                                                    MapStatusUpdate msu = MapStatusUpdateFactory
                                                            .newLatLng(firstLatLng);
                                                    mBaiduMap.animateMapStatus(msu);
                                                    startSearch(1, firstLatLng, poikey);
                                                    msgDialog.cancel();
                                                    break;
                                                case R.id.btn_no://取消
                                                    // Keeping the user's city sets tv_city first,
                                                    // because the city search below reads its text.
                                                    tv_city.setText(MyApplication.user.getCityName());
                                                    // The stored coordinate string is read as longitude
                                                    // then latitude; for example "120.5,31.3" gives
                                                    // LatLng(31.3, 120.5). Without a comma the city name
                                                    // is geocoded to move the map, and a city-wide
                                                    // search runs instead.
                                                    if (MyApplication.app.getLatitude(instance).contains(",")) {
                                                        String[] latitude = MyApplication.app.getLatitude(instance).split(",");
                                                        firstLatLng = new LatLng(Double.parseDouble(latitude[1]), Double.parseDouble(latitude[0]));
                                                        centerLatLng = firstLatLng;
                                                        MapStatusUpdate msu1 = MapStatusUpdateFactory
                                                                .newLatLng(firstLatLng);
                                                        mBaiduMap.animateMapStatus(msu1);
                                                        startSearch(1, firstLatLng, poikey);
                                                    } else {
                                                        GeoCodeOption op = new GeoCodeOption().city(
                                                                MyApplication.user.getCityName())
                                                                .address(MyApplication.user.getCityName());
                                                        if (op != null) {
                                                            geoCoder.geocode(op);
                                                        }
                                                        startSearch(0, null, poikey);
                                                    }

                                                    msgDialog.cancel();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            if (!msgDialog.isShowing()) {
                                msgDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 地图状态改变监听
    BaiduMap.OnMapStatusChangeListener mapStateListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) { }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            updateMapState(status);
        }

        @Override
        public void onMapStatusChange(MapStatus status) { }

        // Saves the new centre and searches nearby it with the typed keyword, or the default
        // keyword when nothing is typed.
        private void updateMapState(MapStatus status) {
            // The local latitude and longitude are read but not used further; the search takes the
            // LatLng itself.
            LatLng mCenterLatLng = status.target;
            double latitude = mCenterLatLng.latitude;
            double longitude = mCenterLatLng.longitude;
            centerLatLng = mCenterLatLng;
            String key = et_search.getText().toString();
            // The typed text wins over the default keyword; for example an empty box searches for
            // poikey, while "park" searches for "park".
            startSearch(1, mCenterLatLng, key.equals("") ? poikey : key);
        }
    };
    /**
     * Receives both city and nearby POI results. Both search types share this one listener, so
     * whichever reply arrives last fills the list.
     */
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null or not-found result shows a toast and keeps the old list; other error codes
            // fall through silently and also keep it.
            if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Clears map overlays before the list is rebuilt.
                    mBaiduMap.clear();
                    totalPage = poiResult.getTotalPageNum();
                    // Cleared and refilled in place because the same list object was given to the
                    // adapter in initUI.
                    poiresult.clear();
                    poiresult.addAll(poiResult.getAllPoi());
                    mAdapter.refresh();
                    Log.i("result", poiresult.toString());

                    // Only a typed search moves the map to the first hit. Clearing the flag stops
                    // later results, such as those from the searches started by map moves, from
                    // recentring again.
                    if(isSearch&&poiresult.size()>0){
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiresult.get(0).location);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel));
                        mBaiduMap.animateMapStatus(u);
                        isSearch=false;
                    }
                }
            } else {
                Toast.makeText(instance, "未找到结果", Toast.LENGTH_LONG).show();
            }
        }

        // Shows a short toast with the place's name and address, or a not-found message on any
        // error.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                showShortToast("抱歉，未找到结果");
            } else {
                showShortToast(poiDetailResult.getName() + ": "
                        + poiDetailResult.getAddress());
            }
        }
    };
    /**
     * Handles geocode replies for a city name, sent after a city is picked or when the user keeps
     * their own city.
     */
    OnGetGeoCoderResultListener GeoCoderlistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(instance, "抱歉，未能找到结果",
                        Toast.LENGTH_LONG).show();
            } else {
                // Moves the map to the geocoded point at zoom 11 (maxZoomLevel minus 5), a wider
                // view suited to a whole city.
                centerLatLng = result.getLocation();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(maxZoomLevel - 5f));
                mBaiduMap.animateMapStatus(u);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(instance, "抱歉，未能找到结果",
                        Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(instance,
                    "位置：" + result.getAddress(), Toast.LENGTH_LONG)
                    .show();
        }
    };
    // 路线规划结果监听
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // Logs the length of the first walking route line, then the straight-line distance
            // between the current centre and the first centre.
            Log.i(TAG, "" + result.getRouteLines().get(0).getDistance());
            Log.i(TAG, "直线距离" +
                    DistanceUtil.getDistance(centerLatLng, firstLatLng));
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

        }
    };

    /**
     * Searches the city currently shown in tv_city, so callers must set that text before calling;
     * results come back 15 to a page in onGetPoiResult.
     */
    private void citySearch(int page, String name) {
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        citySearchOption.city(tv_city.getText().toString());
        citySearchOption.keyword(name);
        citySearchOption.pageCapacity(15);
        citySearchOption.pageNum(page);
        poiSearch.searchInCity(citySearchOption);
    }

    /**
     * Searches within 5000 metres of the given point, nearest first; the reply also goes to
     * onGetPoiResult.
     */
    private void nearbySearch(int page, LatLng latlng, String name) {
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(latlng);
        nearbySearchOption.keyword(name);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        nearbySearchOption.radius(5000);//单位M
        nearbySearchOption.pageNum(page);
        poiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * Type 0 runs a city search and ignores latlng; type 1 runs a nearby search around latlng.
     * Other values do nothing, and any exception from the search call is swallowed.
     */
    private void startSearch(int type, LatLng latlng, String name) {
        try {
            page = 0;
            switch (type) {
                case 0:
                    citySearch(page, name);
                    break;
                case 1:
                    nearbySearch(page, latlng, name);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the POI search, geocoder, route search, map and location client. The
            // location listener is unregistered before the client is stopped.
            if (mMapView != null) {
                poiSearch.destroy();
                geoCoder.destroy();
                routeSearch.destroy();
                mBaiduMap.clear();
                mMapView.onDestroy();
                mLocationClient.unRegisterLocationListener(locationListener);
                mLocationClient.stop();
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                // Any non-null data is taken as a picker reply; the request and result codes are
                // not checked.
                chooseCity = data.getExtras().getString("cityName");
                chooseCityId = data.getExtras().getString("cityId");
                // The label is set before startSearch because citySearch reads the city from
                // tv_city.
                tv_city.setText(chooseCity);
                startSearch(0, null, poikey);
                Log.i(TAG, chooseCity);
                GeoCodeOption op = new GeoCodeOption().city(
                        chooseCity)
                        .address(chooseCity);
                if(op!=null){
                    geoCoder.geocode(op);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
