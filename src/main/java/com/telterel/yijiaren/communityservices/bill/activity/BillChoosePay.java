package com.telterel.yijiaren.communityservices.bill.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChoosePayPopupWindow;
import com.telterel.yijiaren.communityservices.bill.adapter.BillPayMainAdapter;
import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 账单缴费：选择支付方式。extras: "billID"（账单ID数组）、"ATM"（未缴金额）、"date"（账单月份文本）；
 * 缴费明细取自 BillActivity.detail
 */
public class BillChoosePay extends MyBaseActivity {

    private String TAG = BillChoosePay.class.getSimpleName();
    private static final int SDK_PAY_FLAG = 1;
    private static final int UPLOAD_PAY = 2;

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lv_goods)
    private ListView lv_goods;
    @ViewInject(id = R.id.tv_total_price)
    private TextView tv_total_price;
    @ViewInject(id = R.id.tv_pay_now)
    private TextView tv_pay_now;

    private ChoosePayPopupWindow popupWindow;
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private String[] billID;
    private String ATM;
    private List<String> names = new ArrayList<String>();

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_choose_pay, null);
    }

    @Override
    public void initData() {
        billID = getIntent().getExtras().getStringArray("billID");
        ATM = getIntent().getStringExtra("ATM");
        names.add(getIntent().getStringExtra("date") + "物业账单");
    }

    @Override
    public void initUI() {
        title.setText("选择支付方式");
        lv_goods.setAdapter(new BillPayMainAdapter<String>(this, names));
        tv_total_price.setText("¥" + Commons.getPriceSum(ATM));
        popupWindow = new ChoosePayPopupWindow(this);
        popupWindow.setCallback(payCallback);
        back.setOnClickListener(listener);
        tv_pay_now.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.tv_pay_now:
                    popupWindow.showAtLocation((View) findViewById(R.id.ll_bg), Gravity.BOTTOM, 0, 0);
                    Commons.backgroundAlpha(0.6f, BillChoosePay.this);
                    break;
            }
        }
    };

    ChoosePayPopupWindow.PayCallback payCallback = new ChoosePayPopupWindow.PayCallback() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Commons.backgroundAlpha(1f, BillChoosePay.this);
            switch (v.getId()) {
                case R.id.ll_alipay_pay:
                    alipay();
                    break;
                case R.id.ll_wechat_pay:
                    PayReq req = new PayReq();
                    if (!msgApi.sendReq(req)) {
                        showShortToast("未安装微信");
                    }
                    break;
            }
        }
    };

    /**
     * 支付宝支付，结果回到 handler（SDK_PAY_FLAG）
     */
    private void alipay() {
        String orderInfo = PayInformation.getOrderInfo("物业账单", "物业缴费", ATM,
                Commons.BILL_TYPE + billID[0] + Commons.forAndroid);
        String sign = PayInformation.sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayInformation.getSignType();
        PayInformation.alipay(BillChoosePay.this, handler, SDK_PAY_FLAG, payInfo);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        String resultStatus = new AliPayResult((String) msg.obj).getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            for (String id : billID) {
                                finalUitl.getResponse(handler, UPLOAD_PAY, "http://api.host.example/api/Charges/UpLoadPayInfo",
                                        new String[]{"UserID=" + MyApplication.user.getUserID(),
                                                "HouseID=" + MyApplication.user.getHouseID(), "BillID=" + id,
                                                "Atm=" + ATM, "PayType=1"});
                            }
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            showShortToast("支付结果确认中");
                        } else {
                            showShortToast("支付失败");
                        }
                        break;
                    case UPLOAD_PAY:
                        if (msg.arg1 == 1) {
                            showShortToast(getResources().getString(R.string.network_error));
                            break;
                        }
                        Log.i(TAG, "上传支付信息" + msg.obj.toString());
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getBoolean("Result")) {
                            showShortToast("支付成功");
                            finish();
                        } else {
                            showShortToast(json.getString("ErrorMessage"));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
