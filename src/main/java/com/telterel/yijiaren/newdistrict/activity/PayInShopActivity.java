/*
 * Runs an in-store payment for a scanned merchant. The company named in the launch intent is
 * loaded first (request id 4). Typing an amount triggers a debounced promotion-price query (id 1),
 * or a price passed in the intent fixes the amount. The buy button creates a bill (id 2) and opens
 * the pay chooser. Alipay results come back on mHandler and WeChat results as broadcasts; each
 * success uploads the payment (id 3) and writes a bill2 row. The handlers share orderNo,
 * lastPrice, wxlastPrice, companyType, dataBean and the isGettingMoney and isShowingBussiness
 * flags.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChoosePayPopupWindow;
import com.telterel.yijiaren.base.view.GifView;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.PayInShopBean;
import com.telterel.yijiaren.newdistrict.commons.CashierInputFilter;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import util.Util;

/**
 * 扫码支付
 */
public class PayInShopActivity extends MyBaseActivity {

	private String TAG = PayInShopActivity.class.getSimpleName();

	/**
	 * Values compared against msg.what in handler; the request ids passed to finalUitl below are 1
	 * to 4, so a promotion-price reply (id 1) lands in the SUB_RAMDOM branch.
	 */
	private final int NORMAL = 0;
	private final int SUB_RAMDOM = 1;
	private final int SUB_FULL = 2;
	private final int DISCOUNT = 3;
	private final int COUPON = 4;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id = R.id.tv_final_price)
	private TextView tv_final_price;
	@ViewInject(id = R.id.et_rem)
	private EditText et_rem;
	@ViewInject(id = R.id.btn_buy)
	private Button btn_buy;
	@ViewInject(id = R.id.et_orign_price)
	private EditText et_orignl_price;
	@ViewInject(id = R.id.tv_preferential)
	private TextView tv_preferential;
	@ViewInject(id = R.id.v_gif)
	private GifView gif1;
	@ViewInject(id = R.id.ll_alert_business)
	private LinearLayout ll_alert_business;
	@ViewInject(id = R.id.tv_text)
	private TextView tv_text;
	@ViewInject(id = R.id.iv_error)
	private ImageView iv_error;

	/**
	 * Created in initData, filled by genPayReq and sent by sendPayReq, so genPayReq must run first
	 * for each payment.
	 */
	PayReq req;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * Accumulates log text for the WeChat flow (prepay id, signed string without the key,
	 * signature); it is appended to and never cleared.
	 */
	StringBuffer sb;
	/**
	 * Parsed unified-order response from GetPrepayIdTask; genPayReq reads its prepay_id entry.
	 */
	Map<String, String> resultunifiedorder;

	private PayInShopActivity instance;

	/**
	 * Pricing used by toPay; set by a successful promotion reply or built by scanHasPrice, and
	 * non-null whenever tv_final_price is non-empty.
	 */
	private PayInShopBean dataBean;

	private String companyId;
	private String companyType;
	/**
	 * Price from the launch intent; a non-empty value fixes the amount and skips the promotion
	 * query.
	 */
	private String scanPayPrice;
	/**
	 * lastPrice is the payable amount as shown, used for Alipay; wxlastPrice is its
	 * Commons.fromYuanToFen form used as the WeChat total_fee; setLastPrice keeps them in step.
	 */
	private String lastPrice;
	private String wxlastPrice;
	private String preferential;

	private ChoosePayPopupWindow popupWindow;

	private String orderName = "扫码支付";
	/**
	 * Assigned only here, so every bill is created with CouponUseId=0.
	 */
	private String couponId = "0";

	/**
	 * Bill ids from the create-bill reply; only the first is used, as orderNo.
	 */
	private List<String> orderIDNoList = new ArrayList<String>();
	private String orderNo; // 订单编号

	private Dialog msgDialog;

	/**
	 * Holds at most one company, replaced on each company reply; btn_confirm and the type mapping
	 * read index 0.
	 */
	public List<CompanyBean> companyList = new ArrayList<CompanyBean>(); // 商家

	MyBroadcast mybroadcast;

	public Dialog progressDialog;

	private DBHelper databasehelper = new DBHelper(this);
	SQLiteDatabase db;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_pay_in_shop, null);
	}

	@Override
	public void initUI() {
		try {
			// The chooser reports its clicks to payCallback, which starts the Alipay or WeChat
			// flow.
			popupWindow = new ChoosePayPopupWindow(this);

			popupWindow.setCallback(payCallback);

			InputFilter[] filters = { new CashierInputFilter() };
			et_orignl_price.setFilters(filters);

			back.setOnClickListener(listener);
			btn_buy.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			et_orignl_price.setOnClickListener(listener);
			// Each edit restarts the delayed price query through textWatcher and delayRun.
			et_orignl_price.addTextChangedListener(textWatcher);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// Must be set before createLoadingDialog and the listeners, which all use instance.
			instance = this;

			// Buying stays off until a price is known; scanHasPrice may turn it back on.
			btn_buy.setBackgroundResource(R.drawable.btu_borad_main_gray);
			btn_buy.setEnabled(false);

			progressDialog = createLoadingDialog(instance, "loading");

			Intent intent = getIntent();
			companyId = intent.getStringExtra("companyId");
			scanPayPrice = intent.getStringExtra("scanPayPrice");
			// Expects the scanPayPrice extra to be present, as an empty string when there is none;
			// an exception here skips all later steps through the catch below.
			scanHasPrice();
			// Company reply (id 4) sets the title and companyType, which toPay requires.
			finalUitl.getResponse(handler, 4,
					"http://pay.example/api/MallManager/GetCompanyModel",
					new String[] { "CompanyID=" + companyId });
			// bill2 keeps one row per successful payment, holding the upload query string and
			// path.
			db = databasehelper.getReadableDatabase();
			String sql = "create table if not exists bill2(_id integer primary key autoincrement,msg varchar(1000),billid varchar(1000),billno varchar(1000),Atm varchar(1000),CompayID varchar(1000),CompayName varchar(1000),"
					+ "PayType varchar(1000),isupload varchar(1000),address varchar(1000))";
			db.execSQL(sql);
			req = new PayReq();
			sb = new StringBuffer();
			msgApi.registerApp("YOUR_WX_APP_ID");
			mybroadcast = new MyBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.wx.successful");
			filter.addAction("com.wx.error");
			filter.addAction("com.wx.cancel");
			// On API 33 and later the receiver is registered as not exported, so only broadcasts
			// from this app reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(mybroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mybroadcast, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			// Shown after payment; needs the company reply loaded because it reads
			// companyList.get(0), and it opens the repair screen or the order list that matches
			// the company type.
			case R.id.btn_confirm:
				instance.finish();
				if (companyList.get(0).getCompanyType()
						.equals(Commons.COMPANY_REPAIR)) {
					Intent intent = new Intent(instance,
							HouseRepairActivity.class);
					startActivity(intent);
				} else if (companyList.get(0).getCompanyType()
						.equals(Commons.COMPANY_BUSINESS)) {
					Intent intent = new Intent(instance,
							DistrictOrderActivity.class);
					intent.putExtra("whichList", "1");
					intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
					startActivity(intent);
				} else if (companyList.get(0).getCompanyType()
						.equals(Commons.COMPANY_SERVICE)) {
					Intent intent = new Intent(instance,
							DistrictOrderActivity.class);
					intent.putExtra("whichList", "1");
					intent.putExtra("companyType", Commons.COMPANY_SERVICE);
					startActivity(intent);
				}
				break;
			case R.id.et_orign_price:
				// Moves the cursor to the end of the amount on tap.
				et_orignl_price.setSelection(et_orignl_price.getText()
						.toString().length());
				break;
			case R.id.btn_buy:
				toPay();
				break;
			}
		}
	};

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
		public void afterTextChanged(Editable s) {
			nowText = s.toString();
			tv_final_price.setText("");
			btn_buy.setEnabled(false);
			btn_buy.setBackgroundResource(R.drawable.btu_borad_main_gray);
			if (delayRun != null) {
				handler.removeCallbacks(delayRun);
			}
			handler.postDelayed(delayRun, 1500);
		}
	};
	private String nowText = "";
	private String lastText = "";

	/**
	 * isShowingBussiness becomes true once a payment succeeded and the result panel is visible,
	 * and it changes how failures are shown. isGettingMoney blocks a second price query while one
	 * is pending.
	 */
	private boolean isShowingBussiness = false;
	private boolean isGettingMoney = false;

	private Runnable delayRun = new Runnable() {

		@Override
		public void run() {
			// Skips empty input or a pending query; the field stays disabled until the reply
			// handler re-enables it.
			if (!et_orignl_price.getText().toString().equals("")
					&& !isGettingMoney) {
				isGettingMoney = true;
				et_orignl_price.setEnabled(false);
				finalUitl.getResponse(
						handler,
						1,
						"http://pay.example/api/Mall/GetCompanyPromotionMoney",
						new String[] { "CompanyID=" + companyId,
								"Atm=" + et_orignl_price.getText().toString() });
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 is handled as a failed request. isGettingMoney and the field are
				// reset here because the branch below may not run for an empty reply.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// After payment, a failure shows the pending-status notice after 2 s instead
					// of a dialog, and stops here.
					if (isShowingBussiness) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								btn_confirm.setEnabled(true);
								btn_confirm.setBackgroundResource(R.drawable.bg_orange);
								gif1.setVisibility(View.GONE);
								iv_error.setVisibility(View.VISIBLE);
								tv_text.setText("由于当前网络不稳定，商品订单状态将在24小时之内反馈当前的支付状态，敬请留意");
							}
						}, 2000);
						return;
					} else {
						msgDialog = MyBaseActivity
								.createMsgDialog(instance, getResources()
										.getString(R.string.hints), "网络请求失败，请检查网络",
										"0", null, null);
						msgDialog.show();
						if (!et_orignl_price.getText().toString().equals("")
								&& !tv_final_price.getText().toString()
										.equals("")) {
							btn_buy.setEnabled(true);
						}
						isGettingMoney = false;
						et_orignl_price.setEnabled(true);
					}
				}

				// Each reply is JSON with Result and ErrorMessage; a missing field throws and the
				// catch skips the switch.
				boolean result = false;
				String errorMessage = "";
				if (msg.obj != null) {
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				}
				switch (msg.what) {
				case NORMAL:
					Log.i(TAG, "优惠方式:" + msg.obj.toString());
					if (result) {
						preferential = new JSONObject(msg.obj.toString())
								.getString("ResultData");
					} else {
						showLongToast(errorMessage);
					}
					break;

				case SUB_RAMDOM:
					Log.i(TAG, "优惠方式:" + msg.obj.toString());
					// Success stores the bean, shows the payable amount and promotion remark,
					// derives wxlastPrice through setLastPrice, then unlocks the field. A failure
					// keeps buying disabled.
					if (result) {
                        PayInShopBean temp= gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<PayInShopBean>() {}.getType());
						btn_buy.setEnabled(true);
						btn_buy.setBackgroundResource(R.drawable.btu_borad_maincolor);
						dataBean = temp;
						lastPrice=dataBean.getPayatm();
						tv_final_price.setText(lastPrice);
						tv_preferential.setText(dataBean.getRemark());
                        setLastPrice();
                        isGettingMoney = false;
						et_orignl_price.setEnabled(true);
					} else {
						showLongToast(errorMessage);
						btn_buy.setEnabled(false);
						btn_buy.setBackgroundResource(R.drawable.btu_borad_main_gray);
						isGettingMoney = false;
						et_orignl_price.setEnabled(true);
					}
					break;

				case 2:
					Log.i(TAG, "生成订单：" + msg.obj.toString());
					// ResultData is a list of bill ids. An empty list leaves buying disabled,
					// since toPay turned it off, and no chooser opens.
					if (result) {

						List<String> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<String>>() {
								}.getType());
						orderIDNoList.clear();
						if (temp.size() > 0) {
							orderIDNoList.addAll(temp);
							orderNo = orderIDNoList.get(0);
							// 有单子号，获取到价格接口后可以支付了
							btn_buy.setEnabled(true);
							// Opens the pay chooser at the bottom of the setlayout view and dims
							// the activity.
							popupWindow
									.showAtLocation(
											(View) instance.findViewById(R.id.setlayout),
											Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
							Commons.backgroundAlpha(0.6f, instance);
						}
					} else {
						showLongToast(errorMessage);
						btn_buy.setEnabled(true);
					}
					break;
				/**
				 * 上传订单和平台回应
				 */
				case 3:
					// The upload reply only changes the result panel: after 2 s it enables confirm
					// and shows either completion or the pending notice.
					Log.i(TAG, "上传支付信息:" + msg.obj.toString());
					if (result) {
						if (isShowingBussiness) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									btn_confirm.setEnabled(true);
									btn_confirm.setBackgroundResource(R.drawable.bg_orange);
									gif1.setMovieResource(R.raw.bussinessfinish);
									tv_text.setText("订单支付已完成");
								}
							}, 2000);
						}
					} else {
						if (isShowingBussiness) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									btn_confirm.setEnabled(true);
									btn_confirm.setBackgroundResource(R.drawable.bg_orange);
									gif1.setVisibility(View.GONE);
									iv_error.setVisibility(View.VISIBLE);
									tv_text.setText("由于当前网络不稳定，商品订单状态将在24小时之内反馈当前的支付状态，敬请留意");
								}
							}, 2000);
						}
					}
					break;
				case 4:
					Log.i(TAG, "商家信息:" + msg.obj.toString());
					// Maps the company type to the prefix used in out_trade_no; any other type
					// leaves companyType null, and toPay then asks for a rescan.
					if (result) {

						CompanyBean temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<CompanyBean>() {
								}.getType());
						companyList.clear();
						companyList.add(temp);
						title.setText(companyList.get(0).getCompanyName());
						if (companyList.get(0).getCompanyType()
								.equals(Commons.COMPANY_BUSINESS)
								|| companyList.get(0).getCompanyType()
										.equals(Commons.COMPANY_SERVICE)) {
							companyType = Commons.DISTRICT_TYPE;
						} else if (companyList.get(0).getCompanyType()
								.equals(Commons.COMPANY_REPAIR)) {
							companyType = Commons.REPAIR_TYPE;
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

	/**
	 * WeChat shows the loading dialog and fetches a prepay id off the main thread; Alipay starts
	 * its own worker thread.
	 */
	ChoosePayPopupWindow.PayCallback payCallback = new ChoosePayPopupWindow.PayCallback() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_wechat_pay:
				progressDialog.show();
				GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
				getPrepayId.execute();
				popupWindow.dismiss();
				break;
			case R.id.ll_alipay_pay:
				Alipay();
				popupWindow.dismiss();
				break;
			}
		}
	};

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Receives the Alipay result posted from the pay thread, so UI changes run on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					AliPayResult payResult = new AliPayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						showLongToast("支付成功");
						// Shows the result panel, sets isShowingBussiness so later failures show
						// the pending notice, uploads with PayType 1 and then records the payment
						// locally.
						ll_alert_business.setVisibility(View.VISIBLE);
						gif1.setMovieResource(R.raw.alertbussiness);
						isShowingBussiness = true;

						// 支付成功处理
						String reString1 = gson.toJson(msg.obj.toString());
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString1);

						// Built by plain concatenation without URL encoding; Atm is the entered
						// original amount, not lastPrice. With orderNo "A1" and amount "12" it
						// contains "&BillID=A1&BillNO=A1&Atm=12".
						String str1 = "?UserID=" + MyApplication.user.getUserID() + "&CardNo="
								+ "&PayNO=" + "&BillID=" + orderNo + "&BillNO="
								+ orderNo + "&Atm="
								+ et_orignl_price.getText().toString()
								+ "&CompayID=" + companyId + "&CompayName="
								+ "0&State=" + "100" + "&PayType=" + "1";
						finalUitl.postResponse(handler, 3, "http://pay.example/api/Mall/UpLoadPayInfoCode" + str1, params);

						// Values follow the column order; the isupload column holds the query
						// string and address holds the API path.
						String str2 = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) values"
								+ "(?,?,?,?,?,?,?,?,?)";
						db.execSQL(str2, new Object[] { msg.obj.toString(),
								orderNo, orderNo,
								et_orignl_price.getText().toString(),
								companyId, "0", "1", str1,
								"api/Mall/UpLoadPayInfoCode" });
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// Status 8000 shows only a pending toast; nothing is uploaded or stored.
						Toast.makeText(instance, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
						String reString1 = gson.toJson(msg.obj.toString());
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString1);

					} else {
						Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					Toast.makeText(instance, "检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception while handling the result starts ErrorMessageService.
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
			}
		};
	};

	/**
	 * 调用支付宝支付
	 */
	private void Alipay() {
		// Trade number is companyType + orderNo + Commons.forAndroid, the same form the WeChat
		// order uses; the amount is lastPrice.
		String orderInfo = PayInformation.getOrderInfo("扫码支付", "详细描述",
				lastPrice, companyType + orderNo + Commons.forAndroid);

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = PayInformation.sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the unencoded sign is used.
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ PayInformation.getSignType();

		// PayTask.pay blocks until the user finishes, so it runs on a worker thread and hands the
		// result string to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(instance);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 获取SDK版本号
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(instance, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts the unified-order XML in the background, then on the main thread dismisses the loading
	 * dialog. It builds and sends the WeChat request only when a prepay_id came back; otherwise it
	 * shows a failure toast.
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
			if (result == null || result.get("prepay_id") == null) {
				showLongToast("支付失败");
				return;
			}
			sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
			Log.i(TAG, sb.toString());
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
			// Any exception, including a null body, returns null, which onPostExecute reports as a
			// failure.
			Map<String, String> xml = new HashMap<String, String>();
			try {
				String url = String
						.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
				String entity = genProductArgs();
				Log.e("orion", entity);
				byte[] buf = Util.httpPost(url, entity);
				String content = new String(buf);
				Log.e("orion", content);
				xml = decodeXml(content);
			} catch (Exception e) {
				Log.e(TAG, "get prepay id fail, ex = " + e.getMessage());
				return null;
			}
			return xml;
		}
	}

	/**
	 * Flattens a one-level XML reply into name-to-text pairs, skipping the root "xml".
	 * "<xml><prepay_id>p</prepay_id></xml>" gives {prepay_id=p}, and a repeated name keeps its
	 * last value. A nested element makes nextText throw, which starts ErrorMessageService and
	 * returns null.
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

					if ("xml".equals(nodeName) == false) {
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
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
		}
		return null;

	}

	/**
	 * MD5 of a random integer from 0 to 9999, so at most 10000 distinct nonces.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Unix time in seconds, as a decimal string in genPayReq.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	private String genOutTradNo() {
		Random random = new Random();
		return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Deterministic: the same bill number always yields the same hash.
	 */
	private String genOutTradNo(String billNo) {
		return MD5.getMD5(billNo.getBytes());
	}

	/**
	 * Joins the pairs in list order as name=value&, appends key=, then returns the uppercase MD5.
	 * It does not sort, so callers add pairs in ascending name order. [(a,1),(b,2)] hashes
	 * "a=1&b=2&key=…".
	 */
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		String packageSign = MD5.getMD5(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;
	}

	/**
	 * Same signing as genPackageSign, and it also appends the signed string up to its last "key="
	 * to the log buffer.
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
		sb.append("YOUR_WX_API_KEY");

		// 记录签名原文时不带密钥
		this.sb.append("sign str\n" + sb.substring(0, sb.lastIndexOf("key=")) + "\n\n");
		String appSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * Wraps each pair as <name>value</name> inside <xml>, in list order, copying values as they
	 * are.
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
	 * The pairs are added in ascending name order, and sign is computed before the sign pair is
	 * added, so it covers every other field. The result is returned as a String read as ISO8859-1
	 * from the platform-default bytes. On failure it starts ErrorMessageService and returns null.
	 */
	private String genProductArgs() {
		StringBuffer xml = new StringBuffer();
		try {
			String nonceStr = genNonceStr();
			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams
					.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", orderName));
			packageParams
					.add(new BasicNameValuePair("input_charset", "UTF-8"));
			packageParams.add(new BasicNameValuePair("mch_id",
					"YOUR_WX_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url",
					"http://pay.example/PayCallBack/ZhiFuBao.aspx"));
			packageParams.add(new BasicNameValuePair("out_trade_no",
					companyType + orderNo + Commons.forAndroid));
			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					"127.0.0.1"));
			packageParams.add(new BasicNameValuePair("total_fee", wxlastPrice));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			String sign = genPackageSign(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));
			String xmlstring = toXml(packageParams);

			return new String(xmlstring.toString().getBytes(), "ISO8859-1");
		} catch (Exception e) {
			Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
			return null;
		}
	}

	/**
	 * Requires resultunifiedorder from GetPrepayIdTask. It takes a fresh nonce and timestamp, then
	 * signs the six request fields in ascending name order.
	 */
	private void genPayReq() {
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		sb.append("sign\n" + req.sign + "\n\n");
		Log.i(TAG, sb.toString());
		Log.i("orion", signParams.toString());
	}

	private void sendPayReq() {
		// The outcome arrives as one of the com.wx broadcasts that MyBroadcast handles.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}

	private void setLastPrice() {
		// Parsing first means a non-numeric lastPrice throws before wxlastPrice changes.
		Double dobleLastPrice = Double.valueOf(lastPrice);
		wxlastPrice = Commons.fromYuanToFen(lastPrice);
	}

	/**
	 * Checks run in order: company type known, amount entered, final price received, amount above
	 * zero. "0.00" passes the first three and is rejected by the fourth. Passing all of them
	 * disables buying and creates the bill (id 2).
	 */
	private void toPay() {
			if ( companyType  == null)
			{
				msgDialog= createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "由于网络原因，请重新扫码二维码", "0", null, null);
				msgDialog.show();
			}
			else if (et_orignl_price.getText().toString().equals("")) {
			msgDialog = createMsgDialog(instance, getResources().getString(
					R.string.FriendlyReminder), "请询问服务员后输入金额", "0", null, null);
			msgDialog.show();
		} else if (tv_final_price.getText().toString().equals("")) {
			msgDialog = createMsgDialog(instance, getResources().getString(
					R.string.FriendlyReminder), "请输入金额获取支付金额", "0", null, null);
			msgDialog.show();
		} else if (Double.parseDouble(et_orignl_price.getText().toString()) <= 0) {
			msgDialog = createMsgDialog(instance, getResources().getString(
					R.string.FriendlyReminder), "金额不能为0", "0", null, null);
			msgDialog.show();
		} else {
			btn_buy.setEnabled(false);
			String remString = et_rem.getText().toString();
			if (remString.equals("")) {
				// An empty remark is sent as "0".
				remString = "0";
			}

			finalUitl.getResponse(
					handler,
					2,
					"http://pay.example/api/Mall/UserCodeCreateBill",
					new String[] { "UserID=" + MyApplication.user.getUserID(),
							"HouseID=" + MyApplication.user.getHouseID(),
							"CompanyID=" + companyId, "Atm=" + dataBean.getAtm(),
							"Reduction=" + dataBean.getReduction(),
							"DouAtm=" + dataBean.getPayatm(),
							"PromotionType=" + dataBean.getPromotion_type(),
							"CouponUseId=" + couponId,
							"PromotionTypeStr=" + dataBean.getRemark(),
							"Remark=" + remString });
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulled after unregistering so a second call does not unregister again.
		if (mybroadcast != null) {
			unregisterReceiver(mybroadcast);
			mybroadcast = null;
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * A fixed scan price locks the amount and builds a no-discount bean, so toPay can proceed
	 * without a server quote. If the text watcher is already attached, setting the amount clears
	 * the final price and schedules a price query, so tv_final_price is set after it.
	 */
	private void scanHasPrice() {
		if (!scanPayPrice.equals("")) {
			btn_buy.setEnabled(true);
			btn_buy.setBackgroundResource(R.drawable.btu_borad_maincolor);
			lastPrice = scanPayPrice;
			setLastPrice();
			et_orignl_price.setText(scanPayPrice);
			tv_final_price.setText(scanPayPrice);
			et_orignl_price.setEnabled(false);

			dataBean = new PayInShopBean();
			dataBean.setPromotion_type("0");
			dataBean.setAtm(scanPayPrice);
			dataBean.setPayatm(scanPayPrice);
			dataBean.setReduction("0");
			dataBean.setRemark("正常交易");
			tv_preferential.setText(dataBean.getRemark());
		}
	}

	/**
	 * Handles the WeChat result broadcasts. Success follows the Alipay path with PayType 2 and an
	 * empty msg column; error and cancel only show a toast. Exceptions are dropped silently.
	 */
	public class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals("com.wx.successful")) {
					ll_alert_business.setVisibility(View.VISIBLE);
					gif1.setMovieResource(R.raw.alertbussiness);
					isShowingBussiness = true;
					showLongToast("支付完成");

					String reString1 = gson.toJson("");
					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("", reString1);

					String str1 = "?UserID=" + MyApplication.user.getUserID() + "&CardNo="
							+ "&PayNO=" + "&BillID=" + orderNo + "&BillNO="
							+ orderNo + "&Atm="
							+ et_orignl_price.getText().toString()
							+ "&CompayID=" + companyId + "&CompayName="
							+ "0&State=" + "100" + "&PayType=" + "2";
					finalUitl.postResponse(handler, 3, "http://pay.example/api/Mall/UpLoadPayInfoCode" + str1, params);
					String str2 = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) values"
							+ "(?,?,?,?,?,?,?,?,?)";
					db.execSQL(str2, new Object[] { "", orderNo, orderNo,
							et_orignl_price.getText().toString(), companyId,
							"0", "2", str1, "api/Mall/UpLoadPayInfoCode" });
				} else if (action.equals("com.wx.error")) {
					showLongToast("支付错误");
				} else if (action.equals("com.wx.cancel")) {
					showLongToast("取消支付");
				}

			} catch (Exception e) {
			}
		}

	}
}
