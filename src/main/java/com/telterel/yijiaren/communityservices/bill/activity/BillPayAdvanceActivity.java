/*
 * Lets a resident prepay a property charge for a range of months and pay it with Alipay or WeChat
 * Pay. On start it loads the charge rules. Picking a rule, a parking space when the rule's
 * resource type is "2", and start and end months sends a price request, and a good reply enables
 * the pay button. Paying first asks the server for an order id, then a popup offers the two
 * payment channels. Web replies come back through handler by message code 0 to 4, the Alipay
 * result through mHandler and the WeChat result as broadcasts to MyBroadcast; a reported success
 * is uploaded and also inserted into the local bill2 table.
 */
package com.telterel.yijiaren.communityservices.bill.activity;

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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.telterel.yijiaren.base.widget.timepicker.OptionsPickerView;
import com.telterel.yijiaren.base.widget.timepicker.TimePickerView;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.communityservices.bill.bean.BillParkBean;
import com.telterel.yijiaren.communityservices.bill.bean.BillRuleFreeBean;
import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

import util.Common;
import util.ErrorMessageService;
import util.MD5;
import util.Util;

/**
 * 提前付费
 */
public class BillPayAdvanceActivity extends MyBaseActivity {
    private String TAG = BillPayAdvanceActivity.class.getSimpleName();
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.tv_advance_price)//总金额
    private TextView tvAdvancePrice; 
    @ViewInject(id = R.id.tv_advance_project)//项目名称
    private TextView tvAdvanceProject; 
    @ViewInject(id = R.id.tv_choose_park)
    TextView tvChoosePark;
    @ViewInject(id = R.id.tv_start_time)//开始时间
    private TextView tvStartTime; 
    @ViewInject(id = R.id.tv_end_time)//结束时间
    private TextView tvEndTime; 
    @ViewInject(id = R.id.title_title)
    private TextView tv_title; 
    @ViewInject(id = R.id.ll_alert_business)
    private LinearLayout ll_alert_business;
    @ViewInject(id = R.id.tv_month)
    private TextView tvMonth;//月数
    @ViewInject(id = R.id.ll_month)
    private LinearLayout llMonth;//跟月数相关的lienarlayout
    @ViewInject(id = R.id.ll_advance_project)
    private LinearLayout llAdvanceProject; 
    @ViewInject(id = R.id.ll_advance_start_time)
    private LinearLayout llAdvanceStartTime;//开始日期
    @ViewInject(id = R.id.ll_choose_end_time)
    private LinearLayout llChooseEndTime;//结束日期
    @ViewInject(id = R.id.btn_confirm_pay)
    private Button btnConfirmPay;
    @ViewInject(id = R.id.ll_park)
    private LinearLayout llPark;
    @ViewInject(id=R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(id=R.id.v_gif)
    private GifView gif1;
    @ViewInject(id=R.id.iv_error)
    private ImageView iv_error;
    @ViewInject(id=R.id.tv_text)
    private TextView tv_text;
    /**
     * Holds this activity for the anonymous listeners, pickers and handlers below; it is set in
     * setContentView and again in initData.
     */
    private BillPayAdvanceActivity instance;
    private OptionsPickerView freeOptions;
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    /**
     * Values passed to chooseTime and stored in startOrEnd to choose which month picker opens.
     */
    private final int START_TIME = 0, END_TIME = 1;
    /**
     * Charge rules from the rule-list reply; handler case 0 appends to it, and the rule picker's
     * selected position indexes into it.
     */
    private ArrayList<BillRuleFreeBean> freeList = new ArrayList<BillRuleFreeBean>();
    /**
     * Stays empty until a rule is picked; no price request is sent while it is empty.
     */
    private String freeid = "";//费用规则id
     /**
      * Parking spaces from the latest park-list reply; it is emptied when that reply reports
      * failure, so tapping the space row then shows the no-park toast.
      */
     private ArrayList<BillParkBean> parkList = new ArrayList<BillParkBean>();
    /**
     * Cleared whenever a new rule is picked; price and order requests send "0" in its place when
     * no space applies.
     */
    private String parkid = "";//车位id
    private int startOrEnd = START_TIME;
    /**
     * Both stay null until their picker is used; the month count is computed only once both are
     * set.
     */
    private Date startDate, endDate;
    /**
     * Number of months to prepay; 0 means it cannot be computed yet and blocks every price
     * request.
     */
    private int month = 0;
    /**
     * True when the chosen rule's resource type is "2"; a parking space is then also required
     * before the price is requested.
     */
    private boolean isPark = false;
    /**
     * Year-month pattern used both to split a picked date for display and to build the
     * Prepay_Begin and Prepay_End parameters.
     */
    private String format = "yyyy-MM";
    private Dialog progressDialog;
    private Dialog netErrorDialog;
    private OptionsPickerView parkOptions;
    /**
     * finalPrice is the price string from the price reply and is sent to the server and Alipay;
     * wxfinalPrice is its Commons.fromYuanToFen conversion, used as the WeChat total_fee.
     */
    private String finalPrice = "",wxfinalPrice="";
    /**
     * Order id from the get_Prepay_ID reply; it goes into both channels' trade numbers and into
     * the payment upload.
     */
    private String orderID ="";
    private ChoosePayPopupWindow popupWindow;
    /**
     * Parsed WeChat unified-order reply; genPayReq reads prepay_id from it, so it must be set
     * before genPayReq runs.
     */
    Map<String, String> resultunifiedorder;
    private String orderName = "物业预交费用";
    private Dialog msgDialog;
    private DBHelper databasehelper=new DBHelper(BillPayAdvanceActivity.this);
     /**
      * Opened in initData, which also creates table bill2; both payment success paths insert into
      * it.
      */
     SQLiteDatabase db;
   /**
    * WeChat API handle; it is registered with the app id in initData and again before each payment
    * request.
    */
   final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);
    PayReq req;
    /**
     * Collects a text trace of the WeChat signing steps and the prepay_id for logging; it is
     * appended to on each WeChat attempt and is never reset.
     */
    StringBuffer sb;
    MyBroadcast mybroadcast;
    /**
     * Set when a payment success shows the business panel; the upload reply in handler case 4
     * updates that panel only when this is true.
     */
    private boolean isShowingBussiness = false;

    /**
     * Inflates the screen layout and records instance before any listener can need it.
     */
    @Override
    public View setContentView() {
        instance = this;
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_pay_advance, null);

    }
    /**
     *疯狂调着接口
     */
    private Handler handler = new Handler() {
        // When arg1 is 1 the loading dialog is closed, one network-error dialog is shown (created
        // once, then reused), and the pay button is reset from BillActivity.isCanCharge; the
        // message then still goes through the switch below.
        public void handleMessage(android.os.Message msg) {
            try {
                if (msg.arg1 == 1) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (netErrorDialog == null)
                        netErrorDialog = createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), getResources().getString(R.string.network_error), "0", null, null);
                    if (!netErrorDialog.isShowing())
                        netErrorDialog.show();
                    if (!BillActivity.isCanCharge) {
                        btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.line_gray));
                        btnConfirmPay.setEnabled(false);
                        showShortToast(getString(R.string.this_user_cannot_pay));
                    } else {
                        btnConfirmPay.setEnabled(true);
                        btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.main_orange));
                    }
                }
                // Every reply body is JSON with Result and ErrorMessage; when obj is null, result
                // stays false and the message stays empty.
                boolean result = false;
                String Errormessage = "";
                if (msg.obj != null) {
                    result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                    Errormessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                }
                // Each case matches the request code passed to finalUitl for one endpoint: 0 rule
                // list, 1 parking spaces, 2 price, 3 order id, 4 payment upload.
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "预缴数据" + msg.obj.toString());
                        if (result) {
                            // The rule list is read from the field named by the result_data string
                            // resource and appended, then handed to the already built rule picker.
                            ArrayList<BillRuleFreeBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data)), new TypeToken<ArrayList<BillRuleFreeBean>>() {
                            }.getType());
                            freeList.addAll(temp);
                            freeOptions.setPicker(freeList);
                            freeOptions.setCyclic(false);
                            freeOptions.setCancelable(true);
                        } else {
                            showShortToast(Errormessage);
                        }
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        break;
                    case 1:
                        Log.i(TAG, "车位" + msg.obj.toString());
                        if (result) {
                            // A new park picker is built on each successful reply, so its entries
                            // match the rule just chosen.
                            ArrayList<BillParkBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data)), new TypeToken<ArrayList<BillParkBean>>() {
                            }.getType());
                            //初始化车位选择器
                            parkOptions = new OptionsPickerView(instance);
                            parkOptions.setOnoptionsSelectListener(onParkOptionsSelectListener);
                            parkList.clear();
                            parkList.addAll(temp);
                            parkOptions.setPicker(parkList);
                            parkOptions.setCyclic(false);
                            parkOptions.setCancelable(true);
                        } else {
                            parkList.clear();
                        }
                        // The space row is shown even when the reply failed, so the user gets the
                        // no-park toast instead of a missing row.
                        llPark.setVisibility(View.VISIBLE);
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        break;
                    case 2:
                        Log.i(TAG, "获取支付" + msg.obj.toString());
                        if (result) {
                            // The price arrives as a JSON string. The label shows it through
                            // Commons.getPriceSum, while finalPrice keeps the raw string for the
                            // order and payment calls.
                            String temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data)), new TypeToken<String>() {
                            }.getType());
                            tvAdvancePrice.setText(Commons.getPriceSum(temp) + "元");
                            finalPrice = temp;
                            wxfinalPrice = Commons.fromYuanToFen(finalPrice);
                            // A price alone does not enable paying; users without
                            // BillActivity.isCanCharge get a grey, disabled button and a toast.
                            if (!BillActivity.isCanCharge) {
                                btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.line_gray));
                                btnConfirmPay.setEnabled(false);
                                showShortToast(getString(R.string.this_user_cannot_pay));
                            } else {
                                btnConfirmPay.setEnabled(true);
                                btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.main_orange));
                            }
                        } else {
                            // When pricing fails, the button stays disabled, so no order can be
                            // placed with a stale or empty price.
                            showShortToast(Errormessage);
                            btnConfirmPay.setEnabled(false);
                            btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.line_gray));
                        }
                        break;
                    case 3:
                        Log.i(TAG, "获取预付订单号" + msg.obj.toString());
                        if (result) {
                            String temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data)), new TypeToken<String>() {
                            }.getType());
                            // With an order id in hand, the background is dimmed to 0.6 alpha and
                            // the payment-channel popup opens at the bottom of ll_bg.
                            orderID = temp;
                            Commons.backgroundAlpha(0.6F, instance);
                            popupWindow.showAtLocation((View) instance.findViewById(R.id.ll_bg), Gravity.BOTTOM,0,0);
                        } else {
                            showShortToast(Errormessage);
                        }
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        break;
                    case 4:
                        Log.i(TAG, "上传支付信息" + msg.obj.toString());
                        if (result) {
                            // Both branches wait 2000 ms before updating the business panel, then
                            // enable btn_confirm, which closes the activity when clicked.
                            if (isShowingBussiness){
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_confirm.setEnabled(true);
                                        btn_confirm.setBackgroundResource(R.drawable.bg_orange);
                                        gif1.setMovieResource(R.raw.bussinessfinish);
                                        tv_text.setText("订单支付已完成");

                                    }
                                },2000);

                            }
                        } else {
                            // On upload failure the animation is hidden, the error icon is shown,
                            // and the text says the status will be reported within 24 hours.
                            if (isShowingBussiness) { handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btn_confirm.setEnabled(true);
                                    btn_confirm.setBackgroundResource(R.drawable.bg_orange);
                                    gif1.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    tv_text.setText("由于当前网络不稳定，物业预交订单状态将在24小时之内反馈当前的支付状态，敬请留意");
                                }
                            },2000);

                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    };

    @Override
    public void initUI() {
        try {
            tv_title.setText(getString(R.string.add_pay_advance));
            // The pay button starts disabled; only a successful price reply in handler case 2
            // enables it.
            btnConfirmPay.setEnabled(false);
            btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.line_gray));
            //初始化费用规则选择器
            freeOptions = new OptionsPickerView(instance);
            //初始化时间选择器
            pvStartTime = new TimePickerView(instance, TimePickerView.Type.YEAR_MONTH);
            pvEndTime = new TimePickerView(instance, TimePickerView.Type.YEAR_MONTH);
            //控制时间范围
            Calendar calendar = Calendar.getInstance();

            // Both pickers span the current year to ten years ahead and open at the current month;
            // Calendar.MONTH counts from 0, so the +1 makes it match the 1-based month taken from
            // the "yyyy-MM" text later.
            pvStartTime.setRange(calendar.get(Calendar.YEAR), (calendar.get(Calendar.YEAR) + 10));
            pvStartTime.setStartMonth(calendar.get(Calendar.MONTH) + 1);
            pvStartTime.setTime(new Date());
            pvStartTime.setCyclic(false);
            pvStartTime.setCancelable(true);

            pvEndTime.setRange(calendar.get(Calendar.YEAR), (calendar.get(Calendar.YEAR) + 10));
            pvEndTime.setStartMonth(calendar.get(Calendar.MONTH) + 1);
            pvEndTime.setTime(new Date());
            pvEndTime.setCyclic(false);
            pvEndTime.setCancelable(true);

            //绑定监听
            back.setOnClickListener(listener);
            llAdvanceProject.setOnClickListener(listener);
            llAdvanceStartTime.setOnClickListener(listener);
            llChooseEndTime.setOnClickListener(listener);
            btnConfirmPay.setOnClickListener(listener);
            llPark.setOnClickListener(listener);
            btn_confirm.setOnClickListener(listener);

            //设置选择器监听
            freeOptions.setOnoptionsSelectListener(onFreeOptionsSelectListener);
            pvStartTime.setOnTimeSelectListener(onStartTimeSelectListener);
            pvEndTime.setOnTimeSelectListener(onEndTimeSelectListener);
            // The popup's clicks go to payCallback, which starts the chosen payment channel.
            popupWindow = new ChoosePayPopupWindow(this);
            popupWindow.setCallback(payCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

        try {
            instance = this;
            // The loading dialog stays up until the rule-list reply in handler case 0, or until
            // the network-error path, closes it.
            progressDialog = createLoadingDialog(instance, "loading");
            progressDialog.show();

            // Asks for the prepayable charge rules of the current house, owner and user; the reply
            // arrives as handler case 0.
            finalUitl.getResponse(handler, 0, "http://api.example/api/Charges/GetRuleFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "OwnerID=" + MyApplication.app.getOwnerID(instance),"UserID="+MyApplication.app.getUserID(instance)});

            db = databasehelper.getReadableDatabase();
            // Creates the local bill2 table if it does not exist; every column except the id is
            // text, and the success paths fill it with the payment data and the upload query.
            String sql = "create table if not exists bill2(_id integer primary key autoincrement,msg varchar(1000),billid varchar(1000),billno varchar(1000),Atm varchar(1000),CompayID varchar(1000),CompayName varchar(1000),PayType varchar(1000),isupload varchar(1000),address varchar(1000))";

            db.execSQL(sql);
            //微信
            req = new PayReq();
            sb = new StringBuffer();
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            mybroadcast = new MyBroadcast();
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.wx.successful");
            filter.addAction("com.wx.error");
            filter.addAction("com.wx.cancel");
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
            // cannot deliver these actions to it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mybroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mybroadcast, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks by view id. The rule and space rows open their pickers only when they have
     * entries; parkOptions exists whenever parkList is non-empty, because both are set in the same
     * reply branch.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    BillPayAdvanceActivity.this.finish();
                    break;
                case R.id.ll_advance_project:
                    if (freeList.size() == 0) {
                        showShortToast(getString(R.string.no_pay_advance_project));
                    } else {
                        freeOptions.show();
                    }
                    break;
                case R.id.ll_park:
                    if (parkList.size() > 0) {
                        parkOptions.show();
                    } else {
                        showShortToast(getString(R.string.no_park));

                    }

                    break;
                case R.id.ll_advance_start_time:
                    chooseTime(START_TIME);
                    break;
                case R.id.ll_choose_end_time:
                    chooseTime(END_TIME);
                    break;
                case R.id.btn_confirm_pay:
                    pay();

                    break;
                case R.id.btn_confirm:
                    instance.finish();

                    break;


            }
        }
    };
    /**
     * OptionsPickerView-项目选择监听
     * 当用户有选择费用监听，执行前，要想把上一次用户选择的数据清除
     */
    OptionsPickerView.OnOptionsSelectListener onFreeOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // Price, pay button and chosen space are cleared because the price depends on the
            // rule, and a different rule may have other spaces.
            tvAdvancePrice.setText("");
            finalPrice = "";
            btnConfirmPay.setEnabled(false);
            btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.line_gray));
            freeid =freeList.get(options1).getFreeid();
            parkid ="";
            tvChoosePark.setText("");
            tvAdvanceProject.setText(freeList.get(options1).getFreeNmae());
            //判断是否为车位费用
            if (freeList.get(options1).getResourceType().equals("2")) {
                llPark.setVisibility(View.VISIBLE);
                isPark = true;
                progressDialog.show();
                //获取停车位
                finalUitl.getResponse(handler, 1, "http://api.example/api/Charges/GetParkList", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "OwnerID=" + MyApplication.app.getOwnerID(instance),"FreeID="+freeid});
            } else {
                llPark.setVisibility(View.GONE);
                isPark = false;
            }
            // parkid was just cleared, so the park branch never sends a price request here; a park
            // rule is priced once a space is picked. A non-park rule is priced at once if the
            // months are already known.
            if (isPark) {
                if (month != 0 && !parkid.equals("") && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + parkid});
                }
            } else {
                if (month != 0 && !freeid.equals("")) {
                    progressDialog.isShowing();
                    // Non-park rules are priced with ParkID 0.
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + 0});
                }
            }
        }
    };

    /**
     * OptionsPickerView-车位
     */
    OptionsPickerView.OnOptionsSelectListener onParkOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // The space's id is kept for requests and its code is shown; a price request follows
            // only if a rule and a month count are already set.
            tvAdvancePrice.setText("");
            parkid = parkList.get(options1).getParkId();
            tvChoosePark.setText(parkList.get(options1).getParkCode());
            if (isPark) {
                if (month != 0 && !parkid.equals("") && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + parkid});
                }
            } else {
                if (month != 0 && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + 0});
                }
            }
        }
    };

    /**
     * 开始时间选择器
     */
    TimePickerView.OnTimeSelectListener onStartTimeSelectListener = new TimePickerView.OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date) {
            // The "yyyy-MM" text splits into a year string and a two-digit month string, which are
            // shown with the Chinese year and month units.
            tvAdvancePrice.setText("");
            startDate = date;
            String[] stDate = Common.DateToStr(date, format).split("-");
            tvStartTime.setText(stDate[0] + "年" + stDate[1] + "月");
            //控制时间范围
            Calendar calendar = Calendar.getInstance();
            // The end picker is narrowed to start at the chosen start year and month, so an end
            // month before the start cannot be picked.
            pvEndTime.setRange(Integer.parseInt(stDate[0]), (calendar.get(Calendar.YEAR) + 10));
            pvEndTime.setStartMonth(Integer.parseInt(stDate[1]));
            pvEndTime.setTime(startDate);
            pvEndTime.setCyclic(false);
            pvEndTime.setCancelable(true);
            //计算相差的月数
            if (startDate != null && endDate != null) {
                // The +1 counts both the start and end months; if Commons.getMonth returns 2 for
                // months two apart, 3 months are priced.
                month = Commons.getMonth(startDate, endDate) + 1;
                llMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(month + "");
                Log.i(TAG, "天数" + month);
            }
            if (isPark) {
                if (month != 0 && !parkid.equals("") && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + parkid});
                }
            } else {
                if (month != 0 && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + 0});
                }
            }
        }
    };

    /**
     * 结束时间选择器
     */

    TimePickerView.OnTimeSelectListener onEndTimeSelectListener = new TimePickerView.OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date) {
            tvAdvancePrice.setText("");
            endDate = date;
            String[] stDate = Common.DateToStr(date, format).split("-");
            tvEndTime.setText(stDate[0] + "年" + stDate[1] + "月");
            Calendar calendar = Calendar.getInstance();
            // The start picker is narrowed to the years up to the chosen end year, ending at the
            // chosen end month, mirroring the limit set by the start listener.
            pvStartTime.setRange(calendar.get(Calendar.YEAR), Integer.parseInt(stDate[0]));
            pvStartTime.setEndMonth(Integer.parseInt(stDate[1]));
            pvStartTime.setTime(startDate);
            if (startDate != null && endDate != null) {
                // The count is recomputed whichever picker changes last, so the price request
                // always uses both current months.
                month = Commons.getMonth(startDate, endDate) + 1;
                llMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(month + "");
                Log.i(TAG, "天数" + month);
            }
            if (isPark) {
                if (month != 0 && !parkid.equals("") && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + parkid});
                }
            } else {
                if (month != 0 && !freeid.equals("")) {
                    progressDialog.isShowing();
                    finalUitl.getResponse(handler, 2, "http://api.example/api/Charges/GetPrePayFree", new String[]{"HouseID=" + MyApplication.app.getHouseId(instance), "FreeID=" + freeid, "MonthNum=" + month, "ParkID=" + 0});
                }
            }
        }
    };

    /**
     * 提交预付版订单
     */
    private void pay() {
        // Paying is refused without BillActivity.isCanCharge, and a displayed price of "0.00元" is
        // also refused.
        if (!BillActivity.isCanCharge) {
            btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.line_gray));
            btnConfirmPay.setEnabled(false);
            showShortToast(getString(R.string.this_user_cannot_pay));
        } else {
            if(tvAdvancePrice.getText().toString().equals("0.00元")){
                showShortToast(getString(R.string.this_user_cannot_pay));
            }else {
                // Users of the public user type are not sent to ordering; a dialog offers to open
                // ChangeCommunityActivity to add a community instead.
                if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
                           msgDialog = createMsgDialog(instance,"温馨提示",getResources().getString(R.string.public_tips),"1","添加",new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()){
                                case R.id.btn_yes:
                                    startActivity(new Intent(instance, ChangeCommunityActivity.class).putExtra("TAG", "ActivityService").putExtra("auto","1"));
                                    msgDialog.dismiss();
                                    break;
                                case R.id.btn_no:
                                    msgDialog.dismiss();
                                    break;
                            }



                        }
                    });
                    msgDialog.show();
                }else {
                // The order request carries the rule, price, begin and end months and the space,
                // or "0" when no space is set; the order id comes back in handler case 3.
                progressDialog.show();
                String ping = "?UserID=" + MyApplication.app.getUserID(instance) + "&HouseID=" + MyApplication.app.getHouseId(instance)
                        + "&FreeID=" + freeid + "&Atm="
                        + finalPrice + "&PayType=0" + "&Prepay_Begin="
                        + Common.DateToStr(startDate, format) + "&Prepay_End="
                        + Common.DateToStr(endDate, format) + "&Parkid="
                        + (parkid.equals("") ? "0" : parkid);
                //通过网络请求来获取订单id
                finalUitl.postResponse(handler, 3, "http://api.example/api/Charges/get_Prepay_ID" + ping, null);
            }


            }
        }
    }

    /**
     * 选择时间
     *
     * @param time
     */
    private void chooseTime(int time) {
        // startOrEnd records which picker was opened last.
        startOrEnd = time;
        switch (time) {
            case START_TIME:
                pvStartTime.show();
                break;
            case END_TIME:
                pvEndTime.show();
                break;
        }
    }

    /**
     * pre_pay 支付宝支付结算
     */
    private void
    Alipay() {
        //调取支付宝支付接口
        String orderInfo = PayInformation.getOrderInfo(orderName, "详细描述", finalPrice, Commons.BILL_TYPE + orderID + "-1" + Commons.forAndroid);

        // The out-trade number joins Commons.BILL_TYPE, orderID, "-1" and Commons.forAndroid, the
        // same form the WeChat request uses.
        String sign = PayInformation.sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        /**
         * 完整的符合支付宝参数规范的订单再信息串
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayInformation.getSignType();


        // PayTask.pay waits for the payment to finish, so it runs on a new thread, and the raw
        // result string goes to mHandler as message 1, on the thread that built mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask对象
                PayTask alipay = new PayTask(BillPayAdvanceActivity.this.instance);
                // 调用支付接口
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                mHandler.sendMessage(msg);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * 支付宝支付
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: {

                        // The raw result string is parsed into AliPayResult, whose status code
                        // selects the branch below.
                        AliPayResult payResult = new AliPayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档

                        if (TextUtils.equals(resultStatus, "9000")) {
                            showLongToast( "支付成功");

                            // On success the business panel opens with the waiting animation and
                            // isShowingBussiness is set, so the upload reply in handler case 4 can
                            // finish the panel.
                            ll_alert_business.setVisibility(View.VISIBLE);
                            gif1.setMovieResource(R.raw.alertbussiness );
                            isShowingBussiness = true;
                            String reString1 = gson.toJson(msg.obj.toString());
                            AjaxParams params = new AjaxParams();
                            params.put("Content-Type", "application/json");
                            params.put("User-Agent", "Fiddler");
                            params.put("", reString1);
                            // The upload marks the order with State 100 and PayType 1, and its
                            // reply is handled in handler case 4.
                            String str1 = "?UserID=" + MyApplication.app.getUserID(instance) + "&CardNo=&PayNO=&BillID=" + orderID + "&BillNO=" +orderID + "&Atm="
                                    + finalPrice + "&CompayID="
                                    + MyApplication.app.getHouseId(instance) + "&CompayName=0&State=100&PayType=1";
                            finalUitl.postResponse(handler, 4, "http://api.example/api/Charges/UpLoadPayInfo_Prepay" + str1, params);
                            String str2 = "insert into " + "bill2" + "(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) " + "values(?,?,?,?,?,?,?,?,?)";

                            // The insert keeps the raw result, order id, amount, house id, the
                            // upload query string and the endpoint path in bill2.
                            db.execSQL(str2, new Object[]{msg.obj.toString(), orderID, orderID, finalPrice, MyApplication.app.getHouseId(instance), "0", "2", str1, "api/Charges/UpLoadPayInfo_Prepay"});
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(instance, "支付结果确认中", Toast.LENGTH_SHORT).show();
                                String reString1 = gson.toJson(msg.obj.toString());
                                AjaxParams params = new AjaxParams();
                                params.put("Content-Type", "application/json");
                                params.put("User-Agent", "Fiddler");
                                params.put("", reString1);

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                                Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();

                            }
                        }


                        break;
                    }
                    case 2: {
                        Toast.makeText(instance, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();

                        break;
                    }
                    default:

                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(instance, ErrorMessageService.class);
                instance.startService(intent);

                btnConfirmPay.setEnabled(true);
                btnConfirmPay.setBackgroundColor(ContextCompat.getColor(instance, R.color.main_orange));

            }

        }
    };

    /**
     * Shows the Alipay SDK version string in a toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(instance, version, Toast.LENGTH_SHORT).show();
    }


    /**
     * Chooses the channel from the popup: WeChat shows the loading dialog and runs
     * GetPrepayIdTask, Alipay runs Alipay(); the popup closes either way.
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
                default:
                    break;
            }
        }
    };

    /**
     * Joins the pairs as name=value& in list order, adds key=, the API key, and returns the
     * uppercase MD5. Nothing is sorted here, so callers add pairs in ascending name order; for
     * example appid=A&body=B&key=K is hashed.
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
        sb.append("YOUR_WECHAT_API_KEY");


        String packageSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", packageSign);
        return packageSign;
    }

    /**
     * Same signing as genPackageSign. It also records in sb the signed string up to, but not
     * including, the key part.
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
        sb.append("YOUR_WECHAT_API_KEY");

        this.sb.append("sign str\n" + sb.substring(0, sb.lastIndexOf("key=")) + "\n\n");


        String appSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Wraps each pair as name-tagged text inside one xml root, in list order, with the values
     * inserted as they are.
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
     * Reads a flat XML reply into a map from child element name to its text; the root element
     * named xml is skipped. On any parse failure it starts ErrorMessageService and returns null,
     * which onPostExecute treats as a failed payment.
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
     * Returns the MD5 of a random integer from 0 to 9999; a new value is made for each request and
     * each signature.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Seconds since the epoch, as the WeChat client request expects its timestamp.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Returns the MD5 of the given string.
     */
    private String genOutTradNo(String no) {

        return MD5.getMD5(no.getBytes());
    }

    /**
     * Runs the WeChat unified-order call off the main thread, then on the main thread builds and
     * sends the client payment request from the prepay_id in the reply.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // The loading dialog opened in payCallback is closed here whether the call worked or
            // not; a null map means the request or parse failed.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();
                return;
            }

            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            Log.i(TAG, sb.toString());
            // resultunifiedorder must be set before genPayReq, which reads prepay_id from it.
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

            Map<String, String> xml = new HashMap<String, String>();
            try {
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                String entity = genProductArgs();

                Log.e("orion", entity);

                // Posts the signed XML and decodes the XML reply; any exception, including a
                // failed post, yields null.
                byte[] buf = Util.httpPost(url, entity);
                String content = new String(buf);
                Log.e("orion", content);
                xml = decodeXml(content);
            } catch (Exception e) {
                Log.e("orion", e.toString());
                xml = null;
            }
            return xml;
        }
    }

    /**
     * Builds the unified-order XML. Pairs are added in ascending name order, because
     * genPackageSign signs them in list order; sign is appended last, so it is not part of the
     * signed text.
     */
    private String genProductArgs() {

        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();
            xml.append("</xml>");

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

            packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", orderName));
            packageParams.add(new BasicNameValuePair("input_charset", "UTF-8"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "http://api.example/PayCallBack/ZhiFuBao.aspx"));
            // Uses the same out-trade number form as the Alipay order, so both channels refer to
            // the order by the same number.
            packageParams.add(new BasicNameValuePair("out_trade_no", Commons.BILL_TYPE + orderID + "-1" + Commons.forAndroid));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // The amount comes from wxfinalPrice; if Commons.fromYuanToFen turns "12.50" into
            // "1250", that is the total_fee sent.
            packageParams.add(new BasicNameValuePair("total_fee", wxfinalPrice));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);

            // The XML string is turned into bytes with the platform charset and read back as
            // ISO-8859-1, so each byte becomes one char before Util.httpPost sends it.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
            Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
            Intent intent = new Intent(instance, ErrorMessageService.class);
            instance.startService(intent);
            return null;
        }

    }

    /**
     * Fills the client request with the prepay_id, a fresh nonce and a timestamp, then signs the
     * six fields in ascending name order with genAppSign.
     */
    private void genPayReq() {

        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_MCH_ID";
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

    /**
     * Hands the signed request to the WeChat app; the outcome is expected back as one of the three
     * broadcast actions registered in initData.
     */
    private void sendPayReq() {

        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mybroadcast != null) {
            unregisterReceiver(mybroadcast);
            mybroadcast = null;
        }
        databasehelper.close();
    }
    /**
     * Turns the WeChat outcome broadcasts into UI. Success mirrors the Alipay success path, with
     * PayType 2 in the upload and an empty raw message in bill2; error and cancel only show a
     * toast.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("com.wx.successful")){
                    //微信 支付成功回调
                    ll_alert_business.setVisibility(View.VISIBLE);
                    gif1.setMovieResource(R.raw.alertbussiness );
                    isShowingBussiness = true;
                        showLongToast("支付完成");
                            String reString=gson.toJson("");
                            AjaxParams params=new AjaxParams();
                            params.put("Content-Type","application/json");
                            params.put("User-Agent","Fiddler");
                            params.put("",reString);
                    String str1 = "?UserID=" + MyApplication.app.getUserID(instance) + "&CardNo=&PayNO=&BillID=" + orderID + "&BillNO=" + orderID + "&Atm="
                            + finalPrice + "&CompayID="
                            + MyApplication.app.getHouseId(instance) + "&CompayName=0&State=100&PayType=2";
                    // The upload reply is handled in handler case 4, like the Alipay upload.
                    finalUitl.postResponse(handler,4, "http://api.example/api/Charges/UpLoadPayInfo_Prepay" + str1, params);
                    String str2="insert into "+"bill2"+"(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) "+"values(?,?,?,?,?,?,?,?,?)";
                    db.execSQL(str2, new Object[]{"", orderID, orderID, finalPrice, MyApplication.app.getHouseId(instance), "0", "2", str1, "api/Charges/UpLoadPayInfo_Prepay"});

                }else if(action.equals("com.wx.error")){
                    //微信 支付错误回调
                    showLongToast("支付错误");

                }else if(action.equals("com.wx.cancel")){
                    //微信 支付取消回调
                    showLongToast("取消支付");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
