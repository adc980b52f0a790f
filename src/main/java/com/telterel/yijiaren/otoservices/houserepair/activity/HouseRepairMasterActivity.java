/*
 * Lists repair workers for a service type and hands the one the user picks back to the caller as
 * an activity result. initData reads the order, typeid and CompanyId extras and requests the
 * worker list. The Handler parses the reply into list and rebuilds the adapter. Tapping a row's
 * choose button asks for confirmation, and confirming returns that worker's name, ID and company
 * ID; leaving by back returns the same three keys as empty strings. Tapping the row itself opens
 * the worker's detail screen. Pull-to-refresh clears the list and repeats the request, while
 * load-more ends at once.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairMasterAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

@SuppressLint("HandlerLeak")
public class HouseRepairMasterActivity extends MyBaseActivity {
	/**
	 * Created and shown in initUI, then dismissed by the handler on either a reply or a failure.
	 */
	public Dialog progressDialog;
	public Dialog msgDialog;
	private String TAG = "HouseRepairMasterActivity";
	public String typeid;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;

	private String masterName;
	private String masterID;
	private String companyID;
	/**
	 * Index into list of the worker whose choose button was tapped; the confirm dialog's listener
	 * reads it later.
	 */
	private int position;// 选择师傅
	private HouseRepairMasterAdapter<MasterBean> mAdapter;
	/**
	 * Backs the adapter; the handler replaces its contents on each successful reply.
	 */
	ArrayList<MasterBean> list = new ArrayList<MasterBean>();
	/**
	 * Set when a pull gesture starts so the handler knows which gesture to close; nothing in this
	 * class sets isLoading to true.
	 */
	private boolean isRefresh = false;
	private boolean isLoading = false;
	public String isOrder;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_master_list, null);
	}

	@Override
	public void initUI() {
		title.setText("选择维修师傅");
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();

		// The adapter gets the shared list and an onItemListener, so each row's choose button
		// reports back to this activity.
		mAdapter = new HouseRepairMasterAdapter<MasterBean>(
				HouseRepairMasterActivity.this, list, new onItemListener());
		plv_listview.setAdapter(mAdapter);

		back.setOnClickListener(listener);
		rf_layout.setOnRefreshListener(onRefreshListener);
		plv_listview.setOnItemClickListener(onItemClickListener);

	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			isOrder = intent.getStringExtra("order");
			typeid = intent.getStringExtra("typeid");
			companyID = intent.getStringExtra("CompanyId");
			// TypeID falls back to an empty string when the extra is missing, and HouseID comes
			// from the user held by MyApplication; the reply comes back through handler.
			// Exceptions here are discarded without a message.
			finalUitl.getResponse(handler,
					"http://service.example/api/O2OService/GetServiceManInfo",
					new String[] { "TypeID=" + (typeid == null ? "" : typeid), "HouseID="+MyApplication.user.getHouseID(),
							"CompanyId=" + companyID });
		} catch (Exception e) {
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog closes, an error dialog
				// shows, and any pending refresh or load-more ends with status 1. The switch on
				// what still runs afterwards.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseRepairMasterActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
					if (isRefresh) {
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					Log.i(TAG, msg.obj.toString());
					Gson gson = new Gson();
					// The reply is a JSON object; its Result flag decides whether ResultData, a
					// JSON array of workers, is parsed into MasterBean objects.
					boolean isSuccess = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (isSuccess) {
						List<MasterBean> temp = gson.fromJson(new JSONObject(
								msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<MasterBean>>() {
								}.getType());
						// Old entries are cleared even when the new array is empty, so an empty
						// reply leaves an empty list; a fresh adapter is built only when at least
						// one worker arrived.
						list.clear();
						if (temp.size() > 0) {
							list.addAll(temp);
							mAdapter = new HouseRepairMasterAdapter<MasterBean>(
									HouseRepairMasterActivity.this, list,
									new onItemListener());
							plv_listview.setAdapter(mAdapter);

						}

						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					} else {
						// When Result is false, a pending refresh still reports 0 while load-more
						// reports 2.
						if (isRefresh) {
							isRefresh = false;
							rf_layout
									.refreshFinish(0);// 刷新成功
						}

						if (isLoading) {
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						}
					}
					// Runs on both outcomes so the visible rows follow the current list.
					mAdapter.refresh();

					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					// Back arrow and onBackPressed both return RESULT_OK, so the caller tells a
					// cancel from a choice only by the empty values.
					Intent intent = new Intent();
					intent.putExtra("masterName", "");
					intent.putExtra("masterID", "");
					intent.putExtra("companyID", "");
					setResult(RESULT_OK, intent);
					finish();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	private final class onItemListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Walks the visible rows, mapping list position i to child index i minus the first
				// visible position, and compares v with each row's tv_choose view to find whose
				// button fired. Example: with positions 5 to 9 visible, a tap on the third row's
				// button matches child 2, so position becomes 7.
				for (int i = plv_listview.getFirstVisiblePosition(); i <= plv_listview
						.getLastVisiblePosition(); i++) {
					if (v == plv_listview.getChildAt(
							i - plv_listview.getFirstVisiblePosition())
							.findViewById(R.id.tv_choose)) {
						position = i;
						Log.i(TAG, "asdfads");
						msgDialog = MyBaseActivity.createMsgDialog(
								HouseRepairMasterActivity.this, "提示",
								"确定选择这个维修师傅？", "1", "选择",
								OnDialogChooseMaseterListener);
						msgDialog.show();
					}
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}

		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped worker's MasterBean goes in as a serializable extra under masterBean, the
			// key HouseRepairOneMasterActivity reads back.
			Intent intent = new Intent(HouseRepairMasterActivity.this,
					HouseRepairOneMasterActivity.class);
			intent.putExtra("masterBean", list.get(position));
			startActivity(intent);
		}
	};

	View.OnClickListener OnDialogChooseMaseterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_yes:
					// Uses the position saved by onItemListener, so it reads the worker whose
					// button opened this dialog.
					masterName = list.get(position).getName();
					masterID = list.get(position).getID();
					companyID = list.get(position).getCompanyID();
					Intent intent = new Intent();
					intent.putExtra("masterName", masterName);
					intent.putExtra("masterID", masterID);
					intent.putExtra("companyID", companyID);
					setResult(RESULT_OK, intent);
					msgDialog.dismiss();
					finish();

					break;
				case R.id.btn_no:
					msgDialog.dismiss();
					break;

				default:
					break;

				}

			} catch (Exception e) {
			}
		}
	};

	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Clears the list and reissues the request; isRefresh lets the handler close the
			// refresh animation once the reply comes in.
			list.clear();
			initData();
			mAdapter.refresh();
			isRefresh = true;
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Load-more sends no request and finishes straight away with status -1.
			pullToRefreshLayout.loadmoreFinish(-1);
		}
	};

	@Override
	public void onBackPressed() {
		try {
			Intent intent = new Intent();
			intent.putExtra("masterName", "");
			intent.putExtra("masterID", "");
			intent.putExtra("companyID", "");
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			// If building the result fails, ErrorMessageService is started instead.
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}
}
