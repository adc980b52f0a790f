/*
 * The screen lists the users a camera is shared with, adds users by mobile number and removes
 * them. It takes the camera uid from the intent. The list, add and delete requests are tagged what
 * 1, 2 and 3, and one Handler parses all three replies into list1, which backs the adapter. A
 * successful add fetches the list again. A delete confirmed in a dialog removes the row locally,
 * using the position and id saved when the row's cancel view was tapped.
 */
package com.telterel.yijiaren.monitor.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.monitor.adapter.HouseMonitorSharePersonAdapter;
import com.telterel.yijiaren.monitor.bean.HouseMonitorSharePersonBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/*
 * 分享监控
 */
public class HouseMonitorShareActivity extends MyBaseActivity {

	private String TAG = "HouseMonitorShareActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_device_share)
	private TextView tv_share;
	@ViewInject(id = R.id.tv_device_info)
	private TextView tv_device;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data; // 无数据界面
	@ViewInject(id = R.id.lv_device)
	private ListView lv_device; // listview显示
	@ViewInject(id = R.id.ll_share_bg)
	private LinearLayout ll_share_bg; // 底部整个布局
	@ViewInject(id = R.id.ll_share_edit)
	private LinearLayout ll_share_edit; 

	private HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean> mAdapter2;
	/**
	 * This is the adapter's backing list. The handler clears, refills and removes from it in
	 * place, so a notifyDataSetChanged on an adapter built over it shows the change.
	 */
	private List<HouseMonitorSharePersonBean> list1 = new ArrayList<HouseMonitorSharePersonBean>();
	private Dialog msgDialog;
	private Dialog progressDialog;
	/**
	 * The uid comes from the "uid" extra and is sent as UUID in all three requests. If the extra
	 * is missing, the concatenation sends "UUID=null".
	 */
	private String uid;
	/**
	 * This is set together with position by the row-click listener and is sent as ShareUserID when
	 * the delete is confirmed.
	 */
	private String id;
	private int position;
	@ViewInject(id = R.id.et_share_mobile)
	private TextView et_mobile;
	@ViewInject(id = R.id.tv_add_share)
	private TextView tv_add_share;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_monitor_add, null);
	}

	@Override
	public void initUI() {
		title.setText("设备分享");
		no_data.setVisibility(View.GONE);
		lv_device.setVisibility(View.VISIBLE);
		ll_share_bg.setVisibility(View.VISIBLE);
		ll_share_edit.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
		tv_share.setOnClickListener(listener);
		tv_device.setOnClickListener(listener);
		tv_add_share.setOnClickListener(listener);

	}

	@Override
	public void initData() {
		try {
			uid = getIntent().getStringExtra("uid");

			finalUitl.getResponse(handler, 1,
					"http://api.homecam.example/api/Vedio/GetShareUserList",
					"UserID=" + MyApplication.user.getUserID(), "UUID=" + uid);
		} catch (Exception e) {
		}


	}

	/*
	 * 数据处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Log.i("分享", msg.obj.toString());
					Boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");

					String ErrorMessage1 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result1) {
						no_data.setVisibility(View.GONE);
						List<HouseMonitorSharePersonBean> temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<List<HouseMonitorSharePersonBean>>() {
										}.getType());

						// The list is cleared before the size check, so an empty result also
						// empties any list already shown.
						list1.clear();
						if (temp.size() > 0) {
							list1.addAll(temp);
							ll_share_edit.setVisibility(View.VISIBLE);

							// The adapter gets onClickListener, so each row's cancel view reports
							// its taps back to this activity.
							mAdapter2 = new HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean>(
									HouseMonitorShareActivity.this, list1, 2,
									onClickListener);
							lv_device.setAdapter(mAdapter2);
							mAdapter2.notifyDataSetChanged();
						} else {
							// Any earlier adapter already points at list1, which is now empty, so
							// notifying it clears the rows before the no-data view appears.
							if (mAdapter2 != null) {
								mAdapter2.notifyDataSetChanged();
							}
							no_data.setVisibility(View.VISIBLE);
						}

					} else {
						// On failure, the server's ErrorMessage is shown as is.
						showLongToast(ErrorMessage1);
					}

					break;
				case 2:
					Log.i("添加", msg.obj.toString());
					Boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");

					String ErrorMessage2 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result2) {
						showShortToast("添加成功");
						et_mobile.setText("");

						// The list is fetched again as what 1. The adapter built below wraps list1
						// as it is now, and case 1 rebuilds it when the new reply arrives.
						finalUitl.getResponse(handler, 1,
								"http://api.homecam.example/api/Vedio/GetShareUserList",
								"UserID=" + MyApplication.user.getUserID(),
								"UUID=" + uid);
						lv_device.setVisibility(View.VISIBLE);
						ll_share_edit.setVisibility(View.VISIBLE);
						// These colours put the tabs into their share-list state.
						tv_share.setTextColor(getResources().getColor(
								R.color.main_orange));
						tv_device.setTextColor(getResources().getColor(
								R.color.text_black));
						mAdapter2 = new HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean>(
								HouseMonitorShareActivity.this, list1, 2,
								onClickListener);
						lv_device.setAdapter(mAdapter2);
						mAdapter2.notifyDataSetChanged();
					} else {
						showShortToast("添加失败");
					}

					break;
				case 3:
					Log.i("删除", msg.obj.toString());
					Boolean result3 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");

					String ErrorMessage3 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result3) {
						showShortToast("删除成功");
						// The position comes from the last row tap. The row is removed locally
						// with no new fetch.
						list1.remove(position);
						mAdapter2.notifyDataSetChanged();
					}
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, "handleMessage", e);
				showShortToast("数据解析失败");

			}
		}
	};

	/*
	 * 设置点击监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_device_share:
					// This shows the shared-user list and hides the add form. The info tab below
					// does the opposite.
					lv_device.setVisibility(View.VISIBLE);
					ll_share_edit.setVisibility(View.GONE);
					tv_share.setTextColor(getResources().getColor(
							R.color.main_orange));
					tv_device.setTextColor(getResources().getColor(
							R.color.text_black));
					mAdapter2.notifyDataSetChanged();
					break;
				case R.id.tv_device_info:
					lv_device.setVisibility(View.GONE);
					ll_share_edit.setVisibility(View.VISIBLE);
					tv_share.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_device.setTextColor(getResources().getColor(
							R.color.main_orange));
					break;
				case R.id.tv_add_share:
					// The mobile number is sent exactly as typed, and the reply comes back as what
					// 2.
					finalUitl.getResponse(handler, 2,
							"http://api.homecam.example/api/Vedio/ShareDeviceToUser",
							"UserID=" + MyApplication.user.getUserID(), "UUID="
									+ uid, "ShareUserMobile="
									+ et_mobile.getText().toString());
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/*
	 * 获取点击位置
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// A ListView keeps child views only for visible rows, so the loop walks the
				// visible positions and maps each to child index i minus first visible. For
				// example, with the first visible row at 5, a tap in row 7 matches child 2, which
				// sets position 7.
				for (int i = lv_device.getFirstVisiblePosition(); i <= lv_device
						.getLastVisiblePosition(); i++) { // listview
																// 可见的第一项到可见的最后一项，其余的不在页面上
					if (v == lv_device.getChildAt(
							i - lv_device.getFirstVisiblePosition()) // 那个item中包含了button
							.findViewById(R.id.tv_cancel)) {
						// The loop does not break after a match, but only one row's cancel view
						// can equal v.
						position = i;
						id = list1.get(i).getUserID();
						msgDialog = createMsgDialog(
								HouseMonitorShareActivity.this,
								"提示", "是否继续移除监控权限", "1", null,
								onCancelClickListener);
						msgDialog.show();
					}
				}
			} catch (Exception e) {
			}
		}
	};
	/*
	 * 确定取消监听
	 */
	View.OnClickListener onCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				// The id and position saved by the last row tap are used here, and the reply comes
				// back as what 3.
				finalUitl.getResponse(handler, 3,
						"http://api.homecam.example/api/Vedio/DeleteDeviceShareUser",
						"UserID=" + MyApplication.user.getUserID(), "UUID="
								+ uid, "ShareUserID=" + id);
				// The dialog closes as soon as the request is sent, without waiting for the reply.
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}

	};



}
