/*
 * Shows the details of one broadband order that a web service returns, and lets the user pay for,
 * cancel, confirm or rate it, depending on the order's state. initData requests the order. Every
 * reply arrives in the handler, which picks its branch from msg.what: 0 loads, 1 finishes, 2
 * cancels and 3 rates. The load branch fills the views and sets btn_state, which the shared click
 * listener reads to decide what the confirm button does. The listener, handler and helper methods
 * all use instants, progressDialog and orderID, which initData assigns.
 */
package com.telterel.yijiaren.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.specialService.chinanet.bean.OneOrderBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * One activity serves both order types: type "2" shows the order section and type "3" shows the
 * repair section, and one button changes its role with the order's state.
 */
public class BroadbandOrderDetail extends MyBaseActivity {
	/**
	 * Set in initData and used as the Context for dialogs, intents, styling and finish calls, so
	 * those paths need initData to have run first.
	 */
	private BroadbandOrderDetail instants;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	/**
	 * orderID comes from the "orderID" intent extra and is sent with all four requests; if the
	 * extra is missing, string concatenation sends the text "null".
	 */
	private String TAG = "BroadbandHisory", orderID;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.iv_state1)
	private ImageView iv_state1;
	@ViewInject(id = R.id.iv_state2)
	private ImageView iv_state2;
	@ViewInject(id = R.id.iv_state3)
	private ImageView iv_state3;
	@ViewInject(id = R.id.iv_state4)
	private ImageView iv_state4;
	@ViewInject(id = R.id.v_state1)
	private View v_state1;
	@ViewInject(id = R.id.v_state2)
	private View v_state2;
	@ViewInject(id = R.id.v_state3)
	private View v_state3;
	@ViewInject(id = R.id.ll_order)
	private LinearLayout ll_order;
	@ViewInject(id = R.id.ll_repair)
	private LinearLayout ll_repair;
	@ViewInject(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@ViewInject(id = R.id.tv_link_tel)
	private TextView tv_link_tel;
	@ViewInject(id = R.id.tv_link_address)
	private TextView tv_link_address;
	@ViewInject(id = R.id.tv_content)
	private TextView tv_content;
	@ViewInject(id = R.id.tv_single_price)
	private TextView tv_single_price;
	@ViewInject(id = R.id.tv_morden_price)
	private TextView tv_morden_price;
	@ViewInject(id = R.id.tv_sum)
	private TextView tv_sum;
	@ViewInject(id = R.id.tv_pay_order_time)
	private TextView tv_pay_order_time;
	@ViewInject(id = R.id.tv_order_man)
	private TextView tv_order_man;
	@ViewInject(id = R.id.tv_feedback)
	private TextView tv_feedback;
	@ViewInject(id = R.id.tv_feedback_time)
	private TextView tv_feedback_time;
	@ViewInject(id = R.id.tv_order_man_tel)
	private TextView tv_order_man_tel;
	@ViewInject(id = R.id.tv_order_man_time)
	private TextView tv_order_man_time;
	@ViewInject(id = R.id.ll_pay_order_time)
	private LinearLayout ll_pay_order_time;
	@ViewInject(id = R.id.ll_pay_order_man)
	private LinearLayout ll_pay_order_man;
	@ViewInject(id = R.id.ll_order_state)
	private LinearLayout ll_order_state;
	@ViewInject(id = R.id.ll_pay_order_feedback)
	private LinearLayout ll_pay_order_feedback;
	/**
	 * Holds the most recent successful load; each reload after finishing an order replaces it.
	 */
	private OneOrderBean oneOrderBean;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id = R.id.tv_cancel_order)
	private TextView tv_cancel_order;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.imageView1)
	private ImageView iv_1;
	@ViewInject(id = R.id.imageView2)
	private ImageView iv_2;
	@ViewInject(id = R.id.imageView3)
	private ImageView iv_3;
	private String payState;
	private String type;
	private Dialog progressDialog;
	private Dialog msgDialog;
	private String state;
	@ViewInject(id = R.id.tv_type)
	private TextView tv_type;
	/**
	 * btn_state starts at ISPAY, so the confirm button does nothing until a loaded order switches
	 * it to NEVERPAY, COMPLETE or ASSESS.
	 */
	private final int ISPAY = 0;
	private final int NEVERPAY = 1;
	private final int COMPLETE = 3;
	private final int ASSESS = 4;
	private int btn_state = ISPAY;
	/**
	 * Compared with "10" after loading; that value makes the button offer a rating.
	 */
	private String EvaluationType;
	/**
	 * All image URLs of the loaded order, passed whole to the image pager; it stays null until an
	 * order loads.
	 */
	private String[] mris;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_broadband_order_detail, null);
	}

	/**
	 * Every clickable view shares one listener, which dispatches on the view id.
	 */
	@Override
	public void initUI() {
		try {
			title.setText("订单详细");
			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			iv_1.setOnClickListener(listener);
			iv_2.setOnClickListener(listener);
			iv_3.setOnClickListener(listener);
			tv_cancel_order.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog before the request; the what value of 0 routes the reply to the
	 * load branch, and that branch dismisses the dialog.
	 */
	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// instants points at this instance. The handler, dialogs and image viewer use it as
			// their context.
			instants = this;
			orderID = getIntent().getStringExtra("orderID");
			finalUitl.getResponse(handler, 0,
					"https://service.example/api/BroadbandServices/GetOneOrder",
					new String[] { "UserID=" + MyApplication.user.getUserID(),
							"OrderID=" + orderID });
		} catch (Exception e) {
		}
	}

	/**
	 * Back returns RESULT_OK like onBackPressed; each thumbnail opens the pager at its own index;
	 * cancel asks for confirmation before sending anything.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					setResult(RESULT_OK);
					finish();
					break;
				case R.id.imageView1:
					openBigImage(0);
					break;
				case R.id.imageView2:
					openBigImage(1);
					break;
				case R.id.imageView3:
					openBigImage(2);
					break;
				case R.id.btn_confirm:
					// ISPAY leaves the tap without effect; NEVERPAY opens payment; COMPLETE sends
					// the finish request; ASSESS opens a fresh rating dialog.
					switch (btn_state) {
					case ISPAY:
						break;
					case NEVERPAY:
						toPay();
						break;
					case COMPLETE:
						complete();
						break;
					case ASSESS:
						creContentDialog(orderID).show();
						break;
					}
					break;
				case R.id.tv_cancel_order:
					cancelOrder();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Receives every web reply; msg.obj is the JSON response text and msg.what is the code the
	 * request was sent with.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 equal to 1 marks a failed request, so the loading dialog is closed and a
				// network error message is shown.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = MyBaseActivity.createMsgDialog(
							instants,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// Each reply is expected to carry a boolean Result and an ErrorMessage; a JSON
				// exception from a missing key falls to the catch at the end, which only prints
				// it.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					// 获取订单信息
					Log.i(TAG, "获取订单信息" + msg.obj.toString());
					if (result) {
						// ResultData holds the order itself and is turned into an OneOrderBean
						// with gson.
						OneOrderBean temp = gson.fromJson(new JSONObject(
								msg.obj.toString()).getString("ResultData"),
								new TypeToken<OneOrderBean>() {
								}.getType());
						oneOrderBean = temp;
						state = oneOrderBean.getState();
						tv_link_name.setText(oneOrderBean.getLinkUserName());
						tv_link_tel.setText(oneOrderBean.getLinkTel());
						// The first two characters of the address are dropped before display.
						tv_link_address.setText(oneOrderBean.getAddress()
								.substring(2));
						tv_content.setText("故障描述：\n" + oneOrderBean.getTitle());
						tv_single_price.setText("¥ " + oneOrderBean.getPrice());
						tv_title.setText(oneOrderBean.getTitle());
						tv_morden_price.setText("¥ "
								+ oneOrderBean.getModem_Deposit());
						tv_pay_order_time
								.setText(oneOrderBean.getOrderTime());
						tv_order_man.setText(oneOrderBean.getUserName());
						tv_order_man_tel.setText(oneOrderBean.getMobile());
						tv_order_man_time.setText(oneOrderBean.getAcceptTime());
						tv_feedback.setText(oneOrderBean.getSinglefeedBack());
						tv_feedback_time.setText(oneOrderBean
								.getCompleterepairTime());
						// The total is shown only when both price and deposit are non-empty; for
						// example, "100" and "50.5" give 150.5, which Commons.getPriceSum formats.
						// Otherwise tv_sum keeps its layout text.
						Double sum = 0.0;
						if (!oneOrderBean.getPrice().equals("")
								&& !oneOrderBean.getModem_Deposit().equals("")) {
							sum = Double.parseDouble(oneOrderBean.getPrice())
									+ Double.parseDouble(oneOrderBean
											.getModem_Deposit());
							tv_sum.setText("¥ " + Commons.getPriceSum(sum));
						}
						// The operator id, compared with a fixed value, picks one of the two
						// package labels.
						if (oneOrderBean.getOperatorId().equals("1782")) {
							tv_type.setText("电信宽带套餐:");
						} else {
							tv_type.setText("移动宽带套餐:");
						}
						type = oneOrderBean.getType();
						payState = oneOrderBean.getPayState();
						EvaluationType = oneOrderBean.getEvaluationtype();
						// A type other than "2" or "3" shows neither section.
						if (type.equals("2")) {
							ll_order.setVisibility(View.VISIBLE);
						} else if (type.equals("3")) {
							ll_repair.setVisibility(View.VISIBLE);
						}
						// Each later state fills more progress steps: "1" fills the first, "10"
						// two, "31" three and enables completion, and "100" or "-2" fill all four
						// and lead to rating. Any other state leaves the indicators and button as
						// laid out.
						if (state.equals("1")) {
							iv_state1
									.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							// Only type "2" looks at payState: "0" enables payment and shows
							// cancel; any other value shows a disabled paid button.
							if (type.equals("2")) {
								if (payState.equals("0")) {
									btn_confirm.setText("前往支付");
									btn_confirm.setEnabled(true);
									Commons.setStyleBackGround(instants,
											btn_confirm, R.color.main_orange);
									btn_state = NEVERPAY;
									tv_cancel_order.setVisibility(View.VISIBLE);
								} else if (payState.equals("1")) {
									btn_confirm.setText("已付款");
									btn_confirm.setEnabled(false);
									Commons.setStyleBackGround(instants,
											btn_confirm, R.color.line_gray);
									btn_state = ISPAY;
								} else {
									btn_confirm.setText("已付款");
									btn_confirm.setEnabled(false);
									Commons.setStyleBackGround(instants,
											btn_confirm, R.color.line_gray);
									btn_state = ISPAY;
								}

							} else {
								// For other types in state "1" the button is shown disabled and
								// btn_state keeps its previous value.
								btn_confirm.setText("确认完成服务");
								btn_confirm.setEnabled(false);
								Commons.setStyleBackGround(instants,
										btn_confirm, R.color.line_gray);

							}
						} else if (state.equals("10")) {
							iv_state1
									.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state2
									.setImageResource(R.drawable.telecom_state2);
							v_state2.setBackgroundResource(R.drawable.btu_borad_maincolor);
							btn_confirm.setText("确认完成服务");
							btn_confirm.setEnabled(false);
							Commons.setStyleBackGround(instants,
									btn_confirm, R.color.line_gray);
							ll_pay_order_time.setVisibility(View.GONE);
							ll_pay_order_feedback.setVisibility(View.GONE);
							ll_pay_order_man.setVisibility(View.VISIBLE);
						} else if (state.equals("31")) {
							iv_state1
									.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state2
									.setImageResource(R.drawable.telecom_state2);
							v_state2.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state3
									.setImageResource(R.drawable.telecom_state2);
							v_state3.setBackgroundResource(R.drawable.btu_borad_maincolor);
							btn_confirm.setText("确认完成服务");
							btn_confirm.setEnabled(true);
							Commons.setStyleBackGround(instants,
									btn_confirm, R.color.main_orange);
							btn_state = COMPLETE;
							ll_pay_order_time.setVisibility(View.GONE);
							ll_pay_order_feedback.setVisibility(View.GONE);
							ll_pay_order_man.setVisibility(View.VISIBLE);

						} else if (state.equals("100")
								|| state.equals("-2")) {
							iv_state1
									.setImageResource(R.drawable.telecom_state2);
							v_state1.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state2
									.setImageResource(R.drawable.telecom_state2);
							v_state2.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state3
									.setImageResource(R.drawable.telecom_state2);
							v_state3.setBackgroundResource(R.drawable.btu_borad_maincolor);
							iv_state4
									.setImageResource(R.drawable.telecom_state2);
							ll_pay_order_time.setVisibility(View.GONE);
							ll_pay_order_man.setVisibility(View.GONE);
							ll_pay_order_feedback.setVisibility(View.VISIBLE);
							// Only "100" hides ll_order_state; "-2" keeps it visible.
							if (state.equals("100")) {
								ll_order_state.setVisibility(View.GONE);
							}
							// Any EvaluationType other than "10" shows the disabled already-rated
							// button.
							if (EvaluationType.equals("10")) {
								btn_confirm.setText("评价");
								btn_confirm.setEnabled(true);
								Commons.setStyleBackGround(instants,
										btn_confirm, R.color.main_orange);
								btn_state = ASSESS;
							} else {
								btn_confirm.setText("已评价");
								btn_confirm.setEnabled(false);
								Commons.setStyleBackGround(instants,
										btn_confirm, R.color.line_gray);
							}
						}
						// The count shows that many thumbnails; a count above three matches no
						// case, so the thumbnails keep their layout visibility.
						switch (oneOrderBean.getImage().size()) {
						case 0:
							iv_1.setVisibility(View.GONE);
							iv_2.setVisibility(View.GONE);
							iv_3.setVisibility(View.GONE);
							break;
						case 1:
							iv_1.setVisibility(View.VISIBLE);
							iv_2.setVisibility(View.GONE);
							iv_3.setVisibility(View.GONE);
							MyApplication.Imageload(oneOrderBean.getImage().get(0), iv_1);
							break;
						case 2:
							iv_1.setVisibility(View.VISIBLE);
							iv_2.setVisibility(View.VISIBLE);
							iv_3.setVisibility(View.GONE);
							MyApplication.Imageload(oneOrderBean.getImage().get(0), iv_1);
							MyApplication.Imageload(oneOrderBean.getImage().get(1), iv_2);
							break;
						case 3:
							iv_1.setVisibility(View.VISIBLE);
							iv_2.setVisibility(View.VISIBLE);
							iv_3.setVisibility(View.VISIBLE);
							MyApplication.Imageload(oneOrderBean.getImage().get(0), iv_1);
							MyApplication.Imageload(oneOrderBean.getImage().get(1), iv_2);
							MyApplication.Imageload(oneOrderBean.getImage().get(2), iv_3);
							break;
						}
						// Copies every URL, including any beyond the third, so the pager can page
						// through all of them.
						mris = new String[oneOrderBean.getImage().size()];
						for (int i = 0; i < oneOrderBean.getImage().size(); i++) {
							mris[i] = oneOrderBean.getImage().get(i);
						}
					} else {
						Log.i(TAG, ErrorMessage);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				// On success the order is requested again with code 0, so the load branch redraws
				// the screen with its new state.
				case 1:// 完成订单
					Log.i(TAG, "完成订单" + msg.obj.toString());
					if (result) {
						showLongToast("订单已完成");
						finalUitl
								.getResponse(
										handler,
										0,
										"https://service.example/api/BroadbandServices/GetOneOrder",
										new String[] {
												"UserID="
														+ MyApplication.user
																.getUserID(),
												"OrderID=" + orderID });
					} else {
						showLongToast("订单完成失败");
						loge(TAG, ErrorMessage);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 2:// 取消订单
					Log.i(TAG, "取消订单" + msg.obj.toString());
					// On success the activity closes with RESULT_OK; on failure it stays open.
					if (result) {
						showLongToast("订单取消成功");
						instants.setResult(RESULT_OK);
						instants.finish();
					} else {
						showLongToast("订单取消失败");
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				// On success the button is updated in place without reloading; btn_state stays
				// ASSESS, but the button is disabled so it cannot fire again.
				case 3:// 评论
					Log.i("评价", msg.obj.toString());
					if (result) {
						msgDialog = MyBaseActivity.createMsgDialog(instants,
								getResources().getString(R.string.hints),
								"评价成功", "0", null, null);
						msgDialog.show();
						btn_confirm.setText("已评价");
						btn_confirm.setEnabled(false);
						btn_confirm.setBackgroundResource(R.drawable.bg_grey);
					} else {
						showShortToast("评价失败");
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * i is 0 to 2, from the tapped thumbnail; a thumbnail is visible only when its image exists,
	 * so the index falls within mris.
	 */
	private void openBigImage(int i) {

		Intent intent = new Intent(instants, ImagePagerActivity.class);
		intent.putExtra("image_urls", mris);
		intent.putExtra("image_index", i);
		intent.putExtra("image_name", "");
		instants.startActivity(intent);

	}

	/**
	 * Sets RESULT_OK before leaving, just as the back arrow does, so the caller sees the same
	 * result either way.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	/**
	 * Sends the finish request with code 1; the loading dialog is shown here and dismissed by that
	 * branch of the handler.
	 */
	private void complete() {
		progressDialog.show();
		finalUitl.getResponse(handler, 1,
				"https://service.example/api/BroadbandServices/FinishOrder",
				new String[] { "UserId=" + MyApplication.user.getUserID(),
						"OrderId=" + orderID });

	}

	/**
	 * Hands the order id to the payment screen, then closes the history screen, if its instance is
	 * set, and this one.
	 */
	private void toPay() {
		Intent intent = new Intent(instants, BroadbandChoosePay.class);
		intent.putExtra("orderId", orderID);
		startActivity(intent);
		// Closes the history screen, if it is still open, as well as this one.
		if (BroadbandHisory.instants != null)
			BroadbandHisory.instants.finish();
		instants.finish();
	}

	/**
	 * The cancel request is sent only from the confirmation dialog's yes button, with code 2;
	 * either button dismisses the dialog.
	 */
	private void cancelOrder() {
		msgDialog = createMsgDialog(instants, "温馨提示", "是否取消订单？", "1", null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_yes:// 取消订单
							progressDialog.show();
							finalUitl
									.getResponse(
											handler,
											2,
											"https://service.example/api/BroadbandServices/CancelledOrder",
											new String[] {
													"UserId="
															+ MyApplication.user
																	.getUserID(),
													"OrderId=" + orderID });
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
	 * "-1" means no rating is chosen yet; the radio listener sets "9", "5" or "1". The value is
	 * never reset, so a later rating dialog starts from the last choice.
	 */
	private String content = "-1";

	/**
	 * 评论对话框
	 * 
	 * @param orderid
	 *            订单id
	 * @return
	 */
	private Dialog creContentDialog(final String orderid) {
		// Builds a rating dialog that cannot be dismissed with the back key; it closes only
		// through its own buttons.
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_houseservice_content, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		TextView tv_good = (TextView) v.findViewById(R.id.tv_good);
		TextView tv_normal = (TextView) v.findViewById(R.id.tv_normal);
		TextView tv_bad = (TextView) v.findViewById(R.id.tv_bad);
		tv_good.setText("非常好");
		tv_normal.setText("好");
		tv_bad.setText("一般");
		// This local dialog hides the msgDialog field, so the field still refers to whatever
		// dialog was shown earlier.
		final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
		msgDialog.setCancelable(false);

		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取选中的RadioButton
						RadioButton radiobutton = (RadioButton) v
								.findViewById(checkedId);
						if (radiobutton.getId() == R.id.rb_perfect) {
							// “非常好”被选中
							content = "9";
						} else if (radiobutton.getId() == R.id.rb_commont) {
							// “好”被选中
							content = "5";
						} else if (radiobutton.getId() == R.id.rb_bad) {
							// “一般”被选中
							content = "1";
						}
					}
				});

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refuses to send until a rating is picked; the request uses code 3, and no
				// loading dialog is shown for it.
				if (content.equals("-1")) {
					showShortToast("请选择评论");
				} else {
					finalUitl.getResponse(
							handler,
							3,
							"https://service.example/api/BroadbandServices/PL",
							new String[] { "OrderID=" + orderid,
									"Type=" + content });
					msgDialog.dismiss();
				}
			}
		});
		// Closing without sending keeps any chosen rating in content.
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				msgDialog.dismiss();
			}
		});

		return msgDialog;
	}

}
