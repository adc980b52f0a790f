/*
 * Lists the user's repair orders in a pull-to-refresh list, fetched page by page from
 * GetUserOrderList. The first request sends StartID=0, and each load-more request sends the
 * OrderID of the last loaded order. The handler parses each reply into RepairBeans, appends them
 * to relistall and redraws the adapter. The isRefresh and isLoading flags record which gesture
 * started a request, so the reply can end the matching animation. Adding an order opens
 * ActivityAddRepair; a successful add leads on to a vote screen, and returning from the detail,
 * add or vote screens clears the list and reloads it from the first page.
 */
package com.telterel.yijiaren.exampleRepair.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.changeCommunity.activity.CombineCommunityVoteActivity;
import com.telterel.yijiaren.exampleRepair.adapter.RepairAdater;
import com.telterel.yijiaren.exampleRepair.bean.RepairBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.MResource;

/**
 * <p>Description:维修预约页面</p> 
 */
@SuppressLint("保修")
public class ActivityRepair extends MyBaseActivity{
	
	public Dialog msgdialog;
	public Dialog progressdialog;
	/**
	 * Request codes for the add and vote screens. The detail screen uses the literal 1.
	 */
	public static final int ADD = 2;
	public static final int VOTE = 3;

	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.lin_right)
	private TextView right;
	@ViewInject(id=R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id=R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id=R.id.btn_to_add_good)
	private Button btn_add;
	@ViewInject(id=R.id.tv_no_text)
	private TextView tv_no_text;
	
	List<RepairBean> relistall = new ArrayList<RepairBean>();
	private RepairAdater adapter;
	private boolean isRefresh = false;
	private boolean isLoading = false;
	/**
	 * Set each time the layout is built, so it holds the most recent instance.
	 */
	public static ActivityRepair activityRepair;

	@Override
	public View setContentView() {
		activityRepair = this;
		// The layout is looked up by its resource name through MResource rather than through R.
		return LayoutInflater.from(this).inflate(MResource.getIdByName(this.getApplication(), "layout", "activity_repair"), null);
	}

	@Override
	public void initUI() {
		try {
			title.setText(getIntent().getStringExtra("menuName"));
			right.setText("报修");
			tv_no_text.setText("此处空空如也\n暂无维修历史");
			btn_add.setText("报修");
			btn_add.setVisibility(View.VISIBLE);

			// The handler dismisses this dialog when a reply arrives, whether the request
			// succeeded or failed.
			progressdialog = createLoadingDialog(ActivityRepair.this, "loading");
			progressdialog.show();
			
			back.setOnClickListener(listener);
			right.setOnClickListener(listener);
			btn_add.setOnClickListener(listener);
        
			Log.i("ResultDatas", "" + relistall.size());
			adapter = new RepairAdater(this, relistall);
			plv_listview.setAdapter(adapter);
			rf_layout.setOnRefreshListener(onRefreshListener);

			plv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.i("position", "" + position);
					// The row position indexes relistall directly to get the order's ID. Request
					// code 1 makes the return from the detail screen reload the list.
					String OrderID = relistall.get(position).getOrderID();
					Log.i("OrderID", OrderID);
					startActivityForResult(new Intent(ActivityRepair.this, ActivityRepairDetail.class).putExtra("OrderID",OrderID), 1);
				}
			});
		} catch (Exception e) {
			// Any failure while setting up the screen starts ErrorMessageService.
			Intent intent = new Intent(ActivityRepair.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			Log.i("ResultData", MyApplication.user.getUserID());
			// Asks for the first page. If the user or a field is missing, the exception is caught
			// and ErrorMessageService is started.
			finalUitl.getResponse(handler, "http://service.example/api/Repair/GetUserOrderList",
					new String[] { "UserID=" + MyApplication.user.getUserID(), "StartID=0","houseId=" + MyApplication.user.getHouseID()});
		} catch (Exception e) {
			Intent intent = new Intent(ActivityRepair.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 == 1 marks a failed request. Both pending gestures are ended with code 1
				// and the flags are cleared, so the next pull can start a new request.
				if (msg.arg1 == 1){
					if(progressdialog.isShowing()){
						progressdialog.dismiss();
					}
					msgdialog = MyBaseActivity.createMsgDialog(ActivityRepair.this, getResources().getString(R.string.hints),"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();

					if(isRefresh){
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if(isLoading){
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
					return;
				}

				// Only what == 0 is handled. Other codes fall through without any action.
				switch (msg.what) {
				case 0:
					List<RepairBean> relist = new ArrayList<RepairBean>();
					Log.i("ResultData", msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if(result == true){
						// This checks relistall before the new page is appended.
						if(relistall.size() == 0){
							no_data.setVisibility(View.VISIBLE);
						}
						right.setVisibility(View.VISIBLE);
						if(isRefresh){
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if(isLoading){
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
						progressdialog.dismiss();
						// getString throws if any field is missing. The catch then starts
						// ErrorMessageService, and nothing from that page is appended.
						JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");;
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject repa = listrepa.getJSONObject(i);
							RepairBean bean = new RepairBean();
							String OrderID = repa.getString("OrderID");
							String OrderNO = repa.getString("OrderNO");
							String State = repa.getString("State");
							String OrderDate = repa.getString("OrderDate");
							String OrderBeginTime = repa.getString("OrderBeginTime");
							String OrderEndTime = repa.getString("OrderEndTime");
							String Title = repa.getString("Title");
							String Contect = repa.getString("Contect");
							String ImageUrl = repa.getString("ImageUrl");
							String BillUserName = repa.getString("BillUserName");
							
							bean.setOrderID(OrderID);
							bean.setOrderNO(OrderNO);
							bean.setState(State);
							bean.setOrderDate(OrderDate);
							bean.setOrderBeginTime(OrderBeginTime);
							bean.setOrderBeginTime(OrderBeginTime);
							bean.setOrderEndTime(OrderEndTime);
							bean.setTitle(Title);
							bean.setContect(Contect);
							bean.setImageUrl(ImageUrl);
							bean.setBillUserName(BillUserName);
							relist.add(bean);
						}
						Log.i("ResultData", relist.size() + "");
						
						// relistall was given to the adapter when it was built, and
						// notifyDataSetChanged asks the adapter to redraw.
						relistall.addAll(relist);
						
						no_data.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}else{
						if(isRefresh){
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						// A failed load-more ends with code 2 and keeps the rows already shown.
						// Otherwise, for a first load or a refresh, the empty view is shown and
						// the report button is hidden.
						if(isLoading){
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						}else{
							no_data.setVisibility(View.VISIBLE);
							right.setVisibility(View.INVISIBLE);
						}

						progressdialog.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityRepair.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	
	
	/*******************************************/
	/*                下拉刷新的响应
	/*******************************************/
	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// The list is cleared before the new request is sent. The flag can be set after
			// initData because the reply is handled on this same main looper, and it cannot run
			// until this method returns.
			relistall.clear();
			initData();
			isRefresh = true;
			adapter.refresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The next page starts after the last loaded order. For example, if the last OrderID
			// is 57, the request sends StartID=57. With an empty list, no request is sent and the
			// gesture ends at once with code 2.
			if(relistall.size() > 0 ){
				isLoading = true;
				finalUitl.getResponse(handler, "http://service.example/api/Repair/GetUserOrderList",
						new String[]{"UserID=" + MyApplication.user.getUserID(), "StartID=" + relistall.get((relistall.size()-1)).getOrderID(),"houseId=" + MyApplication.user.getHouseID()});
			}else{
				pullToRefreshLayout.loadmoreFinish(2);
			}
		}
	};

	/****************************************/
	/*            Button的响应
	/****************************************/
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The title-bar button and the empty-view button both open the add screen with
				// request code ADD.
				switch (v.getId()) {
				case R.id.lin_left:
					ActivityRepair.this.finish();
					break;
				case R.id.lin_right:
					startActivityForResult(new Intent(ActivityRepair.this, ActivityAddRepair.class),ADD);
					break;
				case R.id.btn_to_add_good:
					startActivityForResult(new Intent(ActivityRepair.this, ActivityAddRepair.class),ADD);
					break;
				}
			} catch (Exception e) {
			}
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// This is the return from the detail screen. The list is reloaded from the first page
		// without the progress dialog or any gesture flag.
		case 1:
			relistall.clear();
			initData();
			adapter.refresh();
			break;
		case ADD:
			// RESULT_OK opens the vote screen with success set to "1". A result of 0, which is
			// RESULT_CANCELED, only reloads the list.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(this, CombineCommunityVoteActivity.class);
				intent.putExtra("success", "1");
				startActivityForResult(intent, VOTE);
			}else if(resultCode == 0){
				relistall.clear();
				initData();
				adapter.refresh();
			}
			break;
		// After the vote screen, the list is reloaded and a thank-you message is shown.
		case VOTE:
			relistall.clear();
			initData();
			adapter.refresh();
			msgdialog = MyBaseActivity.createMsgDialog(ActivityRepair.this, "提示","感谢您的支持，为建设智慧小区点赞！", "0", null, null);
			msgdialog.show();
			break;
		default:
			break;
		}
	}
}
