package com.telterel.yijiaren.activityforum.activityforum.activity;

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
import com.telterel.yijiaren.activityforum.activityforum.adapter.ActivityMainAdapter;
import com.telterel.yijiaren.activityforum.activityforum.bean.ActivityBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.common.Constants;

/**
 * 我的活动：我报名的活动（GetMyAllLists），点开看详情
 */
public class MyActivity extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lv_activity)
	private ListView lv_activity;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;

	private List<ActivityBean> list = new ArrayList<ActivityBean>();
	private ActivityMainAdapter<ActivityBean> mAdapter;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_my_activity, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, Constants.URL + Constants.ActivityGetMyAllLists, new String[] {
				"UserID=" + MyApplication.user.getUserID(), "HouseID=" + MyApplication.user.getHouseID() });
	}

	@Override
	public void initUI() {
		title.setText("我的活动");
		back.setOnClickListener(this);
		mAdapter = new ActivityMainAdapter<ActivityBean>(this, list);
		lv_activity.setAdapter(mAdapter);
		lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MyActivity.this, ActivityDetailActivity.class)
						.putExtra("autoId", list.get(position).getAutoid()));
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					createMsgDialog(MyActivity.this, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject jo = new JSONObject(msg.obj.toString());
				list.clear();
				if (jo.getBoolean("Result")) {
					List<ActivityBean> temp = gson.fromJson(jo.getString("ResultData"),
							new TypeToken<List<ActivityBean>>() {
							}.getType());
					list.addAll(temp);
				}
				ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			finish();
		}
	}
}
