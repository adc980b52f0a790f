package com.telterel.yijiaren.youngandoldservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telterel.yijiaren.base.MyApplication;

import util.FinalUitl;

/**
 * 长幼服务：开启后定位本机，把位置上传给服务器，监护人在地图上查看；定位失败时不上传
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";
    private static final int INTERVAL = 5 * 60 * 1000;
    private LocationClient mLocationClient;

    private final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeCacheLocation) {
                Log.i(TAG, "定位失败");
                return;
            }
            FinalUitl.getInstance(getApplicationContext()).getResponse(handler,
                    "http://app.example/api/GPS/UpLoadLocation",
                    "UserID=" + MyApplication.user.getUserID(),
                    "X=" + location.getLongitude(),
                    "Y=" + location.getLatitude(),
                    "Address=" + (location.getAddrStr() == null ? location.getCity() : location.getAddrStr()));
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, String.valueOf(msg.obj));
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(listener);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setScanSpan(INTERVAL);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
