/*
 * Shows the neighbourhood shopping home screen as a fragment: two ad carousels, a category grid,
 * shortcut tiles and a recycler list of hot goods, all for a shopping location. The location comes
 * from saved preferences, the location picker (request code 2) or a broadcast. It is
 * reverse-geocoded to a city, and that city (or "0" as a fallback) picks which ads, hot lists and
 * categories are fetched. Each network request passes a numeric code, and the shared `handler`
 * dispatches on it. Each response either fills the carousels, the grid or the list, or shows a
 * message dialog. `latlng`, `areaname` and the three lists are shared state, read by the click
 * listeners when they start other screens.
 */
package com.telterel.yijiaren.homepage.homepageActivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.base.view.MyGridView;
import com.telterel.yijiaren.homepage.bean.DistrictTypeinfoBean;
import com.telterel.yijiaren.homepage.bean.GuGaoBean;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery;
import com.telterel.yijiaren.homepage.mine.CouponCenterActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictLocationActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictSearchActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;
import com.telterel.yijiaren.newdistrict.activity.DistrictSortMoreActivity;
import com.telterel.yijiaren.newdistrict.activity.MoreGoodsActivity;
import com.telterel.yijiaren.newdistrict.activity.NearByShopActivity;
import com.telterel.yijiaren.newdistrict.activity.PayInShopActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictMainGVAdapter;
import com.telterel.yijiaren.newdistrict.adapter.DistrictMainLvAdapter;
import com.telterel.yijiaren.newdistrict.bean.DistrictHotMainList;
import com.telterel.yijiaren.newdistrict.bean.DistrictMainList;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;

/**
 * A Fragment, not an Activity. Everything uses `getActivity()` for its context, so the methods
 * that touch it assume the fragment is attached.
 */
public class ActivityDistrict extends Fragment {
    private FinalUitl finalUitl;
    private String TAG = "ActivityDistrict";
    /**
     * Placeholder drawables passed to both carousels alongside the URL arrays.
     */
    private int[] imageId = new int[]{
            R.drawable.cacheloading
    };
    MyAdGallery gallery;
    MyAdGallery gallery2;
    LinearLayout iv_gallery;
    LinearLayout iv_gallery2;
    LinearLayout ovalLayout;
    LinearLayout ovalLayout2;
    LinearLayout sort;
    MyGridView gv_sort;
    LinearLayout shoppingcar;
    LinearLayout myorder;
    LinearLayout callCompany;
    LinearLayout ll_near_by;

    TextView tv_broadcast;
    TextView tv_hot;
    TextView tv_has_coupon;

    LinearLayout ll_scan_to_pay,ll_preferential;
    private String[] mris;
    private String[] links;
    private String[] mris2;
    private String[] links2;

    private View view;
    /**
     * Current shopping location as a "longitude,latitude" string, or "0" when none is known. It is
     * public static, so every instance shares one value and other classes can read it. It is sent
     * as-is to the nearby-shop screen and the coupon and category requests.
     */
    public static String latlng;
    private RecyclerView rv_district;
    private LinearLayoutManager mLayoutManager;
    private WrapAdapter<DistrictMainLvAdapter> mWrapAdapter;
    private DistrictMainGVAdapter<DistrictTypeinfoBean> mGVAdapter;
    private LinearLayout ll_location;
    private LocationClient mLocationClient;
    /**
     * First hot group: its items feed the lower carousel (`gallery2`). `onGuanggaoClick` indexes
     * into this list, so it must stay in the same order as `mris2`.
     */
    public LinkedList<DistrictMainList> districtGood = new LinkedList<DistrictMainList>() ;
    /**
     * Second hot group. This is the exact list handed to `mAdapter`, so it is cleared and refilled
     * in place, never replaced, or the adapter would keep showing the old list.
     */
    public LinkedList<DistrictMainList> HotDistrictGood = new LinkedList<DistrictMainList>() ;
    /**
     * Backing list of the category grid. Grid positions index straight into it, including the
     * blank padding entry added for odd counts.
     */
    public List<DistrictTypeinfoBean> sortList = new ArrayList<DistrictTypeinfoBean>() ;
    private DistrictMainLvAdapter mAdapter;
    private String districtAddress;
    LatLng districtLatutite;
    private GeoCoder geoCoder;
    private PoiSearch poiSearch;
    private TextView please_input;
    private LinearLayout search;
    private TextView location;
    private LinearLayout scanQrCode;
    String CompanyKeys;
    /**
     * Three minutes in milliseconds (1000 × 60 × 3 = 180000), used as the location SDK's scan
     * span.
     */
    private static final int INTERVAL = 1000 * 60 * 3;
    private Dialog progressDialog;
    private Dialog msgDialog;
    private ACache mCache;
    private Gson gson;
    /**
     * City name from the last successful reverse geocode, or "0" when falling back to public data.
     * It is forwarded to the category and "all goods" screens.
     */
    public static String areaname;
    private LinkedList<MoreGoodSortBean> list = new LinkedList<>();
    private CloseReceiver closeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `initUI` must run before `initData`: `initData` writes to `location` and calls
        // `geoCoder`, and both are set up in `initUI`. The loading dialog opened here is only
        // dismissed by handler cases 0, 1 and 2, or by the failure branch.
        view = inflater.inflate(R.layout.activity_district,container, false);
        finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
        progressDialog = MyBaseActivity.createLoadingDialog(getActivity(),"loading");
        progressDialog.show();
        initUI();
        initData();
        return view;
    }

    /**
     * Picks the location source, then either reverse-geocodes it (which later triggers the
     * area-specific requests) or falls straight back to public data. The unread-coupon request
     * (code 5) is always sent afterwards with whatever `latlng` ended up being. Any exception is
     * only printed, so a failure here can leave the header empty without a message.
     */
    private void initData() {
        try {
            mCache = ACache.get(getActivity());
            // A saved district location wins. An empty value means the user never picked one, so
            // the user's own coordinates and community name are used instead.
            if(MyApplication.app.getDistrictLatitude(getActivity()).equals("")){
                latlng = MyApplication.app.getLatitude(getActivity());
                districtAddress = MyApplication.app.getCommunityName(getActivity());
            }else{
                latlng = MyApplication.app.getDistrictLatitude(getActivity());
                districtAddress = MyApplication.app.getDistrictAddress(getActivity());

            }

            // "0" and a value without a comma both mean the coordinates cannot be parsed, so the
            // location-independent public data is loaded.
            if(!latlng.equals("0")){
                if(latlng.contains(",")){
                    String[] latlngs = latlng.split(",");
                    // The string is stored longitude first: "116.40,39.91" becomes LatLng(39.91,
                    // 116.40). The same order is used wherever the string is split.
                    districtLatutite = new LatLng(Double.parseDouble(latlngs[1]),Double.parseDouble(latlngs[0]));
                    location.setText(districtAddress);
                    ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(districtLatutite);
                    if (op != null) {
                        geoCoder.reverseGeoCode(op);
                    }
                }else {
                    getPublicData();
                }
            }else{
                getPublicData();
            }
            finalUitl.getResponse(handler, 5, "http://api.example/api/Coupon/GetCouponNotReadCounts", new String[]{"HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID(), "StartID=0", "Latitudeandlongitude=" + latlng});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads ads (code 1), hot lists (code 4) and categories (code 2) with area "0". It is used
     * when no usable coordinates exist and when reverse geocoding fails. `areaname` is set to "0"
     * so later screens get the same area marker.
     */
    private void getPublicData() {
        location.setText(districtAddress);
        areaname = "0";
        finalUitl.getResponse(handler, 1, "http://api.example/api/Commercials/GetGuangGaoListOnShangQuan_New", new String[]{"AreaName=" + 0});
        finalUitl.getResponse(handler, 4, "http://api.example/api/Commercials/GetHostListNew_New", new String[]{"AreaName=" + 0});
        finalUitl.getResponse(handler, 2, "http://api.example/api/Commercials/GetTypeInfo_JWD", new String[]{"Latitudeandlongitude=" + 0});
    }

    /**
     * Also registers the close receiver and may open the location picker for public users. All
     * exceptions are swallowed silently, so a missing view id leaves the rest of the setup undone
     * with no log.
     */
    private void initUI() {
        try {
            // `onCreateView` can run again on the same fragment instance while these fields
            // persist, so any earlier search objects are destroyed before new ones replace them
            // and their listeners.
            if (geoCoder != null) {
                geoCoder.destroy();
            }
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(GeoCoderlistener);
            if (poiSearch != null) {
                poiSearch.destroy();
            }
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

            rv_district = (RecyclerView) view.findViewById(R.id.rv_reclcle);
            mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            rv_district.setLayoutManager(mLayoutManager);
            rv_district.setItemAnimator(new DefaultItemAnimator());

            please_input = (TextView) view.findViewById(R.id.please_input);
            search = (LinearLayout) view.findViewById(R.id.btn_district_search);
            location = (TextView) view.findViewById(R.id.tv_location);
            ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
            scanQrCode = (LinearLayout) view.findViewById(R.id.public_tab_right);

            // The adapter wraps `HotDistrictGood` directly. The header view must be added through
            // `mWrapAdapter`, after it exists, which is why `addHeaderView` runs after this block.
            mAdapter = new DistrictMainLvAdapter(getActivity(),HotDistrictGood);
            mWrapAdapter = new WrapAdapter<DistrictMainLvAdapter>(mAdapter);
            mWrapAdapter.adjustSpanSize(rv_district);
            rv_district.setAdapter(mWrapAdapter);
            mAdapter.setOnRecyclerViewListener(rvListener);

            addHeaderView();

            search.setOnClickListener(listener);
            scanQrCode.setOnClickListener(listener);
            ll_location.setOnClickListener(listener);
            // Moving focus to the location row keeps focus away from other views when the screen
            // opens.
            ll_location.setFocusable(true);
            ll_location.setFocusableInTouchMode(true);
            ll_location.requestFocus();
            Commons.setTranslucentStatus(getActivity(),view);

            // The null check keeps the receiver from being registered twice when the view is
            // recreated. `onDestroy` unregisters this same instance.
            if (closeReceiver == null) {
                closeReceiver = new CloseReceiver();
                IntentFilter intentFilter = new IntentFilter("com.telterel.CloseReceiver");
                // From API 33 a runtime receiver must declare whether it is exported.
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this filter.
                if (Build.VERSION.SDK_INT >= 33) {
                    getActivity().registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getActivity().registerReceiver(closeReceiver,intentFilter);
                }
            }

            // A public (not logged-in household) user with no saved district is sent straight to
            // the picker. The picked point comes back in `onActivityResult` case 2.
            if(MyApplication.user.getUserType().equals(Commons.PublicUserID) && MyApplication.app.getDistrictLatitude(getActivity()).equals("")){
                Intent location = new Intent();
                location.setClass(getActivity(), DistrictLocationActivity.class);
                location.putExtra("name", "选择购物地点");
                startActivityForResult(location, 2);
            }
        }catch (Exception e){
        }
    }

    //获得缓存中的分类
    private void readCache() {
        // Fills the grid's list from the "DistrictSort" cache entry, then always requests fresh
        // categories with code 2. When the cache is empty it only requests. The handler later
        // overwrites the cache and the list. Errors are swallowed.
        try {
            String districtList = mCache.getAsString("DistrictSort");
            sortList.clear();
            gson = new Gson();
            if(districtList == null){
                Log.i("ActivityDistrict", "JSONArray cache is null ...");
                finalUitl.getResponse(handler,2,"http://api.example/api/NearTheShop/GetTypeInfo",new String[]{"HouseID="+ MyApplication.user.getHouseID()});
            }else{
                List<DistrictTypeinfoBean> temp = gson.fromJson(new JSONObject(districtList).getString("ResultData"), new TypeToken<List<DistrictTypeinfoBean>>() {}.getType());
                if(temp.size() != 0 && temp != null){
                    sortList.addAll(temp);
                }
                finalUitl.getResponse(handler,2,"http://api.example/api/NearTheShop/GetTypeInfo",new String[]{"HouseID="+ MyApplication.user.getHouseID()});
            }
        }catch (Exception e){

        }
    }

    //获得缓存中热门商品
    private void readCacheNewsHot() {
        try {
            // Same cache-then-refresh pattern for the "DistrictAllList" entry: cached goods and
            // their image URLs are restored first, then request code 0 refreshes them.
            String districtAllList = mCache.getAsString("DistrictAllList");
            districtGood.clear();
            gson = new Gson();
            if(districtAllList == null){
                Log.i("ActivityDistrict", "JSONArray cache is null ...");
                finalUitl.getResponse(handler,0,"http://api.example/api/Mall/GetHostListNew",new String[]{"HouseID="+ MyApplication.user.getHouseID(),"AdType=3"});
            }else{
                List<DistrictMainList> temp = gson.fromJson(new JSONObject(districtAllList).getString("ResultData"), new TypeToken<List<DistrictMainList>>() {}.getType());
                if(temp.size() != 0 && temp != null){
                    districtGood.addAll(temp);
                    mris2 = new String[districtGood.size()];
                    for (int i = 0; i < mris2.length; i++) {
                        mris2[i] = districtGood.get(i).getImageUrl();
                    }
                }
                finalUitl.getResponse(handler,0,"http://api.example/api/Mall/GetHostListNew",new String[]{"HouseID="+ MyApplication.user.getHouseID(),"AdType=3"});
            }
        }catch (Exception e){

        }
    }
    /**
     * Restores the "DistrictHotList" cache the same way handler case 4 parses a live response:
     * group 0 goes to the carousel and broadcast title, and group 1 (if present) goes to the list
     * and hot title. Then request code 4 refreshes it.
     */
    private void readCacheGood() {
        try {
            String districtHotList = mCache.getAsString("DistrictHotList");
            HotDistrictGood.clear();
            gson = new Gson();
            if(districtHotList == null){
                Log.i("ActivityDistrict", "JSONArray cache is null ...");
                finalUitl.getResponse(handler,4,"http://api.example/api/Mall/GetHostListNew_New",new String[]{"HouseID="+ MyApplication.user.getHouseID(),"AdType=3"});
            }else{
                List<DistrictHotMainList> temp = gson.fromJson(new JSONObject(districtHotList).getString("ResultData"), new TypeToken<List<DistrictHotMainList>>() {}.getType());
                if(temp.size() != 0 && temp != null){
                    // Unlike handler case 4, `districtGood` is not cleared first here, so items
                    // can add up if it already holds data.
                    districtGood.addAll(temp.get(0).getNextLevel());
                    mris2 = new String[temp.get(0).getNextLevel().size()];
                    for (int i = 0; i < mris2.length; i++) {
                        mris2[i] = temp.get(0).getNextLevel().get(i).getImageUrl();
                    }
                    tv_broadcast.setText(temp.get(0).getTypename());
                    if(temp.size()>1){
                        HotDistrictGood.addAll(temp.get(1).getNextLevel());
                        tv_hot.setText(temp.get(1).getTypename());
                        tv_hot.setVisibility(View.VISIBLE);
                    }
                }
                finalUitl.getResponse(handler,4,"http://api.example/api/Mall/GetHostListNew_New",new String[]{"HouseID="+ MyApplication.user.getHouseID(),"AdType=3"});
            }
        }catch (Exception e){

        }
    }


    //启动百度定位
    private void initBaiduLocation() {
        try {
            // Builds a high-accuracy client that reports coordinates in the bd09ll system and asks
            // for address and direction data. Setting the options does not start it; `start()` is
            // not called here.
            mLocationClient = new LocationClient(getActivity());
            //注册监听函数
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(final BDLocation bdLocation) {
                    System.out.println("定位的：" + bdLocation.getLongitude() + " >>>" + bdLocation.getLatitude());
                    double lat = bdLocation.getLatitude();
                    double lon = bdLocation.getLongitude();
                    Log.i("lat",""+lat+lon);
                    if(bdLocation.getCity() != null){
                        location.setText(bdLocation.getCity());
                    }
                    // Stopping after the first fix turns the periodic scan into a one-shot lookup
                    // that only updates the city shown in `location`.
                    mLocationClient.stop();
                }
            });
            //配置定位SDK参数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度

            option.setCoorType("bd09ll"); //设置返回百度经纬度坐标

            option.setScanSpan(INTERVAL);
            //      设置发起定位请求的间隔，单位ms

            option.setIsNeedAddress(true);
            //      需要地址信息

            option.setNeedDeviceDirect(true);
            //      需要设备方向结果

            mLocationClient.setLocOption(option);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mLocationClient != null){
            mLocationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        getActivity().unregisterReceiver(closeReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    CompanyKeys = data.getExtras().getString("result");
                    if(!CompanyKeys.equals("")){
                        String scancompanyid = null;
                        // The text after the first "companyid=" is taken as the company id:
                        // "x?companyid=42" gives "42". The `endsWith` check rules out an empty id.
                        // Any other non-empty scan shows an error dialog; an empty one is ignored.
                        if (CompanyKeys.contains("companyid=") && !CompanyKeys.endsWith("companyid=")) {
                            String[] scanCompanyIds = CompanyKeys.split("companyid=");
                            scancompanyid = scanCompanyIds[1];
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PayInShopActivity.class);
                            intent.putExtra("companyId", scancompanyid);
                            intent.putExtra("scanPayPrice", "");
                            startActivity(intent);
                        } else {
                            msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "您扫描的二维码不正确，请重新扫描", "0", null, null);
                            msgDialog.show();
                        }
                    }
                }
                break;
            case 2:
                if(data!=null){
                    // The picked point is saved as the district location, so the next `initData`
                    // prefers it over the user's own coordinates.
                    latlng = data.getExtras().getString("latutite");
                    MyApplication.app.setDistrictLatitude(getActivity(),latlng);
                    String[] latlngs = latlng.split(",");
                    districtLatutite = new LatLng(Double.parseDouble(latlngs[1]),Double.parseDouble(latlngs[0]));
                    // Starts two independent async lookups. The nearby search names the place in
                    // `location`, and the reverse geocode resolves the city and reloads ads, hot
                    // lists and categories.
                    nearbySearch(0,districtLatutite,"住宅");
                    ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(districtLatutite);
                    if (op != null) {
                        geoCoder.reverseGeoCode(op);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void addHeaderView() {
        // Builds the single recycler header containing both carousels, the category grid and the
        // shortcut tiles, and sizes them from the screen width.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_district_main_head, null);
        iv_gallery = (LinearLayout) layout.findViewById(R.id.iv_gallery_bg);
        gallery = (MyAdGallery) layout.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) layout.findViewById(R.id.ovalLayout);

        iv_gallery2 = (LinearLayout) layout.findViewById(R.id.iv_gallery_bg2);
        gallery2 = (MyAdGallery) layout.findViewById(R.id.adgallery2);
        ovalLayout2 = (LinearLayout) layout.findViewById(R.id.ovalLayout2);

        gv_sort = (MyGridView) layout.findViewById(R.id.gv_sort);
        sort = (LinearLayout) layout.findViewById(R.id.ll_disttrict_sort);
        shoppingcar = (LinearLayout) layout.findViewById(R.id.ll_disttrict_shopping_car);
        myorder = (LinearLayout) layout.findViewById(R.id.ll_disttrict_all_order);
        callCompany = (LinearLayout) layout.findViewById(R.id.ll_disttrict_call);

        ll_near_by = (LinearLayout) layout.findViewById(R.id.ll_near_by);
        ll_scan_to_pay = (LinearLayout) layout.findViewById(R.id.ll_scan_to_pay);
        ll_preferential = (LinearLayout) layout.findViewById(R.id.ll_preferential);

        tv_hot  = (TextView) layout.findViewById(R.id.tv_hot);
        tv_broadcast  = (TextView) layout.findViewById(R.id.tv_broadcast);
        tv_has_coupon  = (TextView) layout.findViewById(R.id.tv_has_coupon);
        int width = MyBaseActivity.getWidth(getActivity());
        // Top carousel height is width / 2.35, truncated: 1080 px wide gives 459 px.
        iv_gallery.setLayoutParams(Commons.getParams(width,(int)(width / 2.35),iv_gallery));
        gallery.setLayoutParams(Commons.getParams(width,(int)(width / 2.35),gallery));
        // Integer division happens first: 1080 / 5 = 216, × 2 = 432 px. For widths not divisible
        // by 5 this is slightly shorter than 0.4 × width.
        iv_gallery2.setLayoutParams(Commons.getParams(width,width / 5 * 2,iv_gallery2));
        gallery2.setLayoutParams(Commons.getParams(width,width / 5 * 2,gallery2));
        // The nearby tile is a half-width square (540 × 540 on a 1080 px screen). The two tiles
        // beside it are each a quarter of the width high (270). The coupon tile loses 1 dp so the
        // pair plus a divider fits next to the square.
        ll_near_by.setLayoutParams(Commons.getParams(width / 2,width / 2 ,ll_near_by));
        ll_scan_to_pay.setLayoutParams(Commons.getParams(width / 2,width / 2 /2 ,ll_scan_to_pay));
        ll_preferential.setLayoutParams(Commons.getParams(width / 2,width / 2 /2 - Commons.dp2px(1,getActivity()),ll_preferential));
        mWrapAdapter.addHeaderView(layout);
        sort.setOnClickListener(listener);
        shoppingcar.setOnClickListener(listener);
        myorder.setOnClickListener(listener);
        callCompany.setOnClickListener(listener);
        ll_near_by.setOnClickListener(listener);
        ll_preferential.setOnClickListener(listener);
        ll_scan_to_pay.setOnClickListener(listener);
        gv_sort.setOnItemClickListener(onItemClickListener);

        // Only the lower carousel gets a click listener; it opens the item at the same index in
        // `districtGood`.
        gallery2.setMyOnItemClickListener(onGuanggaoClick);

    }

    /**
     * Buttons of the customer-service dialog. "Yes" places the call to `app_tel` directly with
     * ACTION_CALL rather than opening the dialer; both buttons close `msgDialog`.
     */
    private class onDialogClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_yes:
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.app_tel)));
                    getActivity().startActivity(intent);
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Receives every `finalUitl` response. `msg.what` is the request code passed when the request
     * was sent, and `msg.obj` holds the JSON text with Result, ErrorMessage and ResultData. The
     * no-argument constructor binds it to the looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                // arg1 of 1 marks a failed request: it carries no answer, so only the dialog shows.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                    return;
                }
                gson = new Gson();
                // Result and ErrorMessage are read before the switch, so a response missing either
                // key goes straight to the catch block for every code.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String Errormessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    // Code 0: a flat goods list. It replaces `districtGood` and the cache entry,
                    // then restarts the lower carousel with 3000 ms between images. An empty list
                    // leaves the carousel as it was.
                    case 0:
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        //热门商品
                        Log.i(TAG, "广告图2" + msg.obj.toString());
                        if (result) {
                            mCache.remove("DistrictAllList");
                            mCache.put("DistrictAllList", msg.obj.toString());
                            List<DistrictMainList> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictMainList>>() {}.getType());
                            districtGood.clear();
                            if (temp.size() != 0) {
                                districtGood.addAll(temp);
                                mris2 = new String[districtGood.size()];
                                for (int i = 0; i < mris2.length; i++) {
                                    mris2[i] = districtGood.get(i).getImageUrl();
                                }
                                gallery2.start(getActivity().getApplicationContext(), mris2, imageId, 3000, ovalLayout2, R.drawable.checkbox_1, R.drawable.checkbox_2, true);
                            }
                        }
                        break;
                    // Code 1: top-carousel ads. Image and link URLs are copied into two parallel
                    // arrays by index; only the images are passed to the carousel.
                    case 1:
                        progressDialog.dismiss();
                        Log.i(TAG, "广告图1" + msg.obj.toString());
                        if (result) {
                            JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                            mris = new String[listrepa.length()];
                            links = new String[listrepa.length()];
                            for (int i = 0; i < listrepa.length(); i++) {
                                JSONObject jsonObject = listrepa.getJSONObject(i);
                                GuGaoBean bean = new GuGaoBean();
                                String linkUrl = jsonObject.getString("LinkUrl");
                                String imageUrl = jsonObject.getString("ImageUrl");
                                bean.setLinkUrl(linkUrl);
                                bean.setImageUrl(imageUrl);
                                mris[i] = imageUrl;
                                links[i] = linkUrl;
                            }
                            // An empty ad list does not start the gallery, so `mris[0]` is only
                            // read when it exists.
                            if (mris.length > 0) {
                            Log.i(TAG,mris[0]);
                            gallery.start(getActivity().getApplicationContext(), mris, imageId, 3000, ovalLayout, R.drawable.checkbox_1, R.drawable.checkbox_2, true);
                            }
                        }
                        break;
                    // Code 2: categories for the grid. The cache is updated only on success. A new
                    // adapter is created on each response, so the grid always shows the latest
                    // `sortList`.
                    case 2:
                        progressDialog.dismiss();
                        Log.i(TAG, "首页上方分类" + msg.obj.toString());
                        if (result) {
                            mCache.remove("DistrictSort");
                            mCache.put("DistrictSort",msg.obj.toString());
                            List<DistrictTypeinfoBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictTypeinfoBean>>() {}.getType());
                            sortList.clear();
                            if (temp.size() > 0) {
                                sortList.addAll(temp);
                                // 补足为偶数个格子
                                if (temp.size() % 2 != 0) {
                                    DistrictTypeinfoBean bean = new DistrictTypeinfoBean();
                                    sortList.add(bean);
                                }
                                mGVAdapter = new DistrictMainGVAdapter<DistrictTypeinfoBean>(getActivity(),sortList);
                                gv_sort.setAdapter(mGVAdapter);
                                mGVAdapter.refresh();
                            }
                        }

                        break;
                    // Code 3 only reports a failed scan check, using the server's ErrorMessage.
                    case 3:
                        Log.i("扫描二维码",msg.obj.toString());
                        if(!result){
                            msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), Errormessage, "0", null, null);
                            msgDialog.show();
                        }
                        break;
                    // Code 4: hot lists grouped by type. Group 0 drives the lower carousel and
                    // `tv_broadcast`. Group 1, when present, fills the recycler list and shows
                    // `tv_hot`. Groups past the second are ignored.
                    case 4:
                        Log.i(TAG,"热门商品"+msg.obj.toString());
                        if(result){
                            mCache.remove("DistrictHotList");
                            mCache.put("DistrictHotList",msg.obj.toString());
                            List<DistrictHotMainList> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictHotMainList>>() {}.getType());
                            // `HotDistrictGood` is cleared even when the response has no groups,
                            // so an empty reply empties the list.
                            HotDistrictGood.clear();
                            if(temp.size() != 0 && temp != null){
                                districtGood.clear();
                                districtGood.addAll(temp.get(0).getNextLevel());
                                mris2 = new String[temp.get(0).getNextLevel().size()];
                                for (int i = 0; i < mris2.length; i++) {
                                    mris2[i] = temp.get(0).getNextLevel().get(i).getImageUrl();
                                }
                                tv_broadcast.setText(temp.get(0).getTypename());
                                if(temp.size()>1){
                                    HotDistrictGood.addAll(temp.get(1).getNextLevel());
                                    tv_hot.setText(temp.get(1).getTypename());
                                    tv_hot.setVisibility(View.VISIBLE);
                                }
                                gallery2.start(getActivity().getApplicationContext(), mris2, imageId, 3000, ovalLayout2, R.drawable.checkbox_1, R.drawable.checkbox_2, true);
                            }
                        }
                        // Both adapters are notified on every code-4 response, even a failed one,
                        // so the list always redraws from `HotDistrictGood`.
                        mWrapAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        break;
                    // Code 5: ResultData is the unread-coupon count as text. Above zero shows the
                    // badge, zero or less hides it, and an empty string leaves it unchanged.
                    case 5:
                        Log.i(TAG,"未拿的优惠券"+msg.obj.toString());
                        if(result){
                            String number = new JSONObject(msg.obj.toString()).getString("ResultData");
                            if(!number.equals("")){
                                if(Integer.parseInt(number)>0){
                                    tv_has_coupon.setVisibility(View.VISIBLE);
                                }else{
                                    tv_has_coupon.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Any parse or UI error lands here. When still attached, it starts
                // `ErrorMessageService` instead of showing a dialog.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                    getActivity().startService(intent);
                }
            }
        }

    };




    /**
     * One listener for the title bar and all header tiles, dispatched by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_district_search://搜索
                    startActivity(new Intent(getActivity(), DistrictSearchActivity.class));
                    break;
                case R.id.ll_location://选择定位

                    Intent location = new Intent();
                    location.setClass(getActivity(), DistrictLocationActivity.class);
                    location.putExtra("name", "选择购物地点");
                    startActivityForResult(location, 2);
                    break;

                // The title-bar QR button and the scan-to-pay tile both open the scanner with
                // request code 1, so both end in `onActivityResult` case 1.
                case R.id.public_tab_right://二维码
                    Intent intents = new Intent();
                    intents.setClass(getActivity(), MipcaActivityCapture.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intents, 1);
                    break;
                // Passes the current `areaname`, which is "0" unless reverse geocoding has
                // succeeded.
                case R.id.ll_disttrict_sort://所有商品
                    Intent sortmore = new Intent(getActivity(), MoreGoodsActivity.class);
                    sortmore.putExtra("areaname", areaname);
                    startActivity(sortmore);
                    break;
                case R.id.ll_disttrict_shopping_car://进入购物车
                    startActivity(new Intent(getActivity(), DistrictShoppingCart_New.class).putExtra("TAG", TAG));
                    break;
                case R.id.ll_disttrict_all_order://进入所有订单
                    Intent districtorder = new Intent();
                    districtorder.putExtra("whichList", "1");
                    districtorder.putExtra("companyType", Commons.COMPANY_BUSINESS);
                    districtorder.setClass(getActivity(), DistrictOrderActivity.class);
                    startActivity(districtorder);

                    break;
                case R.id.ll_disttrict_call://呼叫
                    msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), getResources().getString(R.string.app_name) + "客户服务热线：" + getResources().getString(R.string.app_tel), "1", null, new onDialogClick());
                    msgDialog.show();
                    break;
                case R.id.ll_near_by://附近商店
                    Intent nearby = new Intent(getActivity(),NearByShopActivity.class);
                    nearby.putExtra("latlng",latlng);
                    startActivity(nearby);
                    break;
                case R.id.ll_preferential://优惠券中心
                    Intent promotion = new Intent();
                    promotion.setClass(getActivity(), CouponCenterActivity.class);
                    startActivity(promotion);
                    // The badge is hidden as soon as the coupon center opens, without waiting for
                    // a new count.
                    tv_has_coupon.setVisibility(View.GONE);
                    break;
                case R.id.ll_scan_to_pay://扫码付款
                    Intent scan = new Intent();
                    scan.setClass(getActivity(), MipcaActivityCapture.class);
                    scan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(scan, 1);
                    break;
            }
        }

    };
    /**
     * `position` indexes `sortList` directly. A null ID, as on a padding cell, does nothing.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                String typeid = sortList.get(position).getID();
                String typename = sortList.get(position).getName();
                if(typeid != null){
                    Intent intent = new Intent(getActivity(), DistrictSortMoreActivity.class);
                    intent.putExtra("typeid",typeid);
                    intent.putExtra("name",typename);
                    intent.putExtra("areaName",areaname);
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Long clicks return false, so they are not consumed.
     */
    BaseRecyclerAdapter.OnRecyclerViewListener rvListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(getActivity(),DistrictGoodsDetilActivity.class);
            // `position` is used directly as an index into `HotDistrictGood`, the list backing
            // `mAdapter`.
            intent.putExtra("FORUMID", HotDistrictGood.get(position).getItemID());
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };
    MyAdGallery.MyOnItemClickListener onGuanggaoClick = new MyAdGallery.MyOnItemClickListener() {
        @Override
        public void onItemClick(int curIndex) {
            try {
                Intent intent = new Intent(getActivity(), DistrictGoodsDetilActivity.class);
                // `curIndex` matches `districtGood` because `mris2` was built from the same list
                // in the same order.
                intent.putExtra("FORUMID", districtGood.get(curIndex).getItemID());
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Both callbacks show a toast on a null or failed result. Only the reverse callback reloads
     * data.
     */
    OnGetGeoCoderResultListener GeoCoderlistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址没找到
                Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A failed reverse geocode falls back to the public "0" area data, so the header is
            // still filled.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址没找到
                Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                getPublicData();
            } else {
                // On success, the resolved city becomes the area filter for ads (1) and hot lists
                // (4). Categories (2) are still requested by coordinates.
                areaname = reverseGeoCodeResult.getAddressDetail().city;
                finalUitl.getResponse(handler, 1, "http://api.example/api/Commercials/GetGuangGaoListOnShangQuan_New", new String[]{"AreaName=" + areaname});
                finalUitl.getResponse(handler, 4, "http://api.example/api/Commercials/GetHostListNew_New", new String[]{"AreaName=" + areaname});
                finalUitl.getResponse(handler, 2, "http://api.example/api/Commercials/GetTypeInfo_JWD", new String[]{"Latitudeandlongitude=" + latlng});
            }
        }
    };
    /**
     * Results of `nearbySearch`. Only the first (nearest) result is used, as the location's
     * display name.
     */
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(getActivity(), "未找到结果", Toast.LENGTH_LONG).show();
            } else if(poiResult.error == SearchResult.ERRORNO.NO_ERROR){
                // Results are sorted near to far, so index 0 is the closest match. The name is
                // saved, so `initData` can show it next time.
                districtAddress = poiResult.getAllPoi().get(0).name;
                MyApplication.app.setDistrictAddress(getActivity(),districtAddress);
                location.setText(districtAddress);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * Searches by keyword within 5000 m of the point, nearest first, for one page. Results arrive
     * asynchronously in `poiSearchListener`.
     */
    private void nearbySearch(int page,LatLng latlng, String name) {
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(latlng);
        nearbySearchOption.keyword(name);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        nearbySearchOption.radius(5000);// 检索半径，单位是米
        nearbySearchOption.pageNum(page);// 分页编号
        poiSearch.searchNearby(nearbySearchOption);
    }
    /**
     * Lets another screen push a new location as a "latutite" extra in the same
     * "longitude,latitude" form. It then runs the same steps as `onActivityResult` case 2.
     */
    public class CloseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.telterel.CloseReceiver".equals(intent.getAction())){
                String value = intent.getStringExtra("latutite");
                if (value == null) {
                    return;
                }
                // A missing extra, fewer than two parts or non-numeric parts return early, before
                // any field changes.
                String[] latlngs = value.split(",");
                if (latlngs.length < 2) {
                    return;
                }
                LatLng parsed;
                try {
                    // Parsing happens before `latlng` is assigned, so a bad value leaves the saved
                    // location untouched: "abc,39.9" throws and returns.
                    parsed = new LatLng(Double.parseDouble(latlngs[1]),Double.parseDouble(latlngs[0]));
                } catch (NumberFormatException e) {
                    return;
                }
                // Only a value that parsed becomes the shared location and is saved as the
                // district location.
                latlng = value;
                MyApplication.app.setDistrictLatitude(getActivity(),latlng);
                districtLatutite = parsed;
                nearbySearch(0,districtLatutite,"住宅");
                ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(districtLatutite);
                if (op != null) {
                    geoCoder.reverseGeoCode(op);
                }
            }
        }
    }

}
