/*
 * Lets the user add a new delivery address, or change or delete an existing one, depending on the
 * isAddOrEdit flag read through deliveryAddressManageActivity. In edit mode initData fetches the
 * address by the addressId extra, and the shared handler fills the form and keeps the region IDs,
 * names and default flag in fields. Picking a region through ChooseProvinceActivity overwrites
 * those fields. Saving and deleting send requests with a what code that the handler uses to pick
 * its branch, and each successful add, update or delete sets RESULT_OK and closes the screen.
 */
package com.telterel.yijiaren.newdistrict.delivery.activity;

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
import com.telterel.yijiaren.changeCommunity.activity.ChooseProvinceActivity;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class DeliveryAddressEditActivity extends MyBaseActivity{

	private String TAG="DeliveryAddressEditActivity";
	public Dialog progressDialog;
	@ViewInject(id = R.id.lin_left) private LinearLayout back;
	@ViewInject(id = R.id.ll_delete) private LinearLayout ll_delete;
	@ViewInject(id = R.id.title_title) private TextView title;
	
	@ViewInject(id = R.id.tv_save) private TextView tv_save;
	
	@ViewInject(id = R.id.et_name) private EditText et_name;
	@ViewInject(id = R.id.et_tel) private EditText et_tel;
	@ViewInject(id = R.id.et_code) private EditText et_code;
	@ViewInject(id = R.id.tv_area) private TextView tv_area;
	@ViewInject(id = R.id.et_address) private EditText et_address;
	/**
	 * Region picked on the area screen. chooseArea is only display text; the IDs and names below
	 * are what gets saved. They come from the loaded address or from onActivityResult, and stay
	 * null for a new address until a region is picked.
	 */
	private String chooseArea;
	private String provinceID;
	private String cityID;
	private String countryID;
	private String provinceName;
	private String cityName;
	private String countryName;
	/**
	 * Default flag of the loaded address, read only by the delete button, where "1" blocks
	 * deletion; addAddress never sends it back.
	 */
	private String isDefault;
	@ViewInject(id = R.id.ll_name) private LinearLayout ll_name;
	@ViewInject(id = R.id.ll_tel) private LinearLayout ll_tel;
	@ViewInject(id = R.id.ll_code) private LinearLayout ll_code;
	@ViewInject(id = R.id.ll_area) private LinearLayout ll_area;
	@ViewInject(id = R.id.ll_address) private LinearLayout ll_address;
	@ViewInject(id = R.id.tv_name) private TextView tv_name;
	@ViewInject(id = R.id.tv_tel) private TextView tv_tel;
	@ViewInject(id = R.id.tv_code) private TextView tv_code;
	@ViewInject(id = R.id.tv_address) private TextView tv_address;
	
	/**
	 * Shared by the error, reminder and confirm dialogs. Each new dialog replaces the last, and
	 * the delete confirm listener dismisses whatever this holds when clicked.
	 */
	private Dialog msgDialog;
	private int editwhat;
	/**
	 * Server autoid of the address being edited, taken from the addressId extra in edit mode; it
	 * is sent by update and delete and stays null when adding.
	 */
	private String addressid;
	/**
	 * Only its isAddOrEdit flag is read here: true means editing an existing address, false means
	 * adding a new one.
	 */
	private DeliveryAddressManageActivity deliveryAddressManageActivity;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_delivery_address_edit, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("");
			// Delete is offered only when editing; INVISIBLE keeps the button's space in the
			// layout.
			if(deliveryAddressManageActivity.isAddOrEdit){
				ll_delete.setVisibility(View.VISIBLE);
			}else{
				ll_delete.setVisibility(View.INVISIBLE);
			}

			back.setOnClickListener(listener);
			ll_area.setOnClickListener(listener);
			tv_save.setOnClickListener(listener);
			ll_delete.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
		// Created here but shown only before save and delete requests; the handler dismisses it
		// when their replies arrive.
		progressDialog = createLoadingDialog(this, "loading");
		Intent intent = getIntent();
		if(deliveryAddressManageActivity.isAddOrEdit){
			addressid=intent.getStringExtra("addressId");
			// The handler comment lists what 0 as the load reply. In add mode nothing is fetched
			// and the form starts empty.
			finalUitl.getResponse(handler, "http://api.example/api/Shippingaddress/GetModule",
					new String[] { "autoid="+addressid });
		}
		} catch (Exception e) {
		}
	}
	
	// what: 0 load address, 1 add, 2 delete, 3 update
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
			// arg1 of 1 marks a failed request; after the error dialog, parsing still runs and
			// usually falls into the catch.
			if (msg.arg1 == 1) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				msgDialog = MyBaseActivity.createMsgDialog(DeliveryAddressEditActivity.this,
						DeliveryAddressEditActivity.this.getResources().getString(R.string.hints),
						"网络请求失败，请检查网络", "0", null, null);
				msgDialog.show();
			}
			// Every reply is expected to carry Result and ErrorMessage. If the body is not such
			// JSON, the catch below ends handling, closes the loading dialog and tells the user.
			boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
			String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
			switch (msg.what) {
			// Load reply. On success the region IDs and names are kept so that a save without
			// re-picking the region sends them back unchanged; on failure the form stays empty.
			case 0:
				if (result) {
					DeliveryAddressBean deliverybean = gson.fromJson(
							new JSONObject(msg.obj.toString()).getString("ResultData"), 
							new TypeToken<DeliveryAddressBean>() {}.getType());
					et_name.setText(deliverybean.getName());
					et_tel.setText(deliverybean.getMobile());
					et_code.setText(deliverybean.getCode());
					tv_area.setText(deliverybean.getProvincename()+deliverybean.getCityname()+deliverybean.getAreaname());
					et_address.setText(deliverybean.getAddress());
					provinceID=deliverybean.getProvinceid();
					provinceName=deliverybean.getProvincename();
					cityID=deliverybean.getCityid();
					cityName=deliverybean.getCityname();
					countryID=deliverybean.getAreaid();
					countryName=deliverybean.getAreaname();
					isDefault=deliverybean.getIsdefault();
				}
				break;
			// Add reply. On success RESULT_OK is reported to the caller and the screen closes; on
			// failure only a log entry is written and the user stays on the form.
			case 1:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i(TAG, "新增收货地址:" + msg.obj.toString());
				if (result) {
					showShortToast("添加成功");
					setResult(RESULT_OK,null);
					finish();
				} else {
					Log.w(TAG, "新增收货地址错误:" + errorMessage);
				}
				break;
				
			// Delete reply; same success and failure handling as add.
			case 2:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i(TAG, "删除收货地址:" + msg.obj.toString());
				if (result) {
					showShortToast("删除成功");
					setResult(RESULT_OK,null);
					finish();
				} else {
					Log.w(TAG, "删除收货地址错误:" + errorMessage);
				}
				break;
				
			// Update reply; same success and failure handling as add.
			case 3:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i(TAG, "修改收货地址:" + msg.obj.toString());
				if (result) {
					showShortToast("修改成功");
					setResult(RESULT_OK,null);
					finish();
				} else {
					Log.w(TAG, "修改收货地址错误:" + errorMessage);
				}
				break;

			}
		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A network failure was already shown as a dialog above, so the toast covers only
			// replies that could not be parsed.
			if (msg.arg1 != 1) {
				showShortToast("请求失败");
			}
			}
		}
	};
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.ll_area:
				Intent area = new Intent(DeliveryAddressEditActivity.this, ChooseProvinceActivity.class);
				// Request code 1 is matched in onActivityResult, which takes the picked region.
				startActivityForResult(area, 1);
				break;
			case R.id.tv_save:
				addAddress();
				break;
			case R.id.ll_delete:
				// A default address ("1") cannot be deleted. Delete is only visible in edit mode;
				// isDefault is null until the address has loaded, and null counts as not default.
				if("1".equals(isDefault)){
					msgDialog = MyBaseActivity.createMsgDialog(DeliveryAddressEditActivity.this,
							DeliveryAddressEditActivity.this.getResources().getString(R.string.FriendlyReminder),
							"默认地址不可删除,建议修改", "0", null, null);
				msgDialog.show();
				}else{
					deleteAddress();
				}
				break;
			}
		} catch (Exception e) {
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only the presence of data decides; leaving the picker without data keeps the
			// previous region. Picked values replace any loaded from the server.
			if (data != null) {
				chooseArea = data.getExtras().getString("allchoosename");
				provinceID = data.getExtras().getString("provinceID");
				provinceName = data.getExtras().getString("provinceName");
				countryID = data.getExtras().getString("countryID");
				countryName = data.getExtras().getString("countryName");
				cityID = data.getExtras().getString("cityID");
				cityName = data.getExtras().getString("cityName");
				tv_area.setText(chooseArea);
			}
			break;
		}
	}

	private void addAddress(){
		// Only the phone number is validated; name, postcode, region and street may be empty or
		// null and are sent as they are.
		if (!Commons.isPhoneNumberValid(et_tel.getText().toString())) {
			showLongToast(getResources().getString(R.string.entertruenumber));
		}else{
			// Shown before the request; each reply branch in the handler, and its catch, dismisses
			// it.
			progressDialog.show();
			DeliveryAddressBean adddeliverybean=new DeliveryAddressBean();
			// An empty autoid marks a new record; edit mode sends the loaded addressid so the
			// update refers to that record.
			if(deliveryAddressManageActivity.isAddOrEdit){
				adddeliverybean.setAutoid(addressid);
			}else{
				adddeliverybean.setAutoid("");
			}
			adddeliverybean.setName(et_name.getText().toString());
			adddeliverybean.setMobile(et_tel.getText().toString());
			adddeliverybean.setCode(et_code.getText().toString());
			adddeliverybean.setProvinceid(provinceID);
			adddeliverybean.setProvincename(provinceName);
			adddeliverybean.setCityid(cityID);
			adddeliverybean.setCityname(cityName);
			adddeliverybean.setAreaid(countryID);
			adddeliverybean.setAreaname(countryName);
			// The default flag is always sent empty and state always "1", whatever isDefault held
			// after loading.
			adddeliverybean.setIsdefault("");
			adddeliverybean.setUserid(MyApplication.user.getUserID());
			adddeliverybean.setState("1");
			adddeliverybean.setAddress(et_address.getText().toString());
			
			
			// The whole bean goes as one JSON string under an empty key, next to Content-Type and
			// User-Agent entries, all inside AjaxParams.
			String reString=gson.toJson(adddeliverybean);
			Log.i("restring", reString);
			AjaxParams params=new AjaxParams();
			params.put("Content-Type", "application/json");		
			params.put("User-Agent", "Fiddler");
			params.put("", reString);
			// The what code picks the handler branch: 3 for update, 1 for add.
			if(deliveryAddressManageActivity.isAddOrEdit){
				finalUitl.postResponse(handler, 3, "http://api.example/api/Shippingaddress/Update",params);
			}else{
				finalUitl.postResponse(handler, 1, "http://api.example/api/Shippingaddress/Add",params);
			}
		}
	}
	private void deleteAddress(){
		// The delete request is sent only after the user presses btn_yes; btn_no just closes the
		// dialog.
		msgDialog = createMsgDialog(DeliveryAddressEditActivity.this,
				"温馨提示", "是否删除该地址?", "1", null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_yes:
							progressDialog.show();
							// Sends addressid, which is set only in edit mode, the only mode where
							// the delete button is visible; the reply arrives as what 2.
							finalUitl.getResponse(handler, 2, "http://api.example/api/Shippingaddress/Delete",
									new String[] { "autoid="+addressid });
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
