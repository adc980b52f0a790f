/*
 * Shows the signed-in user's shop orders in four tabs (all, unpaid, unfinished, completed) and
 * lets each row open its shop, pay, confirm receipt, cancel or ask for a refund. Requests go out
 * through finalUitl together with the shared handler, whose cases parse JSON replies carrying
 * Result, ErrorMessage and ResultData and then sort bills by BillState into three sub-lists. The
 * whichList code is set from the intent and by tab clicks. It picks which list backs the adapter,
 * and row clicks index that same list with the row position. Several flows finish this screen and
 * start a fresh copy on a chosen tab so the orders load again.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictOrderMainAdapter;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.MyOrderMainBean;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceShopDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Fills the MyBaseActivity hooks: setContentView supplies the inflated layout, initUI wires the
 * tabs and adapter, and initData sends the first order request.
 */
public class DistrictOrderActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private String TAG = "DistrictOrderActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.tv_all)
	private TextView tv_all;
	@ViewInject(id = R.id.tv_never_pay)
	private TextView tv_never_pay;
	@ViewInject(id = R.id.tv_never_complete)
	private TextView tv_never_complete;
	@ViewInject(id = R.id.tv_is_complete)
	private TextView tv_is_complete;
	@ViewInject(id = R.id.v_select1)
	private View view1;
	@ViewInject(id = R.id.v_select2)
	private View view2;
	@ViewInject(id = R.id.v_select3)
	private View view3;
	@ViewInject(id = R.id.v_select4)
	private View view4;
	@ViewInject(id = R.id.ll_select1)
	private LinearLayout select1;
	@ViewInject(id = R.id.ll_select2)
	private LinearLayout select2;
	@ViewInject(id = R.id.ll_select3)
	private LinearLayout select3;
	@ViewInject(id = R.id.ll_select4)
	private LinearLayout select4;
	@ViewInject(id = R.id.lv_main_list)
	private ListView lv_myOrder;
	/**
	 * A new adapter is built over one of the four lists on every tab switch. notifyDataSetChanged
	 * only shows changes made to that same list object in place.
	 */
	private DistrictOrderMainAdapter<MyOrderMainBean> mAdapter;
	private Dialog progressDialog;
	private Dialog msgDialog;
	private MyOrderMainBean mainBean;
	private MyOrderChildBean childBean;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;
	/**
	 * Holds every bill from the last load. The three lists below share the same bean objects,
	 * split by BillState: "1" goes to unpaid, "99" or "100" to completed, and any other state to
	 * unfinished.
	 */
	private List<MyOrderMainBean> mainlist = new ArrayList<MyOrderMainBean>();
	private List<MyOrderMainBean> nerverPayList = new ArrayList<MyOrderMainBean>();
	private List<MyOrderMainBean> nerverConfirmList = new ArrayList<MyOrderMainBean>();
	private List<MyOrderMainBean> isConfirmList = new ArrayList<MyOrderMainBean>();
	/**
	 * Tab code: "1" all, "2" unpaid, "3" unfinished, "4" completed. Row indexes, state checks and
	 * request choices all branch on it, so it must match the list the adapter shows.
	 */
	private String whichList = "1";
	/**
	 * Index, within the active tab's list, of the bill chosen for pay, detail or confirm receipt.
	 * onConfirmDialog and handler case 2 read it after the row click has returned.
	 */
	private int position;
	private String itemType;
	/**
	 * Bill ID saved by the cancel button, then sent by onCancelOrder once the user confirms.
	 */
	private String cancelBillID;
	/**
	 * Evaluation score chosen in creContentDialog. "-1" means nothing is chosen yet, and the yes
	 * button refuses to send.
	 */
	private String content = "-1";
	/**
	 * Counts confirm-receipt replies for the bill at position. It starts at -1, so the reply for
	 * an n-item bill makes it reach n-1.
	 */
	private int confirmIsFinish = -1;
	/**
	 * An empty value requests every bill. Any other value is sent as CompanyType to the filtered
	 * endpoint.
	 */
	private String companyType = "";

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_order_main, null);
	}

	/**
	 * Runs on the main thread, because it is created during activity construction. Each msg.what
	 * case handles one kind of reply, matching the number passed with the request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request. The network-failure dialog is shown here, and
				// the switch still runs on whatever msg.obj holds.
				if (msg.arg1 == 1) {

					if (progressDialog.isShowing())
						progressDialog.dismiss();
					msgDialog = MyBaseActivity
							.createMsgDialog(
									DistrictOrderActivity.this,
									getResources().getString(R.string.hints),
									"网络请求失败，请检查网络", "0", null,
									null);
					msgDialog.show();
				}
				switch (msg.what) {
				// Reply to the initial order load. Result false shows the empty view, and a
				// missing Result or ErrorMessage key throws JSONException into the catch below.
				case 0:// 订单信息
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Log.i(TAG, "订单" + msg.obj.toString());
					gson = new Gson();
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result) {
						List<MyOrderMainBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<MyOrderMainBean>>() {
								}.getType());
						mainlist.clear();
						// Example: states "1", "90", "100" put the first bill in nerverPayList,
						// the second in nerverConfirmList and the third in isConfirmList.
						if (temp.size() > 0) {
							no_data.setVisibility(View.GONE);
							mainlist.addAll(temp);
							for (int i = 0; i < mainlist.size(); i++) {
								// Reading state from temp at index i matches mainlist at i,
								// because mainlist was just cleared and filled from temp in the
								// same order.
								String state = temp.get(i).getBillState();
								if (state.equals("1")) {
									nerverPayList.add(mainlist.get(i));
								} else if (state.equals("99")
										|| state.equals("100")) {
									isConfirmList.add(mainlist.get(i));
								} else {
									nerverConfirmList.add(mainlist.get(i));
								}
							}
						}

					} else {
						no_data.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
					break;
				// Shared reply for the refund post and the evaluation request. On success, the
				// hint dialog's button runs onRecharge, which reopens this screen on the
				// unfinished tab.
				case 1:
					Log.i(TAG, msg.obj.toString());
					boolean des = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String desMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (des) {
						msgDialog = MyBaseActivity
								.createMsgDialog(
										DistrictOrderActivity.this,
										getResources().getString(
												R.string.hints), "订单退款处理中,请耐心等待",
										"0", null,
										onRecharge);
						msgDialog.show();
					} else {
						showLongToast(desMessage);
					}
					break;
				// One reply arrives per item confirmed in onConfirmDialog. The counter grows with
				// each reply, success or not, and only a successful reply can trigger the reload.
				case 2:// 确认收货
					boolean isSucess = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessages = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					confirmIsFinish++;
					if (isSucess) {
						showLongToast("订单确认");
						// Example: a 3-item bill starts the counter at -1, and replies raise it to
						// 0, 1 and 2. The reload (request 3) is sent when it reaches 2, which
						// equals the item count minus 1.
						if (whichList.equals("1")) {
							if (confirmIsFinish == mainlist.get(position)
									.getItems().size() - 1) {
								finalUitl
										.getResponse(
												handler,
												3,
												"http://mall.example/api/Mall/GetUserBill_New_New",
												new String[] { "UserID="
														+ MyApplication.user
																.getUserID() });
							}

						} else if (whichList.equals("3")) {
							if (confirmIsFinish == nerverConfirmList.get(
									position).getItems().size() - 1) {
								finalUitl
										.getResponse(
												handler,
												3,
												"http://mall.example/api/Mall/GetUserBill_New_New",
												new String[] { "UserID="
														+ MyApplication.user
																.getUserID() });
							}
						}
					} else {
						showLongToast(errorMessages);
					}
					break;
				// Reload after confirm receipt. It rebuilds every list and then moves the view to
				// the completed tab, where the confirmed bill should now appear.
				case 3:
					progressDialog.dismiss();
					gson = new Gson();
					boolean res = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String oor = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (res) {
						List<MyOrderMainBean> temps = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<MyOrderMainBean>>() {
								}.getType());
						// All four lists are cleared before filling so a reload does not add the
						// same bills twice.
						mainlist.clear();
						nerverPayList.clear();
						isConfirmList.clear();
						nerverConfirmList.clear();
						if (temps.size() > 0) {
							mainlist.addAll(temps);
							for (int i = 0; i < mainlist.size(); i++) {
								String state = temps.get(i).getBillState();
								if (state.equals("1")) {
									nerverPayList.add(mainlist.get(i));
								} else if (state.equals("99")
										|| state.equals("100")) {
									isConfirmList.add(mainlist.get(i));
								} else {
									nerverConfirmList.add(mainlist.get(i));
								}
							}
						}

					} else {
						msgDialog = MyBaseActivity.createMsgDialog(
								DistrictOrderActivity.this, getResources()
										.getString(R.string.hints), oor, "0",
								null, null);
						if (!msgDialog.isShowing()) {
							msgDialog.show();
						}
					}
					// Forces the completed tab even if Result was false, with a fresh adapter over
					// isConfirmList and whichList set to match.
					view4.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(
							DistrictOrderActivity.this, isConfirmList,
							new onClildItemClickListener());
					lv_myOrder.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					whichList = "4";
					mAdapter.notifyDataSetChanged();
					break;
				// Reply to UserDelOrder. On success, this screen is replaced by a new one on the
				// same tab so the cancelled bill disappears after reloading.
				case 4:
					gson = new Gson();
					boolean oim = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String pop = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (oim) {
						showLongToast("订单取消成功");
						finish();
						Intent i = new Intent(DistrictOrderActivity.this,
								DistrictOrderActivity.class);
						i.putExtra("whichList", whichList);
						startActivity(i);
					} else {
						showLongToast(pop);
					}
					break;
				}
			} catch (Exception e) {
				// When arg1 was 1 the failure dialog is already up, so the generic load-failed
				// toast is not stacked on it.
				Log.e(TAG, "handleMessage", e);
				if (msg.arg1 != 1) {
					showLongToast("数据加载失败");
				}
			}

		}
	};

	@Override
	public void initUI() {
		title.setText("我的订单");
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
		// The "1" branch only sets colors and builds the adapter. Binding happens in the shared
		// lines after the chain.
		if (whichList.equals("1")) {
			tv_all.setTextColor(getResources().getColor(R.color.main_orange));
			tv_never_pay.setTextColor(getResources()
					.getColor(R.color.text_black));
			tv_never_complete.setTextColor(getResources().getColor(
					R.color.text_black));
			tv_is_complete.setTextColor(getResources()
					.getColor(R.color.text_black));
			mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(this,
					mainlist, new onClildItemClickListener());
		} else if (whichList.equals("2")) {// 待付款
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			tv_all.setTextColor(getResources().getColor(R.color.text_black));
			tv_never_pay.setTextColor(getResources().getColor(R.color.main_orange));
			tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
			tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
			mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(this,
					nerverPayList, new onClildItemClickListener());
			if(nerverPayList.size() == 0){
				no_data.setVisibility(View.VISIBLE);
				no_text.setText("暂无未支付订单");
			}else{
				no_data.setVisibility(View.GONE);
			}
			lv_myOrder.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			whichList = "2";
		} else if (whichList.equals("3")) {// 未完成
			view3.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			tv_all.setTextColor(getResources().getColor(R.color.text_black));
			tv_never_pay.setTextColor(getResources()
					.getColor(R.color.text_black));
			tv_never_complete.setTextColor(getResources().getColor(
					R.color.main_orange));
			tv_is_complete.setTextColor(getResources()
					.getColor(R.color.text_black));
			mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(this,
					nerverConfirmList, new onClildItemClickListener());
			if(nerverConfirmList.size() == 0){
				no_data.setVisibility(View.VISIBLE);
				no_text.setText("暂无未完成订单");
			}else{
				no_data.setVisibility(View.GONE);
			}
			lv_myOrder.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			whichList = "3";
		} else if (whichList.equals("4")) {// 已完成
			view4.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			tv_all.setTextColor(getResources().getColor(R.color.text_black));
			tv_never_pay.setTextColor(getResources()
					.getColor(R.color.text_black));
			tv_never_complete.setTextColor(getResources().getColor(
					R.color.text_black));
			tv_is_complete.setTextColor(getResources().getColor(
					R.color.main_orange));
			mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(this,
					isConfirmList, new onClildItemClickListener());
			if(isConfirmList.size() == 0){
				no_data.setVisibility(View.VISIBLE);
				no_text.setText("暂无已完成订单");
			}else{
				no_data.setVisibility(View.GONE);
			}
			lv_myOrder.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			whichList = "4";
		}
		// Binds again for every branch, so the "1" path, and any whichList value matching no
		// branch, still gets the adapter built above or an earlier one.
		lv_myOrder.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		back.setOnClickListener(listener);
		select1.setOnClickListener(listener);
		select2.setOnClickListener(listener);
		select3.setOnClickListener(listener);
		select4.setOnClickListener(listener);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		whichList = intent.getStringExtra("whichList");
		if(intent.getStringExtra("companyType") != null){
			companyType = intent.getStringExtra("companyType");
		}
		// The same UserID goes to both endpoints. The filtered one also receives CompanyType.
		if(companyType.equals("")){
			finalUitl.getResponse(handler, "http://mall.example/api/Mall/GetUserBill_New_New", new String[] {
					"UserID=" + MyApplication.user.getUserID() });
			
		}else{
			finalUitl.getResponse(handler, "http://mall.example/api/Mall/GetUserBillByOrderType", new String[] {
					"UserID=" + MyApplication.user.getUserID() , "CompanyType=" + companyType});
		}
		
	}

	/**
	 * Tab bar and back button. Each tab case moves the underline, recolors the labels, binds a new
	 * adapter over its list, shows the empty hint when that list is empty, and records the tab
	 * code.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.ll_select1:
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					tv_all.setTextColor(getResources().getColor(
							R.color.main_orange));
					tv_never_pay.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_never_complete.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_is_complete.setTextColor(getResources().getColor(
							R.color.text_black));
					// Tab switches only rebind existing lists and never send a request, so counts
					// reflect the last load.
					mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(
							DistrictOrderActivity.this, mainlist,
							new onClildItemClickListener());
					lv_myOrder.setAdapter(mAdapter);
					if (mainlist.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
						no_text.setText("暂无订单");
					} else {
						no_data.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
					whichList = "1";
					break;
				case R.id.ll_select2:
					view2.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					tv_all.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_never_pay.setTextColor(getResources().getColor(
							R.color.main_orange));
					tv_never_complete.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_is_complete.setTextColor(getResources().getColor(
							R.color.text_black));
					mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(
							DistrictOrderActivity.this, nerverPayList,
							new onClildItemClickListener());
					lv_myOrder.setAdapter(mAdapter);
					if (nerverPayList.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
						no_text.setText("暂无未付款订单");
					} else {
						no_data.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
					whichList = "2";
					break;
				case R.id.ll_select3:
					view3.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					tv_all.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_never_pay.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_never_complete.setTextColor(getResources().getColor(
							R.color.main_orange));
					tv_is_complete.setTextColor(getResources().getColor(
							R.color.text_black));
					mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(
							DistrictOrderActivity.this, nerverConfirmList,
							new onClildItemClickListener());
					lv_myOrder.setAdapter(mAdapter);
					if (nerverConfirmList.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
						no_text.setText("暂无未完成订单");
					} else {
						no_data.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
					whichList = "3";
					break;
				case R.id.ll_select4:
					view4.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					tv_all.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_never_pay.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_never_complete.setTextColor(getResources().getColor(
							R.color.text_black));
					tv_is_complete.setTextColor(getResources().getColor(
							R.color.main_orange));
					mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(
							DistrictOrderActivity.this, isConfirmList,
							new onClildItemClickListener());
					lv_myOrder.setAdapter(mAdapter);
					if (isConfirmList.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
						no_text.setText("暂无已完成订单");
					} else {
						no_data.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
					whichList = "4";
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * A single listener is shared by every button in every row. It finds the row whose button is v
	 * by scanning the visible children, then acts on that row's bill in the active tab's list.
	 */
	private class onClildItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Example: with rows 5 to 8 visible, a click in the third on-screen child matches
				// when i is 7, getChildAt(2), and i indexes the bill list directly.
				for (int i = lv_myOrder.getFirstVisiblePosition(); i <= lv_myOrder.getLastVisiblePosition(); i++) {
					// Any view that is not the refund button falls into the first branch. The
					// refund button handling is in the final else.
					if (v != lv_myOrder.getChildAt(
							i - lv_myOrder.getFirstVisiblePosition()).findViewById(
							R.id.tv_refund)) {
						if (v == lv_myOrder.getChildAt(
								i - lv_myOrder.getFirstVisiblePosition()).findViewById(
								R.id.tv_content)) {
							// The content button currently has no effect on any tab.
							if (whichList.equals("1")) {
							} else if (whichList.equals("4")) {
							}
						} else if (v == lv_myOrder.getChildAt(
								i - lv_myOrder.getFirstVisiblePosition()).findViewById(
								R.id.tv_toshop)) {// 进入店铺
							Intent intent;
							String companyID = "";
							String companyName = "";
							if (whichList.equals("1")) {
								companyID = mainlist.get(i).getCompanyID();
								companyName = mainlist.get(i).getComapnyName();
								// With more than one item, the type comes from the second item,
								// otherwise from the first. An item list of size 0 throws, and the
								// catch swallows it.
								if (mainlist.get(i).getItems().size() > 1) {
									itemType = mainlist.get(i).getItems().get(1)
											.getItemInfo().getItemType();
								} else {
									itemType = mainlist.get(i).getItems().get(0)
											.getItemInfo().getItemType();
								}
							} else if (whichList.equals("2")) {
								companyID = nerverPayList.get(i).getCompanyID();
								companyName = nerverPayList.get(i)
										.getComapnyName();
								if (nerverPayList.get(i).getItems().size() > 1) {
									itemType = nerverPayList.get(i).getItems()
											.get(1).getItemInfo().getItemType();
								} else {
									itemType = nerverPayList.get(i).getItems()
											.get(0).getItemInfo().getItemType();
								}
							} else if (whichList.equals("3")) {
								companyID = nerverConfirmList.get(i)
										.getCompanyID();
								companyName = nerverConfirmList.get(i)
										.getComapnyName();
								if (nerverConfirmList.get(i).getItems().size() > 1) {
									itemType = nerverConfirmList.get(i)
											.getItems().get(1).getItemInfo()
											.getItemType();
								} else {
									itemType = nerverConfirmList.get(i)
											.getItems().get(0).getItemInfo()
											.getItemType();
								}
							} else if (whichList.equals("4")) {
								companyID = isConfirmList.get(i).getCompanyID();
								companyName = isConfirmList.get(i)
										.getComapnyName();
								if (isConfirmList.get(i).getItems().size() > 1) {
									itemType = isConfirmList.get(i).getItems()
											.get(1).getItemInfo().getItemType();
								} else {
									itemType = isConfirmList.get(i).getItems()
											.get(0).getItemInfo().getItemType();
								}
							}
							// Goods-type orders open the district shop page. Every other type
							// opens the house-service shop page, and both receive the company ID
							// and name.
							if (itemType.equals(Commons.GOODSTYPE)) {
								intent = new Intent(DistrictOrderActivity.this,
										DistrictShopDetail.class);
							} else {
								intent = new Intent(DistrictOrderActivity.this,
										HouseServiceShopDetail.class);
							}

							intent.putExtra("company", companyID);
							intent.putExtra("companyName", companyName);
							startActivity(intent);
							Log.i(TAG, "进店");
						} else if (v == lv_myOrder.getChildAt(
								i - lv_myOrder.getFirstVisiblePosition()).findViewById(
								R.id.tv_topay)) {
							// position is stored before any dialog so onConfirmDialog can find
							// this bill once the user answers.
							position = i;
							if (whichList.equals("1")) {
								// Under the all tab, states 0, 1, 90, 99 and 100 never prompt for
								// receipt, and only state 1 goes on to payment. Any other state
								// asks the user to confirm receipt.
								if (mainlist.get(i).getBillState().equals("0")
										|| mainlist.get(i).getBillState()
												.equals("1")
										|| mainlist.get(i).getBillState()
												.equals("90")
										|| mainlist.get(i).getBillState()
												.equals("99")
										|| mainlist.get(i).getBillState()
												.equals("100")) {
									if (mainlist.get(i).getBillState()
											.equals("1")) {
										ToPay(i);
									}
								} else {
									msgDialog = MyBaseActivity
											.createMsgDialog(
													DistrictOrderActivity.this,
													"提示",
													"请收到货物后确认收货",
													"1",
													null,
													onConfirmDialog);
									msgDialog.show();
								}
							} else if (whichList.equals("2")) {
								// Every bill in the unpaid tab has state "1", so it goes straight
								// to payment.
								ToPay(i);
							} else if (whichList.equals("3")) {
								// State 90 toasts that a refund is pending and state 0 that the
								// shop has not confirmed. States 1, 99 and 100 do nothing here,
								// and any other state asks for receipt confirmation.
								if (nerverConfirmList.get(i).getBillState()
										.equals("0")
										|| nerverConfirmList.get(i)
												.getBillState().equals("1")
										|| nerverConfirmList.get(i)
												.getBillState().equals("90")
										|| nerverConfirmList.get(i)
												.getBillState().equals("99")
										|| nerverConfirmList.get(i)
												.getBillState().equals("100")) {
									if (nerverConfirmList.get(i)
											.getBillState().equals("90")) {
										showLongToast("该订单申请退款中");
									}else{
										if (nerverConfirmList.get(i).getBillState()
												.equals("0")) {
											showLongToast("该订单未被确认");
										}
									}
								} else {
									msgDialog = MyBaseActivity
											.createMsgDialog(
													DistrictOrderActivity.this,
													"提示",
													"请收到货物后确认收货",
													"1",
													null,
													onConfirmDialog);
									msgDialog.show();
								}
							} else if (whichList.equals("4")) {
								msgDialog = MyBaseActivity
										.createMsgDialog(
												DistrictOrderActivity.this,
												"提示",
												"该订单已退款或已支付",
												"0", null,
												null);
								msgDialog.show();
							}
						} else if (v == lv_myOrder.getChildAt(
								i - lv_myOrder.getFirstVisiblePosition()).findViewById(
								R.id.tv_cancel_order)) {
							// The chosen ID waits in cancelBillID until the confirm dialog's yes
							// button sends it.
							if (whichList.equals("1")) {
								cancelBillID = mainlist.get(i).getBillID();
							} else if (whichList.equals("2")) {
								cancelBillID = nerverPayList.get(i).getBillID();
							} else if (whichList.equals("3")) {
								cancelBillID = nerverConfirmList.get(i)
										.getBillID();
							}
							msgDialog = MyBaseActivity.createMsgDialog(
									DistrictOrderActivity.this, "取消订单",
									"是否继续取消订单", "1",
									null, onCancelOrder);
							msgDialog.show();
						} else if (v == lv_myOrder.getChildAt(
								i - lv_myOrder.getFirstVisiblePosition()).findViewById(
								R.id.tv_order_detail)) {
							// ToDetail also reads the tab's list at this index.
							position = i;
							ToDetail(i);
						}
					} else {
						// Starts from mainlist and is replaced for tabs 3 and 4. Tab 2 always
						// refuses a refund before the ID is used.
						String billIDD = mainlist.get(i).getBillID().toString();
						if (whichList.equals("1")) {
							if (mainlist.get(i).getBillState().equals("1")
									|| mainlist.get(i).getBillState()
											.equals("0")) {
								showLongToast("该订单未付款或者未被商家确认");
								return;
							} else if (mainlist.get(i).getBillState()
									.equals("90")) {
								showLongToast("该订单正在申请退款，请耐心等待");
								return;
							} else if (mainlist.get(i).getBillState()
									.equals("99")) {
								showLongToast("该订单已退款成功，无需再申请");
								return;
							}
						} else if (whichList.equals("2")) {
							showLongToast("该订单未付款或者未被商家确认");
							return;
						} else if (whichList.equals("3")) {
							billIDD = nerverConfirmList.get(i).getBillID().toString();
							if (nerverConfirmList.get(i).getBillState()
									.equals("1")
									|| nerverConfirmList.get(i).getBillState()
											.equals("0")) {
								showLongToast("该订单未付款或者未被商家确认");
								return;
							} else if (nerverConfirmList.get(i).getBillState()
									.equals("90")) {
								showLongToast("该订单正在申请退款，请耐心等待");
								return;
							} else if (nerverConfirmList.get(i).getBillState()
									.equals("99")) {
								showLongToast("该订单已退款成功，无需再申请");
								return;
							}
						} else if (whichList.equals("4")) {
							billIDD = isConfirmList.get(i).getBillID().toString();
							if (isConfirmList.get(i).getBillState()
									.equals("1")
									|| isConfirmList.get(i).getBillState()
											.equals("0")) {
								showLongToast("该订单未付款或者未被商家确认");
								return;
							} else if (isConfirmList.get(i).getBillState()
									.equals("90")) {
								showLongToast("该订单正在申请退款，请耐心等待");
								return;
							} else if (isConfirmList.get(i).getBillState()
									.equals("99")) {
								showLongToast("该订单已退款成功，无需再申请");
								return;
							} else if(isConfirmList.get(i).getBillState()
									.equals("100")){
								showLongToast("交易成功，退款失败");
								return;
							}
						}
						// Reached only when no state check above returned early. The refund dialog
						// posts the request, and its reply comes back to handler case 1.
						createRefundDialog(billIDD).show();
						Log.i(TAG, "退款");
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Packs the selected bill's ID into a one-element array and sends it with its amount as "ATM"
	 * to DistrictChoosePay. This screen then finishes, and its order list goes with it.
	 */
	private void ToDetail(int i) {
		String ATM = mainlist.get(i).getBillAtm().toString();
		String[] billID = new String[1];
		if (whichList.equals("1")) {
			billID[0] = mainlist.get(i).getBillID();
		} else if (whichList.equals("2")) {
			billID[0] = nerverPayList.get(i).getBillID();
			ATM = nerverPayList.get(i).getBillAtm().toString();
		} else if (whichList.equals("3")) {
			billID[0] = nerverConfirmList.get(i).getBillID();
			ATM = nerverConfirmList.get(i).getBillAtm().toString();
		} else if (whichList.equals("4")) {
			billID[0] = isConfirmList.get(i).getBillID();
			ATM = isConfirmList.get(i).getBillAtm().toString();
		}
		Intent intent = new Intent(DistrictOrderActivity.this,
				DistrictChoosePay.class);
		Bundle b = new Bundle();
		b.putStringArray("billID", billID);
		intent.putExtras(b);
		intent.putExtra("ATM", ATM);
		startActivity(intent);
		finish();
	}

	/**
	 * Same hand-off as ToDetail, but only tabs 1 and 2 set the bill ID. Callers reach it only for
	 * bills in state "1".
	 */
	private void ToPay(int i) {
		String ATM = mainlist.get(i).getBillAtm().toString();
		String[] billID = new String[1];
		if (whichList.equals("1")) {
			billID[0] = mainlist.get(i).getBillID();
		} else if (whichList.equals("2")) {
			billID[0] = nerverPayList.get(i).getBillID();
			ATM = nerverPayList.get(i).getBillAtm().toString();
		}
		Intent intent = new Intent(DistrictOrderActivity.this,
				DistrictChoosePay.class);
		Bundle b = new Bundle();
		b.putStringArray("billID", billID);
		intent.putExtras(b);
		intent.putExtra("ATM", ATM);
		startActivity(intent);
		finish();
		Log.i(TAG, "支付");
	}

	/**
	 * Builds an evaluation dialog whose radio choice sets content. Yes sends the score for this
	 * billID as request 1, and the dialog cannot be dismissed by back or outside touches.
	 */
	private Dialog creContentDialog(final String billID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(
				R.layout.dialog_houseservice_content, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		RadioGroup radiogroup = (RadioGroup) v
				.findViewById(R.id.radiogroup);
		final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
		msgDialog.setCancelable(false);
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						RadioButton radiobutton = (RadioButton) v
								.findViewById(checkedId);
						// Maps the checked label to a score: "满意" to 10, "一般" to 5, "差" to 1. A
						// label outside these leaves content unchanged.
						if (radiobutton.getText().equals("满意")) {
							content = "10";
						} else if (radiobutton.getText()
								.equals("一般")) {
							content = "5";
						} else if (radiobutton.getText().equals("差")) {
							content = "1";
						}
					}
				});
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stays open when no score is chosen. Sending does not reset content, so a later
				// dialog begins with the old choice.
				if (content.equals("-1")) {
					showShortToast("请选择评论");
				} else {
					finalUitl.getResponse(
							handler,
							1,
							"http://mall.example/api/Services/UpdateServiceManEvaluation",
							new String[] { "UserID="
									+ MyApplication.user.getUserID(),
									"OrderID=" + billID,
									"EvaluationType=" + content });
					msgDialog.dismiss();
				}

			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				msgDialog.dismiss();
			}
		});
		return msgDialog;
	}

	/**
	 * Builds the refund dialog for one bill. The reason is required, and the request goes as a
	 * POST tagged 1, whose reply handler case 1 turns into a hint or a toast.
	 */
	private Dialog createRefundDialog(final String billID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(
				R.layout.dialog_district_refund, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		final EditText reason = (EditText) v.findViewById(R.id.tv_refund);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
		msgDialog.setCancelable(false);
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (reason.getText().toString().equals("")) {
					showShortToast("请填写退款原因");
				} else {
					AjaxParams params = new AjaxParams();
					params.put("Content-Type",
							"application/x-www-form-urlencoded");
					// The reason text is sent under an empty parameter name, while UserID and
					// BillID travel in the URL query string.
					params.put("", reason.getText().toString());
					finalUitl.postResponse(
							handler,
							1,
							"http://mall.example/api/Mall/RollbackPay" + "?" + "UserID="
									+ MyApplication.user.getUserID() + "&"
									+ "BillID=" + billID, params);
					msgDialog.dismiss();
				}

			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				msgDialog.dismiss();
			}
		});
		return msgDialog;
	}

	/**
	 * Yes sends one UserConfirmBill request per item of the bill at position, using the list of
	 * the current tab. Only tabs 1 and 3 send anything.
	 */
	View.OnClickListener onConfirmDialog = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				if (whichList.equals("1")) {
					for (int i = 0; i < mainlist.get(position).getItems()
							.size(); i++) {
						finalUitl
								.getResponse(
										handler,
										2,
										"http://mall.example/api/Mall/UserConfirmBill",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"BillID="
														+ mainlist.get(
																position)
																.getBillID(),
												"ItemID="
														+ mainlist
																.get(position)
																.getItems()
																.get(i)
																.getItemInfo()
																.getItemID() });
						confirmIsFinish = i;
					}
				} else if (whichList.equals("3")) {
					for (int i = 0; i < nerverConfirmList.get(position)
							.getItems().size(); i++) {
						finalUitl
								.getResponse(
										handler,
										2,
										"http://mall.example/api/Mall/UserConfirmBill",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"BillID="
														+ nerverConfirmList
																.get(position)
																.getBillID(),
												"ItemID="
														+ nerverConfirmList
																.get(position)
																.getItems()
																.get(i)
																.getItemInfo()
																.getItemID() });
						confirmIsFinish = i;
					}
				}
				// The reset happens before any reply is handled. The handler runs on this same
				// main thread after the click returns, so counting in case 2 always starts from
				// -1.
				confirmIsFinish = -1;
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Button for the refund-accepted hint. Yes replaces this screen with a new one opened on the
	 * unfinished tab, where a bill in refund state 90 is listed.
	 */
	View.OnClickListener onRecharge = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				finish();
				Intent i = new Intent(DistrictOrderActivity.this,
						DistrictOrderActivity.class);
				i.putExtra("whichList", "3");
				startActivity(i);
				break;
			}
		}
	};
	/**
	 * Yes sends the delete request for cancelBillID, tagged 4, and handler case 4 reloads the
	 * screen on success. Both buttons close the dialog.
	 */
	View.OnClickListener onCancelOrder = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				finalUitl.getResponse(handler, 4, "http://mall.example/api/Mall/UserDelOrder",
						new String[] {
								"UserID=" + MyApplication.user.getUserID(),
								"BillID=" + cancelBillID });
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	};

}
