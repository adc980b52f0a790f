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

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.adapter.ChooseBuildingAdapter;
import com.telterel.yijiaren.changeCommunity.bean.ChooseHouseBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessageService;

/**
 * 选择房间：列出所选楼栋的房间，返回房间名、房间id、业主id与业主手机号
 */
public class ChooseHouseActivity extends MyBaseActivity {
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.listView)
    private ListView listView;

    private List<ChooseHouseBean> houseList = new ArrayList<>();
    private ChooseBuildingAdapter<ChooseHouseBean> adapter;
    private Dialog progressDialog;
    public Dialog msgdialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_room, null);
    }

    @Override
    public void initData() {
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        finalUitl.getResponse(handler, "http://server.example/api/House/GetHouse",
                new String[]{"BuilddingID=" + getIntent().getStringExtra("buildingID")});
    }

    @Override
    public void initUI() {
        adapter = new ChooseBuildingAdapter<>(this, houseList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseHouseBean bean = houseList.get(position);
                Intent intent = new Intent();
                intent.putExtra("houseName", bean.gethHouseName());
                intent.putExtra("houseID", bean.getHouseId());
                intent.putExtra("ownerID", bean.getOwnerID());
                intent.putExtra("ownerPhone", bean.getOwnerPhone());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    msgdialog = createMsgDialog(ChooseHouseActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                    return;
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getBoolean("Result")) {
                    List<ChooseHouseBean> temp = gson.fromJson(json.getString("ResultData"),
                            new TypeToken<List<ChooseHouseBean>>() {
                            }.getType());
                    houseList.clear();
                    houseList.addAll(temp);
                    adapter.refresh();
                } else {
                    showShortToast(json.getString("ErrorMessage"));
                }
            } catch (Exception e) {
                startService(new Intent(ChooseHouseActivity.this, ErrorMessageService.class));
            }
        }
    };
}
