package com.telterel.yijiaren.specialService.chinanet.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.chinanet.bean.OneOrderBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 宽带报装支付：按订单号（"orderId"）取订单金额（套餐价 + 光猫押金），支付宝支付，成功后上传支付信息
 */
public class BroadbandChoosePay extends MyBaseActivity {
	private static final int GET_ORDER = 0;
	private static final int SDK_PAY_FLAG = 1;
	private static final int UPLOAD_PAY = 2;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_total_price)
	private TextView tv_total_price;
	@ViewInject(id = R.id.tv_pay_now)
	private TextView tv_pay_now;
	private String orderId;
	private String ATM;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_choose_pay, null);
	}

	@Override
	public void initData() {
		orderId = getIntent().getStringExtra("orderId");
		finalUitl.getResponse(handler, GET_ORDER, "http://service.example/api/BroadbandServices/GetOrderPayInfo",
				new String[] { "OrderID=" + orderId, "UserID=" + MyApplication.user.getUserID() });
	}

	@Override
	public void initUI() {
		title.setText("选择支付方式");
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
				if (ATM != null) {
					alipay();
				}
				break;
			}
		}
	};

	/**
	 * 支付宝支付，结果回到 handler（SDK_PAY_FLAG）
	 */
	private void alipay() {
		final String payInfo = "out_trade_no=\"KD" + orderId + Commons.forAndroid
				+ "\"&subject=\"宽带报装\"&total_fee=\"" + ATM + "\"";
		PayInformation.alipay(BroadbandChoosePay.this, handler, SDK_PAY_FLAG, payInfo);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what != SDK_PAY_FLAG && msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				switch (msg.what) {
				case GET_ORDER: {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.getBoolean("Result")) {
						OneOrderBean order = gson.fromJson(json.getString("ResultData"), new TypeToken<OneOrderBean>() {}.getType());
						double sum = Double.parseDouble(order.getPrice());
						if (!order.getModem_Deposit().equals("")) {
							sum += Double.parseDouble(order.getModem_Deposit());
						}
						ATM = Commons.getPriceSum(sum);
						tv_name.setText(order.getTitle());
						tv_total_price.setText("￥" + ATM);
					} else {
						showShortToast(json.getString("ErrorMessage"));
					}
					break;
				}
				case SDK_PAY_FLAG:
					String resultStatus = new AliPayResult((String) msg.obj).getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						finalUitl.getResponse(handler, UPLOAD_PAY, "http://service.example/api/BroadbandServices/UpLoadPayInfo",
								new String[] { "UserID=" + MyApplication.user.getUserID(), "OrderID=" + orderId, "Atm=" + ATM, "PayType=1" });
					} else if (TextUtils.equals(resultStatus, "8000")) {
						showShortToast("支付结果确认中");
					} else {
						showShortToast("支付失败");
					}
					break;
				case UPLOAD_PAY: {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.getBoolean("Result")) {
						showShortToast("支付成功");
						finish();
					} else {
						showShortToast(json.getString("ErrorMessage"));
					}
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (msg.what == GET_ORDER) {
					showShortToast("订单信息获取失败");
				}
			}
		}
	};
}
