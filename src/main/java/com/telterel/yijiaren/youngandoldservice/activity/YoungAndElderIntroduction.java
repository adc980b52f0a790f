package com.telterel.yijiaren.youngandoldservice.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.youngandoldservice.service.LocationService;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 长幼服务介绍：说明服务，开关本机位置上传（LocationService），进入我的监护人
 */
public class YoungAndElderIntroduction extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.iv_open)
    private ImageView iv_open;
    @ViewInject(id = R.id.ll_youngandalder_intro)
    private LinearLayout ll_monitors;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_youngandelder_intro, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initUI() {
        title.setText("长幼服务");
        showState();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.iv_open:
                        Intent service = new Intent(YoungAndElderIntroduction.this, LocationService.class);
                        if (isOpen()) {
                            MyApplication.user.setIsChildorElder("0");
                            stopService(service);
                        } else {
                            MyApplication.user.setIsChildorElder("1");
                            startService(service);
                        }
                        showState();
                        break;
                    case R.id.ll_youngandalder_intro:
                        startActivity(new Intent(YoungAndElderIntroduction.this, MyMonitorActivity.class));
                        break;
                }
            }
        };
        back.setOnClickListener(listener);
        iv_open.setOnClickListener(listener);
        ll_monitors.setOnClickListener(listener);
    }

    private boolean isOpen() {
        return "1".equals(MyApplication.user.getIsChildorElder());
    }

    private void showState() {
        iv_open.setImageResource(isOpen() ? R.drawable.youngandelderopen : R.drawable.youngandelderclose);
    }
}
