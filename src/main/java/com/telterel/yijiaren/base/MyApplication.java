/*
 * Sets up app-wide services when the process starts: it records whether the network is connected,
 * configures the shared Universal Image Loader with default display options, and creates the image
 * folder. Static helpers let any screen load remote or local images through that loader, and make
 * a ListView tall enough to show every row. The instance is kept in a static field. Its many
 * setter and getter pairs keep user and system values as strings in private SharedPreferences
 * files, mostly "ehomeUserInfo" and "ehomeSysInfo". Each getter reads back the key its setter
 * wrote. The image helpers depend on onCreate having run, because the loader and the default
 * options are created there.
 */
package com.telterel.yijiaren.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.bean.SystemInfo;
import com.telterel.yijiaren.base.bean.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ResponseHandler;
import util.common.Constants;

public class MyApplication extends Application {
    /**
     * onCreate sets this from a connectivity check at startup, so it holds the state at launch;
     * this class does not refresh it later.
     */
    public static boolean isNetWorkConnect = false;

    public static User user = new User(); // 用户
    // 全局变量
    public static SystemInfo systeminfo = new SystemInfo(); // 系统信息
    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Assigned in onCreate, so getApplication returns null if it is called before the Application
     * has been created.
     */
    public static MyApplication app;

    /**
     * Static access to the running instance, so code without a Context can reach the preference
     * helpers.
     */
    public static MyApplication getApplication() {
        return app;
    }

    /**
     * Shared loader and default options, both assigned in onCreate; Imageload dereferences them,
     * so calling it before onCreate throws NullPointerException.
     */
    static ImageLoader imageLoader;

    static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        isNetWorkConnect = ResponseHandler
                .isNetworkConnected(getApplicationContext());
        // 初始化ImageLoader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .writeDebugLogs().build();
        // The config built above caps images kept in the memory cache at 480x800 and uses 3 loader
        // threads at priority NORM_PRIORITY - 2 (5 - 2 = 3). It keeps one size per image in a 2 MB
        // memory cache and limits the disc cache to 50 MB and 100 files.
        imageLoader = ImageLoader.getInstance();
        // init must happen before any displayImage call; getInstance is static and returns the
        // same singleton stored in imageLoader, so this initializes that object.
        imageLoader.getInstance().init(config);


        // Default options: the same placeholder drawable is shown while loading, for an empty URI
        // and on failure. Images are cached on disc but not in memory, EXIF orientation is
        // applied, the bitmap is stretched to the view's exact size, and loading starts after 100
        // ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cacheloading)
                .showImageForEmptyUri(R.drawable.cacheloading)
                .showImageOnFail(R.drawable.cacheloading).cacheInMemory(false)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .delayBeforeLoading(100).build();

        initData();
        init();// 影像に関するフォルダを作成

    }

    /**
     * Sets the ListView's height so that all rows fit at once, by measuring every adapter row and
     * adding the dividers between them. Example: 3 rows of 100 px with 2 px dividers give 300 + 2
     * * 2 = 304 px. The height is computed once, so call this again after the adapter's data
     * changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the current height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView inflates a fresh row each time, so each row's own
            // content is what gets measured.
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs of 0 mean UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // getLayoutParams must be non-null here, so the ListView needs to sit in a layout or have
        // params set first.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at zero for an empty adapter, so the height comes out
        // as 0 instead of minus one divider.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Loads url into imageview with the default options from onCreate; the placeholder stays until
     * the image arrives, and it remains if loading fails.
     */
    public static void Imageload(String url, ImageView imageview) {


        imageLoader.displayImage(url, imageview, options);
    }

    /**
     * Same as above, but uses caller-supplied options, for views that need other placeholders or
     * caching.
     */
    public static void Imageload(String url, ImageView imageview,
                                 DisplayImageOptions optionsnew) {

        imageLoader.displayImage(url, imageview, optionsnew);
    }

    public static void ImageLoaclLoad(String url, ImageView imageview) {
        ImageLoader.getInstance().displayImage("file://" + url, imageview,
                options);
    }

    /**
     * mkdirs also creates any missing parent folders of Constants.IMAGEPATH; if the folder already
     * exists, only a log line is written.
     */
    private void init() {
        // 影像に関するフォルダを作成
        File mFile;
        String mBaseFile = Constants.IMAGEPATH;
        mFile = new File(mBaseFile);
        if (!mFile.exists()) {
            mFile.mkdirs();
        } else {
            Log.i("application", mFile.getAbsolutePath() + "已存在");
        }
    }

    private void initData() {
    }

    /**
     * Each setter opens the named private preferences file, writes one string key and calls
     * commit, which blocks the caller until the write finishes; calling it again overwrites the
     * earlier value.
     */
    public void setUserID(Context context, String userID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userId", userID);
        edit.commit();
    }

    /**
     * Stored under ownerId in the same file as userId, so the two values are kept and read
     * separately.
     */
    public void setOwnerID(Context context, String userID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("ownerId", userID);
        edit.commit();
    }

    public void setUserType(Context context, String userType) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userType", userType);
        edit.commit();
    }

    public void setHouseId(Context context, String houseID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("houseId", houseID);
        edit.commit();
    }

    /**
     * Screen sizes are stored as decimal strings, e.g. 1920 becomes "1920"; getScreenHeight and
     * getScreenWidth parse them back.
     */
    public void setScreenHeight(Context context, int screenHeight) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeSysInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("screenHeight", screenHeight + "");
        edit.commit();
    }

    public void setScreenWidth(Context context, int screenWidth) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeSysInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("screenWidth", screenWidth + "");
        edit.commit();
    }

    public void setHouseName(Context context, String houseName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("houseName", houseName);
        edit.commit();
    }

    public void setBuildingName(Context context, String buildingName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("buildingName", buildingName);
        edit.commit();
    }

    public void setCommunityName(Context context, String communityName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("communityName", communityName);
        edit.commit();
    }

    public void setCommunityID(Context context, String communityID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("communityID", communityID);
        edit.commit();
    }

    /**
     * Uses its own preferences file, guanggao, under key gg, apart from the user and system info
     * files.
     */
    public void setGuangao(Context context, String guanggao) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "guanggao", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("gg", guanggao);
        edit.commit();
    }

    public void setIsChildOrElder(Context context, String isChild) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("isChildOrElder", isChild);
        edit.commit();
    }

    public void setLoginTel(Context context, String loginTel) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("loginTel", loginTel);
        edit.commit();
    }

    /**
     * Stored under key paw; getPAW reads the same key.
     */
    public void setPAW(Context context, String PAW) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("paw", PAW);
        edit.commit();
    }

    /**
     * The key is the text of the string resource firstAppNo, so setFirstApp and getFirstApp must
     * both resolve the same resource for the value to come back.
     */
    public void setFirstApp(Context context, String firstApp) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeSysInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(getResources().getString(R.string.firstAppNo), firstApp);
        edit.commit();
    }

    public void setNickname(Context context, String nickName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("nickName", nickName);
        edit.commit();
    }

    public void setAreaID(Context context, String areaID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("areaID", areaID);
        edit.commit();
    }

    public void setAreaName(Context context, String areaName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("areaName", areaName);
        edit.commit();
    }

    /**
     * Kept in ehomeSysInfo beside the screen sizes and firstApp flag, not with the user values.
     */
    public void setFirstAddHouse(Context context, String firstAddHouse) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeSysInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("firstAddHouse", firstAddHouse);
        edit.commit();
    }

    public void setProvinceName(Context context, String provinceName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        // Written under provinceId; getProvinceID reads that same key.
        edit.putString("provinceName", provinceName);
        edit.commit();
    }

    public void setProvinceID(Context context, String provinceID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putString("provinceId", provinceID);
        edit.commit();
    }

    public void setCityName(Context context, String cityName) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("cityName", cityName);
        edit.commit();
    }

    public void setCityID(Context context, String cityID) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("cityId", cityID);
        edit.commit();
    }

    public void setMapUid(Context context, String mapUid) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("mapUid", mapUid);
        edit.commit();
    }

    public void setCommunityType(Context context, String communityType) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("communityType", communityType);
        edit.commit();
    }

    public void setLatitude(Context context, String latitude) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("latitude", latitude);
        edit.commit();
    }

    public void setDistrictLatitude(Context context, String districtLatitude) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("districtLatitude", districtLatitude);
        edit.commit();
    }

    public void setDistrictAddress(Context context, String districtaddress) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("districtaddress", districtaddress);
        edit.commit();
    }

    /**
     * Each getter reads from the Application's own preferences and returns an empty string when
     * the key was never written, so callers should test for empty rather than null.
     */
    public String getUserID(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("userId", "");
    }

    public String getOwnerID(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("ownerId", "");
    }

    public String getUserType(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("userType", "");
    }

    public String getHouseId(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("houseId", "");
    }

    /**
     * setScreenHeight must have run first: with nothing stored, the empty default reaches
     * Integer.parseInt, which throws NumberFormatException.
     */
    public int getScreenHeight(Activity activity) {
        return Integer.parseInt(getSharedPreferences("ehomeSysInfo",
                Context.MODE_PRIVATE).getString("screenHeight", ""));
    }

    /**
     * Same precondition as getScreenHeight: setScreenWidth must have stored a number first.
     */
    public int getScreenWidth(Activity activity) {
        return Integer.parseInt(getSharedPreferences("ehomeSysInfo",
                Context.MODE_PRIVATE).getString("screenWidth", ""));
    }

    public String getHouseName(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("houseName", "");
    }

    public String getBuildingName(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("buildingName", "");
    }

    public String getCommunityName(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("communityName", "");
    }

    public String getCommunityID(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("communityID", "");
    }

    /**
     * Reads key gg from the separate guanggao file that setGuangao writes.
     */
    public String getGuangao(Activity activity) {
        return getSharedPreferences("guanggao", Context.MODE_PRIVATE)
                .getString("gg", "");
    }

    public String getIsChildOrElder(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("isChildOrElder", "");
    }

    public String getLoginTel(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("loginTel", "");
    }

    public String getPAW(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("paw", "");
    }

    /**
     * The key comes from R.string.firstAppNo, matching setFirstApp.
     */
    public String getFirstApp(Activity activity) {
        SharedPreferences sp = MyApplication.this.getSharedPreferences(
                "ehomeSysInfo", Context.MODE_PRIVATE);

        return sp.getString(getResources().getString(R.string.firstAppNo), "");
    }

    public String getNickname(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("nickName", "");
    }

    public String getAreaID(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("areaID", "");
    }

    public String getAreaName(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("areaName", "");
    }

    /**
     * Reads from ehomeSysInfo, where setFirstAddHouse writes, not from the user info file.
     */
    public String getFirstAddHouse(Activity activity) {
        return getSharedPreferences("ehomeSysInfo", Context.MODE_PRIVATE)
                .getString("firstAddHouse", "");
    }

    public String getProvinceID(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("provinceId", "");
    }

    public String getProvinceName(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("provinceName", "");
    }

    public String getCityID(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("cityId", "");
    }

    public String getCityName(Activity activity) {

        return getSharedPreferences("ehomeUserInfo",
                Context.MODE_PRIVATE).getString("cityName", "");
    }

    public String getMapUid(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("mapUid", "");
    }

    public String getCommunityType(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("communityType", "");
    }

    public String getLatitude(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("latitude", "");
    }

    public String getDistrictLatitude(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("districtLatitude", "");
    }

    /**
     * Reads the lower-case key districtaddress, exactly as setDistrictAddress writes it.
     */
    public String getDistrictAddress(Activity activity) {
        return getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .getString("districtaddress", "");
    }

}
