/*
 * Drives the order-confirmation and payment screen for one or more bills whose ids arrive in the
 * launching intent's "billID" string array. On load it resolves a default delivery address,
 * creating one from the user's profile if the server has none, and writes it onto every bill. Only
 * then does it fetch each bill's items and the combined total. Every network reply lands in
 * `handler`, keyed by `msg.what`, so the steps run as a chain of callbacks. The user can pick a
 * coupon per bill, then pay through the Alipay SDK (result in `mHandler`) or the WeChat SDK
 * (result via `MyBroadcast`). Each successful payment is uploaded per bill and also recorded in
 * the local SQLite table bill2.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.GifView;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.homepage.mine.MyCoupon;
import com.telterel.yijiaren.newdistrict.adapter.ChoosePayShopAdapter;
import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.MyOrderMainBean;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressChooseActivity_New;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import util.ErrorMessageService;
import util.MD5;
import util.SQLdb;
import util.Util;

@SuppressLint("HandlerLeak")
public class ActivityDistrictChoosePay extends MyBaseActivity {
	private String TAG = "NewDistrictChoosePay";
	/**
	 * Built during field initialisation with the activity as context; `initData` opens `db` from
	 * it, and `onDestroy` closes `db`.
	 */
	private DBHelper databasehelper = new DBHelper(this);
	SQLiteDatabase db;
	@ViewInject(id = R.id.iv_error)
	private ImageView iv_error;
	@ViewInject(id = R.id.ll_alert_business)
	private LinearLayout ll_alert_business;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@ViewInject(id = R.id.sc_order)
	private ScrollView sc_order;
	@ViewInject(id = R.id.lv_order)
	private ListView lv_order;
	@ViewInject(id = R.id.tv_link_tel)
	private TextView tv_link_tel;
	@ViewInject(id = R.id.tv_link_address)
	private TextView tv_link_address;
	@ViewInject(id = R.id.ll_choose_address)
	private LinearLayout ll_choose_address;
	@ViewInject(id = R.id.tv_price)
	private TextView price;
	@ViewInject(id = R.id.tv_unit)
	private TextView unit;
	@ViewInject(id = R.id.tv_pay)
	private TextView tv_pay;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id = R.id.tv_text)
	private TextView tv_text;
	@ViewInject(id = R.id.v_gif)
	private GifView gif1;
	/**
	 * Recreated for each bill reply in case 4, always over the shared `shoplist`, so the adapter
	 * and the payment code see the same list.
	 */
	private ChoosePayShopAdapter<MyOrderMainBean> mAdapter;
	private Dialog msgDialog;
	public Dialog progressDialog;
	private ChoosPayPopupWindow popupWindow;
	/**
	 * Despite its name, this holds bill ids rather than prices: it is refilled with `billID` in
	 * order in case 3, then sent as JSON both for the total and for the self-pickup request.
	 */
	private List<String> getPrice = new ArrayList<String>();
	/**
	 * Set once in `initData` from the intent; the address steps loop over it, and cases 3 and 6
	 * treat its last entry as the marker that a batch is complete.
	 */
	private String[] billID;
	private String defaultAddressId;
	// 全部订单加载
	private List<MyOrderMainBean> shoplist = new ArrayList<MyOrderMainBean>();
	/**
	 * Numeric total in yuan; it holds the server total after case 5 and the coupon-reduced total
	 * after `getLastPrice`.
	 */
	private double ATM = 0.0;
	private String priceSum;
	/**
	 * Total in cents as an integer string, the unit sent to WeChat as total_fee.
	 */
	private String wxpriceSum;
	// 拿去优惠卷之后的总价
	private String lastPriceSum;
	/**
	 * `lastPriceSum` and `lastwxPriceSum` start equal to the undiscounted totals in case 5 and are
	 * rewritten by `getLastPrice`; these are the amounts the payment requests use.
	 */
	private String lastwxPriceSum;
	// 支付宝支付
	String orderNo;
	String orderName;
	// 微信支付
	PayReq req;
	/**
	 * Created at construction with the activity as context; `initData` and `sendPayReq` both
	 * register the app id on it before a request is sent.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String, String> resultunifiedorder;
	/**
	 * Debug trace that `genAppSign`, `genPayReq` and `GetPrepayIdTask` append to; nothing in this
	 * class reads it back.
	 */
	StringBuffer sb;
	// 显示动画
	private boolean isShowingBussiness = false;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// A message with arg1 == 1 marks a failed request and carries no JSON, so this
				// branch returns before the parsing below would throw on it.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (isShowingBussiness) {
						// The 2 s delay lets the progress animation run before the panel switches
						// to the error state and the confirm button is re-enabled.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								btn_confirm.setEnabled(true);
								btn_confirm
										.setBackgroundResource(R.drawable.bg_orange);
								gif1.setVisibility(View.GONE);
								iv_error.setVisibility(View.VISIBLE);
								tv_text.setText("由于当前网络不稳定，商品订单状态将在24小时之内反馈当前的支付状态，敬请留意");
							}
						}, 2000);
					} else {
						msgDialog = MyBaseActivity.createMsgDialog(
								ActivityDistrictChoosePay.this,
								getResources().getString(R.string.hints),
								"网络请求失败，请检查网络", "0", null, null);
						msgDialog.show();
					}
					return;
				}
				// Every reply except the arg1 failure path must be JSON with "Result" and
				// "ErrorMessage"; a missing key throws and falls into the catch, which starts
				// ErrorMessageService.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i(TAG, "默认收货地址：" + msg.obj.toString());
					// A default address exists: show it, then attach its autoid to every bill;
					// each reply comes back as case 3 with the bill id in the message data.
					if (result) {
						DeliveryAddressBean deliverybean = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<DeliveryAddressBean>() {
								}.getType());
						tv_link_name.setText(deliverybean.getName());
						tv_link_tel.setText(deliverybean.getMobile());
						tv_link_address.setText(deliverybean.getProvincename()
								+ deliverybean.getCityname()
								+ deliverybean.getAreaname()
								+ deliverybean.getAddress());
						for (int index = 0; index < billID.length; index++) {
							finalUitl.getResponse2(
									handler, 3,
									index,
									billID[index],
									"http://mall-api.example/api/Mall/UpdateUserSubmitBillNew",
									new String[] {
											"UserID="
													+ MyApplication.user
															.getUserID(),
											"HouseID="
													+ MyApplication.user
															.getHouseID(),
											"BillID=" + billID[index],
											"ShippingAddressID="
													+ deliverybean.getAutoid() });
						}
					} else {
						// 如果有没有默认收货地址 那么将住户信息生成新增地址
						DeliveryAddressBean adddeliverybean = new DeliveryAddressBean();
						// Left empty for the server to assign; case 1 reads the new id from
						// ResultData.
						adddeliverybean.setAutoid("");
						adddeliverybean.setName(MyApplication.user.getName());
						adddeliverybean.setMobile(MyApplication.user
								.getLoginTel());
						adddeliverybean.setCode("000000");
						adddeliverybean.setProvinceid(MyApplication.user
								.getProvince());
						adddeliverybean.setProvincename(MyApplication.user
								.getProvinceName());
						adddeliverybean.setCityid(MyApplication.user.getCity());
						adddeliverybean.setCityname(MyApplication.user
								.getCityName());
						adddeliverybean.setAreaid(MyApplication.user.getAreaID());
						adddeliverybean.setAreaname(MyApplication.user
								.getAreaName());
						adddeliverybean.setIsdefault("");
						adddeliverybean.setUserid(MyApplication.user.getUserID());
						adddeliverybean.setState("1");
						adddeliverybean.setAddress(MyApplication.user
								.getCommunityName()
								+ MyApplication.user.getBuildingName()
								+ MyApplication.user.getHouseName());
						String reString = gson.toJson(adddeliverybean);
						Log.i("restring", reString);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						// Reply handled in case 1, which makes the new address the default.
						finalUitl.postResponse(handler,
								1,
								"http://mall-api.example/api/Shippingaddress/Add", params);
					}
					break;
				case 1:
					Log.i(TAG, "新增收货地址:" + msg.obj.toString());
					if (result) {
						// Kept in a field because case 2 needs it after the next round trip to
						// attach the address to the bills.
						defaultAddressId = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						finalUitl.getResponse(handler,
								2,
								"http://mall-api.example/api/Shippingaddress/UpdateDefaultAddress",
								new String[] {
										"autoid=" + defaultAddressId,
										"userid="
												+ MyApplication.user
														.getUserID() });
					} else {
						Log.w(TAG, "新增收货地址错误:" + errorMessage);
					}
					break;
				case 2:
					Log.i(TAG, "设置为默认收货地址" + msg.obj.toString());
					if (result) {
						// The new default was built from the profile, so the labels are filled
						// from the same profile fields rather than from a parsed response.
						tv_link_name.setText(MyApplication.user.getName());
						tv_link_tel.setText(MyApplication.user.getLoginTel());
						String addresss = MyApplication.user.getProvinceName()
								+ MyApplication.user.getCityName()
								+ MyApplication.user.getAreaName()
								+ MyApplication.user.getCommunityName()
								+ MyApplication.user.getBuildingName()
								+ MyApplication.user.getHouseName();
						tv_link_address.setText(addresss);
						// 将默认地址应用到用户提交商品清单 默认收货地址
						for (int index = 0; index < billID.length; index++) {
							finalUitl.getResponse2(
									handler,
									3,
									index,
									billID[index],
									"http://mall-api.example/api/Mall/UpdateUserSubmitBillNew",
									new String[] {
											"UserID="
													+ MyApplication.user
															.getUserID(),
											"HouseID="
													+ MyApplication.user
															.getHouseID(),
											"BillID=" + billID[index],
											"ShippingAddressID="
													+ defaultAddressId });
						}
					} else {
						Log.w(TAG, "设置为默认收货地址错误:" + errorMessage);
					}
					break;
				case 3:
					Log.i(TAG, "设置为默认收货地址：" + msg.obj.toString());
					if (result) {
						// The bill id was attached to the request by `getResponse2` and comes back
						// in the message data under "id".
						Bundle b = msg.getData();
						String billid = b.getString("id");
						// Cleared on each successful bill-update reply, so the list is rebuilt
						// only from the case-4 replies that follow the final trigger.
						shoplist.clear();
						// The detail and total requests fire only when the reply for the last bill
						// id arrives, not after a count of replies; for billID {"a","b"} only the
						// "b" reply starts them.
						if (billid.equals(billID[billID.length - 1])) {
							// Refilled in step with the loop, so afterwards `getPrice` equals
							// `billID` in the same order.
							getPrice.clear();
							for (int index = 0; index < billID.length; index++) {
								finalUitl.getResponse2(
										handler,
										4,
										index,
										billID[index],
										"http://mall-api.example/api/Mall/GetOneBillNew",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"BillID=" + billID[index] });
								getPrice.add(billID[index]);
							}
								// 获得订单总价
								String reString = gson.toJson(getPrice);
								Log.i("restring", reString);
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								// Reply handled in case 5, which sets the displayed total.
								finalUitl.postResponse(handler,
										5,
										"0",
										"http://mall-api.example/api/Mall/GetBillAtm_New?UserID="
												+ MyApplication.user
														.getUserID(), params);
						}
					}
					break;
				case 4:
					Log.i(TAG, "订单信息：" + msg.obj.toString());
					if (result) {
						// The first bill reply ends the loading dialog that `initData` or an
						// address change opened.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						MyOrderMainBean mainBean = new MyOrderMainBean();// 一个订单
						List<MyOrderChildBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<MyOrderChildBean>>() {
								}.getType());
						// Bills with no items are never added, which keeps the `getItems().get(0)`
						// calls in the upload code from running on an empty list.
						if (temp.size() > 0) {
							mainBean.setItems(temp);
							shoplist.add(mainBean);
							Bundle b = msg.getData();
							String billid = b.getString("id");
							mainBean.setBillID(billid);
							mAdapter = new ChoosePayShopAdapter<MyOrderMainBean>(
									ActivityDistrictChoosePay.this, shoplist, onCouponlistenr);
							lv_order.setAdapter(mAdapter);
							// Sizes the list to all of its rows; the coupon listener relies on the
							// rows it looks up being laid out.
							MyApplication.setListViewHeightBasedOnChildren(
									lv_order);
							// Recomputed after each bill joins the list, so both values cover
							// every bill loaded so far and stay null until the first non-empty
							// bill.
							orderNo = getOrderNo();// 获取订单订单号
							orderName = getOrderName();// 获取订单名称
						}
					} else {
						msgDialog = MyBaseActivity.createMsgDialog(
								ActivityDistrictChoosePay.this,
								getResources().getString(R.string.hints),
								errorMessage, "0", null, null);
						msgDialog.show();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 5:
					Log.i(TAG, "总价：" + msg.obj.toString());
					if (result) {
						String pc = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						ATM = Double.parseDouble(pc);
						priceSum = Commons.getPriceSum(ATM);
						price.setText(priceSum);
						unit.setVisibility(View.VISIBLE);
						// Converted to whole cents with rounding because float multiplication
						// drifts: "12.34" gives 1233.9999 and rounds to 1234.
						float i = Float.parseFloat(pc) * 100;
						wxpriceSum = String.valueOf(Math.round(i));
						Log.i(TAG, wxpriceSum);
						// No coupon is applied yet, so the amounts sent to payment equal the
						// server total until `getLastPrice` runs.
						lastPriceSum = priceSum;
						lastwxPriceSum = wxpriceSum;
					} else {
						msgDialog = MyBaseActivity.createMsgDialog(
								ActivityDistrictChoosePay.this,
								getResources().getString(R.string.hints),
								errorMessage, "0", null, null);
						msgDialog.show();
					}
					break;
				case 6:
					Log.i(TAG, "上传数据:" + msg.obj.toString());
					boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Bundle b = msg.getData();
					// Bill id attached to the upload request; it matches one entry of `billID`.
					final String cancelId = b.getString("id");
					if (result2) {
						Log.i("删除id", cancelId);
						// Only the upload for the last bill switches the panel to the finished
						// animation; successful uploads for earlier bills only log.
						if (cancelId.equals(billID[billID.length - 1])
								&& isShowingBussiness) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									btn_confirm.setEnabled(true);
									btn_confirm
											.setBackgroundResource(R.drawable.bg_orange);
									gif1.setMovieResource(R.raw.bussinessfinish);
									tv_text.setText("订单支付已完成");

								}
							}, 2000);
						}
					} else {
						// Any failed upload, whatever its bill, shows the delayed network-error
						// state, provided the panel is visible.
						if (isShowingBussiness) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									btn_confirm.setEnabled(true);
									btn_confirm
											.setBackgroundResource(R.drawable.bg_orange);
									gif1.setVisibility(View.GONE);
									iv_error.setVisibility(View.VISIBLE);
									tv_text.setText("由于当前网络不稳定，商品订单状态将在24小时之内反馈当前的支付状态，敬请留意");
								}
							}, 2000);
						}
					}
					break;
				case 7:
					Log.i("优惠券提交", msg.obj.toString());
					boolean result3 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result3) {
						Log.i("优惠券提交", "优惠券提交成功");
					}
					break;
				case 8:
					// Shows the same payment-progress panel that a successful Alipay or WeChat
					// result shows.
					ll_alert_business.setVisibility(View.VISIBLE);
					gif1.setMovieResource(R.raw.alertbussiness);
					isShowingBussiness = true;
					break;
				case 9:
					boolean result4 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String Errormessage3 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result4) {
						// Self-pickup was accepted, so the screen closes and the order list opens
						// on its "1" list, the same target as the back button.
						finish();
						Intent intent = new Intent(
								ActivityDistrictChoosePay.this,
								DistrictOrderActivity.class);
						intent.putExtra("whichList", "1");
						startActivity(intent);
					} else {
						showShortToast(Errormessage3);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in a handler step, such as a missing JSON key or an empty
				// `billID`, ends here and starts the error-reporting service.
				Intent intent = new Intent(ActivityDistrictChoosePay.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					AliPayResult payResult = new AliPayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// Status "9000" is success; every bill in `shoplist` then gets its payment
					// uploaded (replies in case 6) and a local bill2 row.
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(ActivityDistrictChoosePay.this,
								"支付成功", Toast.LENGTH_SHORT).show();
						ll_alert_business.setVisibility(View.VISIBLE);
						gif1.setMovieResource(R.raw.alertbussiness);
						isShowingBussiness = true;
						for (int i = 0; i < shoplist.size(); i++) {
							// The raw SDK result string is JSON-encoded and sent as the upload
							// body.
							String reString = gson.toJson(msg.obj.toString());
							AjaxParams params = new AjaxParams();
							params.put("Content-Type", "application/json");
							params.put("User-Agent", "Fiddler");
							params.put("", reString);
							// 第三方支付上传接口
							String str = "?UserID="
									+ MyApplication.user.getUserID()
									+ "&CardNo=&PayNO=&BillID="
									+ shoplist.get(i).getBillID()
									+ "&BillNO="
									+ shoplist.get(i).getItems().get(0)
											.getBillNO()
									+ "&Atm="
									+ shoplist.get(i).getItems()
											.get(shoplist.get(i).getItems()
													.size() - 1).getBillAtm()
									+ "&CompayID="
									+ shoplist.get(i).getItems().get(0)
											.getItemInfo().getCompanyID()
									+ "&CompayName=" + "0" + "&State=100" + "&PayType=1";
							finalUitl.postResponse(handler,
									6,
									shoplist.get(i).getBillID(),
									"http://mall-api.example/api/Mall/UpLoadPayInfo"
											+ str, params);
							// 记录第三方支付上传信息
							String sql = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address)"
									+ " "
									+ "values(?,?,?,?,?,?,?,?,?)";
							// Stores the same bill fields, the raw result, pay type "1", the query
							// string and the endpoint path, so each upload also has a local
							// record.
							db.execSQL(sql, new Object[] {
									msg.obj.toString(),
									String.valueOf(shoplist.get(i).getBillID()),
									String.valueOf(shoplist.get(i).getItems().get(0)
											.getBillNO()),
									String.valueOf(shoplist.get(i).getItems()
											.get(shoplist.get(i).getItems()
													.size() - 1).getBillAtm()),
									String.valueOf(shoplist.get(i).getItems().get(0)
											.getItemInfo().getCompanyID()),
									String.valueOf(shoplist.get(i).getItems().get(0)
											.getItemInfo().getCompanyName()),
									"1",
									str,
									"api/Mall/UpLoadPayInfo" });
							// 上传商品优惠卷接口
							if (shoplist.get(i).getIsCheck() != null
									&& shoplist.get(i).getIsCheck().equals("1")) {
								String address = "api/Coupon/UseOneCoupon?" + "HouseID=" + MyApplication.user.getHouseID() + "&UserID=" + MyApplication.user.getUserID()
										+ "&BillID=" + shoplist.get(i).getBillID() + "&ConponID=" + shoplist.get(i).getCouponId();
								String couponreString = gson.toJson("");
								AjaxParams couponparams = new AjaxParams();
								couponparams.put("Content-Type","application/json");
								couponparams.put("User-Agent", "Fiddler");
								couponparams.put("", couponreString);
								finalUitl.postResponse(handler, 7,
										"http://mall-api.example/" + address, couponparams);
								//插入优惠卷表
								SQLdb.InsertCoupon(ActivityDistrictChoosePay.this,shoplist.get(i).getBillID(),address);
							}
						}
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(ActivityDistrictChoosePay.this,
									"支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(ActivityDistrictChoosePay.this,
									"支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					Toast.makeText(ActivityDistrictChoosePay.this, "检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityDistrictChoosePay.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_choose_pay, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("确认订单");

			// Listens for the three WeChat result actions that `MyBroadcast` handles; `onDestroy`
			// unregisters it.
			mybroadcast = new MyBroadcast();
			// 创建IntentFilter
			IntentFilter filter = new IntentFilter();
			// 指定BroadcastReceiver监听的Action
			filter.addAction("com.wx.successful");
			filter.addAction("com.wx.error");
			filter.addAction("com.wx.cancel");
			// 注册BroadcastReceiver
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(mybroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mybroadcast, filter);
			}

			popupWindow = new ChoosPayPopupWindow(this);

			back.setOnClickListener(listener);
			tv_pay.setOnClickListener(listener);
			ll_choose_address.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(ActivityDistrictChoosePay.this,
							"loading");
			progressDialog.show();
			Intent intent = getIntent();
			// `getExtras()` is null when the intent carries no extras; the resulting exception is
			// swallowed, and the screen stays on its loading dialog.
			billID = intent.getExtras().getStringArray("billID");
			// Starts the address chain; its reply is the default-address result that case 0
			// parses.
			finalUitl.getResponse(handler,
					"http://mall-api.example/api/Shippingaddress/GetUserDefaultAddres", new String[] {"UserID="
							+ MyApplication.user.getUserID() });
			// 创建第三方成功上传数据创建完成表
			db = databasehelper.getReadableDatabase();
			// Created if absent, so repeat visits keep earlier payment records; the payment
			// handlers insert into it.
			String sql = "create table if not exists bill2(_id integer primary key autoincrement,"
					+ "msg varchar(1000),"
					+ "billid varchar(1000),"
					+ "billno varchar(1000),"
					+ "Atm varchar(1000),"
					+ "CompayID varchar(1000),"
					+ "CompayName varchar(1000),"
					+ "PayType varchar(1000),"
					+ "isupload varchar(1000),"
					+ "address varchar(1000))";
			db.execSQL(sql);
			String sql2 = "create table if not exists myselfgood1(_id integer primary key autoincrement,"
					+ "billID varchar(1000),"
					+ "userID varchar(1000),"
					+ "jsons varchar(1000) )";
			db.execSQL(sql2);
			// 创建第三发优惠卷表
			SQLdb.CreateCoupon(this);
			// 微信支付
			req = new PayReq();
			sb = new StringBuffer();
			// Registers the app id with the WeChat SDK up front; `sendPayReq` registers it again
			// before sending.
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
		} catch (Exception e) {
		}
	}

	// 设置点击监听事件
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					Intent intent = new Intent(ActivityDistrictChoosePay.this,
							DistrictOrderActivity.class);
					intent.putExtra("whichList", "1");
					startActivity(intent);
					break;
				case R.id.tv_pay:
					// 点击了去支付按钮
					popupWindow.showAtLocation(
							(View) findViewById(R.id.setlayout),
							Gravity.BOTTOM, 0, 0);
					Commons.backgroundAlpha(0.6f,
							ActivityDistrictChoosePay.this);
					break;
				case R.id.btn_confirm:
					// 点击了确认按钮
					// 先播放隐藏动画
					Commons.setHideAnimation(ll_alert_business, 500);
					ll_alert_business.setVisibility(View.GONE);

					msgDialog = MyBaseActivity.createMsgDialog(
							ActivityDistrictChoosePay.this,
							"现场取货", "是否为现场取货?", "1", null,
							onGetGoodClickListener);
					msgDialog.show();
					break;
				case R.id.ll_choose_address:
					Intent chooseaddress = new Intent(
							ActivityDistrictChoosePay.this,
							DeliveryAddressChooseActivity_New.class);
					// Request code 2 makes `onActivityResult` reload the default address, whatever
					// the result code.
					startActivityForResult(chooseaddress, 2);
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	// 选择优惠卷
	View.OnClickListener onCouponlistenr = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Positions are adapter indexes, and the child lookup subtracts the first visible
				// position, so i indexes `shoplist` directly.
				for (int i = lv_order.getFirstVisiblePosition(); i <= lv_order
						.getLastVisiblePosition(); i++) {
					if (v == lv_order.getChildAt(
							i - lv_order.getFirstVisiblePosition()).findViewById(
							R.id.ll_choose_coupon)) {
						// 取消已经选择的优惠卷
						if (shoplist.get(i).getIsCheck() != null
								&& shoplist.get(i).getIsCheck().equals("1")) {
							shoplist.get(i).setCouponName("");
							shoplist.get(i).setCouponAtm("");
							shoplist.get(i).setCouponId("");
							shoplist.get(i).setIsCheck("0");
							mAdapter.refresh();
							getLastPrice();

						} else {
							// 显示未选择的优惠卷
							Intent intent = new Intent(
									ActivityDistrictChoosePay.this,
									MyCoupon.class);
							// Position and bill id go to the picker; `onActivityResult` request
							// code 1 reads "position" back to know which bill gets the coupon.
							intent.putExtra("position", "" + i);
							intent.putExtra("billid", shoplist.get(i)
									.getBillID());
							startActivityForResult(intent, 1);
						}
					}
				}

			} catch (Exception e) {
			}
		}
	};
	// 现场取货点击事件
	View.OnClickListener onGetGoodClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_yes:
					Gson gson = new Gson();
					// The payload is the list of bill ids; the reply is handled in case 9.
					String reString = gson.toJson(getPrice);
					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("", reString);
					finalUitl.postResponse(handler, 9,
							"http://mall-api.example/api/Mall/GetItemByMySelfByTotal?UserID="
									+ MyApplication.user.getUserID(), params);
					// Records the pickup request locally as JSON like {"userid":…, "billids":[…]}
					// with bill id "0".
					HashMap<String, Object> json = new HashMap<>();
					json.put("userid", MyApplication.user.getUserID());
					json.put("billids", getPrice);
					String jsons = gson.toJson(json);
					SQLdb.InsertMyselfGood(ActivityDistrictChoosePay.this,
							"0", MyApplication.user.getUserID(), jsons);
					msgDialog.dismiss();
					break;
				case R.id.btn_no:
					finish();
					Intent intent = new Intent(
							ActivityDistrictChoosePay.this,
							DistrictOrderActivity.class);
					intent.putExtra("whichList", "1");
					startActivity(intent);
					msgDialog.dismiss();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	// 选择支付
	public class ChoosPayPopupWindow extends PopupWindow {
		private View vPopWindow;
		private LinearLayout ll_wechat_pay;
		private LinearLayout ll_alipay_pay;

		public ChoosPayPopupWindow(Activity context) {
			super(context);
			try {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater
						.inflate(R.layout.popop_choosepay, null);
				ll_wechat_pay = (LinearLayout) vPopWindow
						.findViewById(R.id.ll_wechat_pay);
				ll_alipay_pay = (LinearLayout) vPopWindow
						.findViewById(R.id.ll_alipay_pay);
				setContentView(vPopWindow);
				setWidth(LayoutParams.MATCH_PARENT);
				setHeight(LayoutParams.WRAP_CONTENT);
				setFocusable(true);
				setAnimationStyle(R.style.AnimBottom);
				ColorDrawable dw = new ColorDrawable(0x00000000);
				this.setBackgroundDrawable(dw);
				setOnDismissListener(Commons
						.getDisminssListener(ActivityDistrictChoosePay.this));
				this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Touches above the top of pop_layout, the transparent area, close the chooser and
				// restore the activity's alpha; all touches are consumed.
				vPopWindow.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int height = vPopWindow.findViewById(R.id.pop_layout)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (y < height) {
								Commons.backgroundAlpha(1f,
										ActivityDistrictChoosePay.this);
								popupWindow.dismiss();
							}
						}
						return true;
					}
				});
				ll_wechat_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The loading dialog is dismissed in `GetPrepayIdTask.onPostExecute`, on
						// success and on failure alike.
						progressDialog.show();
						GetPrepayIdTask getPrepayId = new GetPrepayIdTask();

						getPrepayId.execute();

						popupWindow.dismiss();
						Commons.backgroundAlpha(1f,
								ActivityDistrictChoosePay.this);

					}
				});
				ll_alipay_pay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Alipay();
						popupWindow.dismiss();
						Commons.backgroundAlpha(1f,
								ActivityDistrictChoosePay.this);
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 支付宝支付
	 */

	private void Alipay() {
		// Both values are set only after case 4 loads a non-empty bill, so a tap before then does
		// nothing.
		if (orderName == null || orderNo == null) {
			return;
		}
		Log.i(TAG, orderName);
		Log.i(TAG, orderNo);
		// Uses the coupon-adjusted total and an out-trade number of DISTRICT_TYPE + orderNo +
		// forAndroid, the same number the WeChat request sends.
		String orderInfo = PayInformation.getOrderInfo(orderName, "详细描述",
				lastPriceSum, Commons.DISTRICT_TYPE + orderNo
						+ Commons.forAndroid);
		// 对订单做签名
		String sign = PayInformation.sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ PayInformation.getSignType();

		// `PayTask.pay` blocks until the Alipay flow ends, so it runs on a new thread and hands
		// the result to `mHandler` as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ActivityDistrictChoosePay.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Joins the names of all items whose name does not contain "运费", each followed by "-", except
	 * that a single bill with a single item gives the bare name. Items A and B give "A-B-"; one
	 * bill holding A and a freight item has two items and gives "A-".
	 */
	private String getOrderName() {
		String orderName = "";
		for (int i = 0; i < shoplist.size(); i++) {
			for (int j = 0; j < shoplist.get(i).getItems().size(); j++) {
				if (!shoplist.get(i).getItems().get(j).getItemInfo()
						.getItemName().contains("运费")) {
					if (shoplist.size() == 1
							&& shoplist.get(i).getItems().size() == 1) {
						orderName += shoplist.get(i).getItems().get(j)
								.getItemInfo().getItemName();
					} else {
						orderName += (shoplist.get(i).getItems().get(j)
								.getItemInfo().getItemName() + "-");
					}
				}
			}
		}
		return orderName;
	}

	// 获取要支付的订单号
	private String getOrderNo() {
		// Both branches produce the same form: the first item's bill id of each bill followed by
		// "-", e.g. bills 11 and 12 give "11-12-"; an empty list gives "".
		String orderNo = "";
		if (shoplist.size() == 1) {
			orderNo += shoplist.get(0).getItems().get(0).getBillID() + "-";
		} else {
			for (int i = 0; i < shoplist.size(); i++) {
				orderNo += shoplist.get(i).getItems().get(0).getBillID() + "-";
			}
		}
		return orderNo;
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 *
	 */
	@SuppressWarnings("unused")
	public void getSDKVersion() {
		// Shows the Alipay SDK version in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 微信支付
	 */

	// 生成签名
	private String genPackageSign(List<NameValuePair> params) {
		// Joins the pairs as name=value& in list order, appends the key and returns the uppercase
		// MD5; callers build their lists in ascending name order because nothing here sorts them.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		String packageSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;
	}

	/**
	 * Signs the client-side pay request the same way as `genPackageSign` and also appends the
	 * signed string to the `sb` trace.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * Wraps each pair as <name>value</name> inside one <xml> root, in list order, with values
	 * written as given.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		Log.e("orion", sb.toString());
		return sb.toString();
	}

	/**
	 * Flattens the reply into a map from each element name to its text, skipping the <xml> root,
	 * for example prepay_id to its value; returns null after starting the error service if parsing
	 * throws.
	 */
	public Map<String, String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if (!"xml".equals(nodeName)) {
						// `nextText` moves the parser to the element's end tag, so the `next()`
						// below continues at the following element.
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
			Intent intent = new Intent(ActivityDistrictChoosePay.this,
					ErrorMessageService.class);
			startService(intent);
		}
		return null;

	}

	/**
	 * Hashes a random int in 0..9999, so there are at most 10000 distinct nonces.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Unix time in seconds, the unit the pay request's timestamp uses.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	private String genOutTradNo() {
		Random random = new Random();
		return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private String genOutTradNo(String no) {
		return MD5.getMD5(no.getBytes());
	}

	/**
	 * Builds the signed unified-order XML that `GetPrepayIdTask` posts; it needs `orderName`,
	 * `orderNo` and `lastwxPriceSum` to be set, and a null `orderName` lands in the catch and
	 * returns null.
	 */
	@SuppressWarnings("unused")
	private String genProductArgs() {
		StringBuffer xml = new StringBuffer();

		try {
			String nonceStr = genNonceStr();
			String ordername;
			// The body is cut to its first 20 characters.
			if (orderName.length() > 20) {
				ordername = orderName.substring(0, 20);
			} else {
				ordername = orderName;
			}

			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			// The parameters are added in ascending name order, which `genPackageSign` depends on
			// because it signs the list as given.
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", ordername));
			packageParams.add(new BasicNameValuePair("input_charset", "UTF-8"));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams
					.add(new BasicNameValuePair("notify_url", "http://mall-api.example/PayCallBack/ZhiFuBao.aspx"));
			// 订单号
			packageParams.add(new BasicNameValuePair("out_trade_no",
					Commons.DISTRICT_TYPE + orderNo + Commons.forAndroid));
			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					"127.0.0.1"));
			// Amount in cents from `lastwxPriceSum`, so any selected coupons are already
			// subtracted.
			packageParams.add(new BasicNameValuePair("total_fee", lastwxPriceSum));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			String sign = genPackageSign(packageParams);
			// The signature is computed over the other fields first and then added to the same
			// list, so it is part of the XML but not of its own input.
			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXml(packageParams);

			// Reinterprets the default-charset bytes of the XML as ISO-8859-1 characters, one
			// character per byte.
			return new String(xmlstring.toString().getBytes(), "ISO8859-1");

		} catch (Exception e) {
			Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
			Intent intent = new Intent(ActivityDistrictChoosePay.this,
					ErrorMessageService.class);
			startService(intent);
			return null;
		}
	}

	// 构造微信支付请求并签名
	private void genPayReq() {
		// Needs `resultunifiedorder` to hold a prepay_id, which `onPostExecute` checks before
		// calling this.
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_MCH_ID";
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// The six signed fields are listed in ascending name order for `genAppSign`.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		this.sb.append("sign\n" + req.sign + "\n\n");
		Log.i("orion", signParams.toString());
	}

	/**
	 * Sends the signed request to the WeChat app; the outcome is handled by `MyBroadcast` when one
	 * of its three actions is broadcast.
	 */
	private void sendPayReq() {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}

	/**
	 * Runs the unified-order request off the main thread, then builds and sends the client pay
	 * request on the main thread if a prepay_id came back.
	 */
	private class GetPrepayIdTask extends
			AsyncTask<Void, Void, Map<String, String>> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			progressDialog.dismiss();
			// A null map (parse failure) or an empty one (request exception) both count as
			// failure, so no pay request is built.
			if (result == null || TextUtils.isEmpty(result.get("prepay_id"))) {
				Toast.makeText(ActivityDistrictChoosePay.this,
						"支付失败", Toast.LENGTH_SHORT).show();
				return;
			}
			sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
			resultunifiedorder = result;
			genPayReq();
			sendPayReq();

		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {

			// Starts as an empty map, so a network exception returns empty rather than null.
			Map<String, String> xml = new HashMap<String, String>();

			try {
				String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
				String entity = genProductArgs();

				Log.e("orion", entity);

				byte[] buf = Util.httpPost(url, entity);
				String content = new String(buf);
				Log.e("orion", content);
				xml = decodeXml(content);

			} catch (Exception e) {
				Log.e("orion", e.toString());
			}

			return xml;
		}
	}

	// 计算使用优惠卷后的价格
	private void getLastPrice() {
		// Subtracts every selected coupon amount from the untouched server total `priceSum`, so
		// adding or removing coupons never compounds. Example: priceSum "50.00" with coupons "10"
		// and "5.5" gives 34.5, shown as "34.50" and sent to WeChat as 3450.
		double coupon = 0.0;
		for (int i = 0; i < shoplist.size(); i++) {
			if (shoplist.get(i).getIsCheck() != null
					&& shoplist.get(i).getIsCheck().equals("1")) {
				// Assumes each checked bill's couponAtm parses as a number; an unparsable value
				// throws out of this method.
				coupon += Double.parseDouble(shoplist.get(i).getCouponAtm());
			}
		}
		lastPriceSum = String.valueOf(Double.parseDouble(priceSum) - coupon);
		DecimalFormat df = new DecimalFormat("#####0.00");
		ATM = Double.parseDouble(lastPriceSum);
		lastPriceSum = df.format(ATM);
		price.setText(lastPriceSum);
		// Same cents conversion with rounding as case 5, applied to the discounted figure.
		float i = Float.parseFloat(lastPriceSum) * 100;
		lastwxPriceSum = String.valueOf(Math.round(i));
		Log.i("价格", lastPriceSum + "," + lastwxPriceSum);

	}

	/**
	 * 按返回按钮 退回到订单
	 */
	@Override
	public void onBackPressed() {
		// Mirrors the back arrow: closes this screen and opens the order list on its "1" list.
		try {
			finish();
			// 进入到待支付列表
			Intent intent = new Intent(ActivityDistrictChoosePay.this,
					DistrictOrderActivity.class);
			intent.putExtra("whichList", "1");
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 处理选择优惠卷(requestCode 1)与选择收货地址(requestCode 2)的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (data != null) {
				// The coupon picker returns the coupon's name, amount and id, and an int
				// "position" that must index `shoplist`.
				String couponName = data.getExtras().getString("couponName");
				String couponAtm = data.getExtras().getString("couponAtm");
				String couponId = data.getExtras().getString("couponId");
				int positon = data.getExtras().getInt("position");
				shoplist.get(positon).setCouponName(couponName);
				shoplist.get(positon).setCouponAtm(couponAtm);
				shoplist.get(positon).setCouponId(couponId);
				shoplist.get(positon).setIsCheck("1");
				mAdapter.refresh();
				getLastPrice();
				MyApplication.setListViewHeightBasedOnChildren(lv_order);

			}
		} else if (requestCode == 2) {
			// Returning from the address chooser reruns the whole chain from case 0, rewriting the
			// address on every bill and reloading the list and total.
			progressDialog = createLoadingDialog(ActivityDistrictChoosePay.this,
							"loading");
			progressDialog.show();
			finalUitl.getResponse(handler,
					"http://mall-api.example/api/Shippingaddress/GetUserDefaultAddres", new String[] {"UserID="
							+ MyApplication.user.getUserID() });
		}
	}

	MyBroadcast mybroadcast;

	// 广播接收
	public class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The success action does for each bill what the Alipay "9000" path does, but with
				// an empty body, an empty stored message and pay type "2".
				String action = intent.getAction();
				if (action.equals("com.wx.successful")) {
					ll_alert_business.setVisibility(View.VISIBLE);
					gif1.setMovieResource(R.raw.alertbussiness);
					isShowingBussiness = true;
					showLongToast("支付完成");
					for (int i = 0; i < shoplist.size(); i++) {
						String reString = gson.toJson("");
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						// 第三方支付上传接口
						String str = "?UserID=" + MyApplication.user.getUserID()
								+ "&CardNo=&PayNO=&BillID="
								+ shoplist.get(i).getBillID()
								+ "&BillNO="
								+ shoplist.get(i).getItems().get(0).getBillNO()
								+ "&Atm="
								+ shoplist.get(i).getItems()
										.get(shoplist.get(i).getItems().size() - 1)
										.getBillAtm()
								+ "&CompayID="
								+ shoplist.get(i).getItems().get(0).getItemInfo()
										.getCompanyID() + "&CompayName="
								+ "0" + "&State=100" + "&PayType=2";
						finalUitl.postResponse(handler, 6,
								shoplist.get(i).getBillID(), "http://mall-api.example/api/Mall/UpLoadPayInfo"
										+ str, params);
						// 记录第三方支付上传信息
						String sql = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address)"
								+ " "
								+ "values(?,?,?,?,?,?,?,?,?)";
						db.execSQL(sql, new Object[] {
								"",
								String.valueOf(shoplist.get(i).getBillID()),
								String.valueOf(shoplist.get(i).getItems().get(0).getBillNO()),
								String.valueOf(shoplist.get(i).getItems()
										.get(shoplist.get(i).getItems().size() - 1)
										.getBillAtm()),
								String.valueOf(shoplist.get(i).getItems().get(0).getItemInfo()
										.getCompanyID()),
								String.valueOf(shoplist.get(i).getItems().get(0).getItemInfo()
										.getCompanyName()),
								"2",
								str,
								"api/Mall/UpLoadPayInfo" });
						// 上传商品优惠卷接口
						if (shoplist.get(i).getIsCheck() != null
								&& shoplist.get(i).getIsCheck().equals("1")) {
							String address = "api/Coupon/UseOneCoupon?" + "HouseID=" + MyApplication.user.getHouseID() + "&UserID=" + MyApplication.user.getUserID()
									+ "&BillID=" + shoplist.get(i).getBillID() + "&ConponID=" + shoplist.get(i).getCouponId();
							String couponreString = gson.toJson("");
							AjaxParams couponparams = new AjaxParams();
							couponparams.put("Content-Type","application/json");
							couponparams.put("User-Agent", "Fiddler");
							couponparams.put("", couponreString);
							finalUitl.postResponse(handler, 7,
									"http://mall-api.example/" + address, couponparams);
							//插入优惠卷表
							SQLdb.InsertCoupon(ActivityDistrictChoosePay.this,shoplist.get(i).getBillID(),address);
						}
					}
				} else if (action.equals("com.wx.error")) {
					showLongToast("支付错误");
				} else if (action.equals("com.wx.cancel")) {
					showLongToast("取消支付");
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
		if (mybroadcast != null) {
			// 注销BroadcastReceiver
			unregisterReceiver(mybroadcast);
			mybroadcast = null;
		}
	}

}
