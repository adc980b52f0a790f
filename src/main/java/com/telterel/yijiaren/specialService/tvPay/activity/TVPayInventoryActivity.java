package com.telterel.yijiaren.specialService.tvPay.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.newdistrict.bean.AliPayResult;
import com.telterel.yijiaren.newdistrict.commons.PayInformation;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 缴费清单：列出 TVPayActivity.paylist 中要续费的卡和总价，下单后用支付宝支付，支付成功上传支付信息。
 * extras: "totalprice"（"￥12.00" 形式）、"maincardNo"
 */
public class TVPayInventoryActivity extends MyBaseActivity {
	private static final int SAVE_ORDER = 0;
	private static final int SDK_PAY_FLAG = 1;
	private static final int UPLOAD_PAY = 2;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lv_card)
	private ListView lv_card;
	@ViewInject(id = R.id.tv_total_price)
	private TextView tv_total_price;
	@ViewInject(id = R.id.tv_pay_now)
	private TextView tv_pay_now;
	private String totalprice;
	private String mainCardNo;
	private String orderId;
	private List<String> rows = new ArrayList<String>();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_inventory, null);
	}

	@Override
	public void initData() {
		totalprice = getIntent().getStringExtra("totalprice").replace("￥", "");
		mainCardNo = getIntent().getStringExtra("maincardNo");
		for (TVPayBean bean : TVPayActivity.paylist) {
			rows.add("卡号：" + bean.getDetailInfo().get(0).getCardNo() + "  续费至 " + bean.getNewdate());
		}
	}

	@Override
	public void initUI() {
		title.setText("缴费清单");
		lv_card.setAdapter(new ArrayAdapter<String>(this, R.layout.item_tv_pay_inventory, R.id.tv_card, rows));
		tv_total_price.setText("￥" + totalprice);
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
				if (orderId != null) {
					alipay();
					break;
				}
				StringBuilder cards = new StringBuilder();
				StringBuilder dates = new StringBuilder();
				for (TVPayBean bean : TVPayActivity.paylist) {
					cards.append(cards.length() == 0 ? "" : ",").append(bean.getDetailInfo().get(0).getCardNo());
					dates.append(dates.length() == 0 ? "" : ",").append(bean.getNewdate());
				}
				finalUitl.getResponse(handler, SAVE_ORDER, "http://api.example/api/TVCharge/SaveTVChargeOrder", new String[] {
						"HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID(),
						"MainCardNO=" + mainCardNo, "CardNos=" + cards, "EndTimes=" + dates, "Atm=" + totalprice });
				break;
			}
		}
	};

	/**
	 * 支付宝支付，结果回到 handler（SDK_PAY_FLAG）
	 */
	private void alipay() {
		final String payInfo = "out_trade_no=\"TV" + orderId + Commons.forAndroid
				+ "\"&subject=\"电视费\"&total_fee=\"" + totalprice + "\"";
		PayInformation.alipay(TVPayInventoryActivity.this, handler, SDK_PAY_FLAG, payInfo);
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
				case SAVE_ORDER: {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.getBoolean("Result")) {
						orderId = json.getString("ResultData");
						alipay();
					} else {
						showShortToast(json.getString("ErrorMessage"));
					}
					break;
				}
				case SDK_PAY_FLAG:
					String resultStatus = new AliPayResult((String) msg.obj).getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						finalUitl.getResponse(handler, UPLOAD_PAY, "http://api.example/api/TVCharge/UpLoadPayInfo", new String[] {
								"UserID=" + MyApplication.user.getUserID(), "OrderID=" + orderId, "Atm=" + totalprice, "PayType=1" });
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
			}
		}
	};
}
