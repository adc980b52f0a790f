/*
 * Entry screen for the house service section. It titles itself from the menuName intent extra and
 * only routes taps: back finishes the activity, and the service button opens
 * HouseServiceSortActivity.
 */
package com.telterel.yijiaren.otoservices.houseservice.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseServiceMainActivity extends MyBaseActivity{
    private String TAG="HosueServiceMainActivity";
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.btn_house_service)
    private Button btn_house_service;
    @Override
    public View setContentView() {
        return  LayoutInflater.from(this).inflate(R.layout.activity_house_service_main,null);
    }

    @Override
    public void initUI() {
        title.setText(getIntent().getStringExtra("menuName"));
        back.setOnClickListener(listener);
        btn_house_service.setOnClickListener(listener);

    }

    /**
     * Nothing is loaded here; the screen has no remote data.
     */
    @Override
    public void initData() {

    }

    /**
     * The back and service buttons share this listener and are told apart by view id. Any
     * exception during navigation is swallowed.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                switch (v.getId()){
                    case R.id.lin_left://返回
                        HouseServiceMainActivity.this.finish();
                        break;
                    case R.id.btn_house_service://跳转到协助服务具体项目
                        HouseServiceMainActivity.this.startActivity(new Intent(HouseServiceMainActivity.this,HouseServiceSortActivity.class));
                        break;
                }
            }catch (Exception e){

            }

        }
    };
}
