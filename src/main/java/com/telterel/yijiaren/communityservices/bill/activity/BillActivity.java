/*
 * Shows a household's charge bills on two swipeable pages: one lists every bill with a total of
 * what is still unpaid, and the other lists advance payments. initData builds both pages, wires
 * their adapters and fires three requests, for all bills, for advance charges and for whether the
 * house can pay. One Handler receives every reply and routes it by msg.what, after first checking
 * msg.arg1 for a network failure. Tab buttons, page swipes, pull-to-refresh and returning from the
 * advance-payment screen all go through lineChange or the two list-refresh methods, which share
 * the argx and currIndex page state. Static fields hand the current activity, the address, the
 * unpaid bill details and the can-pay flag to other screens.
 */
package com.telterel.yijiaren.communityservices.bill.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.communityservices.bill.adapter.BillAdapter;
import com.telterel.yijiaren.communityservices.bill.adapter.BillPayAdvanceAdapter;
import com.telterel.yijiaren.communityservices.bill.bean.BillBean;
import com.telterel.yijiaren.communityservices.bill.bean.BillPayAdvanceBean;
import com.telterel.yijiaren.communityservices.bill.bean.DetailInfoBean;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityHomePage;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class BillActivity extends MyBaseActivity {

	DisplayImageOptions options;
	private ActivityHomePage activityHomePage;

	/**
	 * Set in setContentView and used as the Context for dialogs, adapters, intents and the error
	 * service.
	 */
	public static BillActivity instance;
	private final String TAG = "BillActivity";
	
	//临时帐单数据
	public static List<DetailInfoBean> detail = new ArrayList<DetailInfoBean>();
	/**
	 * Built in initUI by joining the user's province, city, area, community, building and house
	 * names with no separator.
	 */
	public static String address;
	//是否可以一键缴费
	public static boolean isCanCharge = false;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.iv_line)
	private ImageView sign;// 动画图片
	@ViewInject(id = R.id.unpaid)
	private Button unpaid;
	@ViewInject(id = R.id.allbill)
	private Button allBill;
	@ViewInject(id = R.id.tv_pay_advance)
	private TextView tv_pay_advance;
	@ViewInject(id = R.id.shouldpay)
	private TextView shouldPay;
	@ViewInject(id = R.id.tv_tips)
	private TextView tv_tips;
	@ViewInject(id = R.id.community)
	private TextView community;
	@ViewInject(id = R.id.myimage)
	private CircularImage myImage;
	@ViewInject(id = R.id.vPager)
	private ViewPager vPager;// 页卡内容
	private List<BillBean> allList = new ArrayList<BillBean>();
	private List<BillPayAdvanceBean> AdvancePayList = new ArrayList<BillPayAdvanceBean>();
	private List<View> views = new ArrayList<View>();
	private View view1, view2;
	private BillAdapter<BillBean> adapter;
	private BillPayAdvanceAdapter<BillPayAdvanceBean> adapter1;// 预付页面
	private PullableListView lv_allBill, lv_payBill;
	private PullToRefreshLayout rf_layout_allBill, rf_layout_payBill;
	private LinearLayout no_data1, no_data2;// 账单没有数据时的显示效果
	/**
	 * The isRefresh flags are set by a pull-to-refresh so the handler knows to close that gesture
	 * with refreshFinish, and are cleared once it has done so.
	 */
	private boolean isRefresh_all = false, isRefresh_pay = false,
			isLoading_all = false, isLoading_pay = false;
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the underline currently sits on; lineChange animates from here to argx and then copies
	 * argx into it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Target page index, set by tab clicks and swipes; onActivityResult also reads it to pick
	 * which list to reload.
	 */
	private int argx = 0;
	private int bmpW;
	private Dialog progressDialog;// 加载框
	private Dialog msgDialog;
	private Integer allPaid;

	@Override
	public View setContentView() {
		instance = this;
		return LayoutInflater.from(this).inflate(R.layout.activity_bill, null);
	}

	@Override
	public void initUI() {
		try {
			// Needs lv_allBill, lv_payBill and the refresh layouts, which initData assigns, so
			// this must run after initData or the listener calls fail and the error service
			// starts.
			title.setText(getIntent().getStringExtra("menuName"));
			address = MyApplication.user.getProvinceName()
					+ MyApplication.user.getCityName()
					+ MyApplication.user.getAreaName()
					+ MyApplication.user.getCommunityName()
					+ MyApplication.user.getBuildingName()
					+ MyApplication.user.getHouseName();
			community.setText("房屋:" + address);
			bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.sign).getWidth();// 获取图片宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			// Centres the underline in half the screen. Example: screenW 1080 and bmpW 100 give
			// (540 - 100) / 2 = 220 px of left margin.
			offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			sign.setImageMatrix(matrix);// 设置动画初始位置

			// The avatar is sized to a ninth of the height value in both directions, so it stays
			// square.
			android.view.ViewGroup.LayoutParams para = Commons.getParams(
					getHeight(instance) / 9, getHeight(instance) / 9, myImage);
			myImage.setLayoutParams(para);
			options = Commons.getOptions(R.drawable.my_image,
					R.drawable.my_image, R.drawable.my_image);
			MyApplication.Imageload(ActivityHomePage.myImage, myImage, options);

			lv_allBill.setOnItemClickListener(allBillItemClick);
			lv_payBill.setOnItemClickListener(unpayBillItemClick);

			back.setOnClickListener(listener);
			allBill.setOnClickListener(listener);
			unpaid.setOnClickListener(listener);
			tv_pay_advance.setOnClickListener(listener);

			listviewRefresh();
		} catch (Exception e) {
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();

			// 为两个Tab添加布局
			LayoutInflater inflater = getLayoutInflater();
			// Both pages inflate the same layout, so every lookup below must go through view1 or
			// view2 to reach the right copy of lv_bill, refresh_view and ll_no_data.
			view1 = inflater.inflate(R.layout.page_bill_list, null);
			view2 = inflater.inflate(R.layout.page_bill_list, null);
			// 无数据时显示的画面
			no_data1 = (LinearLayout) view1.findViewById(R.id.ll_no_data);
			no_data2 = (LinearLayout) view2.findViewById(R.id.ll_no_data);
			// 将这两个View依次加到数组中
			views.add(view1);
			views.add(view2);
			// 给ViewPager适配器
			vPager.setAdapter(new MyViewPagerAdapter(views));
			// 初始化是Tab1起始值为0
			vPager.setCurrentItem(0);
			vPager.setOnPageChangeListener(new MyOnPageChangeListener());
			// 全部帐单
			lv_allBill = (PullableListView) view1.findViewById(R.id.lv_bill);
			// 预付帐单
			lv_payBill = (PullableListView) view2.findViewById(R.id.lv_bill);

			// 刷新组件，用于下拉刷新
			rf_layout_allBill = (PullToRefreshLayout) view1
					.findViewById(R.id.refresh_view);
			rf_layout_payBill = (PullToRefreshLayout) view2
					.findViewById(R.id.refresh_view);

			adapter = new BillAdapter<BillBean>(instance, allList);
			lv_allBill.setAdapter(adapter);
			adapter1 = new BillPayAdvanceAdapter<BillPayAdvanceBean>(instance,
					AdvancePayList);
			lv_payBill.setAdapter(adapter1);

			// Sent without a what code; its reply is handled as case 0, the all-bills list.
			finalUitl.getResponse(handler,
					"http://api.host.example/api/Charges/GetOwnerCharge",
					new String[] { "OwnerID=" + MyApplication.user.getOwnerId(),
							"UserID=" + MyApplication.user.getUserID(),
							"HouseID=" + MyApplication.user.getHouseID() });
			finalUitl.getResponse(
					handler,
					2,
					"http://api.host.example/api/Charges/GetAdvanceCharge",
					new String[] {
							"HouseID=" + MyApplication.user.getHouseID(),
							"OwnerID=" + MyApplication.user.getOwnerId(),
							"UserID=" + MyApplication.user.getUserID() });
			finalUitl.getResponse(
					handler,
					4,
					"http://api.host.example/api/Charges/HouseCanPlay",
					new String[] {
							"HouseID=" + MyApplication.user.getHouseID(),
							"OwnerID=" + MyApplication.user.getOwnerId(),
							"UserID=" + MyApplication.user.getUserID() });

		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request, whose obj is not parsed as JSON. The dialog
				// check keeps one message when several of the three requests fail together, and
				// any pull in progress is closed with refreshFinish(1).
				if (msg.arg1 == 1) {
					progressDialog.dismiss();
					if (msgDialog == null || !msgDialog.isShowing()) {
						msgDialog = createMsgDialog(instance, getResources()
								.getString(R.string.hints), "网络请求失败，请检查网络",
								"0", null, null);
						msgDialog.show();
					}
					if (isRefresh_all) {
						rf_layout_allBill.refreshFinish(1);
						isRefresh_all = false;
					}
					if (isRefresh_pay) {
						rf_layout_payBill.refreshFinish(1);
						isRefresh_pay = false;
					}
					return;
				}
				gson = new Gson();

				java.lang.reflect.Type type = null;
				// Every reply must carry Result and ErrorMessage keys; if either is missing,
				// org.json throws and the outer catch starts the error service.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String Errormessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:// 全部帐单
					Log.i(TAG, "全部账单" + msg.obj.toString());
					// The loading dialog is closed only here or on a network failure, so it stays
					// up until the all-bills reply arrives, even if the other replies come back
					// first.
					progressDialog.dismiss();
					try {
						if (result) {
							no_data1.setVisibility(View.GONE);
							String data = new JSONObject(msg.obj.toString())
									.getString("ResultData");
							type = new TypeToken<List<BillBean>>() {
							}.getType();
							List<BillBean> all = gson.fromJson(data, type);
							allList.clear();
							if (all.size() != 0) {
								double allPaid = 0;
								allList.addAll(all);
								tv_tips.setText(allList.get(0).getAddrtess());
								adapter.refresh();
								// Sums getDispay over bills whose state is not "100". Example:
								// states "100" and "0" with amounts 30 and 45 give 45, shown
								// through Commons.getPriceSum.
								for (int i = 0; i < allList.size(); i++) {
									if (!allList.get(i).getState().toString()
											.equals("100")) {// 未缴费
										allPaid += Double.parseDouble(allList
												.get(i).getDispay().toString());
									}
								}
								shouldPay.setText("未交费金额合计："
										+ Commons.getPriceSum(allPaid) + "元");
							} else {
								Log.i("error", "没有数据");
								no_data1.setVisibility(View.VISIBLE);
							}
							if (isRefresh_all) {
								rf_layout_allBill.refreshFinish(0);
								isRefresh_all = false;
							}
						} else {// 无数据
							// When the request fails during a pull, only the gesture is closed and
							// the empty view keeps its current visibility; on first load the empty
							// view is shown.
							if (isRefresh_all) {
								isRefresh_all = false;
								rf_layout_allBill.refreshFinish(0);
							} else {
								no_data1.setVisibility(View.VISIBLE);
							}
							Log.i(TAG, Errormessage);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						Intent intent = new Intent(instance,
								ErrorMessageService.class);
						instance.startService(intent);
					}
					break;
				// 预付帐单
				case 2:
					Log.i(TAG, "预付账单" + msg.obj.toString());
					if (result) {
						String data = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						type = new TypeToken<List<BillPayAdvanceBean>>() {
						}.getType();
						List<BillPayAdvanceBean> advance = gson.fromJson(data,
								type);
						AdvancePayList.clear();
						if (advance.size() != 0) {
							// A blank bean is put at position 0 as the entry row for a new advance
							// payment, and unpayBillItemClick treats that position as the
							// launcher. With no advance charges the list stays empty on success,
							// but on failure it still gets the blank row.
							AdvancePayList.add(new BillPayAdvanceBean());
							AdvancePayList.addAll(advance);
						}
						if (isRefresh_pay) {
							rf_layout_payBill.refreshFinish(0);
							isRefresh_pay = false;
						}
					} else {
						if (isRefresh_pay) {
							isRefresh_pay = false;
							rf_layout_payBill.refreshFinish(0);
						}
						Log.i("error", "没有数据");
						AdvancePayList.clear();
						AdvancePayList.add(new BillPayAdvanceBean());
					}
					// The advance page never shows its empty view after a reply, because the blank
					// first row is always expected to be there.
					no_data2.setVisibility(View.GONE);
					adapter1.refresh();
					break;
				// 是否可以缴费
				case 4:
					Log.i(TAG, "是否可以缴费" + msg.obj.toString());
					if (result) {
						isCanCharge = true;
					} else {
						isCanCharge = false;
						showShortToast(Errormessage);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
			}

		};
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.allbill:
					// Tab clicks set the empty view from the current list size, move the pager,
					// then animate the underline from currIndex to the new page.
					if (allList.size() == 0) {
						no_data1.setVisibility(View.VISIBLE);
					} else {
						no_data1.setVisibility(View.GONE);
					}
					argx = 0;
					vPager.setCurrentItem(argx);
					lineChange();
					break;
				case R.id.unpaid:
					if (AdvancePayList.size() == 0) {
						no_data2.setVisibility(View.VISIBLE);
					} else {
						no_data2.setVisibility(View.GONE);
					}
					argx = 1;
					vPager.setCurrentItem(argx);
					lineChange();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
			}
		}
	};

	private void lineChange() {
		// 下划线移动动画
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		@SuppressWarnings("unused")
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		Animation animation = new TranslateAnimation(currIndex * one, argx
				* one, 0, 0);
		currIndex = argx;
		// setFillAfter keeps the underline at the end position, so the next animation can start
		// from currIndex * one.
		animation.setFillAfter(true);
		animation.setDuration(300);
		sign.startAnimation(animation);
	}

	// 两个列表下拉刷新
	private void listviewRefresh() {
		rf_layout_allBill.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 全部帐单
				listOneRefresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more is not used for either list, so the gesture is closed straight away
				// with loadmoreFinish(-1).
				pullToRefreshLayout.loadmoreFinish(-1);
			}
		});

		rf_layout_payBill.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 预付账单
				listTwoRefresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullToRefreshLayout.loadmoreFinish(-1);
			}
		});
	}

	// 第一个列表刷新
	private void listOneRefresh() {
		// The list is emptied and the adapter refreshed before the reply, so the page shows no
		// rows while the reload is pending. The case 0 reply then refills it and finishes the pull
		// because isRefresh_all is set.
		allList.clear();
		finalUitl.getResponse(handler,
				"http://api.host.example/api/Charges/GetOwnerCharge", new String[] {
						"OwnerID=" + MyApplication.user.getOwnerId(),
						"UserID=" + MyApplication.user.getUserID(),
						"HouseID=" + MyApplication.user.getHouseID() });
		isRefresh_all = true;
		adapter.refresh();
	}

	// 第二个列表刷新
	private void listTwoRefresh() {
		// Same pattern as listOneRefresh for the advance page; the case 2 reply refills the list
		// and ends the pull through isRefresh_pay.
		AdvancePayList.clear();
		finalUitl.getResponse(
				handler,
				2,
				"http://api.host.example/api/Charges/GetAdvanceCharge", new String[] {
						"HouseID=" + MyApplication.user.getHouseID(),
						"OwnerID=" + MyApplication.user.getOwnerId(),
						"UserID=" + MyApplication.user.getUserID() });
		isRefresh_pay = true;
		adapter1.refresh();
	}

	/**
	 * 全部帐单ListView的监听
	 */
	AdapterView.OnItemClickListener allBillItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				detail.clear();
				// Only detail entries whose pay state is not "100" go into the static detail list,
				// while the whole bill is sent as a Serializable extra, so the bill bean must
				// implement Serializable or the cast throws.
				for (int i = 0; i < allList.get(position).getDetailInfo()
						.size(); i++) {
					if (!allList.get(position).getDetailInfo().get(i)
							.getPayState().equals("100")) {
						detail.add(allList.get(position).getDetailInfo().get(i));
					}
				}
				Intent intent = new Intent(instance, DetailInfo.class);
				intent.putExtra("data", (Serializable) allList.get(position));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
			}
		}
	};

	/**
	 * 预付账单ListView的监听
	 */
	AdapterView.OnItemClickListener unpayBillItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the blank first row added in case 2 reacts; taps on real advance entries do
			// nothing.
			if (position == 0) {
				try {
					Intent advance = new Intent();
					advance.setClass(instance, BillPayAdvanceActivity.class);
					// Request code 0 ties the return to onActivityResult, which reloads whichever
					// list argx points at.
					startActivityForResult(advance, 0);
				} catch (Exception e) {
					e.printStackTrace();
					Intent intent = new Intent(instance,
							ErrorMessageService.class);
					instance.startService(intent);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// The result code and data are ignored: any return from request 0 reloads the page the
			// user was on.
			if (argx == 0) {
				listOneRefresh();
			} else {
				listTwoRefresh();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Pages are the prebuilt views themselves, so nothing is inflated here and each page object is
	 * its own View.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserting at index 0 is safe because the pager finds pages through isViewFromObject,
			// not by child order.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the same view it added.
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * These values are computed when the listener is built in initData, using whatever offset
		 * and bmpW hold at that moment; lineChange computes its own step and does not read them.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0) {
			// Swipes reuse the same path as tab clicks: record the target page, then animate the
			// underline there.
			argx = arg0;
			lineChange();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
}
