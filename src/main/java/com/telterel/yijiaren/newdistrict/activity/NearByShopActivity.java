/*
 * Lists shops near a coordinate passed in the launching Intent, with three tabs: distance, intell
 * and hot. initData and pull-to-refresh send the same request with the user's house ID, business
 * company type and coordinates, and handler parses the reply and merges it into a tab list.
 * distanceList is kept sorted by distance; the other two keep the server's order. list holds the
 * visible rows and is refilled from the active tab's list by changeList and handler. whichList
 * records the active tab, and isRefresh and isLoading mark an open pull gesture so handler can
 * close it with a result code.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.newdistrict.adapter.NearByShopAdapter;
import com.telterel.yijiaren.newdistrict.bean.NearByShopBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class NearByShopActivity extends MyBaseActivity {
	private String TAG = "NearByShopActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.tv_sort_by_distance)
	private TextView tv_sort_by_distance;
	@ViewInject(id = R.id.tv_sort_by_intell)
	private TextView tv_sort_by_intell;
	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tv_sort_by_hort;
	
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;

	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;
	private Dialog progressDialog;
	private Dialog msgDialog;
	private String latlng;

	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;

	private NearByShopAdapter<NearByShopBean> mAdapter;

	/**
	 * Rows shown by mAdapter and used by the item click to find the tapped shop; refilled from the
	 * active tab's list.
	 */
	private List<NearByShopBean> list = new ArrayList<>();
	/**
	 * Per-tab backing lists; distanceList is re-sorted by ascending distance whenever rows are
	 * added, while intellList and hotList keep arrival order.
	 */
	private List<NearByShopBean> distanceList = new ArrayList<>();
	private List<NearByShopBean> intellList = new ArrayList<>();
	private List<NearByShopBean> hotList = new ArrayList<>();
	
	
	/**
	 * Reference to this activity, set in initData and used as the Context in handler and the item
	 * click listener.
	 */
	private NearByShopActivity instants;
	
	/**
	 * Active tab: 1 distance, 2 intell, 3 hot. It starts at 1 to match the distance order shown
	 * after the first reply.
	 */
	private int whichList = 1;
	/**
	 * True until the first non-empty reply, which seeds all three tab lists at once.
	 */
	private boolean firstTime = true;

	/**
	 * Set while a pull-to-refresh request is pending, so handler empties list before merging and
	 * then calls refreshFinish.
	 */
	private boolean isRefresh = false;
	private boolean isLoading = false;
	

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_near_by_shop, null);
	}

	@Override
	public void initUI() {
		try {

			title.setText("附近的店");
			no_text.setText("附近暂无店铺");
			no_image.setBackgroundResource(R.drawable.shop_logo);
			
			mAdapter = new NearByShopAdapter<NearByShopBean>(this,list);
			plv_listview.setAdapter(mAdapter);
			
			back.setOnClickListener(listener);
			
			tv_sort_by_distance.setOnClickListener(listener);
			tv_sort_by_hort.setOnClickListener(listener);
			tv_sort_by_intell.setOnClickListener(listener);
			
			plv_listview.setOnItemClickListener(onItemClickListener);
			
			pullToRefresh();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = NearByShopActivity.this.createLoadingDialog(
					NearByShopActivity.this, "loading");
			progressDialog.show();
			instants = this;
			// Kept in a field so pull-to-refresh can resend the same coordinates.
			latlng = getIntent().getStringExtra("latlng");
			finalUitl
					.getResponse(
							handler,
							"http://shop-api.example/api/NearTheShop/GetCityNearShopListsByXY_New",
							new String[] { "HouseId=" + MyApplication.user.getHouseID(),
									"CompanyType="+Commons.COMPANY_BUSINESS,
									"Latitudeandlongitude=" + latlng });
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 marks a failed request: an error dialog is shown and any open
				// refresh or load gesture is closed with code 1, and parsing below still runs.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					// 若刷新则结束
					if (isRefresh) {
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					// 若加载则结束
					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}

				// Result decides between merging ResultData into the tab lists and showing the
				// empty state.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");

				switch (msg.what) {
				case 0:
					Log.i(TAG, "附近的店" + msg.obj.toString());
					if (result) {
						no_data.setVisibility(View.GONE);
						List<NearByShopBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<NearByShopBean>>() {
								}.getType());
						// 若刷新则清除
						if (isRefresh) {
							// On refresh the visible rows are emptied before the new rows are
							// merged in.
							list.clear();
							mAdapter.refresh();
						}

						if (temp.size() > 0) {
							
							// The first reply copies the same rows into all three tab lists, sorts
							// only distanceList, and shows distance order as the default tab.
							if(firstTime){
								distanceList.addAll(temp);
								intellList.addAll(temp);
								hotList.addAll(temp);
								
								Collections.sort(distanceList,new Comparator<NearByShopBean>() {

									@Override
									public int compare(NearByShopBean lhs,
											NearByShopBean rhs) {
										// Ascending by distance through Double.compareTo; for
										// example, shops at 1.2, 0.5 and 3.0 are listed as 0.5,
										// 1.2, 3.0.
										return new Double(lhs.getDistance()).compareTo(new Double (rhs.getDistance()));
									}
								});
								
								list.addAll(distanceList);
								
								firstTime = false;
							}else if(whichList == 1){
								// After a refresh, onRefresh has emptied this tab's list and
								// handler has emptied list, so both end up holding just the new
								// rows, re-sorted by distance.
								distanceList.addAll(temp);

								Collections.sort(distanceList,new Comparator<NearByShopBean>() {

									@Override
									public int compare(NearByShopBean lhs,
											NearByShopBean rhs) {
										return new Double(lhs.getDistance()).compareTo(new Double (rhs.getDistance()));
									}
								});
								list.addAll(distanceList);
							}else if(whichList == 2){
								// Rows are appended in server order, with no sorting, for the
								// intell and hot tabs.
								intellList.addAll(temp);
								list.addAll(intellList);
							}else if(whichList == 3){
								hotList.addAll(temp);
								list.addAll(hotList);
							}
							mAdapter.refresh();
						}
						// 若刷新则结束
						if (isRefresh) {
							// A successful reply closes an open refresh or load gesture with code
							// 0.
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						// 若加载则结束
						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					} else {
						// A false Result still closes an open gesture: refresh gets 0 and
						// load-more gets 2. The empty view is shown only when no load was in
						// progress.
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						} else {
							no_data.setVisibility(View.VISIBLE);
						}
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
				
			case R.id.tv_sort_by_hort:
				changeList(hotList, R.color.text_black, R.color.text_black, R.color.main_orange);
				break;
				
			case R.id.tv_sort_by_distance:
				changeList(distanceList, R.color.main_orange, R.color.text_black, R.color.text_black);
				break;
				
			case R.id.tv_sort_by_intell:
				changeList(intellList, R.color.text_black, R.color.main_orange, R.color.text_black);
				break;

			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent intent = new Intent(instants,DistrictShopDetail.class);
				intent.putExtra("company", list.get(position).getAutoid());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Colours the distance, intell and hot labels with colorA, colorB and colorC, copies the
	 * chosen tab list into list, and shows the empty view when it has no rows.
	 */
	private void changeList(List<NearByShopBean> changeList,int colorA,int colorB,int colorC){
		tv_sort_by_distance.setTextColor(getResources().getColor(colorA));
		tv_sort_by_intell.setTextColor(getResources().getColor(colorB));
		tv_sort_by_hort.setTextColor(getResources().getColor(colorC));
		
		// Tabs are matched by reference; any list other than distanceList or intellList maps to 3.
		whichList = changeList == distanceList ? 1 : (changeList == intellList ? 2 : 3);
		list.clear();
		list.addAll(changeList);
		mAdapter.refresh();
		
		if (list.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
	}
	
	private void pullToRefresh() {

		rf_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Only the active tab's list is emptied before the initial request is resent;
				// handler then merges the reply into that list.
				if(whichList == 1){
					distanceList.clear();
				}else if(whichList == 2){
					intellList.clear();
				}else if(whichList == 3){
					hotList.clear();
				}
				
				finalUitl
						.getResponse(
								handler,
								"http://shop-api.example/api/NearTheShop/GetCityNearShopListsByXY_New",
								new String[] { "HouseId=" + MyApplication.user.getHouseID(),
										"CompanyType="+Commons.COMPANY_BUSINESS,
										"Latitudeandlongitude=" + latlng });
				// handler reads this flag when the reply arrives, to clear list and close the
				// refresh.
				isRefresh = true;
			}

			// 加载更多监听
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more is closed at once with code -1 and no request is sent, so isLoading is
				// never set here.
				pullToRefreshLayout.loadmoreFinish(-1);
			}
		});
	}

}
