/*
 * Shows the goods found for a search keyword, which initData reads from the intent extra
 * "editKey", and lets the user view them in arrival order, filtered by a chosen category, or
 * sorted by price. Requests go through finalUitl with the shared handler. The handler's cases fill
 * the backing lists sortbyall, sortbyprice and sortbytype, then copy the one for the current mode
 * into list, which the adapter displays. whichList holds the current mode, and the pull listener's
 * isRefresh and isLoading flags tell the handler which animation to finish. The handler uses
 * progressDialog and mAdapter, which initUI creates, so initUI must run before any answer arrives.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChooseSortPopupWindow;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityDistrict;
import com.telterel.yijiaren.newdistrict.adapter.DistrictAdapter;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class DistrictSearchResultActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;
	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id = R.id.v_line)
	private View v_line;
	@ViewInject(id = R.id.loadmore_view)
	private RelativeLayout loadmore_view;
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.tv_sort_by_all)
	private TextView tvsortByAll;
	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tvsortByHort;
	@ViewInject(id = R.id.tv_sort_by_money)
	private TextView tvsortByMoney;
	/**
	 * Category id last picked in the popup, kept so a refresh in category mode can request the
	 * same category again.
	 */
	private String typeId;
	private String TAG = "DistrictSortActivity";
	/**
	 * The only list the adapter shows; every view change clears it and refills it from one backing
	 * list, so it never owns items of its own.
	 */
	private ArrayList<DistrictBean> list = new ArrayList<DistrictBean>();
	/**
	 * Search pages in arrival order; the id of its last element is the StartID sent by the next
	 * load-more, so it grows in every mode except category.
	 */
	private ArrayList<DistrictBean> sortbyall = new ArrayList<DistrictBean>();
	/**
	 * Items of the chosen category, cleared before each category request and on refresh in
	 * category mode.
	 */
	private ArrayList<DistrictBean> sortbytype = new ArrayList<DistrictBean>();
	/**
	 * The same items as sortbyall, re-sorted by ascending price after every page is added.
	 */
	private ArrayList<DistrictBean> sortbyprice = new ArrayList<DistrictBean>();
	DistrictAdapter<DistrictBean> mAdapter;
	private int whichList = 1; // 分类，1表示全部商品，2表示类别排序，3表示价格排序
	private Dialog progressDialog;
	private Dialog msgDialog;
	private ChooseSortPopupWindow popwindow;
	/**
	 * Cleared after the first successful page; that page fills both backing lists whatever the
	 * mode is.
	 */
	private boolean firstTime = true;
	private boolean isRefresh = false;
	private boolean isLoading = false;
	String searchKey;
	String typeid;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			try {

				// arg1 == 1 marks a failed request. The error dialog is shown and any pending
				// refresh or load-more is finished with status 1; there is no answer to parse.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					msgDialog = MyBaseActivity.createMsgDialog(DistrictSearchResultActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();

					if (isRefresh) {
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}

					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
					return;
				}
				// The codes seen here: 0 for a page of goods, 1 for the category list that feeds
				// the popup, 2 for the items of one category.
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					List<DistrictBean> pagelist = new ArrayList<DistrictBean>();
					JSONObject json1 = new JSONObject(msg.obj.toString());
					boolean result = json1.getBoolean("Result");
					Log.i("hanler", "" + msg.obj.toString());
					// list is emptied before parsing, so every branch below rebuilds the display
					// from a backing list instead of appending to what is shown.
					list.clear();
					 mAdapter.refresh();
					if (result) {
						no_data.setVisibility(View.GONE);
						
						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}

						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
						List<DistrictBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString(
										"ResultData"),
								new TypeToken<List<DistrictBean>>() {
								}.getType());
						if (temp.size() > 0) {
							pagelist.addAll(temp);
						}

						// Example: a first page with prices 30, 10, 20 keeps that order in
						// sortbyall, while sortbyprice becomes 10, 20, 30.
						if (firstTime) {

							sortbyall.addAll(pagelist);
							sortbyprice.addAll(sortbyall);

							Collections.sort(sortbyprice,
									new Comparator<DistrictBean>() {
										@Override
										public int compare(DistrictBean lhs,
												DistrictBean rhs) {
											// Ascending by price; Collections.sort is stable, so
											// items with equal prices keep their arrival order.
											return (new Double(lhs.getPrice()))
													.compareTo(new Double(rhs
															.getPrice()));
										}
									});

							list.addAll(sortbyall);
							firstTime = false;
						} else {
							// After the first page, a new page is added to both backing lists, so
							// the paging cursor in sortbyall stays current and sortbyprice stays
							// complete.
							if (whichList == 1) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);

								Collections.sort(sortbyprice,
										new Comparator<DistrictBean>() {
											@Override
											public int compare(
													DistrictBean lhs,
													DistrictBean rhs) {
												return (new Double(lhs
														.getPrice()))
														.compareTo(new Double(
																rhs.getPrice()));
											}
										});

								// list was cleared above, so the whole accumulated sortbyall is
								// copied back, not just the new page.
								list.addAll(sortbyall);
							} else if (whichList == 3) {
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);

								Collections.sort(sortbyprice,
										new Comparator<DistrictBean>() {
											@Override
											public int compare(
													DistrictBean lhs,
													DistrictBean rhs) {
												return (new Double(lhs
														.getPrice()))
														.compareTo(new Double(
																rhs.getPrice()));
											}
										});

								list.addAll(sortbyprice);
							}
						}
						
						mAdapter.notifyDataSetChanged();
						
					} else {
						if (whichList == 1) {
							
							list.addAll(sortbyall);
						} else if (whichList == 3) {
							
							list.addAll(sortbyprice);
						}
						
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}

						if (isLoading) {
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						}else{
							no_data.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 1:
					// The category popup is created only here, and only when the answer holds at
					// least one category; the category tab opens it.
					Log.i(TAG, "分类" + msg.obj.toString());
					progressDialog.dismiss();
					JSONObject json3 = new JSONObject(msg.obj.toString());
					boolean result1 = json3.getBoolean("Result");
					if (result1) {
						List<MoreGoodSortBean> temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<List<MoreGoodSortBean>>() {
										}.getType());
						if (temp.size() > 0) {
							popwindow = new ChooseSortPopupWindow(

							DistrictSearchResultActivity.this, temp);
							popwindow.setCallback(itemClickback);
						}
					}
					break;
				// Category items: unlike cases 0 and 1, this branch does not dismiss
				// progressDialog.
				case 2:
					Log.i(TAG, msg.obj.toString());
					JSONObject json2 = new JSONObject(msg.obj.toString());
					boolean result2 = json2.getBoolean("Result");
					 list.clear();
					if (result2) {
						no_data.setVisibility(View.GONE);
						List<DistrictBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString(
										"ResultData"),
								new TypeToken<List<DistrictBean>>() {
								}.getType());
						if (temp.size() > 0) {
							// The mode switches to category only when the answer has items, so an
							// empty answer leaves whichList and the tab colors as they were.
							sortbytype.addAll(temp);
							list.addAll(sortbytype);
							tvsortByAll.setTextColor(getResources().getColor(
									R.color.text_black));
							tvsortByHort.setTextColor(getResources().getColor(
									R.color.main_orange));
							tvsortByMoney.setTextColor(getResources().getColor(
									R.color.text_black));
							whichList = 2;
							// Load-more is hidden in category mode because onLoadMore does not
							// page categories.
							loadmore_view.setVisibility(View.INVISIBLE);

							if (list.size() > 0) {
								plv_listview.setSelection(0);
							}
							mAdapter.notifyDataSetChanged();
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
						// Result false: whatever sortbytype still holds is shown, which is nothing
						// when the request came from the popup, since that clears it first.
						list.addAll(sortbytype);
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}

						if (isLoading) {
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						}else{
							no_data.setVisibility(View.VISIBLE);
						}
					}
					mAdapter.notifyDataSetChanged();
					break;

				}
			} catch (Exception e) {
				// Any exception while handling an answer, such as malformed JSON or a missing
				// "Result" key, starts ErrorMessageService instead of reaching the activity.
				Intent intent = new Intent(DistrictSearchResultActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * The arrival-order and price tabs only copy an existing backing list into list, with no
	 * network request; the category tab opens the popup.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_sort_by_all:
					tvsortByAll.setTextColor(getResources().getColor(
							R.color.main_orange));
					tvsortByHort.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByMoney.setTextColor(getResources().getColor(
							R.color.text_black));
					list.clear();
					list.addAll(sortbyall);
					mAdapter.notifyDataSetChanged();
					whichList = 1;
					// Shows the empty view when nothing has been loaded yet in arrival order, even
					// though the mode has switched.
					if (list.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
					} else {
						no_data.setVisibility(View.GONE);
					}
					loadmore_view.setVisibility(View.VISIBLE);
					break;
				case R.id.tv_sort_by_hort:

					// The popup drops below the v_line divider, and the window is dimmed to 0.6
					// alpha while it is open.
					popwindow.showAsDropDown(v_line);
					Commons.backgroundAlpha(0.6f,DistrictSearchResultActivity.this);
					break;
				case R.id.tv_sort_by_money:
					tvsortByAll.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByHort.setTextColor(getResources().getColor(
							R.color.text_black));
					tvsortByMoney.setTextColor(getResources().getColor(
							R.color.main_orange));
					list.clear();
					list.addAll(sortbyprice);
					if (list.size() > 0) {
						plv_listview.setSelection(0);
					}
					mAdapter.notifyDataSetChanged();
					whichList = 3;
					if (list.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
					} else {
						no_data.setVisibility(View.GONE);
					}
					loadmore_view.setVisibility(View.VISIBLE);
					break;

				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Called with the id of the chosen category. It requests that category's first page (StartID
	 * 0) under code 2; the tab colors and whichList change only once case 2 gets items.
	 */
	ChooseSortPopupWindow.ItemClickback itemClickback = new ChooseSortPopupWindow.ItemClickback() {
		public void onClick(View view, String string) {
			typeId = string;
			sortbytype.clear();
			finalUitl.getResponse(handler, 2,
					"http://api.example/api/Commercials/GetMallItems",
					"TypeID=" + string, "StartID=" + 0, "HouseID="
							+ MyApplication.user.getHouseID(),
					"Latitudeandlongitude=" + ActivityDistrict.latlng);
			mAdapter.refresh();

		}
	};

	/**
	 * Arrival-order and price modes both reload through initData, which also asks for the category
	 * list again and so rebuilds the popup.
	 */
	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A refresh clears the backing lists of the current mode and reloads from StartID 0.
			// isRefresh tells the handler to end the refresh animation.
			list.clear();

			if (whichList == 1) {
				sortbyall.clear();
				sortbyprice.clear();
				initData();
				
			} else if (whichList == 2) {
				sortbytype.clear();
				finalUitl.getResponse(handler, 2,
						"http://api.example/api/Commercials/GetMallItems",
						"TypeID=" + typeId, "StartID=" + 0, "HouseID="
								+ MyApplication.user.getHouseID(),
						"Latitudeandlongitude=" + ActivityDistrict.latlng);
				
			} else if (whichList == 3) {
				sortbyall.clear();
				sortbyprice.clear();
				initData();
				
			}
			mAdapter.refresh();
			isRefresh = true;
		}

		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Paging only starts once something is shown. Example: if the last element of
			// sortbyall has id 57, the request sends StartID=57, and case 0 appends the new page
			// to both backing lists.
			if (list.size() > 0) {
				isLoading = true;
				if (whichList == 2) {
					// 这里是假加载，类别排序时不加载更多
					isLoading = false;
					pullToRefreshLayout
							.loadmoreFinish(-1);
				} else {
					finalUitl.getResponse(handler,
							"http://api.example/api/Mall/getGoodListBySeach_New",
							"sKey=" + searchKey, "SorttingType=", "StartID="
									+ sortbyall.get(sortbyall.size() - 1).getId(),
							"HouseID=" + MyApplication.user.getHouseID(),
							"Latitudeandlongitude=" + ActivityDistrict.latlng);
					
				}
			}
		}
	};

	@Override
	public View setContentView() {
		// Inflated with no parent; the base class is given this view as the screen's content.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_sort2, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText(searchKey);
			no_text.setText("商品审核中，敬请期待哦");
			no_text.setTextColor(Color.parseColor("#9d4b1f"));
			no_image.setBackgroundResource(R.drawable.default_good_premiss);
			no_image.setLayoutParams(Commons.getParams(Commons.dp2px(150,
					DistrictSearchResultActivity.this), Commons.dp2px(150,
					DistrictSearchResultActivity.this), no_image));
			// Shown until the first answer; cases 0 and 1 and the failure branch dismiss it.
			progressDialog = createLoadingDialog(
					DistrictSearchResultActivity.this, "loading");
			progressDialog.show();
			// The adapter keeps a reference to list, so each handler change to list, followed by
			// notifyDataSetChanged, updates the screen.
			mAdapter = new DistrictAdapter<DistrictBean>(this, list);
			plv_listview.setAdapter(mAdapter);
			plv_listview.setOnItemClickListener(new ListItemClickListener());
			back.setOnClickListener(listener);
			tvsortByAll.setOnClickListener(listener);
			tvsortByHort.setOnClickListener(listener);
			tvsortByMoney.setOnClickListener(listener);
			rf_layout.setOnRefreshListener(onRefreshListener);
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		// 搜索商品
		searchKey = getIntent().getStringExtra("editKey");
		finalUitl.getResponse(handler,
				"http://api.example/api/Mall/getGoodListBySeach_New", "sKey="
						+ searchKey, "SorttingType=", "StartID=" + 0,
				"HouseID=" + MyApplication.user.getHouseID(),
				"Latitudeandlongitude=" + ActivityDistrict.latlng);
		// 分类
		finalUitl.getResponse(handler, 1,
				"http://api.example/api/Commercials/GetFullTypeInfo_JWD", "Latitudeandlongitude="
				+ ActivityDistrict.latlng);
	}

	/**
	 * ListView的选中事件
	 */
	private final class ListItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * position indexes list, the list the adapter shows, so the item opened matches the
		 * current mode's order.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {

				// Passes the item id under the extra "FORUMID". An out-of-range position throws,
				// and the exception is only logged.
				startActivity(new Intent(DistrictSearchResultActivity.this,
						DistrictGoodsDetilActivity.class).putExtra("FORUMID",
						list.get(position).getId()));
				Log.i(TAG, "" + position);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}
}
