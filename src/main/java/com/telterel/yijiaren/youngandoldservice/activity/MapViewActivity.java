package com.telterel.yijiaren.youngandoldservice.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 亲属位置：取服务器上该亲属最近上传的位置，在地图上标出并显示地址
 */
public class MapViewActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.bmapView)
    private MapView mapView;
    @ViewInject(id = R.id.tv_location_info)
    private TextView tv_location_info;

    private BaiduMap baiduMap;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_mapview, null);
    }

    @Override
    public void initData() {
        finalUitl.getResponse(handler, "http://app.example/api/GPS/GetUserLocation",
                "UserID=" + getIntent().getStringExtra("UserID"));
    }

    @Override
    public void initUI() {
        title.setText(getIntent().getStringExtra("Name"));
        baiduMap = mapView.getMap();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 1) {
                    tv_location_info.setText("网络请求失败，请检查网络");
                    return;
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                if (!json.getBoolean("Result")) {
                    tv_location_info.setText(json.getString("ErrorMessage"));
                    return;
                }
                JSONObject location = json.getJSONObject("ResultData");
                LatLng ll = new LatLng(location.getDouble("Y"), location.getDouble("X"));
                baiduMap.clear();
                baiduMap.addOverlay(new MarkerOptions().position(ll)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                tv_location_info.setText(getIntent().getStringExtra("Name") + "：" + location.getString("Address")
                        + "\n" + location.getString("Time"));
            } catch (Exception e) {
                tv_location_info.setText("暂无位置信息");
            }
        }
    };
}
