package com.telterel.yijiaren.youngandoldservice.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.youngandoldservice.adapter.ChildListAdapter;
import com.telterel.yijiaren.youngandoldservice.bean.ChildListBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的监护人：可以查看我位置的人；可继续添加
 */
public class MyMonitorActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.lin_right)
    private TextView add;
    @ViewInject(id = R.id.repairList)
    private ListView listView;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;

    private List<ChildListBean> monitors = new ArrayList<ChildListBean>();
    private ChildListAdapter<ChildListBean> adapter;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_youngandold_list, null);
    }

    @Override
    public void initData() {
        finalUitl.getResponse(handler, "http://app.example/api/GPS/GetMyMonitorList",
                "SourceManID=" + MyApplication.user.getUserID());
    }

    @Override
    public void initUI() {
        title.setText("我的监护人");
        add.setText("添加");
        adapter = new ChildListAdapter<ChildListBean>(this, monitors);
        listView.setAdapter(adapter);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.lin_right) {
                    startActivity(new Intent(MyMonitorActivity.this, AddPeople.class));
                } else {
                    finish();
                }
            }
        };
        back.setOnClickListener(listener);
        add.setOnClickListener(listener);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                monitors.clear();
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getBoolean("Result")) {
                    List<ChildListBean> temp = gson.fromJson(json.getString("ResultData"),
                            new TypeToken<List<ChildListBean>>() {
                            }.getType());
                    monitors.addAll(temp);
                }
                no_data.setVisibility(monitors.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.refresh();
            } catch (Exception e) {
                no_data.setVisibility(View.VISIBLE);
            }
        }
    };
}
