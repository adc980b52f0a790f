/*
 * Lists repair shops near the user's house and lets the user re-sort, filter by category or search
 * them. Replies from finalUitl requests come back to one Handler, which dispatches on msg.what: 0
 * for nearby shops, 1 for the shop category list and 2 for the shops of one category. The shops
 * are kept in per-tab caches (distanceList, hotList, typeList). Each display path copies one of
 * them into list, the list the adapter shows. whichList records the active tab, so that refreshes
 * and later replies know which cache to rebuild.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.newdistrict.adapter.NearByShopAdapter;
import com.telterel.yijiaren.newdistrict.adapter.OneTypeAdapter;
import com.telterel.yijiaren.newdistrict.bean.GoodTypeBean;
import com.telterel.yijiaren.newdistrict.bean.NearByShopBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 维修的店铺列表
 */
public class HouseRepairShop extends MyBaseActivity {

	private String TAG = "HouseRepairShop";
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;
	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id = R.id.tv_sort_by_distance)
	private TextView tv_sort_by_distance;

	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tv_sort_by_hort;
	@ViewInject(id = R.id.tv_sort_by_intell)
	private TextView tv_sort_by_intell;

	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;

	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.ll_search)
	private LinearLayout ll_search;// 搜索框
	@ViewInject(id = R.id.et_search_shop)
	private AutoCompleteTextView et_search_shop;// 搜索店铺
	@ViewInject(id = R.id.v_line)
	private View v_line;
	@ViewInject(id = R.id.btn_cancel)
	private Button btn_cancel;// 清空搜索

	/**
	 * Built in initUI over list, so every change to list is followed by mAdapter.refresh() to
	 * redraw.
	 */
	private NearByShopAdapter<NearByShopBean> mAdapter;

	/**
	 * Only this list is displayed; the caches below are copied into it. whichList uses 1 for
	 * distance, 2 for category and 3 for hot.
	 */
	private List<NearByShopBean> list = new ArrayList<NearByShopBean>();// 获取店铺列表
	private List<NearByShopBean> distanceList = new ArrayList<NearByShopBean>();// 距离
																				// 获取店铺列表
																				// 根据距离排序
	private List<NearByShopBean> typeList = new ArrayList<NearByShopBean>();// 根据店铺类型获取店铺列表
	private List<NearByShopBean> hotList = new ArrayList<NearByShopBean>();// 热度
																			// 排序

	private List<NearByShopBean> searchList = new ArrayList<NearByShopBean>();// 创建搜索列表
																				// 用来保存搜索结果

	private int whichList = 1;// 表示哪一个listview被选中

	/**
	 * True until the first nearby-shop reply with data, which seeds both distanceList and hotList
	 * from the same result.
	 */
	private boolean firstTime = true;

	/**
	 * Set by onRefresh so the next nearby-shop reply clears list first and closes the pull-down
	 * header.
	 */
	private boolean isRefresh = false;

	private boolean isLoading = false;

	/**
	 * Runs each reply on the thread that created the Handler. Any exception, such as a reply that
	 * isn't JSON or lacks "Result", is caught and printed, so the UI keeps its last state.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 == 1 marks a failed request: it closes the dialog, shows the error and ends
				// any refresh or load-more with status 1. Execution does not return here, so
				// msg.obj is still parsed below.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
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
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i(TAG, "附近的店" + msg.obj.toString());
					if (result) {
						no_data.setVisibility(View.GONE);
						String listShopText = new JSONObject(
								msg.obj.toString()).getString("ResultData");
						List<NearByShopBean> temp = gson.fromJson(listShopText,
								new TypeToken<List<NearByShopBean>>() {
								}.getType());

						if (isRefresh) {
							list.clear();
							mAdapter.refresh();
						}
						// An empty reply changes no list but still closes the refresh below, and
						// no_data is shown when the list is left empty.
						if (temp.size() > 0) {
							// On the first reply, distanceList gets the shops sorted by distance,
							// while hotList keeps them in server order as the "hot" ranking.
							if (firstTime) {
								distanceList.addAll(temp);
								hotList.addAll(temp);

								// Ascending by getDistance boxed as Double, so shops at 3.5, 1.2
								// and 2.0 end up as 1.2, 2.0, 3.5.
								Collections.sort(distanceList,
										new Comparator<NearByShopBean>() {

											@Override
											public int compare(NearByShopBean lhs,
													NearByShopBean rhs) {
												return new Double(
														lhs.getDistance())
														.compareTo(new Double(
																rhs.getDistance()));
											}
										});
								list.addAll(distanceList);
								firstTime = false;
							} else {
								// Later replies go to the cache of the active tab. For example,
								// after a pull-down refresh on the distance tab, onRefresh has
								// cleared distanceList and list is cleared above, so list ends up
								// holding just the new, re-sorted shops.
								if (whichList == 1) {
									distanceList.addAll(temp);
									// 更具距离进行排序
									Collections.sort(distanceList,
											new Comparator<NearByShopBean>() {

												@Override
												public int compare(
														NearByShopBean lhs,
														NearByShopBean rhs) {
													return new Double(lhs
															.getDistance())
															.compareTo(new Double(
																	rhs.getDistance()));
												}
											});
									list.addAll(distanceList);
								} else if (whichList == 3) {
									hotList.addAll(temp);
									list.addAll(hotList);
								} else if (whichList == 2) {
									// The category tab is not refetched here: list is rebuilt from
									// the typeList already held.
									list.addAll(typeList);
								}
							}

							mAdapter.refresh();
						}
						if (list.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}

						// Status 0 tells the pull layout that loading succeeded; the failure path
						// above uses 1.
						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}

						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					} else {
						// On a false Result the refresh still closes with status 0. The "no shops"
						// view is shown only when no load-more is pending.
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						} else {
							no_data.setVisibility(View.VISIBLE);// 显示暂无店铺
						}
					}
					// Only the nearby-shop reply and the failure path dismiss the loading dialog
					// opened in initData.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 1:
					Log.i(TAG, "获取商家分类" + msg.obj.toString());
					if (result) {
						String listShopText = new JSONObject(
								msg.obj.toString()).getString("ResultData");
						List<GoodTypeBean> temp = gson.fromJson(listShopText,
								new TypeToken<List<GoodTypeBean>>() {
								}.getType());

						// The category list is cleared even when the reply is empty, so the popup
						// then shows no categories.
						List.clear();
						if (temp.size() > 0) {
							List.addAll(temp);
						}
					}
					break;
				case 2:
					Log.i(TAG, "获取分类下商家" + msg.obj.toString());
					if (result) {
						no_data.setVisibility(View.GONE);
						String listShopText = new JSONObject(
								msg.obj.toString()).getString("ResultData");
						List<NearByShopBean> temp = gson.fromJson(listShopText,
								new TypeToken<List<NearByShopBean>>() {
								}.getType());

						// typeList is emptied before the check below. An empty reply therefore
						// keeps the current tab and list on screen while leaving typeList empty.
						typeList.clear();
						// Only a non-empty category result switches to tab 2, highlights the
						// category label and replaces the displayed list.
						if (temp.size() > 0) {
							typeList.addAll(temp);
							whichList = 2;

							tv_sort_by_distance.setTextColor(getResources()
									.getColor(R.color.text_black));// 根据距离变色
							tv_sort_by_intell.setTextColor(getResources()
									.getColor(R.color.main_orange));// 分类
							tv_sort_by_hort.setTextColor(getResources()
									.getColor(R.color.text_black));// 热度

							list.clear();
							list.addAll(typeList);
							mAdapter.refresh();
							if (list.size() == 0) {
								no_data.setVisibility(View.VISIBLE);
							} else {
								no_data.setVisibility(View.GONE);
							}
						}
					} else {
						// A failed category request leaves the current list visible and shows the
						// empty view only when nothing is displayed.
						if (list.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}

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
	private Dialog progressDialog;
	private Dialog msgDialog;
	private HouseRepairShop instants;
	private ListView mainList;
	private ListView assistantList;
	private OneTypeAdapter<GoodTypeBean> mAdapter1;
	private LinearLayout bg;
	private LinearLayout include_layout;
	@ViewInject(id = R.id.btn_to_history)
	private Button btn_to_history;// 维修记录

	@Override
	public View setContentView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_near_by_shop, null);
	}

	/**
	 * Reuses the nearby-shop layout, turning on the history button, the category tab and the
	 * search bar, and wires every listener to the shared handlers below.
	 */
	@Override
	public void initUI() {
		try {

			btn_to_history.setVisibility(View.VISIBLE);
			btn_to_history.setText(getString(R.string.check_repair_history));
			title.setText(getIntent().getStringExtra("menuName"));
			no_text.setText("附近暂无店铺");
			tv_sort_by_intell.setText("分类");
			tv_sort_by_intell.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.VISIBLE);
			no_image.setBackgroundResource(R.drawable.shop_logo);
			// A height of 0 with weight 1 lets the empty-state view fill the space left in its
			// LinearLayout parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			no_data.setLayoutParams(params);

			mAdapter = new NearByShopAdapter<NearByShopBean>(this, list);
			plv_listview.setAdapter(mAdapter);
			back.setOnClickListener(listener);
			tv_sort_by_distance.setOnClickListener(listener);
			tv_sort_by_hort.setOnClickListener(listener);
			tv_sort_by_intell.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);
			btn_to_history.setOnClickListener(listener);
			plv_listview.setOnItemClickListener(onItemClickListener);
			et_search_shop.addTextChangedListener(textWatcher);
			pullToRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		try {
			// Opens the loading dialog and fires both startup requests. The nearby-shop reply
			// closes the dialog; the category reply fills the popup's data.
			progressDialog

			= createLoadingDialog(this, "loading");
			progressDialog.show();
			// instants is assigned here and used by the handler, the listeners and the popup, so
			// they rely on initData having run first.
			instants = this;
			finalUitl.getResponse(
					handler,
					"http://shop-api.example/api/NearTheShop/GetCityNearShopListsByXY_New",
					new String[] {
							"HouseID=" + MyApplication.app.getHouseId(instants),
							"CompanyType=" + Commons.COMPANY_REPAIR,
							"Latitudeandlongitude="
									+ MyApplication.app
											.getLatitude(instants)
					});
			// Fetched with msg.what 1, so the reply only refills the category list and leaves the
			// shop list unchanged.
			finalUitl.getResponse(handler, 1,
					"http://shop-api.example/api/NearTheShop/GetCompanyManagementType",
					new String[] { "businessinfoid=10008" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 跳转到维修记录
	private void toHistory() {
		Intent history = new Intent();
		history.setClass(instants, HouseRepairActivity.class);
		startActivity(history);
	}

	/**
	 * colorA, colorB and colorC colour the distance, category and hot labels in that order.
	 * changeList then replaces the displayed list with a copy of changeList's contents, so later
	 * edits to list do not touch the cache.
	 */
	private void changeList(List<NearByShopBean> changeList, int colorA,
			int colorB, int colorC) {

		tv_sort_by_distance.setTextColor(getResources().getColor(colorA));
		tv_sort_by_intell.setTextColor(getResources().getColor(colorB));
		tv_sort_by_hort.setTextColor(getResources().getColor(colorC));

		list.clear();
		list.addAll(changeList);
		mAdapter.refresh();
		if (list.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
	}

	// 监听事件
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_to_history:
				toHistory();

				break;
			case R.id.lin_left:
				finish();
				break;
			// Switching tabs only copies the cached list; no request is sent.
			case R.id.tv_sort_by_distance:
				/******************* 距离最近排序 ********************************/
				// 改数据源
				whichList = 1;
				changeList(distanceList, R.color.main_orange,
						R.color.text_black, R.color.text_black);

				break;

			case R.id.tv_sort_by_hort:
				/******************* 热度最高排序 ********************************/
				whichList = 3;
				changeList(hotList, R.color.text_black, R.color.text_black,
						R.color.main_orange);
				break;
			// Clearing the text fires afterTextChanged, which restores the full distance-sorted
			// list and hides this button.
			case R.id.btn_cancel:
				et_search_shop.setText("");
				break;
			// Dims the activity to 0.6 alpha while the category popup is open. whichList changes
			// only once a non-empty category reply arrives.
			case R.id.tv_sort_by_intell:
				Commons.backgroundAlpha(0.6f, instants);
				showPopupWindow(v);
				break;

			default:
				break;
			}
		}
	};

	// 下拉刷新
	private void pullToRefresh() {
		rf_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 获取数据

				if (whichList == 1) {
					// Only the active tab's cache is emptied before refetching, so the reply's
					// addAll rebuilds that tab alone. On the category tab nothing is cleared.
					distanceList.clear();
				} else if (whichList == 3) {
					hotList.clear();
				}

				finalUitl.getResponse(
						handler,
						"http://shop-api.example/api/NearTheShop/GetCityNearShopListsByXY_New",
						new String[] {
								"HouseID="
										+ MyApplication.app.getHouseId(instants),
								"CompanyType=" + Commons.COMPANY_REPAIR,
								"Latitudeandlongitude="
										+ MyApplication.app
												.getLatitude(instants)
						});

				finalUitl.getResponse(handler, 1,
						"http://shop-api.example/api/NearTheShop/GetCompanyManagementType",
						new String[] { "businessinfoid=10008" });

				// Set after sending the requests. The reply handler tests this flag to clear list
				// and close the header.
				isRefresh = true;

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more is not supported: each pull-up is ended at once with status -1.
				pullToRefreshLayout.loadmoreFinish(-1);
			}
		});
	}

	// 跳转到店铺详情
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {

				Intent intent = new Intent(instants,
						HouseRepairShopDetail.class);
				// position indexes list, the same list the adapter displays, so it yields the
				// tapped shop's id.
				intent.putExtra("company", list.get(position).getAutoid());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Shop categories from the msg.what 1 reply, shared with the popup's OneTypeAdapter. The field
	 * name shadows java.util.List inside this class.
	 */
	private ArrayList<GoodTypeBean> List = new ArrayList<GoodTypeBean>();

	private int initPosition = 0;

	/**
	 * Builds a new popup on each call. Tapping a category requests its shops with msg.what 2 and
	 * closes the popup, and the reply then switches the tab.
	 */
	public void showPopupWindow(View v) {

		View popView = LayoutInflater.from(instants).inflate(
				R.layout.activity_changecommunity_main, null);

		final PopupWindow popupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));
		// Half of what getHeight returns, passed through Commons.dp2px.
		popupWindow.setHeight(Commons.dp2px(getHeight(instants) / 2, instants));
		mainList = (ListView) popView.findViewById(R.id.listviewcommunity);
		bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView
				.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);
		bg.setBackgroundResource(R.drawable.calendar_day_bg);

		mAdapter1 = new OneTypeAdapter<GoodTypeBean>(instants, List, "1");

		mainList.setAdapter(mAdapter1);

		mAdapter1.notifyDataSetChanged();
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapter1.notifyDataSetChanged();
				// The request uses the tapped position's TypeID together with the user's house id.
				finalUitl.getResponse(handler, 2,
						"http://shop-api.example/api/NearTheShop/GetCompanyListByType",
						new String[] { "TypeId="
								+ List.get(position).getTypeID(),
								"HouseId=" + MyApplication.user.getHouseID() ,
								"CompanyType=" + Commons.COMPANY_REPAIR });

				Commons.backgroundAlpha(1f, instants);
				popupWindow.dismiss();

			}
		});
		popView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// A touch-down above the top of ll_bg, meaning outside the list panel, restores
				// full alpha and closes the popup. Returning true consumes every touch on popView.
				int height = popView.findViewById(R.id.ll_bg).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (y < height) {
						Commons.backgroundAlpha(1f, instants);
						popupWindow.dismiss();

					}
				}

				return true;

			}
		});

		popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));
		// Anchored below v_line, so the popup opens under the sort tabs.
		popupWindow.showAsDropDown(v_line);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable text) {

			// The search always draws from distanceList, whichever tab is active, so typing shows
			// distance-sorted results.
			searchList.clear();// 一旦有改变 首先要吧搜索列表清空

			/** 首先要判断搜索框里面的内容是否为空 **/
			if (et_search_shop.getText().toString().equals("")) {
				// 搜索条件为空 那么就从已有的列表中增加！
				searchList.addAll(distanceList);
				btn_cancel.setVisibility(View.GONE);
			} else {
				// 搜索框里面有内容 那么我们通过搜索条件进行判断
				btn_cancel.setVisibility(View.VISIBLE);
				// The query is trimmed and upper-cased and the name upper-cased, then matched with a
				// plain contains, so " ab " matches both "XABY" and "xaby".
				for (int i = 0; i < distanceList.size(); i++) {
					if (distanceList
							.get(i)
							.getCompanyname()
							.toUpperCase()
							.contains(
									et_search_shop.getText().toString().trim()
											.toUpperCase())) {
						searchList.add(distanceList.get(i));
					}
				}
			}
			// A search with no match empties the displayed list and shows the "no shops" view.
			if (searchList.size() > 0) {
				list.clear();
				list.addAll(searchList);
				mAdapter.refresh();
				no_data.setVisibility(View.GONE);
			} else {
				list.clear();
				mAdapter.refresh();
				no_data.setVisibility(View.VISIBLE);
			}
		}
	};
}
