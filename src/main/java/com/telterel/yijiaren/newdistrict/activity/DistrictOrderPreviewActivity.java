/*
 * Order confirmation screen for a cart grouped by shop: it reads the shops, the goods total and
 * the pay type from the launching Intent, loads the user's default delivery address, and works out
 * freight before the order is placed. After the address loads, handler case 0 starts a chain of
 * walking-route searches, one shop at a time, in routeListener; after the last shop it posts the
 * distances for a freight quote, and handler case 2 applies that quote. Placing the order chains
 * handler cases 3 (create bills), 4 (submit each bill) and, for cart orders, 5 (remove cart
 * items), before the pay screen opens. List, shopLatLng and distanceCount are shared by these
 * steps, and shopLatLng[i] always belongs to List.get(i).
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.homepage.mine.ChooseCouponToUseActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictOrderPreViewShopAdapter;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressChooseActivity_New;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressEditActivity_New;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;
import com.telterel.yijiaren.newdistrict.delivery.bean.DistrictDeliveryCountBean;
import com.telterel.yijiaren.newdistrict.delivery.bean.GetFreightBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class DistrictOrderPreviewActivity extends MyBaseActivity {
	/**
	 * Fields marked ViewInject are bound to the view with the resource id given in the annotation.
	 */
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lv_order)
	private ListView lv_order;
	@ViewInject(id = R.id.tv_address_add)
	private TextView tv_address_add;
	@ViewInject(id = R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@ViewInject(id = R.id.tv_link_tel)
	private TextView tv_link_tel;
	@ViewInject(id = R.id.tv_link_address)
	private TextView tv_link_address;
	@ViewInject(id = R.id.et_remark)
	private EditText et_remark;
	@ViewInject(id = R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id = R.id.tv_confirm_order)
	private TextView tv_confirm_order;
	@ViewInject(id = R.id.ll_choose_address)
	private LinearLayout ll_choose_address;
	/**
	 * Goods total passed in as a string; getLastPrice parses it with Double.parseDouble, so it
	 * must be numeric.
	 */
	private String price;
	/**
	 * Compared with SHOPPINGCAR in handler case 4 to decide whether cart items are removed before
	 * the pay screen opens.
	 */
	private String payType;
	private String TAG = DistrictOrderPreviewActivity.class.getSimpleName();
	/**
	 * Autoid of the default address; stamped on every item as AddressID in handler case 2 and
	 * passed to the edit screen from showUpdateDialog.
	 */
	private String defaultAddressId;
	@ViewInject(id = R.id.tv_unit)
	private TextView unit;
	private String lastPrice;
	/**
	 * One entry per shop, reassigned in initData from the "order" extra; its index i matches
	 * shopLatLng[i] and the adapter row position.
	 */
	private List<ShoppingCarMainBean> List = new ArrayList<ShoppingCarMainBean>();
	private DistrictOrderPreViewShopAdapter<ShoppingCarMainBean> mAdapter;
	/**
	 * Every item of every shop, rebuilt in confirmOrder; its size is the number of removal replies
	 * handler case 5 waits for.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	public Dialog progressDialog;
	private RoutePlanSearch routeSearch;
	private String addressLatitute = "";
	private LatLng addressLatLng;
	/**
	 * Index of the shop whose walking route is being searched; reset to 0 before each round and
	 * advanced after each result.
	 */
	private int distanceCount = 0;
	/**
	 * One freight input per shop, added in shop order, then sent as JSON for the freight quote.
	 */
	private List<DistrictDeliveryCountBean> freightCountList = new ArrayList<DistrictDeliveryCountBean>();

	private Dialog msgDialog;
	private List<GetFreightBean> freighList = new ArrayList<GetFreightBean>();
	/**
	 * Set from the default-address reply; chooses chooser versus editor in DeliveryAddressManage
	 * and blocks confirmOrder when false.
	 */
	private boolean isDefaultExist = false;
	private boolean isCanOrder = false;
	/**
	 * Bill ids returned by bill creation; its length is the number of successful submit replies
	 * handler case 4 waits for.
	 */
	public static String[] billID;
	private int overcount = 0;
	private int deletecount = 0;
	/**
	 * Possible payType values; only SHOPPINGCAR is compared in this class.
	 */
	private String GOODDETAIL = "0";
	private String SHOPPINGCAR = "1";
	public static LatLng[] shopLatLng;
	/**
	 * Copied from the "frightstate" extra into every freight input as freight_state.
	 */
	public static String defaultfrightstate = "0";
	/**
	 * Shared by every instance through the static helpers at the end of the class.
	 */
	public static List<String> allCoupon = new ArrayList<String>();
	/**
	 * True when the default address has no "longitude,latitude" value; confirmOrder then shows the
	 * re-locate dialog instead of ordering.
	 */
	private boolean defaultAddressLatLngNull = false;

	private DistrictOrderPreviewActivity instance;

	@Override
	public View setContentView() {
		// Inflated with no parent view; the base class uses the returned view as the screen
		// content.
		return LayoutInflater.from(this).inflate(R.layout.activity_order_preview, null);
	}

	@Override
	public void initUI() {
		try {
			// This loading dialog stays up until getLastPrice, a failure branch or the freight
			// reply cancels it.
			progressDialog = createLoadingDialog(DistrictOrderPreviewActivity.this, "正在更新订单");
			progressDialog.show();
			instance = this;
			title.setText("提交订单");
			// The static list outlives instances, so clearing it here means each preview opens
			// with no coupon marked.
			allCoupon.clear();
			mAdapter = new DistrictOrderPreViewShopAdapter<ShoppingCarMainBean>(instance, List, onCouponlistenr);
			lv_order.setAdapter(mAdapter);
			MyApplication.setListViewHeightBasedOnChildren(lv_order);
			// The route listener is set before handler case 0 starts any search, so the first
			// result always has a receiver.
			routeSearch = RoutePlanSearch.newInstance();
			routeSearch.setOnGetRoutePlanResultListener(routeListener);

			back.setOnClickListener(listener);
			ll_choose_address.setOnClickListener(listener);
			tv_confirm_order.setOnClickListener(listener);

			// Taking focus on the title keeps the remark field from holding focus when the screen
			// opens.
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			price = intent.getStringExtra("price");
			payType = intent.getStringExtra("payType");
			defaultfrightstate = intent.getStringExtra("frightstate");
			// Unchecked cast; the extra must hold a List of ShoppingCarMainBean.
			List = (java.util.List<ShoppingCarMainBean>) intent.getSerializableExtra("order");
			shopLatLng = new LatLng[List.size()];
			for (int i = 0; i < List.size(); i++) {
				// stored as "longitude,latitude"
				String[] latitute = List.get(i).getItems().get(0).getLatitudeandlongitude().split(",");
				// Index 1 is latitude and index 0 is longitude, e.g. "116.4,39.9" becomes
				// LatLng(39.9, 116.4); only the shop's first item is used for its position.
				shopLatLng[i] = new LatLng(Double.parseDouble(latitute[1]), Double.parseDouble(latitute[0]));
				// The shop's goods subtotal is stored as ATM, and the route listener later sends
				// it in that shop's freight input.
				setShopATM(i, getprice(List.get(i).getItems()));
			}
			// Its reply is parsed as the default address in handler case 0, which starts the route
			// and freight steps.
			finalUitl.getResponse(handler, "http://mall.example/api/Shippingaddress/GetUserDefaultAddres",
					new String[] { "UserID=" + MyApplication.user.getUserID() });
			setOrderButton(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores a formatted subtotal on shop i.
	 */
	public void setShopATM(int i, String Atm) {
		List.get(i).setATM(Atm);

	}

	/**
	 * Sums price times quantity, e.g. "12.5"×2 plus "3"×1 gives 28, then formats it with
	 * Commons.getPriceSum; an empty list formats 0, and a non-numeric value throws.
	 */
	private String getprice(List<OrderBean> order) {
		double price;
		double sum = 0;
		for (int j = 0; j < order.size(); j++) {
			price = Double.parseDouble(order.get(j).getPrice());
			sum += Integer.parseInt(order.get(j).getQuity()) * price;
		}
		String sums = Commons.getPriceSum(sum);
		return sums;
	}

	/**
	 * Sets a shop's CanOrder to "1" (blocked) when any item's Now_Freight_State is "-1" or does
	 * not contain the Freight_State set from the freight quote; otherwise "0". Example: "1,2" with
	 * state "3" blocks the shop.
	 */
	public void setCanOrder() {
		for (int i = 0; i < List.size(); i++) {
			int count = 0;
			for (int j = 0; j < List.get(i).getItems().size(); j++) {
				if (List.get(i).getItems().get(j).getNow_Freight_State().equals("-1")) {
					count++;
				} else {
					if (!List.get(i).getItems().get(j).getNow_Freight_State()
							.contains(List.get(i).getItems().get(j).getFreight_State())) {
						count++;
					}
				}
				// The flag is rewritten after each item, but count never falls, so after the last
				// item it reflects the whole shop; a shop with no items keeps its old flag.
				if (count > 0) {
					List.get(i).setCanOrder("1");
				} else {
					List.get(i).setCanOrder("0");
				}
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.ll_choose_address:
				DeliveryAddressManage();
				break;
			case R.id.tv_confirm_order:
				confirmOrder();
				break;

			}

		}
	};

	/**
	 * Request code 1 comes from the coupon chooser and 2 from the address screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				String couponName = data.getExtras().getString("couponName");
				String couponAtm = data.getExtras().getString("couponAtm");
				String couponId = data.getExtras().getString("couponId");
				String myCouponId = data.getExtras().getString("MyCouponId");
				// The position is the adapter row that onCouponlistenr put in the Intent, so it
				// indexes List.
				int positon = Integer.parseInt(data.getExtras().getString("position"));
				List.get(positon).setCouponName(couponName);
				List.get(positon).setCouponAtm(couponAtm);
				List.get(positon).setCouponId(couponId);
				for (int j = 0; j < List.get(positon).getItems().size(); j++) {
					List.get(positon).getItems().get(j).setCoupon_Id(couponId);
					List.get(positon).getItems().get(j).setMyCouponId(myCouponId);
				}
				// An empty MyCouponId means no coupon was picked, which leaves the coupon out of
				// getLastPrice.
				if (myCouponId.equals("")) {
					List.get(positon).setCouponChoose("0");
				} else {
					List.get(positon).setCouponChoose("1");
				}
				mAdapter.refresh();
				getLastPrice();
				// Re-measured because the list's height is set from its children and a coupon row
				// can change size.
				MyApplication.setListViewHeightBasedOnChildren(lv_order);
			}
			break;
		case 2:
			// Reloads the default address whatever the result code, restarting the route and
			// freight steps for the current address.
			progressDialog.show();
			finalUitl.getResponse(handler, "http://mall.example/api/Shippingaddress/GetUserDefaultAddres",
					new String[] { "UserID=" + MyApplication.user.getUserID() });
			break;

		default:
			break;
		}

	}

	// Searches the walking route to each shop in turn, then requests the freight for all of them
	OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {

		// Handles the route for shop distanceCount; a missing route shows the network message and
		// ends the chain, with no freight requested.
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				msgDialog = createMsgDialog(DistrictOrderPreviewActivity.this,
						getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
				msgDialog.show();
				return;
			}
			Log.i(TAG, "" + result.getRouteLines().get(0).getDistance());
			// Straight-line distance in metres divided by 1000, e.g. 2500 m gives "2.5".
			String line = String.valueOf(
					DistanceUtil.getDistance(addressLatLng, shopLatLng[distanceCount]) / 1000);
			// The route distance is an int in metres, so the division is integer: 2500 m gives
			// "2", not "2.5".
			String walk = String.valueOf(result.getRouteLines().get(0).getDistance() / 1000);
			DistrictDeliveryCountBean countbean = new DistrictDeliveryCountBean();
			countbean.setLine(line);
			countbean.setWalk(walk);
			countbean.setCompanyID(List.get(distanceCount).getCompanyID());
			countbean.setKilometers(List.get(distanceCount).getItems().get(0).getKilometers());
			countbean.setAtm(List.get(distanceCount).getATM());
			countbean.setfreight_state(defaultfrightstate);
			freightCountList.add(countbean);
			distanceCount = distanceCount + 1;
			// Searches each shop in turn, so results arrive in shop order; after the last shop the
			// whole list goes out once, answered in handler case 2.
			if (distanceCount < shopLatLng.length) {
				routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng))
						.to(PlanNode.withLocation(shopLatLng[distanceCount])));
			} else {
				String reString = gson.toJson(freightCountList);
				Log.i(TAG, reString);
				AjaxParams params = new AjaxParams();
				params.put("Content-Type", "application/json");
				params.put("User-Agent", "Fiddler");
				params.put("", reString);
				finalUitl.postResponse(handler, 2, "http://mall.example/api/Mall/GetFreightAtm", params);
			}
		}

		// Only walking searches are started in this class, so transit and driving results are
		// ignored.
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
		}
	};

	/**
	 * Each reply has arg1 1 on request failure; otherwise Result and ErrorMessage are read from
	 * its JSON, and what selects the step.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(DistrictOrderPreviewActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					return;
				}
				boolean result = false;
				String errorMessage = "";
				// A reply with no body leaves result false, so each step takes its failure branch.
				if (msg.obj != null) {
					result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				}
				switch (msg.what) {
				case 0:
					Log.i(TAG, "默认收货地址：" + msg.obj.toString());
					if (result) {
						DeliveryAddressBean deliverybean = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<DeliveryAddressBean>() {
								}.getType());
						tv_link_name.setText(deliverybean.getName());
						tv_link_tel.setText(deliverybean.getMobile());
						tv_link_address.setText(deliverybean.getAreaname() + deliverybean.getAddress());
						ll_address.setVisibility(View.VISIBLE);
						tv_address_add.setVisibility(View.GONE);
						isDefaultExist = true;
						defaultAddressId = deliverybean.getAutoid();
						// With no usable coordinates no route can be searched: the total is shown
						// without freight and confirmOrder will show the re-locate dialog.
						if (deliverybean.getLatitudeandlongitude().equals("")
								|| !deliverybean.getLatitudeandlongitude().contains(",")) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							getLastPrice();
							defaultAddressLatLngNull = true;
							showUpdateDialog();
							return;
						} else {
							defaultAddressLatLngNull = false;
						}
						// Cleared so a reloaded address starts a fresh round instead of appending
						// to the previous one.
						freightCountList.clear();
						distanceCount = 0;
						addressLatitute = deliverybean.getLatitudeandlongitude();
						String[] latitute = addressLatitute.split(",");
						addressLatLng = new LatLng(Double.parseDouble(latitute[1]), Double.parseDouble(latitute[0]));
						routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng))
								.to(PlanNode.withLocation(shopLatLng[distanceCount])));
					} else {
						// No default address: the add prompt shows and the total is computed with
						// no freight.
						isDefaultExist = false;
						ll_address.setVisibility(View.GONE);
						tv_address_add.setVisibility(View.VISIBLE);
						getLastPrice();
					}
					break;
				// Matches quote entries to shops by company id; every item of a matched shop gets
				// the quoted freight state and the address id.
				case 2:
					Log.i(TAG, "获取运费：" + msg.obj.toString());
					if (result) {
						List<GetFreightBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<GetFreightBean>>() {
								}.getType());
						freighList.clear();
						if (temp.size() > 0) {
							freighList.addAll(temp);
							for (int i = 0; i < List.size(); i++) {
								for (int j = 0; j < freighList.size(); j++) {
									if (List.get(i).getCompanyID().equals(freighList.get(j).getCompanyid())) {
										for (int k = 0; k < List.get(i).getItems().size(); k++) {
											List.get(i).getItems().get(k)
													.setFreight_State(freighList.get(j).getFreight_state());
											List.get(i).getItems().get(k).setAddressID(defaultAddressId);
											String itemType = List.get(i).getItems().get(k).getItemType();
											String nowFreightState = List.get(i).getItems().get(k)
													.getNow_Freight_State();
											String FreightState = freighList.get(j).getFreight_state();
											// Goods items are charged the quoted freight only when
											// their allowed states contain the quoted state, e.g.
											// "1,2" with "2" is charged, while "3" gives "0".
											if (itemType.equals(Commons.GOODSTYPE)) {
												if (!nowFreightState.contains(FreightState)) {
													List.get(i).getItems().get(k).setFreight("0");
												} else {
													List.get(i).getItems().get(k).setFreight(freighList.get(j).getFreight());
												}
											}
										}
									}
								}
							}
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						// Runs after the freight states are set because setCanOrder compares
						// against them.
						setCanOrder();
						getLastPrice();
						mAdapter.refresh();
					} else {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
					break;
				// Bill creation returns an array of bill ids, and each is submitted separately;
				// every submit reply comes back as case 4.
				case 3:
					Log.i(TAG, "创建订单" + msg.obj.toString());
					if (result) {
						JSONArray resudata = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						billID = new String[resudata.length()];
						for (int i = 0; i < resudata.length(); i++) {
							String redata = resudata.getString(i);
							billID[i] = redata;
							finalUitl.getResponse(handler, 4, "http://mall.example/api/Mall/UserSubmitBillNew",
									new String[] { "UserID=" + MyApplication.user.getUserID(), "BillID=" + redata });
						}
					} else {
						tv_confirm_order.setEnabled(true);
						showLongToast(errorMessage);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					break;
				case 4:
					Log.i(TAG, "订单提交成功" + msg.obj.toString());
					if (result) {
						overcount = overcount + 1;
						// Continues only when every bill has been submitted; any failed submit
						// re-enables the button and stops.
						if (overcount == billID.length) {
							if (payType.equals(SHOPPINGCAR)) {
								List<OrderBean> order = orderList;
								for (int k = 0; k < order.size(); k++) {
									OrderBean shopforumBean = order.get(k);
									String reString = gson.toJson(shopforumBean);
									Log.i("restring", reString);
									AjaxParams params = new AjaxParams();
									params.put("Content-Type", "application/json");
									params.put("User-Agent", "Fiddler");
									params.put("", reString);
									// One removal request per ordered item, each answered in case
									// 5; the success toast shows before they finish.
									finalUitl.postResponse(handler, 5,
											"http://mall.example/api/Mall/RemoveItemFromMallCar?UserID="
													+ MyApplication.user.getUserID(),
											params);
								}
								showLongToast("订单提交成功");
							} else {
								progressDialog.dismiss();
								Intent intent = new Intent(DistrictOrderPreviewActivity.this,
										DistrictChoosePay.class);
								Bundle b = new Bundle();
								b.putStringArray("billID", billID);
								intent.putExtras(b);
								startActivity(intent);
								instance.finish();
								deletecount = 0;
								overcount = 0;
								tv_confirm_order.setEnabled(true);
							}
						}
					} else {
						tv_confirm_order.setEnabled(true);
						progressDialog.dismiss();
					}
					break;
				case 5:
					Log.i("remove", msg.obj.toString());
					if (result) {
						deletecount = deletecount + 1;
						// Opens the pay screen only after every removal succeeds; any failure
						// re-enables the button without leaving.
						if (deletecount == orderList.size()) {
							progressDialog.dismiss();
							if (DistrictShoppingCart_New.instance != null) {
								DistrictShoppingCart_New.instance.finish();
							}
							Intent intent = new Intent(DistrictOrderPreviewActivity.this,
									DistrictChoosePay.class);
							Bundle b = new Bundle();
							b.putStringArray("billID", billID);
							intent.putExtras(b);
							startActivity(intent);
							instance.finish();
							deletecount = 0;
							overcount = 0;
							tv_confirm_order.setEnabled(true);
						}
					} else {
						tv_confirm_order.setEnabled(true);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in a branch, such as JSON parse errors, ends here and starts
				// ErrorMessageService.
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
			}
		}
	};

	/**
	 * With a default address, opens the address chooser with the shops; otherwise opens the editor
	 * in add mode, tagged with the user type (public, visitor or "Family"). Both use request code
	 * 2, so returning reloads the default address.
	 */
	private void DeliveryAddressManage() {
		if (isDefaultExist) {
			Intent chooseaddress = new Intent();
			chooseaddress.setClass(DistrictOrderPreviewActivity.this,
					DeliveryAddressChooseActivity_New.class);
			chooseaddress.putExtra("order", (Serializable) List);
			startActivityForResult(chooseaddress, 2);
		} else {
			if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
				Intent chooseaddress = new Intent();
				chooseaddress.setClass(DistrictOrderPreviewActivity.this,
						DeliveryAddressEditActivity_New.class);
				chooseaddress.putExtra("isAddOrEdit", false);
				chooseaddress.putExtra("userType", Commons.PublicUserID);
				startActivityForResult(chooseaddress, 2);
			} else if (MyApplication.user.getUserType().equals(Commons.VisitorID)) {
				Intent chooseaddress = new Intent();
				chooseaddress.setClass(DistrictOrderPreviewActivity.this,
						DeliveryAddressEditActivity_New.class);
				chooseaddress.putExtra("isAddOrEdit", false);
				chooseaddress.putExtra("userType", Commons.VisitorID);
				startActivityForResult(chooseaddress, 2);
			} else {
				Intent chooseaddress = new Intent();
				chooseaddress.setClass(DistrictOrderPreviewActivity.this,
						DeliveryAddressEditActivity_New.class);
				chooseaddress.putExtra("isAddOrEdit", false);
				chooseaddress.putExtra("userType", "Family");
				startActivityForResult(chooseaddress, 2);
			}
		}

	}

	/**
	 * Total = goods price + freight of each goods shop's first item − the amount of each chosen
	 * coupon, e.g. 100 + 5 + 8 − 10 = 103; blank freight counts as 0.
	 */
	private void getLastPrice() {
		double coupon = 0;
		for (int i = 0; i < List.size(); i++) {
			if (List.get(i).getCouponChoose() != null && List.get(i).getCouponChoose().equals("1")) {
				coupon = coupon + Double.parseDouble(List.get(i).getCouponAtm());
			}
		}
		double freghtPrice = 0;
		for (int i = 0; i < List.size(); i++) {
			if (List.get(i).getItems().get(0).getFreight() != null
					&& !List.get(i).getItems().get(0).getFreight().equals("")) {
				if (List.get(i).getItems().get(0).getItemType().equals(Commons.GOODSTYPE)) {
					freghtPrice = freghtPrice + Double.parseDouble(List.get(i).getItems().get(0).getFreight());
				}
			}
		}
		lastPrice = Commons.getPriceSum(Double.parseDouble(price) + freghtPrice - coupon);
		tv_price.setText(lastPrice);
		unit.setVisibility(View.VISIBLE);
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Checks in order that an address exists, that it has coordinates, and that every shop can
	 * order; only then creates the bills.
	 */
	private void confirmOrder() {
		progressDialog = createLoadingDialog(DistrictOrderPreviewActivity.this, "loading");
		progressDialog.show();
		isCanOrder = getconfirmOrderState();
		if (!isDefaultExist) {
			showLongToast("请添加收货地址");
			progressDialog.dismiss();
		} else if (defaultAddressLatLngNull) {
			showUpdateDialog();
			progressDialog.dismiss();
		} else if (!isCanOrder) {
			showLongToast("商品不能下单，请返回购物车重新选择");
			progressDialog.dismiss();
		} else {
			String s = "";
			// An empty remark is sent as "0"; otherwise blanks are stripped and the text is
			// URL-encoded into the query.
			if (et_remark.getText().toString().equals("")) {
				s = "0";
			} else {
				s = Commons.replaceBlank(et_remark.getText().toString());
			}

			orderList.clear();
			orderList = getList();
			overcount = 0;
			// Disabled to prevent a second submit; the failure and finish branches of handler
			// cases 3 to 5 re-enable it.
			tv_confirm_order.setEnabled(false);
			String reString1 = gson.toJson(orderList);
			Log.i("dindan", "" + reString1);
			AjaxParams params1 = new AjaxParams();
			params1.put("Content-Type", "application/json");
			params1.put("User-Agent", "Fiddler");
			params1.put("", reString1);
			finalUitl.postResponse(handler, 3, "http://mall.example/api/Mall/UserCreateBillNew_New?UserID="
					+ MyApplication.user.getUserID() + "&HouseID=" + MyApplication.user.getHouseID() + "&Remark="
					+ Uri.encode(s), params1);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the route search created in initUI.
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Joins every shop's flag, e.g. "0" and "1" give "01", which fails; a null flag adds "null"
	 * and does not block.
	 */
	private boolean getconfirmOrderState() {
		String state = "";
		for (int i = 0; i < List.size(); i++) {
			state = state + List.get(i).getCanOrder();
		}
		return !state.contains("1");
	}

	/**
	 * Flattens the items in shop order; this is the JSON body of bill creation.
	 */
	private List<OrderBean> getList() {
		List<OrderBean> order = new ArrayList<OrderBean>();
		for (int i = 0; i < List.size(); i++) {
			order.addAll(List.get(i).getItems());
		}
		return order;
	}

	public void setOrderButton(boolean can) {
		if (can == true) {
			tv_confirm_order.setBackgroundColor(getResources().getColor(R.color.main_orange));
			tv_confirm_order.setEnabled(can);
		} else {
			tv_confirm_order.setBackgroundColor(getResources().getColor(R.color.line_gray));
			tv_confirm_order.setEnabled(can);
		}
	}

	/**
	 * "前往" reopens the default address in edit mode with request code 2, so saving it reloads the
	 * address and restarts freight.
	 */
	private void showUpdateDialog() {
		msgDialog = createMsgDialog(DistrictOrderPreviewActivity.this,
				getResources().getString(R.string.FriendlyReminder), "由于本系统升级原因，收货地址需要重新定位地址，如需继续购物，请重新修改地址", "1",
				"前往", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_yes:
							Intent chooseaddress = new Intent();
							chooseaddress.setClass(DistrictOrderPreviewActivity.this,
									DeliveryAddressEditActivity_New.class);
							chooseaddress.putExtra("isAddOrEdit", true);
							chooseaddress.putExtra("addressId", defaultAddressId);
							startActivityForResult(chooseaddress, 2);
							msgDialog.cancel();
							break;
						case R.id.btn_no:
							msgDialog.cancel();
							break;
						}

					}
				});
		msgDialog.show();
	}

	public static void setAllCoupon(String coupon) {
		allCoupon.add(coupon);
	}

	/**
	 * Removes only the first equal entry, so a value added twice stays marked once.
	 */
	public static void removeAllCoupon(String coupon) {
		allCoupon.remove(coupon);
	}

	/**
	 * True when at least one entry equals the given value.
	 */
	public static boolean isExistAllCoupon(String coupon) {
		int index = 0;
		for (int i = 0; i < allCoupon.size(); i++) {
			if (allCoupon.get(i).equals(coupon)) {
				index = index + 1;
			}
		}
		return index > 0 ? true : false;
	}

	/**
	 * Finds the visible row whose coupon area is the clicked view; the child index is the row
	 * position minus the first visible position. It then opens the coupon chooser with that
	 * position, and its result comes back as request code 1.
	 */
	View.OnClickListener onCouponlistenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				for (int i = lv_order.getFirstVisiblePosition(); i <= lv_order.getLastVisiblePosition(); i++) {
					if (v == lv_order.getChildAt(i - lv_order.getFirstVisiblePosition())
							.findViewById(R.id.ll_choose_coupon)) {
						Intent intent = new Intent(instance, ChooseCouponToUseActivity.class);
						intent.putExtra("position", i + "");
						if (List.get(i).getCouponChoose() != null && List.get(i).getCouponChoose().equals("1")) {
							intent.putExtra("couponChoosed", "1");
						} else {
							intent.putExtra("couponChoosed", "0");
						}
						intent.putExtra("list", (Serializable) List.get(i).getItems());
						startActivityForResult(intent, 1);
					}
				}
			} catch (Exception e) {
			}
		}
	};
}
