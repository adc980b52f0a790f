/*
 * Shows the inspection records for the current user's house in a list. initData first checks the
 * user type: a public user gets a non-cancelable notice whose confirm button closes the screen,
 * while others see a loading dialog and a request is sent with UserID and HouseID. The reply
 * reaches the handler, which reads Result, ErrorMessage and ResultData from the JSON text, then
 * fills the shared list and adapter or shows the no-data layout. Exceptions in these steps are
 * swallowed, and in the handler they only dismiss the loading dialog.
 */
package com.telterel.yijiaren.communityservices.inspection.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.communityservices.inspection.adapter.InspectionAdapter;
import com.telterel.yijiaren.communityservices.inspection.bean.InspectionBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 巡检记录
 */
public class InspectionActivity extends MyBaseActivity {
	
	@ViewInject(id=R.id.title_title)
	private TextView title;//标题
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;//返回
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout no_data;//暂无数据布局
	@ViewInject(id=R.id.tv_no_text)
	private TextView tv_no_text;//无数据提示信息  
	@ViewInject(id=R.id.lv_public)
	private ListView lv_inspection;//巡检记录列表
	private String TAG="InspectionActivity";
	
	/**
	 * Matched against msg.what; it is the only case handled, so replies with other what values are
	 * parsed but ignored.
	 */
	private final int INSPECTION=0;//巡检记录Handler
	
	/**
	 * Accumulates records across replies: each successful reply is appended, never replacing what
	 * is already shown.
	 */
	private List<InspectionBean> list = new ArrayList<InspectionBean>();
	private InspectionAdapter<InspectionBean> mAdapter;
	private Dialog msgDialog;	
	private Dialog progressDialog;
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(InspectionActivity.this).inflate(R.layout.public_listview, null);
	}
	@Override
	public void initUI() {
		try {
			// Title comes from the menuName extra of the launching Intent.
			title.setText(getIntent().getStringExtra("menuName"));
			tv_no_text.setText("暂无巡检记录");
			back.setOnClickListener(listener);
			
		} catch (Exception e) {
		}
	
	}
	@Override
	public void initData() {
		try {
			// A null user or user type throws here, and the empty catch leaves the screen with
			// neither dialog nor request.
			if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
				msgDialog = createMsgDialog(InspectionActivity.this,
						"权限提示", "逸家人小区用户，无权限操作此功能", "0", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getId() == R.id.btn_yes) {
									InspectionActivity.this.finish();
								}
							}
						});
				// Not cancelable, so the back key can't dismiss it; the activity closes only
				// through the yes button.
				msgDialog.setCancelable(false);
				msgDialog.show();
			} else {
				progressDialog = createLoadingDialog(InspectionActivity.this,"loading");
				// Created before the request goes out because the INSPECTION branch dismisses it
				// without a null check.
				progressDialog.show();
				//巡检记录接口
				finalUitl.getResponse(handler, "http://service.example/api/ManagementCompany/GetPatrolInfo", new String[]{"UserID="+MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
			}
		} catch (Exception e) {
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request; parsing still runs after the notice, and if
				// msg.obj is not JSON the catch dismisses the loading dialog.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(InspectionActivity.this,
									getResources().getString(R.string.hints),
									"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				Gson gson = new Gson();
				// getString and getBoolean throw when a key is missing, so a reply without
				// ErrorMessage or Result goes straight to the catch.
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				boolean Result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				switch (msg.what) {
				case INSPECTION:
					Log.i("巡检记录", msg.obj.toString());
					progressDialog.dismiss();
					if (Result) {
						no_data.setVisibility(View.GONE);
						// ResultData holds a JSON array in string form, which Gson turns into
						// InspectionBean objects through the TypeToken's generic list type.
						List<InspectionBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<InspectionBean>>() {
								}.getType());
						if (temp.size() > 0) {
							list.addAll(temp);
							// A new adapter is built on every non-empty reply, over the same
							// shared list.
							mAdapter = new InspectionAdapter<InspectionBean>(InspectionActivity.this,list);
							lv_inspection.setAdapter(mAdapter);
						} else {
							no_data.setVisibility(View.VISIBLE);
						}
					} else {
						// A false Result shows the no-data layout and only logs ErrorMessage; the
						// user sees no error text.
						no_data.setVisibility(View.VISIBLE);
						Log.i(TAG, ErrorMessage);
					}
					// Skipped while no adapter exists, for example when every reply so far was
					// empty or failed.
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
				}
			} catch (Exception e) {
				// Null-checked because the exception may come before progressDialog was created.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};
	};
	
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				// Only the back area is given this listener, in initUI.
				case R.id.lin_left:
					InspectionActivity.this.finish();
					break;
				}
			} catch (Exception e) {
			}
		}
	};
}
