/*
 * Shows the details of one or more mall orders whose bill IDs arrive in the launching Intent, and
 * lets the user pay, cancel, ask for a refund or confirm receipt. initData sends one detail
 * request per bill. The shared handler collects the replies into shoplist; after the last one it
 * asks for the combined total, builds the per-shop views and derives orderNo and orderName. Paying
 * first checks stock for every bill, then opens a popup that offers Alipay or WeChat Pay. Alipay
 * reports back through mHandler, and WeChat reports through MyBroadcast. After a payment succeeds,
 * the payment info for each bill is uploaded and a row is written to the local bill2 table, and
 * counter fields track how many replies from each group of parallel requests have come back.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChoosePayPopupWindow;
import com.telterel.yijiaren.base.view.GifView;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.MyOrderMainBean;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceShopDetail;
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
import util.SQLdb;
import util.Util;

/**
 * Only initData sets instance, which the handlers, listeners and pay code all use. Those paths
 * therefore depend on initData having run before any network reply or click arrives.
 */
public class DistrictChoosePay extends MyBaseActivity {

    private String TAG = DistrictChoosePay.class.getSimpleName();

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.tv_total_price)
    private TextView tv_total_price;
    @ViewInject(id = R.id.tv_pay_now)
    private TextView tv_pay_now;
    @ViewInject(id = R.id.iv_error)
    private ImageView iv_error;
    @ViewInject(id = R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(id = R.id.iv_state_image)
    private ImageView iv_state_image;
    @ViewInject(id = R.id.tv_cancel_order)
    private TextView tv_cancel_order;
    @ViewInject(id = R.id.tv_refund_order)
    private TextView tv_refund_order;
    @ViewInject(id = R.id.tv_confirm_order)
    private TextView tv_confirm_order;
    @ViewInject(id = R.id.tv_progress)
    private TextView tv_progress;
    @ViewInject(id = R.id.tv_assess)
    private TextView tv_assess;
    @ViewInject(id = R.id.ll_order_group)
    private LinearLayout ll_order_group;
    @ViewInject(id = R.id.ll_control)
    private LinearLayout ll_control;
    @ViewInject(id = R.id.tv_order_no)
    private TextView tv_order_no;
    @ViewInject(id = R.id.tv_order_time)
    private TextView tv_order_time;
    @ViewInject(id = R.id.tv_text)
    private TextView tv_text;
    @ViewInject(id = R.id.tv_delivery_name)
    private TextView tv_delivery_name;
    @ViewInject(id = R.id.tv_delivery_mobile)
    private TextView tv_delivery_mobile;
    @ViewInject(id = R.id.tv_delivery_address)
    private TextView tv_delivery_address;
    @ViewInject(id = R.id.tv_pay_type)
    private TextView tv_pay_type;
    @ViewInject(id = R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(id=R.id.tv_delivery_state)
    private TextView tv_delivery_state;
    @ViewInject(id=R.id.tv_delivery_type)
    private TextView tv_delivery_type;
    /**
     * Plays the animation on the payment overlay: an alert animation while the upload is pending,
     * then a finish animation, or it is hidden when the upload fails.
     */
    @ViewInject(id=R.id.v_gif)
    private GifView gif1;
    /**
     * Overlay shown once a payment succeeds. Only btn_confirm hides it again, and it is enabled
     * only after the upload outcome is known.
     */
    @ViewInject(id = R.id.ll_alert_business)
    private LinearLayout ll_alert_business;


    /**
     * Each of these arrays is sized and filled by initOrderView with one entry per shop, at the
     * same index as that shop's entry in shoplist. toShopListener relies on that shared order to
     * map a clicked row back to its shop.
     */
    private View[] v_line;//分隔线
    private LinearLayout[] ll_to_shop;//店铺点击事件
    private TextView[] tv_shop_name;//店铺名称
    private TextView[] tv_delivery_price;//配送费用
    private TextView[] tv_coupon_price;//使用优惠卷的金额
    private TextView[] tv_other_price;//随单立减金额
    private LinearLayout[] ll_good_group;//商品容器
    private View[] shopView;//商家View
    /**
     * One field reused for most dialogs in the activity, so each new dialog replaces the reference
     * to the previous one.
     */
    private Dialog msgDialog;//消息框

    private ChoosePayPopupWindow popupWindow;//选择支付方式

    private DistrictChoosePay instance;

    /**
     * Bill IDs from the Intent extra. Its length sets how many requests each fan-out sends and how
     * many replies each completion check waits for.
     */
    private String[] billID;//订单ID

    /**
     * Set to true as soon as a payment succeeds. From then on, failed or successful uploads update
     * the overlay text instead of showing a network dialog.
     */
    private boolean isShowingBussiness = false;

    private String priceSum;
    /**
     * Opened in initData, used to create tables and insert rows into bill2, and closed in
     * onDestroy.
     */
    SQLiteDatabase db;
    /**
     * The total from the server as a fen string, derived from priceSum with Commons.fromYuanToFen.
     */
    private String wxpriceSum;
    MyBroadcast mybroadcast;
    private DBHelper databasehelper = new DBHelper(this);
    /**
     * Holds the bill IDs in the same order as billID. It is serialised to a JSON array as the body
     * of the total-price and pick-up requests.
     */
    private List<String> getPrice = new ArrayList<String>();//提货
    /**
     * One MyOrderMainBean per successful detail reply, appended in the order the replies arrive,
     * which can differ from billID order.
     */
    private List<MyOrderMainBean> shoplist = new ArrayList<MyOrderMainBean>();
    /**
     * Created in initData and filled by genPayReq just before sendPayReq hands it to the WeChat
     * SDK.
     */
    PayReq req;
    /**
     * Built at field initialisation with this activity as context; the app id is registered on it
     * in initData and again in sendPayReq.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * The parsed unified-order reply; genPayReq reads only its prepay_id entry.
     */
    Map<String, String> resultunifiedorder;
    /**
     * Debug text that genPayReq and GetPrepayIdTask append to and log. It is never cleared, so it
     * grows with each payment attempt.
     */
    StringBuffer sb;
    private double ATM = 0;
    /**
     * cancelOrderCount counts successful cancel replies (what 5), and confirmOrderItemCount counts
     * successful confirm replies (what 6). getOrderCount counts non-empty detail replies (what 0)
     * and also indexes the shoplist entry just added. The inventory counters count all stock
     * replies (what 7) and the failed ones, and invoneryErrorMessage keeps the last failure text.
     */
    private int cancelOrderCount = 0;
    private int confirmOrderItemCount = 0;
    private int getOrderCount = 0;
    private int invoneryCount=0;
    private int existInvoneryCount=0;
    private String invoneryErrorMessage="";


    public Dialog progressDialog;

    /**
     * lastPriceSum is the yuan amount handed to Alipay, and lastwxPriceSum is its fen form used as
     * total_fee for WeChat. Both are first set when the total reply (what 1) arrives.
     */
    private String lastPriceSum;
    private String lastwxPriceSum;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_choose_pay, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("订单详情");
            // The popup reports the tapped row to payCallback, which starts the WeChat or Alipay
            // flow.
            popupWindow = new ChoosePayPopupWindow(this);
            popupWindow.setCallback(payCallback);
            back.setOnClickListener(listener);
            tv_pay_now.setOnClickListener(listener);
            btn_confirm.setOnClickListener(listener);
            tv_cancel_order.setOnClickListener(listener);
            tv_refund_order.setOnClickListener(listener);
            tv_assess.setOnClickListener(listener);
            tv_confirm_order.setOnClickListener(listener);

            // Listens for the three payment-result actions that MyBroadcast handles. It is
            // unregistered in onDestroy.
            mybroadcast = new MyBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.wx.successful");
            filter.addAction("com.wx.error");
            filter.addAction("com.wx.cancel");
            // The RECEIVER_NOT_EXPORTED constant exists from API 33 and limits delivery to
            // broadcasts sent by this app. Below that level the two-argument overload is the only
            // option.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mybroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mybroadcast, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    @Override
    public void initData() {
        try {
            // The loading dialog stays up until the first successful detail reply, an error, or
            // the handler's catch dismisses it.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            instance = this;
            //获得传入的订单ID
            Intent intent = getIntent();
            // If the Intent has no extras, this line throws. The catch below then skips everything
            // else in initData, including the table creation and the PayReq setup.
            billID = intent.getExtras().getStringArray("billID");
            for (int i = 0; i < billID.length; i++) {
                // Each request carries what 0 and the bill ID as its id. The handler's case 0
                // reads the id back from the message bundle and stores it on the matching shoplist
                // entry.
                finalUitl.getResponse2(handler, 0, i, billID[i], "http://mall-api.example/api/Mall/GetOneBillNew", new String[]{
                        "UserID=" + MyApplication.user.getUserID(),
                        "BillID=" + billID[i]});
                getPrice.add(billID[i]);
            }

            // bill2 stores one row per uploaded payment (raw SDK result, bill fields, pay type,
            // query string and endpoint path). myselfgood1 has columns for a bill id, a user id
            // and a JSON payload.
            db = databasehelper.getReadableDatabase();
            String sql = "create table if not exists bill2(_id integer primary key autoincrement,msg varchar(1000),billid varchar(1000),billno varchar(1000),Atm varchar(1000),CompayID varchar(1000),CompayName varchar(1000),PayType varchar(1000),isupload varchar(1000),address varchar(1000))";
            db.execSQL(sql);
            String sql2 = "create table if not exists myselfgood1(_id integer primary key autoincrement,billID varchar(1000),userID varchar(1000),jsons varchar(1000) )";
            db.execSQL(sql2);

            SQLdb.CreateCoupon(this);

            // Both objects must exist before any WeChat payment, since genPayReq writes into req
            // and appends to sb.
            req = new PayReq();
            sb = new StringBuffer();

            msgApi.registerApp("YOUR_WX_APP_ID");


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 支付宝支付
     */
    private void Alipay() {
        // The out-trade number is DISTRICT_TYPE + orderNo + forAndroid, the same form
        // genProductArgs uses for WeChat. orderNo and orderName are set only after all detail
        // replies arrive.
        String orderInfo = PayInformation.getOrderInfo(orderName, "详细描述", lastPriceSum, Commons.DISTRICT_TYPE + orderNo+Commons.forAndroid);
        // The signature is URL-encoded because it is embedded as a quoted value in the key=value
        // payInfo string. If encoding fails, the unencoded signature is used.
        String sign = PayInformation.sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayInformation.getSignType();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // string is handed to mHandler on the main thread as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(instance);
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    String orderNo, orderName;

    /**
     * A no-argument Handler created with the activity binds to the main looper, so the result
     * handling below can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            try {

                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // AliPayResult splits the raw result string into its status and result
                        // parts.
                        AliPayResult payResult = new AliPayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(instance, "支付成功", Toast.LENGTH_SHORT).show();

                            ll_alert_business.setVisibility(View.VISIBLE);

                            gif1.setMovieResource(R.raw.alertbussiness);


                            isShowingBussiness = true;

                            // For each bill, the payment info is uploaded with PayType=1 and
                            // State=100, and the same values are written to bill2. The loop uses
                            // the same index for billID and shoplist, so it expects one shoplist
                            // entry per bill. Atm comes from the last item of that shop's list,
                            // and the other bill fields come from its first item.
                            for (int i = 0; i < billID.length; i++) {
                                String id = String.valueOf(shoplist.get(i).getItems().get(0).getBillID());
                                // The raw Alipay result is JSON-encoded as a string and sent as
                                // the unnamed body parameter.
                                String reString1 = gson.toJson(msg.obj.toString());
                                AjaxParams params = new AjaxParams();


                                params.put("Content-Type", "application/json");
                                params.put("User-Agent", "Fiddler");
                                params.put("", reString1);
                                String str1 = "?UserID=" + MyApplication.user.getUserID()
                                        + "&CardNo=&PayNO=&BillID=" + id
                                        + "&BillNO=" + shoplist.get(i).getItems().get(0).getBillNO()
                                        + "&Atm=" + shoplist.get(i).getItems().get(shoplist.get(i).getItems().size() - 1).getBillAtm()
                                        + "&CompayID=" + shoplist.get(i).getItems().get(0).getItemInfo().getCompanyID()
                                        + "&CompayName=0"
                                        + "&State=100"
                                        + "&PayType=1";
                                // Sent with what 2 and the bill ID as its id. Case 2 of the
                                // handler finishes the overlay when the reply for the last element
                                // of billID arrives.
                                finalUitl.postResponse(handler, 2, id, "http://mall-api.example/api/Mall/UpLoadPayInfo" + str1, params);

                                // Column order: msg gets the raw result, isupload gets the query
                                // string, and address gets the endpoint path. The "1" matches
                                // PayType=1 in the upload.
                                String str2 = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) values(?,?,?,?,?,?,?,?,?)";
                                db.execSQL(str2, new Object[]{msg.obj.toString(), id,
                                        shoplist.get(i).getItems().get(0).getBillNO(),
                                        shoplist.get(i).getItems().get(shoplist.get(i).getItems().size() - 1).getBillAtm(),
                                        shoplist.get(i).getItems().get(0).getItemInfo().getCompanyID(),
                                        shoplist.get(i).getItems().get(0).getItemInfo().getCompanyName(),
                                        "1", str1, "api/Mall/UpLoadPayInfo"});
                            }

                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(instance, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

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
                Intent intent = new Intent(instance, ErrorMessageService.class);
                instance.startService(intent);
            }
        }
    };

    /**
     * 获取支付宝SDK版本号
     */
    public void getSDKVersion() {
        // Shows the version reported by the Alipay SDK as a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(instance, version, Toast.LENGTH_SHORT).show();
    }


    /**
     * Joins the pairs as name=value& in list order, without sorting or encoding, then adds
     * key=<api key>, hashes with MD5 and upper-cases the result. Callers add their pairs already
     * in ascending name order. For example, appid=A and body=B give the MD5 of
     * "appid=A&body=B&key=…" in upper case.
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

        String packageSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", packageSign);
        return packageSign;
    }

    /**
     * Uses the same algorithm as genPackageSign, applied to the client-side PayReq fields rather
     * than the unified-order fields.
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

        String appSign = MD5.getMD5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Writes each pair as <name>value</name> in list order inside an <xml> root. Values are
     * written as they are, without escaping.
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
     * Reads a flat XML reply into a map from element name to text. For example,
     * <xml><return_code>SUCCESS</return_code></xml> gives {return_code=SUCCESS}. It returns null
     * and starts ErrorMessageService if parsing fails, for instance when a child element has
     * nested elements, which nextText does not accept.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName returns null for events without a name, such as START_DOCUMENT; those
                // events fall through without being used.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            // nextText reads the element's text and leaves the parser on its
                            // END_TAG, and the parser.next() below then moves past it. The root
                            // element is skipped so only its children become entries.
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
     * The MD5 hex of a random integer from 0 to 9999, so there are at most 10000 distinct nonces.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Unix time in whole seconds, as the WeChat client request expects for timestamp.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Hashes a random integer from 0 to 9999, the same way genNonceStr does.
     */
    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMD5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Gives the MD5 hex of the given string's bytes in the default charset.
     */
    private String genOutTradNo(String no) {
        return MD5.getMD5(no.getBytes());
    }

    /**
     * Builds the signed XML body for the unified-order request, or returns null after starting
     * ErrorMessageService if anything throws.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {


            String nonceStr = genNonceStr();

            String ordername = null;
            // Truncates orderName to its first 20 characters for body; a 25-character name keeps
            // characters 0 to 19. If orderName is still null because the details have not loaded,
            // this throws and the method returns null.
            if (orderName.length() > 20) {
                ordername = orderName.substring(0, 20);
            } else {
                ordername = orderName;
            }


            xml.append("</xml>");


            // The pairs are added in ascending name order because genPackageSign signs them in
            // list order. total_fee is the fen amount set by the total reply.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", ordername));
            packageParams.add(new BasicNameValuePair("input_charset", "UTF-8"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "http://mall-api.example/PayCallBack/ZhiFuBao.aspx"));
            packageParams.add(new BasicNameValuePair("out_trade_no", Commons.DISTRICT_TYPE + orderNo + Commons.forAndroid));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee", lastwxPriceSum));

            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            // The signature covers every pair added so far and is then appended itself, so sign is
            // never part of its own input.
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);

            // The default-charset bytes of the XML are re-read as ISO8859-1, one char per byte,
            // before being handed to Util.httpPost.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");


        } catch (Exception e) {
            Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
            Intent intent = new Intent(instance, ErrorMessageService.class);
            instance.startService(intent);
            return null;
        }


    }

    /**
     * Fills req for the WeChat client. The prepay id comes from the unified-order reply,
     * packageValue is the fixed "Sign=WXPay", and the nonce and timestamp are fresh. The six
     * lower-case names are signed in ascending order, and the signature goes into req.sign.
     */
    private void genPayReq() {
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        // If the reply map has no prepay_id entry, prepayId is null here.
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
     * Registers the app id again, then passes the filled req to the WeChat SDK, which opens the
     * WeChat client.
     */
    private void sendPayReq() {
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }


    /**
     * doInBackground posts the signed body to the unified-order endpoint and decodes the XML
     * reply. onPostExecute then dismisses the loading dialog that payCallback showed and either
     * reports failure or builds and sends the PayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            progressDialog.dismiss();
            // The result is null when the request, genProductArgs or decodeXml fails. A non-null
            // map is used as it is, even if it holds an error reply.
            if (result == null) {
                showShortToast("支付失败");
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

            Map<String, String> xml = new HashMap<String, String>();
            try {
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                String entity = genProductArgs();


                Log.e("orion", entity);

                // The response bytes are decoded with the platform default charset before parsing.
                byte[] buf = Util.httpPost(url, entity);
                String content = new String(buf);
                Log.e("orion", content);
                xml = decodeXml(content);


            } catch (Exception e) {
                // Any failure in this block is reported to onPostExecute as a null map.
                xml = null;
            }
            return xml;
        }
    }


    /**
     * Handles taps in the pay popup. Both paths dismiss the popup and restore the background
     * alpha, which case 7 dimmed to 0.6 when it opened the popup.
     */
    ChoosePayPopupWindow.PayCallback payCallback = new ChoosePayPopupWindow.PayCallback() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_wechat_pay:

                    // The loading dialog covers the wait for the prepay id; onPostExecute
                    // dismisses it.
                    progressDialog.show();

                    GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
                    // 等待预支付单生成后再调起微信支付
                    getPrepayId.execute();
                    popupWindow.dismiss();
                    Commons.backgroundAlpha(1f, instance);
                    break;
                case R.id.ll_alipay_pay:
                    // Alipay shows no loading dialog; its result comes back through mHandler.
                    Alipay();
                    popupWindow.dismiss();
                    Commons.backgroundAlpha(1f, instance);
                    break;
            }
        }
    };


    /**
     * Joins the item names of every shop and skips items whose names contain "运费". A single shop
     * with a single item gives the bare name; otherwise each name gets a trailing "-". The
     * single-item test counts skipped items too, so one product plus a "运费" line gives "A-".
     */
    private String getOrderName() {
        String orderName = "";
        for (int i = 0; i < shoplist.size(); i++) {
            for (int j = 0; j < shoplist.get(i).getItems().size(); j++) {
                if (shoplist.get(i).getItems().get(j).getItemInfo().getItemName().contains("运费")) {

                } else {
                    if (shoplist.size() == 1 && shoplist.get(i).getItems().size() == 1) {
                        orderName += shoplist.get(i).getItems().get(j).getItemInfo().getItemName();

                    } else {
                        orderName += shoplist.get(i).getItems().get(j).getItemInfo().getItemName() + "-";
                    }
                }
            }
        }

        return orderName;
    }

    /**
     * Joins the BillID of each shop's first item, each followed by "-"; bills 12 and 34 give
     * "12-34-". Both branches produce the same form, and the result becomes part of the out-trade
     * number.
     */
    private String getOrderNo() {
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
     * Subtracts each shop's first-item Coupon_Atm and ReductionAtm from lastPriceSum, then
     * reformats the result and updates the fen value and the total label. For example, 100 minus a
     * coupon of 10 minus a reduction of 5 gives 85. An empty amount string makes
     * Double.parseDouble throw NumberFormatException.
     */
    private void getLastPrice() {
        double sum = Double.parseDouble(lastPriceSum);
        for (int i = 0; i < shoplist.size(); i++) {
            sum = sum - Double.parseDouble(shoplist.get(i).getItems().get(0).getCoupon_Atm())
                    - Double.parseDouble(shoplist.get(i).getItems().get(0).getItemInfo().getReductionAtm());
        }
        lastPriceSum = Commons.getPriceSum(sum);
        lastwxPriceSum = Commons.fromYuanToFen(lastPriceSum);
        tv_total_price.setText("¥" + lastPriceSum);
    }


    /**
     * Builds one shop block per entry in data, each with a row per item, and appends it to
     * ll_order_group. It then fills the order number, time, contact, pay type, remark and status
     * from the first shop's first item. The state codes decide which action buttons and which
     * status image are shown.
     */
    private void initOrderView(List<MyOrderMainBean> data) {
        v_line = new View[data.size()];
        ll_to_shop = new LinearLayout[data.size()];
        tv_shop_name = new TextView[data.size()];
        tv_delivery_price = new TextView[data.size()];
        tv_coupon_price = new TextView[data.size()];
        tv_other_price = new TextView[data.size()];
        ll_good_group = new LinearLayout[data.size()];
        shopView = new View[data.size()];
        for (int i = 0; i < data.size(); i++) {
            shopView[i] = LayoutInflater.from(instance).inflate(R.layout.item_order_detail_shop, null);
            v_line[i] = shopView[i].findViewById(R.id.v_line);
            ll_to_shop[i] = (LinearLayout) shopView[i].findViewById(R.id.ll_to_shop);
            tv_shop_name[i] = (TextView) shopView[i].findViewById(R.id.tv_shop_name);
            tv_delivery_price[i] = (TextView) shopView[i].findViewById(R.id.tv_delivery_price);
            tv_coupon_price[i] = (TextView) shopView[i].findViewById(R.id.tv_coupon_price);
            tv_other_price[i] = (TextView) shopView[i].findViewById(R.id.tv_other_price);
            ll_good_group[i] = (LinearLayout) shopView[i].findViewById(R.id.ll_good_group);
            // The divider is shown only above the second and later shop blocks.
            if (i != 0) {
                v_line[i].setVisibility(View.VISIBLE);
            }
            ll_to_shop[i].setOnClickListener(toShopListener);
            tv_shop_name[i].setText(data.get(i).getItems().get(0).getItemInfo().getCompanyName());
            // An empty freight or coupon string is shown as a zero price instead of being
            // formatted.
            if (!data.get(i).getItems().get(0).getItemInfo().getFreight().equals("")) {
                tv_delivery_price[i].setText("¥" + Commons.getPriceSum(data.get(i).getItems().get(0).getItemInfo().getFreight()));
            } else {
                tv_delivery_price[i].setText("¥" + Commons.getPriceSum("0"));
            }
            if (!data.get(i).getItems().get(0).getCoupon_Atm().equals("")) {
                tv_coupon_price[i].setText("- ¥" + Commons.getPriceSum(data.get(i).getItems().get(0).getCoupon_Atm()));
            } else {
                tv_coupon_price[i].setText("- ¥" + Commons.getPriceSum("0"));
            }
            tv_other_price[i].setText("- ¥" + Commons.getPriceSum(data.get(i).getItems().get(0).getItemInfo().getReductionAtm()));
            // The per-item views are local and are not kept after the loop; they are only added to
            // that shop's ll_good_group.
            TextView[] tv_good_name = new TextView[data.get(i).getItems().size()];
            TextView[] tv_good_count = new TextView[data.get(i).getItems().size()];
            TextView[] tv_good_price = new TextView[data.get(i).getItems().size()];
            View[] goodView = new View[data.get(i).getItems().size()];
            for (int j = 0; j < data.get(i).getItems().size(); j++) {
                goodView[j] = LayoutInflater.from(instance).inflate(R.layout.item_order_detail_good, null);
                tv_good_name[j] = (TextView) goodView[j].findViewById(R.id.tv_good_name);
                tv_good_count[j] = (TextView) goodView[j].findViewById(R.id.tv_good_count);
                tv_good_price[j] = (TextView) goodView[j].findViewById(R.id.tv_good_price);
                OrderBean orderBean = data.get(i).getItems().get(j).getItemInfo();
                tv_good_name[j].setText(orderBean.getItemName());
                tv_good_count[j].setText("×" + orderBean.getQuity());
                tv_good_price[j].setText("¥" + Commons.getPriceSum(orderBean.getPrice()));
                ll_good_group[i].addView(goodView[j]);
            }
            ll_order_group.addView(shopView[i]);
        }
        // With several bills, one bill number is shown per line, and the last line has no trailing
        // newline.
        if (data.size() > 1) {
            String orderNo = "";
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    orderNo += data.get(i).getItems().get(0).getBillNO();
                } else {
                    orderNo += data.get(i).getItems().get(0).getBillNO() + "\n";
                }
            }
            tv_order_no.setText(orderNo);
        } else {
            tv_order_no.setText(data.get(0).getItems().get(0).getBillNO());
        }


        tv_order_time.setText("下单时间：" + data.get(0).getItems().get(0).getBillDate());
        tv_delivery_name.setText(data.get(0).getItems().get(0).getLinkmanName());
        tv_delivery_mobile.setText(data.get(0).getItems().get(0).getLinkmanTel());
        tv_delivery_address.setText(data.get(0).getItems().get(0).getLinkAddress());
        String pay_type;
        // OrderType "0" is labelled as online payment; any other value is labelled as
        // pay-at-store.
        if (data.get(0).getItems().get(0).getOrderType().equals("0")) {
            pay_type = "在线支付";
        } else {
            pay_type = "到店支付";
        }
        tv_pay_type.setText("支付方式：" + pay_type);
        String remark = "";
        // A remark of "0" is shown as an empty remark.
        if (data.get(0).getItems().get(0).getRemark().equals("0")) {
            remark = "";
        } else {
            remark = data.get(0).getItems().get(0).getRemark();
        }
        tv_remark.setText("备　　注：" + remark);

        // State "1" shows cancel and pay-now. Any state not listed below shows refund and confirm
        // instead, with the status image chosen by the item's delivery state.
        String orderState = data.get(0).getItems().get(0).getOrderState();
        String deliveryState = data.get(0).getItems().get(0).getItemState();
        if (orderState.equals("0")) {
            ll_control.setVisibility(View.GONE);
            iv_state_image.setImageResource(R.drawable.district_state_unpay);
            //未付款
        } else if (orderState.equals("1")) {
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_pay_now.setVisibility(View.VISIBLE);
            tv_refund_order.setVisibility(View.GONE);
            tv_confirm_order.setVisibility(View.GONE);
            iv_state_image.setImageResource(R.drawable.district_state_unpay);
        } else if (orderState.equals("90")) {
            ll_control.setVisibility(View.GONE);
            iv_state_image.setImageResource(R.drawable.district_state_refunding);
            //退款中
        } else if (orderState.equals("99")) {
            ll_control.setVisibility(View.GONE);
            iv_state_image.setImageResource(R.drawable.district_state_refunded);
            //已退款
        } else if (orderState.equals("100")) {
            ll_control.setVisibility(View.GONE);
            iv_state_image.setImageResource(R.drawable.district_state_confirm);
        } else if (orderState.equals("-1")) {
            ll_control.setVisibility(View.GONE);
        } else {
            tv_cancel_order.setVisibility(View.GONE);
            tv_pay_now.setVisibility(View.GONE);
            tv_refund_order.setVisibility(View.VISIBLE);
            tv_confirm_order.setVisibility(View.VISIBLE);
            iv_state_image.setImageResource(R.drawable.district_state_undelivery);
            // Delivery state "0" keeps the undelivered image; "1" and any other value show the
            // delivered image.
            if (deliveryState.equals("0")) {
                //未发货
                iv_state_image.setImageResource(R.drawable.district_state_undelivery);
            } else if (deliveryState.equals("1")) {
                //已发货
                iv_state_image.setImageResource(R.drawable.district_state_isdelivery);
            } else {
                iv_state_image.setImageResource(R.drawable.district_state_isdelivery);
            }
        }

    }

    /**
     * Shared callback for every finalUitl request. msg.what selects the request kind (0 detail, 1
     * total, 2 upload, 3 pick-up, 4 refund, 5 cancel, 6 confirm, 7 stock), msg.obj carries the
     * JSON reply, and the data bundle returns the id passed with the request.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                // The code treats arg1 == 1 as a failed request. Once the payment overlay is
                // showing, the overlay switches to the error text after 2 seconds and no further
                // processing happens. Otherwise a network dialog appears and the message still
                // goes on to parsing.
                if (msg.arg1==1){
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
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
                    }
                    msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }

                boolean result=false;
                String errorMessage="";
                // Every reply body is expected to hold a boolean Result and an ErrorMessage
                // string. Both are read before the switch so each case can use them.
                if (msg.obj!=null){
                    result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                    errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                }



                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "订单信息：" + msg.obj.toString());
                        if (result) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            MyOrderMainBean mainBean = new MyOrderMainBean();
                            // ResultData holds the bill's item rows. An empty list adds nothing
                            // and is not counted, so completion still waits for billID.length
                            // non-empty replies.
                            List<MyOrderChildBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<MyOrderChildBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                mainBean.setItems(temp);
                                shoplist.add(mainBean);
                                Bundle b = msg.getData();
                                String billid = b.getString("id");
                                // getOrderCount equals the index of the entry just appended, so
                                // the id from the bundle is attached to that entry.
                                shoplist.get(getOrderCount).setBillID(billid);
                                getOrderCount++;
                                // After the last detail reply, the total is requested for all
                                // bills at once (what 1), and the views, order number and order
                                // name are built from the full shoplist.
                                if (getOrderCount >= billID.length) {
                                    String reString = gson.toJson(getPrice);
                                    Log.i("restring", reString);

                                    AjaxParams params = new AjaxParams();

                                    params.put("Content-Type", "application/json");
                                    params.put("User-Agent", "Fiddler");
                                    params.put("", reString);
                                    finalUitl.postResponse(handler, 1, "0", "http://mall-api.example/api/Mall/GetBillAtm_New?UserID=" + MyApplication.user.getUserID(), params);


                                    initOrderView(shoplist);
                                    orderNo = getOrderNo();
                                    orderName = getOrderName();
                                }
                            }
                        } else {
                            msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), errorMessage, "0", null, null);
                            msgDialog.show();
                        }
                        break;
                    case 1:
                        Log.i(TAG, "总价：" + msg.obj.toString());
                        if (result) {
                            // ResultData is the combined total as a number string. It sets the
                            // displayed price and resets both the Alipay and the WeChat amounts.
                            String pc = new JSONObject(msg.obj.toString()).getString("ResultData");
                            ATM = Double.parseDouble(pc);
                            priceSum = Commons.getPriceSum(ATM);
                            tv_total_price.setText("¥" + priceSum);
                            wxpriceSum = Commons.fromYuanToFen(priceSum);
                            Log.i(TAG, wxpriceSum);

                            lastPriceSum = priceSum;
                            lastwxPriceSum = Commons.fromYuanToFen(lastPriceSum);
                        } else {
                            msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), errorMessage, "0", null, null);
                            msgDialog.show();
                        }
                        break;
                    case 2:
                        Log.i(TAG, "上传数据:" + msg.obj.toString());
                        Bundle b = msg.getData();
                        String cancelId = b.getString("id");

                        // Upload replies may arrive in any order. The success overlay is finished
                        // when the reply for the last element of billID arrives, whatever the
                        // other replies were.
                        if (result) {
                            Log.i("删除id", cancelId);
                            if (cancelId.equals(billID[billID.length - 1])) {
                                if (isShowingBussiness) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btn_confirm.setEnabled(true);
                                            btn_confirm.setBackgroundResource(R.drawable.bg_orange);
                                            gif1.setMovieResource(R.raw.bussinessfinish);
                                            tv_text.setText("订单支付已完成");
                                            iv_state_image.setImageResource(R.drawable.district_state_undelivery);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            tv_refund_order.setVisibility(View.VISIBLE);
                                            tv_pay_now.setVisibility(View.GONE);
                                            tv_confirm_order.setVisibility(View.VISIBLE);
                                        }
                                    }, 2000);
                                }
                            }
                        } else {
                            // Any failed upload, once the payment overlay is showing, swaps the
                            // animation for the error text after 2 seconds.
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
                    case 3://现场取货
                        Log.i(TAG, "现场取货:" + msg.obj.toString());
                        if (result) {
                            // A successful pick-up request opens the order list with whichList "1"
                            // and closes this screen.
                            Intent intent = new Intent(instance, DistrictOrderActivity.class);
                            intent.putExtra("whichList", "1");
                            startActivity(intent);
                            instance.finish();
                        }else{
                            showShortToast(errorMessage);
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        break;
                    case 4://申请退款
                        Log.i(TAG, "申请退款" + msg.obj.toString());
                        if (result) {
                            msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), "订单退款处理中,请耐心等待", "0", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btn_yes:
                                            finish();
                                            Intent intent = new Intent(instance, DistrictOrderActivity.class);
                                            intent.putExtra("whichList", "3");
                                            // companyType is added only when there are at most two
                                            // shops, and then only for the goods or house-service
                                            // item types.
                                            if (shoplist.size() <= 2) {
                                                if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
                                                    intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
                                                } else if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.HOUSESERVICETYPE)) {
                                                    intent.putExtra("companyType", Commons.COMPANY_SERVICE);
                                                }
                                            }
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                            msgDialog.show();
                        } else {
                            showShortToast(errorMessage);
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        break;
                    case 5://取消订单
                        Log.i(TAG, "取消订单" + msg.obj.toString());
                        if (result) {
                            // Failed cancel replies are not counted, so the success toast and
                            // navigation wait for billID.length successful replies.
                            cancelOrderCount++;
                            if (cancelOrderCount >= billID.length) {
                                showLongToast("订单取消成功");
                                finish();
                                Intent intent = new Intent(instance, DistrictOrderActivity.class);
                                if (shoplist.size() <= 2) {
                                    if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
                                        intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
                                    } else if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.HOUSESERVICETYPE)) {
                                        intent.putExtra("companyType", Commons.COMPANY_SERVICE);
                                    }
                                }
                                intent.putExtra("whichList", "1");

                                startActivity(intent);
                            }
                        } else {
                            showLongToast(errorMessage);
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        break;
                    case 6://确认收货
                        Log.i(TAG, "确认收货" + msg.obj.toString());
                        if (result) {
                            confirmOrderItemCount++;
                            // One confirm request is sent per item, so completion waits for as
                            // many successes as getItemCount returns.
                            if (confirmOrderItemCount >= getItemCount()) {
                                showLongToast("订单已完成");
                                finish();
                                Intent intent = new Intent(instance, DistrictOrderActivity.class);
                                intent.putExtra("whichList", "4");
                                if (shoplist.size() <= 2) {
                                    if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
                                        intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
                                    } else if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.HOUSESERVICETYPE)) {
                                        intent.putExtra("companyType", Commons.COMPANY_SERVICE);
                                    }
                                }
                                startActivity(intent);
                                msgDialog.dismiss();
                            }
                        } else {
                            showLongToast(errorMessage);
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        break;
                    case 7://是否有库存
                        Log.i(TAG, "是否有库存" + msg.obj.toString());
                        // Every stock reply is counted, whether it succeeded or not. When all have
                        // arrived, the pay popup opens only if none failed; otherwise the last
                        // failure message is shown. The counters are then reset for the next tap.
                        invoneryCount++;
                        if (result==false){
                            existInvoneryCount++;
                            invoneryErrorMessage=errorMessage;
                        }
                        if (invoneryCount>=billID.length){
                            if (existInvoneryCount==0) {
                                // The popup is anchored at the bottom of the setlayout view, and
                                // the window is dimmed to 0.6 until payCallback restores it.
                                popupWindow.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
                                Commons.backgroundAlpha(0.6f, instance);
                            }else{
                                msgDialog=createMsgDialog(instance,getResources().getString(R.string.FriendlyReminder),invoneryErrorMessage,"0",null,null);
                                if (!msgDialog.isShowing()){
                                    msgDialog.show();
                                }
                            }
                            invoneryCount=0;
                            existInvoneryCount=0;
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // On any exception the only cleanup is dismissing the loading dialog.
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Dispatches the screen's buttons. Leaving through the title bar opens the order list with
     * whichList "1", and companyType is added only for one or two shops.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    instance.finish();
                    Intent intent = new Intent(instance, DistrictOrderActivity.class);
                    if (shoplist.size() > 0 && shoplist.size() <= 2) {
                        if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
                            intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
                        } else if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.HOUSESERVICETYPE)) {
                            intent.putExtra("companyType", Commons.COMPANY_SERVICE);
                        }
                    }
                    intent.putExtra("whichList", "1");
                    startActivity(intent);

                    break;
                case R.id.btn_confirm:
                    // Starts the hide animation and then sets the overlay to GONE immediately.
                    Commons.setHideAnimation(ll_alert_business, 500);
                    ll_alert_business.setVisibility(View.GONE);
                    break;
                case R.id.tv_cancel_order:
                    cancelOrder();
                    break;
                case R.id.tv_refund_order:
                    // A refund is requested only for the first bill in billID.
                    createRefundDialog(billID[0]).show();
                    break;
                case R.id.tv_pay_now:
                    // Paying always starts with a stock check for every bill; case 7 opens the pay
                    // popup only if all bills have stock.
                    GetInventory();
                    break;
                case R.id.tv_confirm_order:
                    // Item state "1" or "100" proceeds to confirmation and "0" shows a
                    // not-yet-shipped notice; any other state does nothing.
                    if (shoplist.get(0).getItems().get(0).getItemState().equals("1")) {
                        confirmOrder();
                    } else if (shoplist.get(0).getItems().get(0).getItemState().equals("0")) {
                        msgDialog = createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "商家未发货，请耐心等候", "0", null, null);
                        msgDialog.show();
                    } else if (shoplist.get(0).getItems().get(0).getItemState().equals("100")) {
                        confirmOrder();
                    }
                    break;
            }
        }
    };

    /**
     * Asks for confirmation, then sends one UserDelOrder request per bill with what 5. Case 5
     * counts the replies, so the screen closes only after all bills are cancelled successfully.
     */
    private void cancelOrder() {
        msgDialog = createMsgDialog(instance, "取消订单", "是否继续取消订单", "1", null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        progressDialog.show();
                        //做取消订单操作
                        if (billID.length > 1) {
                            for (int i = 0; i < billID.length; i++) {
                                finalUitl.getResponse(handler, 5, "http://mall-api.example/api/Mall/UserDelOrder", new String[]{
                                        "UserID=" + MyApplication.user.getUserID(),
                                        "BillID=" + billID[i]});
                            }
                        } else {
                            finalUitl.getResponse(handler, 5, "http://mall-api.example/api/Mall/UserDelOrder", new String[]{
                                    "UserID=" + MyApplication.user.getUserID(),
                                    "BillID=" + billID[0]});
                        }

                        msgDialog.dismiss();
                        break;
                    case R.id.btn_no:
                        msgDialog.dismiss();
                        break;
                }
            }
        });
        msgDialog.show();
    }

    /**
     * The billID parameter and the local msgDialog shadow the fields of the same names, so this
     * dialog does not replace the shared msgDialog. Because it is not cancelable, only its two
     * buttons close it.
     */
    private Dialog createRefundDialog(final String billID) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_district_refund, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        final EditText reason = (EditText) v.findViewById(R.id.tv_refund);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
        final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
        msgDialog.setCancelable(false);
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT));
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty reason is rejected. Otherwise the text is posted as the unnamed form
                // body with what 4, and the bill ID goes in the query string.
                if (reason.getText().toString().equals("")) {
                    showShortToast("请填写退款原因");
                } else {
                    progressDialog.show();
                    AjaxParams params = new AjaxParams();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("", reason.getText().toString());
                    finalUitl.postResponse(handler, 4, "http://mall-api.example/api/Mall/RollbackPay?UserID=" + MyApplication.user.getUserID() +
                            "&BillID=" + billID, params);
                    msgDialog.dismiss();
                }

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                msgDialog.dismiss();
            }
        });

        return msgDialog;
    }

    /**
     * After confirmation, sends one UserConfirmBill request for every item of every shop, with its
     * BillID and ItemID, under what 6.
     */
    private void confirmOrder() {
        msgDialog = createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "请收到货物后再确认收货", "1", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        progressDialog.show();


                        for (int k = 0; k < shoplist.size(); k++) {
                        for (int i = 0; i < shoplist.get(k).getItems().size(); i++) {

                            finalUitl.getResponse(handler, 6, "http://mall-api.example/api/Mall/UserConfirmBill", new String[]{
                                    "UserID=" + MyApplication.user.getUserID(),
                                    "BillID=" + shoplist.get(k).getItems().get(i).getBillID(),
                                    "ItemID=" + shoplist.get(k).getItems().get(i).getItemInfo().getItemID()
                            });
                        }
                        }
                        msgDialog.dismiss();
                        break;
                    case R.id.btn_no:
                        msgDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        msgDialog.show();
    }

    /**
     * The total number of item rows across all shops; case 6 compares the confirm count against
     * it.
     */
    private int getItemCount() {
        int count = 0;
        for (int i = 0; i < shoplist.size(); i++) {
            count += shoplist.get(i).getItems().size();
        }
        return count;
    }

    /**
     * Does the same navigation as the title-bar back area. Any exception is swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            instance.finish();
            Intent intent = new Intent(instance, DistrictOrderActivity.class);
            intent.putExtra("whichList", "1");
            if (shoplist.size() <= 2) {
                if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
                    intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
                } else if (shoplist.get(0).getItems().get(0).getItemInfo().getItemType().equals(Commons.HOUSESERVICETYPE)) {
                    intent.putExtra("companyType", Commons.COMPANY_SERVICE);
                }
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * For a pick-up confirmation, yes posts all bill IDs (what 3) and stores {userid, billids} as
     * JSON through SQLdb.InsertMyselfGood with bill id "0". No returns to the order list with
     * whichList "1".
     */
    View.OnClickListener onGetGoodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        //确定提货
                        Gson gson = new Gson();
                        String reString = gson.toJson(getPrice);


                        AjaxParams params = new AjaxParams();
                        params.put("Content-Type", "application/json");
                        params.put("User-Agent", "Fiddler");
                        params.put("", reString);

                        finalUitl.postResponse(handler, 3, "http://mall-api.example/api/Mall/GetItemByMySelfByTotal?UserID=" + MyApplication.user.getUserID(), params);

                        HashMap<String, Object> json = new HashMap<>();
                        json.put("userid", MyApplication.user.getUserID());
                        json.put("billids", getPrice);
                        String jsons = gson.toJson(json);

                        SQLdb.InsertMyselfGood(instance, "0", MyApplication.user.getUserID(), jsons);
                        msgDialog.dismiss();
                        break;
                    case R.id.btn_no:
                        //否取消提货
                        instance.finish();
                        Intent intent = new Intent(instance, DistrictOrderActivity.class);
                        intent.putExtra("whichList", "1");
                        startActivity(intent);
                        msgDialog.dismiss();
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Finds the clicked row's index by comparing it with each ll_to_shop entry. Goods shops open
     * DistrictShopDetail and all other item types open HouseServiceShopDetail.
     */
    View.OnClickListener toShopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < shoplist.size(); i++) {
                if (v == ll_to_shop[i]) {
                    String itemType = shoplist.get(i).getItems().get(0).getItemInfo().getItemType();
                    String companyID = shoplist.get(i).getItems().get(0).getItemInfo().getCompanyID();
                    String companyName = shoplist.get(i).getItems().get(0).getItemInfo().getCompanyName();
                    Intent intent = new Intent();
                    if (itemType.equals(Commons.GOODSTYPE)) {
                        intent = new Intent(instance, DistrictShopDetail.class);
                    } else {
                        intent = new Intent(instance, HouseServiceShopDetail.class);
                    }
                    intent.putExtra("company", companyID);
                    intent.putExtra("companyName", companyName);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * The receiver field is set to null after unregistering so a second onDestroy pass does not
     * unregister it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mybroadcast != null) {
            unregisterReceiver(mybroadcast);
            mybroadcast = null;
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * A WeChat success does the same work as the Alipay success branch in mHandler: it shows the
     * overlay, uploads each bill with PayType=2, and records it in bill2 with an empty body and an
     * empty msg column. Error and cancel only show a toast, and any exception is swallowed.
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

                    for (int i = 0; i < billID.length; i++) {
                        String id = String.valueOf(shoplist.get(i).getItems().get(0).getBillID());
                        String reString1 = gson.toJson("");
                        AjaxParams params = new AjaxParams();


                        params.put("Content-Type", "application/json");
                        params.put("User-Agent", "Fiddler");
                        params.put("", reString1);
                        String str1 = "?UserID=" + MyApplication.user.getUserID()
                                + "&CardNo=&PayNO=&BillID=" + id
                                + "&BillNO=" + shoplist.get(i).getItems().get(0).getBillNO()
                                + "&Atm=" + shoplist.get(i).getItems().get(shoplist.get(i).getItems().size() - 1).getBillAtm()
                                + "&CompayID=" + shoplist.get(i).getItems().get(0).getItemInfo().getCompanyID()
                                + "&CompayName=0"
                                + "&State=100"
                                + "&PayType=2";
                        finalUitl.postResponse(handler, 2, id, "http://mall-api.example/api/Mall/UpLoadPayInfo" + str1, params);

                        String str2 = "insert into bill2(msg,billid,billno,Atm,CompayID,CompayName,PayType,isupload,address) values(?,?,?,?,?,?,?,?,?)";
                        db.execSQL(str2, new Object[]{"", id,
                                shoplist.get(i).getItems().get(0).getBillNO(),
                                shoplist.get(i).getItems().get(shoplist.get(i).getItems().size() - 1).getBillAtm(),
                                shoplist.get(i).getItems().get(0).getItemInfo().getCompanyID(),
                                shoplist.get(i).getItems().get(0).getItemInfo().getCompanyName(),
                                "2", str1, "api/Mall/UpLoadPayInfo"});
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

    /**
     * The counters are reset before the fan-out so that counts from an earlier tap cannot end this
     * round early. One GetInventory request is sent per bill with what 7, and these requests carry
     * no user ID.
     */
    private void GetInventory() {
        progressDialog.show();
        invoneryCount = 0;
        existInvoneryCount = 0;
        for (int i=0;i<billID.length;i++){
            finalUitl.getResponse(handler, 7, "http://mall-api.example/api/Mall/GetInventory", new String[]{
                    "BillID=" + billID[i]
            });
        }

    }
}
