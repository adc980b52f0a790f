package com.telterel.yijiaren.changeCommunity.activity;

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
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.adapter.ChooseBuildingAdapter;
import com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessageService;

/**
 * 选择小区：列出所选区县的小区；"没有我的小区"返回 notexist，由注册界面改为手动填写
 */
public class ChooseCommunityActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.listView)
    private ListView listView;
    @ViewInject(id = R.id.tv_not_exist)
    private TextView tv_not_exist;

    private List<GPSCommunityBean> communityList = new ArrayList<>();
    private ChooseBuildingAdapter<GPSCommunityBean> adapter;
    private Dialog progressDialog;
    public Dialog msgdialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_community, null);
    }

    @Override
    public void initData() {
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        finalUitl.getResponse(handler, "http://app.example/api/House/GetCountyCommunity",
                new String[]{"CountyID=" + getIntent().getStringExtra("cityID")});
    }

    @Override
    public void initUI() {
        title.setText(getResources().getString(R.string.chooseyourneighborhoods));
        adapter = new ChooseBuildingAdapter<>(this, communityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(communityList.get(position).getCommunityname(), communityList.get(position).getAutoid());
            }
        });
        tv_not_exist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back("notexist", "");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void back(String community, String communityID) {
        Intent intent = new Intent();
        intent.putExtra("community", community);
        intent.putExtra("communityID", communityID);
        setResult(RESULT_OK, intent);
        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    msgdialog = createMsgDialog(ChooseCommunityActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                    return;
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getBoolean("Result")) {
                    List<GPSCommunityBean> temp = gson.fromJson(json.getString("ResultData"),
                            new TypeToken<List<GPSCommunityBean>>() {
                            }.getType());
                    communityList.clear();
                    communityList.addAll(temp);
                    adapter.refresh();
                } else {
                    showShortToast(json.getString("ErrorMessage"));
                }
            } catch (Exception e) {
                startService(new Intent(ChooseCommunityActivity.this, ErrorMessageService.class));
            }
        }
    };
}
