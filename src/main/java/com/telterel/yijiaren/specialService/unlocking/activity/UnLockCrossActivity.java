package com.telterel.yijiaren.specialService.unlocking.activity;

import android.app.Dialog;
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
import com.telterel.yijiaren.specialService.unlocking.adapter.UnLockPermissAdapter;
import com.telterel.yijiaren.specialService.unlocking.bean.DoorPermissBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 访客通行：分享过开门权限的访客列表，可添加分享（UnLockShareActivity）
 */
public class UnLockCrossActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	@ViewInject(id = R.id.tv_confirm)
	private TextView tv_confirm;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(id = R.id.lv_public)
	private ListView lv_cross;
	private Dialog progressDialog;
	private UnLockPermissAdapter<DoorPermissBean> mAdapter;
	private List<DoorPermissBean> list = new ArrayList<DoorPermissBean>();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					createMsgDialog(UnLockCrossActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				list.clear();
				if (json.getBoolean("Result")) {
					List<DoorPermissBean> temp = gson.fromJson(json.getString("ResultData"), new TypeToken<List<DoorPermissBean>>() {}.getType());
					list.addAll(temp);
				} else {
					showShortToast(json.getString("ErrorMessage"));
				}
				ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_list, null);
	}

	@Override
	public void initUI() {
		title.setText("访客通行");
		tv_no_text.setText("暂无分享记录");
		tv_confirm.setText("添加分享");
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UnLockCrossActivity.this, UnLockShareActivity.class));
			}
		});
		mAdapter = new UnLockPermissAdapter<DoorPermissBean>(this, list);
		lv_cross.setAdapter(mAdapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		progressDialog = createLoadingDialog(this, "loading");
	}

	@Override
	protected void onResume() {
		super.onResume();
		progressDialog.show();
		finalUitl.getResponse(handler, "http://door-api.example/api/Door/GetEmpowerLists", new String[] {
				"UserID=" + MyApplication.user.getUserID(), "EmpowerType=2" });
	}
}
