/*
 * Shows the goods of one type in a pull-to-refresh list with three views: the order the server
 * returned, a subtype filtered by the server and chosen from a popup, and the same goods sorted by
 * ascending price. initData starts two requests, one for the goods and one for the subtypes, and
 * the handler parses each reply by msg.what from JSON holding Result and ResultData keys.
 * sortbyall, sortbytype and sortbyprice cache parsed goods, while list backs the adapter and is
 * cleared and refilled from the cache that whichList names. The tab listener, popup callback and
 * refresh listener change whichList or clear a cache before a request, so the handler knows which
 * cache to rebuild.
 */
package com.telterel.yijiaren.newdistrict.activity;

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

public class DistrictSortMoreActivity extends MyBaseActivity {
	private String TAG ="DistrictSortMoreActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.tv_sort_by_all)
	private TextView tvsortByAll;
	@ViewInject(id=R.id.tv_sort_by_hort)
	private TextView tvsortByHort;
	@ViewInject(id=R.id.tv_sort_by_money)
	private TextView tvsortByMoney;
	
	@ViewInject(id=R.id.v_line)
	private View v_line;
	@ViewInject(id=R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id=R.id.loadmore_view)
	private RelativeLayout loadmore_view;
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id=R.id.iv_no_img)
	private ImageView no_image;
	@ViewInject(id=R.id.tv_no_text)
	private TextView no_text;
	/**
	 * Shown by initData and dismissed by the goods reply, the subtype reply or a failure,
	 * whichever arrives first.
	 */
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Built only when the subtype reply in case 1 holds a non-empty list, and needed before the
	 * middle tab can open it.
	 */
	private ChooseSortPopupWindow popwindow;
	/**
	 * Subtype id picked in the popup, kept apart from typeid (the type from the intent) so that
	 * refreshing view 2 asks for the same subtype again.
	 */
	private String typeId;
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_district_sort2, null);
		return view;
	}
	
	/**
	 * layout 要显示的列表  whichlist
	 * 1:所有商品
	 * 2：分类排序
	 * 3：价格排序
	 */
	private int whichList = 1;

	@Override
	public void initUI() {
		try {
			// typename is read from the intent extra name in initData, so the title relies on
			// initData having run first.
			title.setText(typename);
			no_text.setText("商品审核中，敬请期待哦");
			no_text.setTextColor(Color.parseColor("#9d4b1f"));
			no_image.setBackgroundResource(R.drawable.default_good_premiss);
			no_image.setLayoutParams(Commons.getParams(
					Commons.dp2px(150, this), Commons.dp2px(150, this),
					no_image));
			loadmore_view.setVisibility(View.INVISIBLE);
			// The adapter is given list, the one collection that the handler, tabs and refresh
			// listener clear and refill before calling notifyDataSetChanged.
			mAdapter = new DistrictAdapter<DistrictBean>(this, list);
			plv_listview.setAdapter(mAdapter);
			plv_listview.setOnItemClickListener(new ListItemClickListener());
			rf_layout.setOnRefreshListener(onRefreshListener);
			back.setOnClickListener(listener);
			tvsortByAll.setOnClickListener(listener);
			tvsortByHort.setOnClickListener(listener);
			tvsortByMoney.setOnClickListener(listener);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private String typeid;
	private String typename;
	private ArrayList<DistrictBean> list = new ArrayList<DistrictBean>();
	private ArrayList<DistrictBean> sortbyall = new ArrayList<DistrictBean>();
	private ArrayList<DistrictBean> sortbytype = new ArrayList<DistrictBean>();
	private ArrayList<DistrictBean> sortbyprice = new ArrayList<DistrictBean>();
	/**
	 * True until the first successful goods reply, which seeds both sortbyall and sortbyprice
	 * whatever whichList is.
	 */
	private boolean firstTime = true;
	private DistrictAdapter<DistrictBean> mAdapter;
	private String areaName = "";

	@Override
	public void initData() {

		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			 typeid = getIntent().getStringExtra("typeid");
			 typename = getIntent().getStringExtra("name");
			 areaName = getIntent().getStringExtra("areaName");
			// The goods request starts at StartID=0 with the user's house id, and both requests
			// send the same Latitudeandlongitude value from ActivityDistrict.
			finalUitl.getResponse(handler, "http://mall.example/api/Commercials/GetMallItems", new String[] { "TypeID=" + typeid, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng});
			finalUitl.getResponse(handler, 1, "http://mall.example/api/Commercials/GetFullTypeInfo_JWD", new String[] { "Latitudeandlongitude=" + ActivityDistrict.latlng});
		} catch (Exception e) {
		}
	}

	/**
	 * onRefresh sets isRefresh, and the handler clears each flag once it has passed a finish code
	 * to rf_layout.
	 */
	private boolean isRefresh = false;
	private boolean isLoading = false;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				// arg1 set to 1 marks a failed request: the dialog closes, the failure message
				// shows and any pull gesture is ended. There is no answer to parse.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {

					}
					progressDialog.dismiss();
					msgDialog = createMsgDialog(DistrictSortMoreActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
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
				switch (msg.what) {
				case 1:
					Log.i(TAG, "分类"+msg.obj.toString());
					progressDialog.dismiss();
					// ResultData is parsed only when Result is true, and a false Result leaves
					// popwindow unset.
					boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if(result1){
						List<MoreGoodSortBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<MoreGoodSortBean>>() {
						}.getType());
						if(temp.size()>0){
							popwindow =new ChooseSortPopupWindow(DistrictSortMoreActivity.this,temp);
							popwindow.setCallback(itemClickback);
						}
					}
					break;
				case 0:
					progressDialog.dismiss();
					// pagelist gathers the goods of this reply so the branches below can merge
					// them into the caches according to whichList.
					ArrayList<DistrictBean> pagelist = new ArrayList<DistrictBean>();
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					Log.i("hanler", "" + msg.obj.toString());
					// list is emptied before anything is parsed, and every branch below refills it
					// from a cache; if parsing throws, it stays empty.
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

						List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
						}.getType());
						if (temp.size() > 0) {

							pagelist.addAll(temp);
						}

						// The first reply makes sortbyprice a sorted copy of sortbyall: prices 30,
						// 10, 20 stay in that order in sortbyall and become 10, 20, 30 in
						// sortbyprice.
						if (firstTime) {
							sortbyall.addAll(pagelist);
							sortbyprice.addAll(sortbyall);
							Collections.sort(sortbyprice, new Comparator<DistrictBean>() {

								@Override
								public int compare(DistrictBean lhs, DistrictBean rhs) {

									// Comparing as Double orders by numeric value, ascending, so a
									// price of 9 comes before 10.
									return new Double(lhs.getPrice()).compareTo(new Double(rhs
											.getPrice()));
								}
							});
							list.addAll(sortbyall);
							firstTime = false;
						} else {
							// On later replies in view 1, the reply is appended to sortbyall and
							// sortbyprice is rebuilt from it so both caches hold the same goods;
							// onRefresh has already cleared sortbyall, so a refresh replaces the
							// goods rather than repeating them.
							if (whichList==1) {
								sortbyall.addAll(pagelist);
								sortbyprice.clear();
								sortbyprice.addAll(sortbyall);
								Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
									@Override
									public int compare(DistrictBean lhs, DistrictBean rhs) {
										return new Double(lhs.getPrice()).compareTo(new Double(rhs
												.getPrice()));
									}
								});
								list.addAll(sortbyall);
							} else if (whichList==3) {
								sortbyall.clear();
								sortbyall.addAll(pagelist);
								sortbyprice.addAll(pagelist);
								Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
									@Override
									public int compare(DistrictBean lhs, DistrictBean rhs) {
										return new Double(lhs.getPrice()).compareTo(new Double(rhs
												.getPrice()));
									}
								});
								list.addAll(sortbyprice);
							}
						}

						mAdapter.notifyDataSetChanged();
					} else {

						// With a false Result nothing new is parsed, so the current view's cache
						// is put back into the list that was cleared above.
						if (whichList==1) {
							list.addAll(sortbyall);
						} else if (whichList==3) {
							list.addAll(sortbyprice);
						}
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
					break;
				case 2:
					Log.i(TAG, msg.obj.toString());
					boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					// list is cleared whatever the Result, so every branch below must refill it,
					// either from sortbytype or through showCurrentList.
					list.clear();
					if(result2){
						no_data.setVisibility(View.GONE);
						List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
						}.getType());
						// Only a non-empty subtype reply switches to view 2 and highlights its
						// tab; an empty one keeps the current view and shows no_data only if that
						// view is empty too.
						if(temp.size()>0){
							sortbytype.addAll(temp);
							list.addAll(sortbytype);
							tvsortByAll.setTextColor(getResources().getColor(R.color.text_black));
							tvsortByHort.setTextColor(getResources().getColor(R.color.main_orange));
							tvsortByMoney.setTextColor(getResources().getColor(R.color.text_black));
							whichList = 2;
							if (list.size() > 0) {
								plv_listview.setSelection(0);
							}
							mAdapter.notifyDataSetChanged();
						} else {
							showCurrentList();
							no_data.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						}
						if (isRefresh) {

							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if (isLoading) {

							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					}else{
						// A false Result keeps the previous view, and no_data appears unless a
						// load-more gesture was in progress.
						showCurrentList();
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
						
					}break;
				default:
					break;
				}
			} catch (Exception e) {

				// Any exception while handling, such as malformed JSON or a missing Result key,
				// stops the handling and starts ErrorMessageService.
				Intent intent = new Intent(DistrictSortMoreActivity.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * Refills list from the cache named by whichList, so callers must clear list first or its
	 * items would appear twice.
	 */
	private void showCurrentList() {
		if (whichList == 1) {
			list.addAll(sortbyall);
		} else if (whichList == 2) {
			list.addAll(sortbytype);
		} else if (whichList == 3) {
			list.addAll(sortbyprice);
		}
		mAdapter.notifyDataSetChanged();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_sort_by_all:
					tvsortByAll.setTextColor(getResources().getColor(R.color.main_orange));
					tvsortByHort.setTextColor(getResources().getColor(R.color.text_black));
					tvsortByMoney.setTextColor(getResources().getColor(R.color.text_black));
					// The all-goods view needs no request; it copies the cached sortbyall and
					// records view 1 so later replies and refreshes rebuild that cache.
					list.clear();
					list.addAll(sortbyall);
					mAdapter.notifyDataSetChanged();
					whichList = 1;
					if (list.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
					} else {
						no_data.setVisibility(View.GONE);
					}
					break;
				case R.id.tv_sort_by_hort:
					// Opening the subtype menu needs popwindow from case 1, and the view only
					// changes once a subtype is picked; if case 1 never built it, the call throws
					// and the catch below prints the trace.
					popwindow.showAsDropDown(v_line);
					// Dims the activity to 0.6 alpha while the popup is open.
					Commons.backgroundAlpha(0.6f,DistrictSortMoreActivity.this);
					break;
				case R.id.tv_sort_by_money:
					tvsortByAll.setTextColor(getResources().getColor(R.color.text_black));
					tvsortByHort.setTextColor(getResources().getColor(R.color.text_black));
					tvsortByMoney.setTextColor(getResources().getColor(R.color.main_orange));
					list.clear();
					list.addAll(sortbyprice);
					if (list.size() > 0) {
						// Jumps back to the top so that the cheapest item is visible.
						plv_listview.setSelection(0);
					}
					
					mAdapter.notifyDataSetChanged();
					// Recording view 3 makes the next goods reply and the next refresh rebuild
					// sortbyprice instead of sortbyall.
					whichList = 3;
					if (list.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
					} else {
						no_data.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			

		}
	};

	private final class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				// position indexes list directly, so the item opened belongs to whichever view is
				// on screen; its id goes to the detail screen as FORUMID.
				DistrictSortMoreActivity.this.startActivity(new Intent(DistrictSortMoreActivity.this, DistrictGoodsDetilActivity.class).putExtra("FORUMID", list.get(position).getId()));
				Log.i(TAG, "" + position);
			}catch(Exception e){
				Log.i(TAG, e.toString());
			}
			

		}
	}

	
	ChooseSortPopupWindow.ItemClickback itemClickback = new ChooseSortPopupWindow.ItemClickback() {
		
		@Override
		public void onClick(View view ,String typeid) {
			// typeId is stored so that a refresh in view 2 repeats this subtype request, and
			// sortbytype is cleared first because case 2 appends to it.
			typeId = typeid;
			sortbytype.clear();
			finalUitl.getResponse(handler, 2, "http://mall.example/api/Commercials/GetMallItems", new String[] { "TypeID=" + typeId, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng});
			mAdapter.refresh();
		}
	};
	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Only the cache of the current view is cleared, so the reply rebuilds that view
			// without repeats; views 1 and 3 ask for the intent's typeid through the same call as
			// the first goods request, while view 2 asks for typeId with code 2 so its reply goes
			// to case 2.
			list.clear();
			if (whichList==1) {
				sortbyall.clear();
				finalUitl.getResponse(handler, "http://mall.example/api/Commercials/GetMallItems", new String[] { "TypeID=" + typeid, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng });
			} else if (whichList==2) {
				sortbytype.clear();
				finalUitl.getResponse(handler, 2, "http://mall.example/api/Commercials/GetMallItems", new String[] { "TypeID=" + typeId, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng });
			} else if (whichList==3) {
				sortbyprice.clear();
				finalUitl.getResponse(handler, "http://mall.example/api/Commercials/GetMallItems", new String[] { "TypeID=" + typeid, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng });
			}
			mAdapter.refresh();
			// The handler reads this flag to end the pull gesture with refreshFinish once the
			// reply arrives.
			isRefresh = true;
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			// paging is not supported here, so loading more ends at once
			pullToRefreshLayout.loadmoreFinish(-1);

		}
	};
	
	
	
	

}
