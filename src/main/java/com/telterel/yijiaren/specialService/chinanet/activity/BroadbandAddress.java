/*
 * Collects the installation contact, address and appointment time for a broadband order, then
 * submits it. initData reads the order fields from the starting intent, builds the date and time
 * picker and requests the user's default address; every server reply comes back to one Handler,
 * which switches on msg.what. Tapping a contact field opens the address chooser, and on return the
 * default address is fetched again to refill the fields. The confirm button checks the time and
 * contact fields, then confirmOrder posts the order, and a successful reply opens the payment
 * screen with the new order id.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.MyCommonInfo;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.widget.timepicker.OptionsPickerView;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressChooseActivity;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadbandOrderModel;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class BroadbandAddress extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.et_link_man)
	private EditText et_link_man;
	@ViewInject(id = R.id.et_link_tel)
	private EditText et_link_tel;
	@ViewInject(id = R.id.et_address)
	private EditText et_address;
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	/**
	 * Address id sent with the order; set from a default-address reply (case 0) or from a newly
	 * added address (case 1).
	 */
	private String defaultAddressId;
	private String isBindModern;
	private String ATM;
	/**
	 * chooseDate through chooseTime2 are set by the picker listener; the date and both times go
	 * into the order.
	 */
	private String chooseDate;
	private String chooseWeek;
	private String chooseTime1;
	private String chooseTime2;
	private String companyId;
	private String itemId;
	private String itemName;
	private String giveTel;
	private String chooseName;
	private String chooseTel;
	private String chooseAddress;
	/**
	 * Shown while a request runs and dismissed by the handler after the default-address and order
	 * replies.
	 */
	public Dialog progressDialog;
	/**
	 * Handle to the current screen, set in initData and used as the Context for dialogs and
	 * intents.
	 */
	private BroadbandAddress instants;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_address, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("报装地址");
			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			tv_time.setOnClickListener(listener);
			et_link_man.setOnClickListener(listener);
			et_link_tel.setOnClickListener(listener);
			et_address.setOnClickListener(listener);
			// pvOptions is only created in initData, so it must exist before this line runs.
			pvOptions.setOnoptionsSelectListener(onOptionsSelectListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	ArrayList<String> dataString;
	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			instants=this;
		Intent intent=getIntent();
		companyId=intent.getStringExtra("companyId");
		itemId=intent.getStringExtra("itemId");	
		itemName=intent.getStringExtra("itemName");
		isBindModern=intent.getStringExtra("isBindModern");
		ATM=intent.getStringExtra("ATM");
		giveTel=intent.getStringExtra("giveTel");
		dataString = Commons.getDate();// 时间数据集合
		// Every date row gets the same start-time list and the same end-time lists, so the time
		// columns do not change with the date.
		dataString11.addAll(MyCommonInfo.getTime1(this));
		dataString21.addAll(MyCommonInfo.getTime2(this,dataString11));
		for (int i = 0; i < dataString.size(); i++) {
			dataString1.add(dataString11);
			dataString2.add(dataString21);
		}
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(dataString, dataString1, dataString2, true);
		pvOptions.setAutoTitle(true, 13, 1);// 设置自动显示
		pvOptions.setTextSize(15, 15, 15);// 设置文字大小
		pvOptions.setWeight(2f, 1.2f, 0.8f);// 设置权重比
		// Labels for the three columns; the middle one puts a separator before the end time.
		pvOptions.setLabels("", "　至", "");
		pvOptions.setCyclic(false);
		pvOptions.setCancelable(true);
		// Loads the user's default address; the handler's case 0 fills the contact fields from it.
		finalUitl.getResponse(handler,
				"http://api.service.example/api/Shippingaddress/GetUserDefaultAddres",
				new String[] { "UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private final String TAG="BroadbandAddress";
	private Dialog msgDialog;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog is hidden and a
				// network-failure message is shown.
				if(msg.arg1==1){
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants, getResources()
							.getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}

				// Each reply is JSON with Result and ErrorMessage; if either key is missing, the
				// JSONException is caught and printed and no case runs.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:// 默认收货地址
					Log.i(TAG, "默认收货地址："+msg.obj.toString());
					if (result) {
						// ResultData is read as a string and parsed again by Gson into the bean.
						DeliveryAddressBean deliverybean = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<DeliveryAddressBean>() {
								}.getType());
						et_link_man.setText(deliverybean.getName()
								);
						et_link_tel.setText(deliverybean.getMobile());
						// Area name and street address are joined with no separator.
						et_address.setText(deliverybean.getAreaname()
								+ deliverybean.getAddress());
						defaultAddressId = deliverybean.getAutoid();
					} 
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						}
					break;
				case 1:// 新增收货地址
					Log.i(TAG, "新增收货地址:"+msg.obj.toString());
					if (result) {
						// ResultData here is the new address id, which is then made the default
						// with request code 2.
						defaultAddressId = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						finalUitl
								.getResponse(
										handler,
										2,
										"http://api.service.example/api/Shippingaddress/UpdateDefaultAddress",
										new String[] {
												"autoid=" + defaultAddressId,
												"userid=" + MyApplication.user.getUserID() });
					} else {
						Log.w(TAG, "新增收货地址错误:" + errorMessage);
					}
					break;
				case 2:// 设置为默认地址
					Log.i(TAG, "设置为默认收货地址"+msg.obj.toString());
					if (result) {
						// Fields are filled from the logged-in user's profile, not from the reply.
						et_link_man.setText(MyApplication.user.getName());
						et_link_tel.setText(MyApplication.user.getLoginTel());
						// Six profile parts, from province down to house, joined with no
						// separator.
						String addresss=MyApplication.user.getProvinceName()+MyApplication.user.getCityName()+MyApplication.user.getAreaName()+MyApplication.user.getCommunityName()+MyApplication.user.getBuildingName()+MyApplication.user.getHouseName();
						et_address.setText(addresss);
					} else {
						Log.w(TAG, "设置为默认收货地址错误:" + errorMessage);

					}
					break;
				case 3:// 确认下单
					Log.i(TAG,"确认下单"+msg.obj.toString());
					if(result){
						showShortToast("下单成功");
						Intent intent=new Intent(BroadbandAddress.this,BroadbandChoosePay.class);
						// ResultData holds the order id, passed as "orderId" to the payment
						// screen.
						String orderId=new JSONObject(msg.obj.toString()).getString("ResultData");
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					}else{
						showShortToast(errorMessage);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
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

	private void confirmOrder() {
		progressDialog.show();
		// Date and times come from the picker and the address id from the handler; the empty first
		// argument and "2" are passed as given.
		BroadbandOrderModel order=new BroadbandOrderModel("", chooseDate, chooseTime1, chooseTime2, companyId, "2",itemId , itemName, defaultAddressId, isBindModern, ATM, giveTel);
		String reString = gson.toJson(order);
		Log.i("reString", reString);
		AjaxParams params = new AjaxParams();
		params.put("Content-Type", "application/json");
		params.put("User-Agent", "Fiddler");
		// The JSON order goes in under an empty key, while HouseID and UserID go in the URL query.
		params.put("", reString);
		finalUitl
				.postResponse(
						handler,
						3,
						"http://api.service.example/api/BroadbandServices/SaveBroadbandOrder?"
								+ "HouseID=" + MyApplication.user.getHouseID()
								+ "&UserID=" + MyApplication.user.getUserID(), params);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Built on every click but only used by the three contact fields, all with request
			// code 0, which onActivityResult handles.
			Intent chooseAddress = new Intent(instants,
					DeliveryAddressChooseActivity.class);
			chooseAddress.putExtra("title", "选择报装地址");
			chooseAddress.putExtra("manage", "0");
			switch (v.getId()) {
			case R.id.tv_time:
				pvOptions.show();
				break;
			case R.id.lin_left:
				finish();
				break;
			case R.id.et_link_man:
				startActivityForResult(chooseAddress, 0);
				break;
			case R.id.et_link_tel:
				startActivityForResult(chooseAddress, 0);
				break;
			case R.id.et_address:
				startActivityForResult(chooseAddress, 0);
				break;
			case R.id.btn_confirm:
				// The time is checked first, then all three contact fields; only when none is
				// empty is the order sent.
				if (tv_time.getText().toString().equals("")) {
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints),
							"请选择预约时间", "0",
							null, null);
					msgDialog.show();
				} else {
					if(et_link_tel.getText().toString().equals("")||et_link_man.getText().toString().equals("")||et_address.getText().toString().equals("")){
						msgDialog = createMsgDialog(instants,
								getResources().getString(R.string.hints),
								"请选择报装人信息", "0", null,
								null);
						msgDialog.show();
					}else{
						confirmOrder();
					}
				}
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 from the address chooser refetches the default address whatever the
		// result code, so the fields show whichever address is now the default.
		switch (requestCode) {
		case 0:
			try {
				progressDialog.show();
				finalUitl
						.getResponse(
								handler,
								"http://api.service.example/api/Shippingaddress/GetUserDefaultAddres",
								new String[] { "UserID=" + MyApplication.user.getUserID() });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	private OptionsPickerView pvOptions;
	/**
	 * Start times; dataString1 holds this same list once per date.
	 */
	ArrayList<String> dataString11=new ArrayList<String>();
	ArrayList<ArrayList<String>> dataString1=new ArrayList<ArrayList<String>>();
	/**
	 * End-time lists, indexed by the chosen start-time position in the listener; dataString2 holds
	 * this once per date.
	 */
	ArrayList<ArrayList<String>> dataString21=new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<ArrayList<String>>> dataString2=new ArrayList<ArrayList<ArrayList<String>>>();// 时间数据集合
	OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
		// options1 picks the date; option2 and options3 read row 0, which is the same as every
		// row. For example, indices 0, 2, 1 give the first date, the third start time and the
		// second end time listed for that start, shown as date, weekday and start-end.
		public void onOptionsSelect(int options1, int option2, int options3) {
			chooseDate = dataString.get(options1);
			chooseWeek = Commons.getWeek(dataString.get(options1));
			chooseTime1 = dataString1.get(0).get(
					option2);
			chooseTime2 = dataString2.get(0).get(
					option2).get(options3);
			tv_time.setText(chooseDate+" "+chooseWeek+" "+chooseTime1+"-"+chooseTime2);
		}
	};
}
