/*
 * Shows service shops near the user's house in a pull-to-refresh list, viewable by distance, by
 * hot order or by a category picked from a popup. Requests go through finalUitl and all replies
 * return to one handler: the shop-list reply fills distanceList and hotList, code 1 fills the
 * category list the popup reads, and code 2 fills typeList for the chosen category. The list field
 * backs the adapter and is filled by copying one of these source lists; whichList records which
 * source is shown and decides how later replies are merged. Pull-down refresh clears the current
 * source and requests again, load-more is switched off, and tapping a row opens
 * HouseServiceShopDetail.
 */
package com.telterel.yijiaren.otoservices.houseservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
 * 类说明: 家政服务商家列表
 */
public class HouseServiceShop extends MyBaseActivity {
	private String TAG = HouseServiceShop.class.getSimpleName();

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;//返回
	@ViewInject(id = R.id.title_title)
	private TextView title;//标题
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;//列表
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;//暂无数据
	@ViewInject(id = R.id.iv_no_img)
	private ImageView no_image;//暂无图片
	@ViewInject(id = R.id.tv_no_text)
	private TextView no_text;//暂无文字
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;//刷新控件
	@ViewInject(id = R.id.tv_sort_by_distance)
	private TextView tv_sort_by_distance;//距离排序
	@ViewInject(id = R.id.tv_sort_by_hort)
	private TextView tv_sort_by_hort;//热门排
	@ViewInject(id = R.id.tv_sort_by_intell)
	private TextView tv_sort_by_intell;//分类按钮
	@ViewInject(id = R.id.v_line)
	private View v_line;//距离排序控件添下的一条线，弹出popwindow时anchor

	private Dialog progressDialog;//加载时菊花
	private Dialog msgDialog;//提示对话框

	/**
	 * The adapter reads this list; the three lists below are sources copied into it, so the screen
	 * changes only after mAdapter.refresh().
	 */
	private List<NearByShopBean> list = new ArrayList<NearByShopBean>();//全部数据
	private NearByShopAdapter<NearByShopBean> mAdapter;
	private List<NearByShopBean> distanceList = new ArrayList<NearByShopBean>();//按距离排序列表
	private List<NearByShopBean> typeList = new ArrayList<NearByShopBean>();//按分类排序列表
	private List<NearByShopBean> hotList = new ArrayList<NearByShopBean>();//按热门排序列表

	/**
	 * Set by the sort buttons and by a non-empty category reply; onRefresh and the shop-list reply
	 * both branch on it.
	 */
	private int whichList = 1;//按哪种排序看，1按距离，2按分类，3按热门

	/**
	 * Only the first non-empty shop-list reply fills both distanceList and hotList; later replies
	 * add only to the source that matches whichList.
	 */
	private boolean firstTime = true;//第一次进入页面
	/**
	 * Set in onRefresh once the requests are started, and cleared by the handler when it finishes
	 * the refresh animation.
	 */
	private boolean isRefresh = false;//下拉刷新标识
	private boolean isLoading = false;//上拉加载标识

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {//网络请求是否得到数据
				// An arg1 of 1 is handled as a failed request: the loading dialog closes, an error
				// dialog opens and any pending refresh ends with status 1.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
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

				// Every reply body is read as JSON with a Boolean "Result"; a non-JSON body or a
				// missing key throws, and the catch at the end drops the message.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				// Cases 1 and 2 match the codes passed to getResponse in this class; case 0
				// handles the shop-list reply.
				switch (msg.what) {
					case 0: {//商家列表数据
						Log.i(TAG, "附近的店" + msg.obj.toString());
						if (result) {
							no_data.setVisibility(View.GONE);
							String resultDate = new JSONObject(msg.obj.toString()).getString("ResultData");
							List<NearByShopBean> temp = gson.fromJson(resultDate, new TypeToken<List<NearByShopBean>>() {}.getType());
							// On pull-down refresh the shown list is emptied first, so the reply
							// replaces the old rows instead of being appended to them.
							if (isRefresh) {
								list.clear();
								mAdapter.refresh();
							}
							// An empty reply leaves every list as it was; no_data is shown when
							// the shown list is left empty.
							if (temp.size() > 0) {//首次进入页面，默认按距离排
								// Example: a first reply with distances 2.5, 0.8 and 1.2 shows
								// 0.8, 1.2, 2.5, while hotList keeps the server's order.
								if (firstTime) {//首次进入添加所有数据
									distanceList.addAll(temp);
									hotList.addAll(temp);
									Collections.sort(distanceList, new Comparator<NearByShopBean>() {//排序
										@Override
										public int compare(NearByShopBean lhs, NearByShopBean rhs) {
											// Distances are compared as Double values in ascending
											// order, so the nearest shop comes first.
											Double lsd = new Double(lhs.getDistance());
											Double rsd = new Double(rhs.getDistance());
											return lsd.compareTo(rsd);
										}
									});
									list.addAll(distanceList);
									firstTime = false;
								} else {//判断当前是哪种 排序再刷新
									// onRefresh has already cleared the source for the current
									// view, so after a refresh that source holds only this reply's
									// rows before being copied into list.
									if (whichList == 1) {//按距离排序
										distanceList.addAll(temp);
										//数组排序
										Collections.sort(distanceList, new Comparator<NearByShopBean>() {
											@Override
											public int compare(NearByShopBean lhs, NearByShopBean rhs) {
												Double lsd = new Double(lhs.getDistance());
												Double rsd = new Double(rhs.getDistance());
												return lsd.compareTo(rsd);
											}
										});
										list.addAll(distanceList);
									} else if (whichList == 3) {//按热门排序
										hotList.addAll(temp);
										list.addAll(hotList);
									} else if (whichList == 2) {
										// In category view the shop-list reply leaves typeList
										// unchanged, and the shown list is rebuilt from the last
										// category result.
										list.addAll(typeList);
									}
								}
								mAdapter.refresh();
							}
							if (list.size() == 0) {
								no_data.setVisibility(View.VISIBLE);
							}
							if (isRefresh) {
								// Status 0 is passed here on success, and 1 in the failure branch
								// above.
								rf_layout.refreshFinish(0);
								isRefresh = false;
							}
							if (isLoading) {
  								rf_layout.loadmoreFinish(0);
								isLoading = false;
							}
						} else {//网络请求，没数据
							if (isRefresh) {//下拉刷新
								isRefresh = false;
								rf_layout.refreshFinish(0);
							}
							if (isLoading) {//加载更多
								// A false Result during load-more ends it with status 2; otherwise
								// no_data is shown.
								rf_layout.loadmoreFinish(2);
								isLoading = false;
							} else {//第一次进入，无法获取数据
								no_data.setVisibility(View.VISIBLE);
							}
						}
						// Only the shop-list case closes the loading dialog that initData opens.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						break;
					}
					case 1: {//获取商家分类列表
						Log.i(TAG, "获取商家分类" + msg.obj.toString());
						if (result){
							String resultDate = new JSONObject(msg.obj.toString()).getString("ResultData");
							List<GoodTypeBean> temp = gson.fromJson(resultDate, new TypeToken<List<GoodTypeBean>>() {}.getType());
							// The category list is emptied on each successful reply so that a
							// refresh does not add the categories twice; the popup adapter reads
							// this same list.
							List.clear();
							if (temp.size() > 0) {
								List.addAll(temp);
							}
						}
						break;
					}
					case 2: {//获取分类下的商家列表
						Log.i(TAG, "获取分类下商家" + msg.obj.toString());
						if (result) {
							no_data.setVisibility(View.GONE);
							String resultDate = new JSONObject(msg.obj.toString()).getString("ResultData");
							List<NearByShopBean> temp = gson.fromJson(resultDate, new TypeToken<List<NearByShopBean>>() {
							}.getType());
							// typeList is emptied even when the reply has no shops, but the view
							// and whichList change only when shops arrive.
							typeList.clear();
							if (temp.size() > 0) {
								typeList.addAll(temp);
								// A non-empty category result switches to category view and turns
								// only the category button orange.
								whichList = 2;
								tv_sort_by_distance.setTextColor(getResources().getColor(R.color.text_black));
								tv_sort_by_intell.setTextColor(getResources().getColor(R.color.main_orange));
								tv_sort_by_hort.setTextColor(getResources().getColor(R.color.text_black));

								list.clear();
								list.addAll(typeList);
								mAdapter.refresh();
								if (list.size() == 0) {
									no_data.setVisibility(View.VISIBLE);
								} else {
									no_data.setVisibility(View.GONE);
								}
							}
						}else {
							// A failed category request keeps what is shown and shows no_data only
							// if nothing is listed.
							if (list.size() == 0) {
								no_data.setVisibility(View.VISIBLE);
							}
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_near_by_shop, null);
	}

	@Override
	public void initUI() {//初始化界面
		try {
			// The title comes from the "menuName" intent extra, and the category button is made
			// visible because this screen offers the category view.
			title.setText(getIntent().getStringExtra("menuName"));
			no_text.setText("附近暂无店铺");
			tv_sort_by_intell.setText("分类");
			tv_sort_by_intell.setVisibility(View.VISIBLE);
			no_image.setBackgroundResource(R.drawable.shop_logo);

			// The adapter holds a reference to list, so the code changes list in place and calls
			// refresh instead of giving the adapter a new list.
			mAdapter = new NearByShopAdapter<NearByShopBean>(this, list);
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
			// The loading dialog opens before the requests, and the handler's shop-list case
			// closes it; instants, set here, is used by the error dialog, the popup and row
			// clicks.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			instants = this;

			// The request without a code returns as the shop-list reply (case 0), and the request
			// with code 1 fills the category list.
			finalUitl.getResponse(handler, "http://shop-api.example/api/NearTheShop/GetCityNearShopListsByXY", new String[]{
					"HouseID=" + MyApplication.user.getHouseID(), "CompanyType=" + Commons.COMPANY_SERVICE});
			finalUitl.getResponse(handler, 1, "http://shop-api.example/api/NearTheShop/GetCompanyManagementType", new String[]{
					"businessinfoid=" + 10007});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//改变列表 按什么排序出list 并刷新，并更改三个 排序按钮字体颜色，列表为空时显示没数据
	private void changeList(List<NearByShopBean> changeList, int colorA, int colorB, int colorC) {
		// colorA, colorB and colorC go to the distance, category and hot buttons in that order;
		// for hot view they are text_black, text_black, main_orange.
		tv_sort_by_distance.setTextColor(getResources().getColor(colorA));
		tv_sort_by_intell.setTextColor(getResources().getColor(colorB));
		tv_sort_by_hort.setTextColor(getResources().getColor(colorC));

		// The source is copied into list rather than assigned to it, because the adapter keeps its
		// own reference to list.
		list.clear();
		list.addAll(changeList);
		mAdapter.refresh();
		if (list.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
	}

	//刷新控件和不需要更多按钮
	private void pullToRefresh() {
		rf_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Only the source on screen is cleared, so the reply in case 0 replaces it;
				// category view clears nothing and is rebuilt from typeList.
				if (whichList == 1) {//下拉刷新时按当前排序清除距离list或热门list
					distanceList.clear();
				} else if (whichList == 2) {

				} else if (whichList == 3) {
					hotList.clear();
				}

				finalUitl.getResponse(handler, "http://shop-api.example/api/NearTheShop/GetCityNearShopListsByXY", new String[]{
						"HouseID=" + MyApplication.user.getHouseID(), "CompanyType=" + Commons.COMPANY_SERVICE});
				finalUitl.getResponse(handler, 1, "http://shop-api.example/api/NearTheShop/GetCompanyManagementType", new String[]{
						"businessinfoid=" + 10007});
				// The handler reads this flag when the shop-list reply arrives, to clear list and
				// end the refresh animation.
				isRefresh = true;
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more ends at once with -1, so paging is not offered on this screen.
				pullToRefreshLayout.loadmoreFinish(-1);
			}
		});
	}

	//监听
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_left://返回上一级
					finish();
					break;
				case R.id.tv_sort_by_hort://热门排序
					// whichList is set before changeList, so a later refresh merges into the list
					// now on screen.
					whichList = 3;
					changeList(hotList, R.color.text_black, R.color.text_black, R.color.main_orange);
					break;
				case R.id.tv_sort_by_distance://距离排序
					whichList = 1;
					changeList(distanceList, R.color.main_orange, R.color.text_black, R.color.text_black);
					break;
				// The window is dimmed to 0.6 alpha while the category popup is open; the item and
				// outside-tap handlers set it back to 1.
				case R.id.tv_sort_by_intell://分类排序
					//添加背景变暗的功能
					Commons.backgroundAlpha(0.6f, instants);
					//弹出popwindow
					showPopupWindow(v);
					break;
			}
		}
	};
	//popwindow里的listview要用到的商家分类list
	private ArrayList<GoodTypeBean> List = new ArrayList<GoodTypeBean>();
	private ListView mainList;
	private OneTypeAdapter<GoodTypeBean> mAdapter1;
	private LinearLayout bg;
	private LinearLayout include_layout;

	private int initPosition = 0;

	private HouseServiceShop instants;//全局变量context 开启dialog用
	/**
	 * A new popup, list and adapter are built on each call; the popup fills the width, its height
	 * is computed from half the screen height, and it drops down below v_line.
	 */
	public void showPopupWindow(View v) {
		// 获取显示布局
		final View popView = LayoutInflater.from(instants).inflate(R.layout.activity_changecommunity_main,
				null);


		// 实例化popupWindow，可获取焦点
		final PopupWindow popupWindow = new PopupWindow(popView, -1, -1, true);
		// 设置可触摸
		popupWindow.setTouchable(true);
		// 点击空白区域，可以消失popupWindow
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));
		// 设置高度
		popupWindow.setHeight(Commons.dp2px(MyBaseActivity.getHeight(instants)/2, instants));

		// 获取listviewCommunityName对象
		mainList = (ListView) popView.findViewById(R.id.listviewcommunity);

		bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView
				.findViewById(R.id.include_layout);
		// The included header of the shared popup layout is hidden because only the category list
		// is needed.
		include_layout.setVisibility(View.GONE);

		//设置背景
		bg.setBackgroundResource(R.drawable.calendar_day_bg);

		// 创建适配器
		mAdapter1 = new OneTypeAdapter<GoodTypeBean>(instants, List, "1");
		// The adapter reads the category list filled by case 1, so the popup stays empty until
		// that reply has arrived.
		mainList.setAdapter(mAdapter1);
		mAdapter1.notifyDataSetChanged();

		// 添加点击事件
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter1.notifyDataSetChanged();

				// The tapped category's TypeID is sent with code 2; the view switches to category
				// only if that reply contains shops.
				finalUitl.getResponse(handler, 2, "http://shop-api.example/api/NearTheShop/GetCompanyListByType", new String[]{
						"TypeId=" + List.get(position).getTypeID(),
						"HouseId=" + MyApplication.user.getHouseID(),
						"CompanyType=" + Commons.COMPANY_SERVICE});

				Commons.backgroundAlpha(1f, instants);
				popupWindow.dismiss();
			}
		});

		// 点击区域，popWindow消失设置
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取话框的高度判断位置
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
		// 添加消失时监听，变换颜色
		popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));
		// 弹出popWindow
		popupWindow.showAsDropDown(v_line);
	}

	//列表点击条目 跳转商家详情
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Intent intent = new Intent(instants, HouseServiceShopDetail.class);
				// The position indexes list directly, which is the list the adapter shows, and the
				// shop's autoid is sent as the "company" extra.
				intent.putExtra("company", list.get(position).getAutoid());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
