package com.telterel.yijiaren.otoservices.houserepair.activity;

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

import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChoosePayPopupWindow;
import com.telterel.yijiaren.otoservices.houserepair.adapter.ChoosePayOTOAdapter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 类描述：房居维修，支付维修费用。extras: "billID"（订单ID数组，取第一个）、"ATM"（金额文本）
 */
public class HouseRepairChoosePay extends MyBaseActivity {

    private String TAG = HouseRepairChoosePay.class.getSimpleName();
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
        return LayoutInflater.from(this).inflate(R.layout.activity_house_repair_choose_pay, null);
    }

    @Override
    public void initData() {
        billID = getIntent().getExtras().getStringArray("billID");
        ATM = getIntent().getStringExtra("ATM");
        names.add("维修费用");
    }

    @Override
    public void initUI() {
        title.setText("选择支付方式");
        lv_goods.setAdapter(new ChoosePayOTOAdapter<String>(this, names, ATM));
        tv_total_price.setText("¥" + ATM);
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
                    popupWindow.showAtLocation((View) findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
                    Commons.backgroundAlpha(0.6f, HouseRepairChoosePay.this);
                    break;
            }
        }
    };

    ChoosePayPopupWindow.PayCallback payCallback = new ChoosePayPopupWindow.PayCallback() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Commons.backgroundAlpha(1f, HouseRepairChoosePay.this);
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
        final String payInfo = "out_trade_no=\"" + Commons.REPAIR_TYPE + billID[0] + Commons.forAndroid
                + "\"&subject=\"维修费用\"&total_fee=\"" + ATM + "\"";
        PayInformation.alipay(HouseRepairChoosePay.this, handler, SDK_PAY_FLAG, payInfo);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        String resultStatus = new AliPayResult((String) msg.obj).getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            finalUitl.getResponse(handler, UPLOAD_PAY, "http://service.example/api/O2ORepair/UpLoadPayInfo",
                                    new String[]{"UserID=" + MyApplication.user.getUserID(), "OrderID=" + billID[0],
                                            "Atm=" + ATM, "PayType=1"});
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
