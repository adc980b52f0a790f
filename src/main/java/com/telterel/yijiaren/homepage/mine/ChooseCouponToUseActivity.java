/*
 * Lets the user pick a coupon for one order group, or none, and hands the choice back to the
 * calling screen as an activity result. initData reads the order lines from the intent, totals
 * their price and requests the coupon list. The handler parses the reply, drops coupons whose type
 * ends in "2" that are already recorded in DistrictOrderPreviewActivity.allCoupon, and fills
 * showList, which the adapter renders under a header row. Item clicks check the order total
 * against the coupon's values before returning it. Both item and header clicks update the shared
 * allCoupon record that later filtering reads.
 */
package com.telterel.yijiaren.homepage.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableRecyclerView;
import com.telterel.yijiaren.homepage.adapte.CouponUseAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class ChooseCouponToUseActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.rv_reclcle)
	private PullableRecyclerView recyclerView;
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	private WrapAdapter<CouponUseAdapter> mWrapAdapter;
	private CouponUseAdapter mAdapter;
	/**
	 * Set in initData and used as the Context for dialogs, layout inflation and setResult/finish.
	 */
	private ChooseCouponToUseActivity instance;
	private LinearLayoutManager mLayoutManager;
	private Dialog msgDialog;// 异常Dialog
	public Dialog progressDialog;// 加载Dialog
	private String TAG = ChooseCouponToUseActivity.class.getSimpleName();
	/**
	 * Passed to CouponUseAdapter in initUI; the handler clears and appends to it, then notifies
	 * both adapters.
	 */
	private LinkedList<CouponBean> showList = new LinkedList<CouponBean>();
	private LinearLayout ll_unchoose_coupon;
	/**
	 * Order lines from the "list" extra; element 0 supplies the CompanyID and the currently
	 * applied MyCouponId, so the code expects at least one entry.
	 */
	private List<OrderBean> goodList = new ArrayList<OrderBean>();
	/**
	 * Order total formatted by Commons.getPriceSum; parsed back with Double.parseDouble on each
	 * item click.
	 */
	public String littlePrice;
	private TextView tv_no_coupon;
	private CheckBox cb_check;
	/**
	 * Echoed unchanged as the "position" extra of every result.
	 */
	private String getposition = "";
	/**
	 * Comma-joined item IDs, sent as the GoodsID parameter; for example, items 11, 12 and 13 give
	 * "11,12,13".
	 */
	private String StrGoods = "";
	/**
	 * Marks which pull gesture is pending so the handler can close the matching refresh or
	 * load-more indicator; each flag is cleared once handled.
	 */
	private boolean isRefresh = false;
	private boolean isLoading = false;
	private String couponChoosed = "0"; // 1是优惠券已被选择，0是没有被选择
	/**
	 * Receives coupon-list responses from finalUitl.getResponse; arg1 == 1 marks a network
	 * failure, and what == 0 is the only reply type processed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instance, getResources()
							.getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
					if(isRefresh)
					{
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if(isLoading)
					{
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}
				// Parsing runs for every message, and a body that is not JSON with a Result field
				// throws into the catch below.
				JSONObject jobj = new JSONObject(msg.obj.toString());
				boolean result = jobj.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i("优惠券", msg.obj.toString());
					if (result) {
						
						JSONObject jsObj = new JSONObject(msg.obj.toString());
						String resultData = jsObj.getString("ResultData");
						List<CouponBean> temp = gson.fromJson(resultData,
								new TypeToken<List<CouponBean>>() {
								}.getType());
						// A pull-to-refresh replaces the list instead of appending, so the list is
						// emptied first; the first load appends to the still-empty list.
						if(isRefresh)
						{
							showList.clear();
							tv_no_coupon.setVisibility(View.VISIBLE);
							mWrapAdapter.notifyDataSetChanged();
							mAdapter.notifyDataSetChanged();
						}
						if (temp.size() > 0) {
							// With no coupons recorded elsewhere, every returned coupon is shown.
							// Otherwise each coupon whose objtype ends in "2" and whose autoid is
							// in allCoupon is counted and skipped. For example, allCoupon [A, B]
							// and reply [A(type 2), C] show only C.
							if (DistrictOrderPreviewActivity.allCoupon.size() > 0) {
								if (couponChoosed.equals("1")) {
									for (int i = 0; i < temp
											.size(); i++) {
										int index = 0;
										for (int j = 0; j < DistrictOrderPreviewActivity.allCoupon
												.size(); j++) {
											if (temp.get(i)
													.getObjtype()
													.endsWith("2")) {
												// When this order already has a coupon, its own
												// MyCouponId is not counted, so the applied coupon
												// stays selectable: with MyCouponId A in the example
												// above, both A and C are shown.
												if (!goodList.get(0).getMyCouponId().equals(temp.get(i).getAutoid())) {
													if (temp.get(i)
															.getAutoid()
															.equals(DistrictOrderPreviewActivity.allCoupon
																	.get(j))) {
														index++;
													}

												}
											}
										}
										// index counts matches in allCoupon; zero means no counted
										// match, so the coupon is kept.
										if (index == 0) {
											showList.add(temp.get(i));
										}
									}
								} else {

									for (int i = 0; i < temp
											.size(); i++) {
										int index = 0;
										for (int j = 0; j < DistrictOrderPreviewActivity.allCoupon
												.size(); j++) {
											if (temp.get(i)
													.getObjtype()
													.endsWith("2")) {

												if (temp.get(i)
														.getAutoid()
														.equals(DistrictOrderPreviewActivity.allCoupon
																.get(j))) {
													index++;
												}

											}
										}
										if (index == 0) {
											showList.add(temp.get(i));
										}
									}
								}

							} else {
								showList.addAll(temp);
							}

							if (showList.size() > 0) {
								tv_no_coupon.setVisibility(View.GONE);
							} else {
								tv_no_coupon.setVisibility(View.VISIBLE);
							}
							mWrapAdapter.notifyDataSetChanged();
							mAdapter.notifyDataSetChanged();
						}
						
						// Success closes whichever indicator is pending with code 0, even when the
						// reply list is empty.
						if(isRefresh)
						{
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if(isLoading)
						{
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					} else {
						// When Result is false, a refresh still finishes with code 0 and a
						// load-more with code 2; outside a load-more, the empty hint is shown.
						if(isRefresh)
						{
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						if(isLoading)
						{
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						}
						else
						{
							tv_no_coupon.setVisibility(View.VISIBLE);
						}
						
					}
					// The loading dialog shown in initData is dismissed after any what == 0 reply,
					// whether it succeeded or not.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A network failure already showed a dialog above, so a parse failure of such a
				// message does not show a second one.
				if (msg.arg1 != 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instance, getResources()
							.getString(R.string.hints), "数据加载失败，请稍后重试",
							"0", null, null);
					msgDialog.show();
					if(isRefresh)
					{
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if(isLoading)
					{
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}
			}
		};
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_coupon_use,
				null);
	}

	@Override
	public void initUI() {
		try {
			
			title.setText("选择优惠券");
			mLayoutManager = new LinearLayoutManager(instance,
					LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			// The adapter gets showList itself, so later changes to showList appear after
			// notifyDataSetChanged.
			mAdapter = new CouponUseAdapter(this, showList);

			mWrapAdapter = new WrapAdapter<CouponUseAdapter>(mAdapter);

			// 这里根据WrapAdapter中的列数，动态调整SpanSize大小
			mWrapAdapter.adjustSpanSize(recyclerView);

			rf_layout.setOnRefreshListener(refreshListener);
			recyclerView.setAdapter(mWrapAdapter);
			mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
			
			//添加HeaderView
			addHeaderView();
			// The header checkbox shows the "no coupon" state as ticked when couponChoosed is "0".
			if (couponChoosed.equals("0")) {
				cb_check.setChecked(true);
			} else {
				cb_check.setChecked(false);
			}
			// 返回，关闭这个activity
			back.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {

			instance = this;
			progressDialog = createLoadingDialog(ChooseCouponToUseActivity.this,
					"loading");
			progressDialog.show();
			Intent intent = getIntent();
			// Any exception here, such as a missing list extra or an unparsable price, is printed,
			// and the request below is skipped.
			goodList = (List<OrderBean>) intent
					.getSerializableExtra("list");
			getposition = intent.getStringExtra("position");
			couponChoosed = intent.getStringExtra("couponChoosed");

			littlePrice = getPrice(goodList);
			for (int i = 0; i < goodList.size(); i++) {
				if (i == goodList.size() - 1) {
					StrGoods = StrGoods + goodList.get(i).getItemID();
				} else {
					StrGoods = StrGoods + goodList.get(i).getItemID() + ",";
				}
			}
			// Sends the CompanyID of the first order line, MyApplication.user's ID and the joined
			// goods IDs; the reply arrives in handler.
			finalUitl.getResponse(
					handler,
					"http://coupon-server.example/api/Coupon/GetCouponList_New_New",
					new String[] { "CompanyID=" + goodList.get(0).getCompanyID(),
									"UserID=" + MyApplication.user.getUserID(),
									"GoodsID=" + StrGoods });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {

		@Override
		public void onItemClick(View view, int position) {

			// A coupon is refused when the order total is not above its discount value, or is
			// below its reduction threshold. With a total of 100: a discount of 100 is refused;
			// discount 20 with reduction 150 is refused; discount 20 with reduction 80 is
			// returned.
			if (Double.parseDouble(littlePrice) <= Double.parseDouble(showList.get(position).getDiscountvalue())) {
				showLongToast("订单金额不满足优惠券使用条件，优惠券暂无法使用");
			} else {
				if (Double.parseDouble(littlePrice) < Double.parseDouble(showList.get(position).getReductionvalue())) {
					showLongToast("订单金额不满足优惠券使用条件，优惠券暂无法使用");
				} else {
					Intent intent = new Intent();
					intent.putExtra("couponName", showList.get(position).getUsetypestr());
					intent.putExtra("couponAtm", showList.get(position).getDiscountvalue());
					intent.putExtra("couponId", showList.get(position).getCoupouid());
					intent.putExtra("MyCouponId", showList.get(position).getAutoid());
					intent.putExtra("position", getposition);
					// -1 equals Activity.RESULT_OK, and finish does not stop this method, so the
					// allCoupon updates below still run.
					instance.setResult(-1, intent);
					instance.finish();
					// Only coupons whose objtype ends in "2" are recorded in the shared allCoupon
					// list, matching the filter in the handler.
					if (showList.get(position).getObjtype().endsWith("2")) {
						DistrictOrderPreviewActivity.setAllCoupon(showList.get(position).getAutoid());
					}
					// When the order already had a coupon, its old MyCouponId is removed from
					// allCoupon, so the handler's filter no longer skips it.
					if(couponChoosed.equals("1"))
					{
						if(DistrictOrderPreviewActivity.isExistAllCoupon(goodList.get(0).getMyCouponId()))
						{
							DistrictOrderPreviewActivity
									.removeAllCoupon(goodList.get(0)
											.getMyCouponId());
						}
						
					}
					
				}
			}

		}

		@Override
		public boolean onItemLongClick(int position) {
			return false;
		}

	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			// Choosing no coupon returns empty strings for every coupon extra and keeps only
			// position.
			case R.id.ll_unchoose_coupon:
				Intent intent = new Intent();
				intent.putExtra("couponName", "");
				intent.putExtra("couponAtm", "");
				intent.putExtra("couponId", "");
				intent.putExtra("MyCouponId", "");
				intent.putExtra("position", getposition);
				instance.setResult(-1, intent);
				instance.finish();
				
				// Removes the order's previous coupon from allCoupon, as an item click does.
				if(couponChoosed.equals("1"))
				{
					if(DistrictOrderPreviewActivity.isExistAllCoupon(goodList.get(0).getMyCouponId()))
					{
						DistrictOrderPreviewActivity
						.removeAllCoupon(goodList.get(0).getMyCouponId());
					}
					
				}
				
				break;

			default:
				break;
			}

		}

	};
	
	/**
	 * Sums unit price times quantity over all lines before Commons.getPriceSum formats the total;
	 * for example, 12.5 × 2 plus 5 × 1 gives 30.0. A non-numeric price or quantity throws
	 * NumberFormatException.
	 */
	private String getPrice(List<OrderBean> goodlist)
	{
		double price = 0;
		for (int i = 0; i < goodlist.size(); i++) {
			double unitPrice = Double.parseDouble(goodlist.get(i).getPrice()
					);
			int quantity = Integer.parseInt(goodlist.get(i).getQuity());
			price = price + unitPrice * quantity;
		}
		return Commons.getPriceSum(price);
	}
	PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		
			// Refresh repeats the initData request with the same parameters; isRefresh tells the
			// handler to clear showList and close the refresh indicator.
			finalUitl.getResponse(
					handler,
					"http://coupon-server.example/api/Coupon/GetCouponList_New_New",
					new String[]{
											"CompanyID="+goodList.get(0).getCompanyID(),
											"UserID=" + MyApplication.user.getUserID(),
											"GoodsID=" + StrGoods});
			isRefresh = true;
		
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Coupons are not paged, so load-more is closed at once with code -1.
			pullToRefreshLayout.loadmoreFinish(-1);
		}
	};
	private void addHeaderView() {
		// cb_check and tv_no_coupon are assigned only here, so initUI's checkbox setup and the
		// handler's empty-hint updates depend on this having run.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.item_coupon_use_head, null);
		ll_unchoose_coupon = (LinearLayout) layout.findViewById(R.id.ll_unchoose_coupon);
		cb_check = (CheckBox) layout.findViewById(R.id.cb_check);
		tv_no_coupon = (TextView) layout.findViewById(R.id.tv_no_coupon);
	    // The row spans the screen width minus 20 dp and has a 10 dp bottom margin.
	    LinearLayout.LayoutParams param = Commons.getLinParams(getWidth(instance) - Commons.dp2px(20, instance), ViewGroup.LayoutParams.WRAP_CONTENT);
	    param.setMargins(0, 0, 0, Commons.dp2px(10, instance));
		ll_unchoose_coupon.setLayoutParams(param);
		mWrapAdapter.addHeaderView(layout);
		ll_unchoose_coupon.setOnClickListener(listener);
	}
}
