package com.telterel.yijiaren.monitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.monitor.adapter.HouseMonitorDeviceAdapter;
import com.telterel.yijiaren.monitor.bean.UserCameraDeviceBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共区域监控：小区的摄像头列表，点击观看
 */
public class PublicAreaMonitorActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.lv_device)
    private ListView lv_device;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;

    private List<UserCameraDeviceBean> list = new ArrayList<UserCameraDeviceBean>();
    private HouseMonitorDeviceAdapter<UserCameraDeviceBean> mAdapter;
    private Dialog progressDialog;
    private Dialog msgDialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_public_area_monitor, null);
    }

    @Override
    public void initData() {
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        finalUitl.getResponse(handler, "http://api.homecam.example/api/Vedio/GetCommunityVedioDeviceInfo",
                "CommunityID=" + MyApplication.user.getCommunityID());
    }

    @Override
    public void initUI() {
        title.setText("公共区域监控");
        mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(this, list, 1, null);
        lv_device.setAdapter(mAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserCameraDeviceBean bean = list.get(position);
                Intent intent = new Intent(PublicAreaMonitorActivity.this, HouseMonitorActivity.class);
                intent.putExtra("url", bean.getServerURL());
                intent.putExtra("uid", bean.getUID());
                intent.putExtra("name", bean.getDeviceName());
                intent.putExtra("deviceUserID", bean.getDeviceUserID());
                startActivity(intent);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    msgDialog = createMsgDialog(PublicAreaMonitorActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                    return;
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                list.clear();
                if (json.getBoolean("Result")) {
                    List<UserCameraDeviceBean> temp = gson.fromJson(json.getString("ResultData"),
                            new TypeToken<List<UserCameraDeviceBean>>() {
                            }.getType());
                    list.addAll(temp);
                }
                no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.refresh();
            } catch (Exception e) {
            }
        }
    };
}
