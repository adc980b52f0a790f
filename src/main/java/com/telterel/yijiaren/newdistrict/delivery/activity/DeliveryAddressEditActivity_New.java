/*
 * Lets a user create a new delivery address, or edit or delete an existing one, depending on the
 * boolean isAddOrEdit intent extra. initData reads the extras and either fetches the existing
 * record or pre-fills the form from the logged-in user, and initUI shows the delete row and title
 * to match. Taps go through one click listener: the area row opens a location picker whose result
 * comes back in onActivityResult, save runs addAddress and delete runs deleteAddress. Server
 * replies land in the shared handler, which branches on the request code (1 add, 2 delete, 3
 * update, 4 set default) and finishes the screen with RESULT_OK on success.
 */
package com.telterel.yijiaren.newdistrict.delivery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictLocationActivity;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 新增或者修改收货地址
 * 参数isAddOrEdit true-修改 false-新增
 * 参数userType 用户类型，决定新增时预填的内容
 */
public class DeliveryAddressEditActivity_New extends MyBaseActivity {
	private String TAG=DeliveryAddressEditActivity_New.class.getSimpleName();
	
	private String provinceID,cityID,countryID;
	private String provinceName,cityName,countryName;

	/**
	 * latlng must be a non-empty string containing a comma before a save is sent, e.g.
	 * "30.5,114.3" passes and "30.5" fails; isDefault holds the fetched record's flag, where "1"
	 * blocks deletion.
	 */
	private String addressid,chooseArea,isDefault,latlng;
	/**
	 * Set to this in initData and used as the Context for dialogs and intents and as the target of
	 * setResult and finish.
	 */
	private DeliveryAddressEditActivity_New instance;
	public Dialog progressDialog;
	private DeliveryAddressChooseActivity_New deliveryAddressManageActivity;
	private int editwhat;
	private Dialog msgDialog;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_name)
	private EditText et_name;
	@ViewInject(id = R.id.et_tel)
	private EditText et_tel;
	@ViewInject(id = R.id.et_code)
	private EditText et_code;
	@ViewInject(id = R.id.ll_area)
	private LinearLayout ll_area;
	@ViewInject(id = R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(id = R.id.et_address) 
	private EditText et_address;
	@ViewInject(id = R.id.tv_save)
	private TextView tv_save;
	@ViewInject(id = R.id.ll_delete)
	private LinearLayout ll_delete;
	@ViewInject(id = R.id.ll_name)
	private LinearLayout ll_name;
	@ViewInject(id = R.id.ll_tel)
	private LinearLayout ll_tel;
	@ViewInject(id = R.id.ll_code)
	private LinearLayout ll_code;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(id = R.id.tv_code)
	private TextView tv_code;
	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;
	@ViewInject(id = R.id.tv_area)
	private TextView tv_area;
	
	
	//是否为修改，false为新增，默认新增
	private boolean isAddOrEdit;
	/**
	 * Stays "0" unless a userType extra arrives on the add path; after a successful add, "0"
	 * finishes at once, while any other value first asks the server to make the new address the
	 * default.
	 */
	private String UserType="0"; 

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_delivery_address_edit, null);
	}

	@Override
	public void initUI() {
		try {
			// isAddOrEdit is read from the intent in initData; if this ran before that, the flag
			// would still be false and the add layout would show.
			if(isAddOrEdit)
			{
				ll_delete.setVisibility(View.VISIBLE);
				title.setText("修改收货地址");
			}
			else
			{
				// INVISIBLE hides the row but keeps its space in the layout; its click listener is
				// still attached below.
				ll_delete.setVisibility(View.INVISIBLE);
				title.setText("新增收货地址");
			}
			back.setOnClickListener(listener);
			ll_area.setOnClickListener(listener);
			tv_save.setOnClickListener(listener);
			ll_delete.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				// Request code 1 is the one onActivityResult matches to read back the picked
				// location.
				case R.id.ll_area: // 选择地址定位
					Intent area = new Intent(instance,
							DistrictLocationActivity.class);
					area.putExtra("name", "选择收货地址");
					startActivityForResult(area, 1);
					break;
				case R.id.tv_save: // 保存地址
					addAddress();
					break;
				case R.id.ll_delete:
					// isDefault is only set from a fetched record, so on the add path it is null
					// and this check is false.
					if("1".equals(isDefault))
					{
						msgDialog = MyBaseActivity.createMsgDialog(instance,
								getResources().getString(R.string.FriendlyReminder),
								"默认地址不可删除,建议修改", "0",
								null, null);
						msgDialog.show();
					}
					else
					{
						deleteAddress();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	@Override
	public void initData() {
		try {
			instance = this;
			progressDialog = createLoadingDialog(this, "loading");
			Intent intent = getIntent();
			isAddOrEdit=intent.getBooleanExtra("isAddOrEdit", false);
			if(isAddOrEdit)//修改
			{
				addressid=intent.getStringExtra("addressId");
				// The record id comes from the addressId extra and is kept for the update and
				// delete requests; no request code is passed here, and the handler's case 0 is the
				// branch that copies a fetched record into the form.
				finalUitl.getResponse(handler,
						"http://delivery-api.example/api/Shippingaddress/GetModule",
						new String[] { "autoid=" + addressid });
			}
			else
			{
				// A missing userType leaves every field blank and UserType at "0".
				if(intent.getStringExtra("userType")!=null)
				{
					UserType=intent.getStringExtra("userType");
					// A PublicUserID user gets an empty form.
					if(UserType.equals(Commons.PublicUserID))
					{
						
					}
					else if(UserType.equals(Commons.VisitorID))
					{
						// Unlike the branch below, the street address here also starts with the
						// community name.
						et_name.setText(MyApplication.user.getName());
						et_tel.setText(MyApplication.user.getLoginTel());
						et_code.setText("000000");
						tv_area.setText(MyApplication.user
								.getProvinceName()
								+ MyApplication.user.getCityName()
								+ MyApplication.user.getAreaName()
								+ MyApplication.user
										.getCommunityName());
						et_address.setText(MyApplication.user.getCommunityName()
								+ MyApplication.user.getBuildingName()
								+ MyApplication.user.getHouseName());
						latlng=MyApplication.user.getLatitude();
						// A stored location without a comma, e.g. "30.5", can't be sent, so the
						// area line turns red and asks for a new pick; addAddress repeats this
						// check before saving.
						if(latlng.equals("")||!latlng.contains(","))
						{
							tv_area.setText("请重新选择地址定位");
							tv_area.setTextColor(getResources().getColor(R.color.red));
						}
					}
					else 
					{
						et_name.setText(MyApplication.user.getName());
						et_tel.setText(MyApplication.user.getLoginTel());
						et_code.setText("000000");
						tv_area.setText(MyApplication.user
								.getProvinceName()
								+ MyApplication.user.getCityName()
								+ MyApplication.user.getAreaName()
								+ MyApplication.user
										.getCommunityName());
						et_address.setText(MyApplication.user.getBuildingName()
								+ MyApplication.user.getHouseName());
						latlng=MyApplication.user.getLatitude();
						if(latlng.equals("")||!latlng.contains(","))
						{
							tv_area.setText("请重新选择地址定位");
							tv_area.setTextColor(getResources().getColor(R.color.red));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog closes and a network error
				// dialog shows, and the reply is still parsed below, where an unparsable body
				// falls to the catch.
				if (msg.arg1 == 1) {
					if(progressDialog.isShowing())
                    {
                    	progressDialog.dismiss();
                    }
					msgDialog = MyBaseActivity.createMsgDialog(instance,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0",
							null, null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read up front for every case, so a reply missing
				// either key goes straight to the catch.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					if (result) {
						String json=new JSONObject(msg.obj.toString()).getString("ResultData");
						DeliveryAddressBean deliverybean=gson.fromJson(json, new TypeToken<DeliveryAddressBean>(){} .getType());
						et_name.setText(deliverybean.getName());
						et_tel.setText(deliverybean.getMobile());
						et_code.setText(deliverybean.getCode());
						tv_area.setText(deliverybean.getAreaname());
						et_address.setText(deliverybean.getAddress());
						
						// These ids and names are stored from the record, while the area line
						// shows the record's area name.
						provinceID=deliverybean.getProvinceid();
						provinceName=deliverybean.getProvincename();
						cityID=deliverybean.getCityid();
						cityName=deliverybean.getCityname();
						countryID=deliverybean.getAreaid();
						countryName=deliverybean.getAreaname();
						isDefault=deliverybean.getIsdefault();
						latlng=deliverybean.getLatitudeandlongitude();
						if(latlng.equals("")||!latlng.contains(","))
						{
							tv_area.setText("请重新选择地址定位");
							tv_area.setTextColor(getResources().getColor(R.color.red));
						}
					}
					break;
				case 1:
					if(progressDialog.isShowing())
                    {
                    	progressDialog.dismiss();
                    }
					Log.i(TAG, "新增收货地址:"+msg.obj.toString());
					if (result) {
						// ResultData of an add reply is the new record's id, sent back as autoid
						// under code 4 when the address is to become the default.
						String data=new JSONObject(msg.obj.toString()).getString("ResultData");
						showShortToast("添加成功");
						if(UserType.equals("0"))
						{
							instance.setResult(Activity.RESULT_OK);
							instance.finish();
						}
						else
						{
							// The loading dialog was already dismissed above, so case 4 leaves it
							// alone.
							finalUitl.getResponse(handler, 4,
									"http://delivery-api.example/api/Shippingaddress/UpdateDefaultAddress",
									new String[] { "autoid=" + data,"userid="+MyApplication.user.getUserID() });
						}
					} else {
						Log.w(TAG,
								"新增收货地址错误:" + errorMessage);
					}
					break;
				case 2:
					if(progressDialog.isShowing())
                    {
                    	progressDialog.dismiss();
                    }
					Log.i(TAG, "删除收货地址:"+msg.obj.toString());
					if (result) {
						showShortToast("删除成功");
						instance.setResult(Activity.RESULT_OK);
						instance.finish();
					} else {
						Log.w(TAG,
								"删除收货地址错误:" + errorMessage);
					}
					break;
				case 3:
					if(progressDialog.isShowing())
                    {
                    	progressDialog.dismiss();
                    }
					Log.i(TAG, "修改收货地址:"+msg.obj.toString());
					if (result) {
						showShortToast("修改成功");
						instance.setResult(Activity.RESULT_OK);
						instance.finish();
					} else {
						Log.w(TAG,
								"新增收货地址错误:" + errorMessage);
					}
					break;
				case 4:
					Log.i(TAG, "设置为默认收货地址"+msg.obj.toString());
					if (result) {
						instance.setResult(Activity.RESULT_OK);
						instance.finish();
					} else {
						Log.w(TAG,
								"设置为默认收货地址错误:" + errorMessage);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// The failure toast only shows when the loading dialog was still open, so errors
				// after it closed, or in case 0 where it is never shown, pass silently.
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
					showShortToast("操作失败，请稍后重试");
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 from the area row is handled; resultCode is not checked, so any
		// returned intent with extras updates the location.
		switch (requestCode) {
		// 选择地址定位
		case 1:
			if (data != null) {
				chooseArea = data.getExtras().getString("address");
				cityName = data.getExtras().getString("cityName");
				// The picked coordinates replace latlng, and the area text goes back to black to
				// clear any red warning.
				latlng = data.getExtras().getString("latutite");
				tv_area.setText(chooseArea);
				tv_area.setTextColor(getResources().getColor(R.color.text_black));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 新增或修改收货地址
	 */
	private void addAddress() {
		// Checks run in the order name, phone, location, street address, and the first failure
		// stops the save.
		if (et_name.getText().toString().equals("")) {
			showLongToast("请输入名字");
		} else {
			if (!Commons.isPhoneNumberValid(et_tel.getText().toString())) {
				showLongToast(getResources()
				.getString(R.string.entertruenumber));
			} else {
				// A bad location gives no toast; only the area line turns red.
				if(latlng==null||latlng.equals("")||!latlng.contains(","))
				{
					tv_area.setText("请重新选择地址定位");
					tv_area.setTextColor(getResources().getColor(R.color.red));
				}
				else
				{
					if(et_address.getText().toString().equals(""))
					{
						showLongToast("请输入详细门牌号，方便送货上门");
					}
					else 
					{
						progressDialog.show();
						String restring;
						DeliveryAddressBean adddeliverybean = new DeliveryAddressBean();
						String thisdefault;
						// An edit keeps the record id and its existing default flag; an add sends
						// an empty id and an empty flag.
						if(isAddOrEdit)
						{
							adddeliverybean.setAutoid(addressid);
							thisdefault=isDefault;
						}
						else
						{
							adddeliverybean.setAutoid("");
							thisdefault="";
						}
						adddeliverybean.setName(et_name.getText().toString());
						adddeliverybean.setMobile(et_tel.getText().toString());
						adddeliverybean.setCode(et_code.getText().toString());
						// Province, city and area ids and names are sent as "0"; the location
						// travels in the area text and latlng instead.
						adddeliverybean.setProvinceid("0");
						adddeliverybean.setProvincename("0");
						adddeliverybean.setCityid("0");
						adddeliverybean.setCityname("0");
						adddeliverybean.setAreaid("0");
						adddeliverybean.setAreaname(tv_area.getText().toString());
						adddeliverybean.setIsdefault(thisdefault);
						adddeliverybean.setUserid(MyApplication.user.getUserID());
						adddeliverybean.setState("1");
						adddeliverybean.setAddress(et_address.getText().toString());
						adddeliverybean.setLatitudeandlongitude(latlng);
						restring = gson.toJson(adddeliverybean);
						Log.i("restring", restring);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", restring);
						// The request code picks the handler branch: 3 for update, 1 for add.
						if(isAddOrEdit)//修改
						{
							finalUitl.postResponse(handler, 3,
									"http://delivery-api.example/api/Shippingaddress/Update", params);
						}
						else//新增
						{
							finalUitl.postResponse(handler, 1,
									"http://delivery-api.example/api/Shippingaddress/Add", params);
						}
					}
				}
				
			}
		}
	}
	/**
	 * 删除收货地址
	 */
	private void deleteAddress()
	{
		// The listener passed here handles the btn_yes and btn_no buttons of this dialog.
		msgDialog = MyBaseActivity.createMsgDialog(instance,
				"温馨提示",
				"是否删除该地址?", "1",
				null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_yes:
							progressDialog.show();
							// Sends the delete for the id read in initData under code 2, then
							// closes the confirm dialog while the loading dialog stays up until
							// the reply.
							finalUitl.getResponse(handler, 2,
									"http://delivery-api.example/api/Shippingaddress/Delete",
									new String[] { "autoid=" + addressid });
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
	
}
