/*
 * Shows the signed-in user's shipping addresses in a list and opens the edit screen to add or
 * change one. initData and onActivityResult both show a loading dialog and ask
 * finalUitl.getResponse for the GetLists endpoint, passing the handler that receives the reply.
 * The handler reads the JSON fields Result, ErrorMessage and ResultData, refills the shared list
 * and binds a new adapter over it. The title's right button and a row tap both set the static
 * isAddOrEdit flag before starting DeliveryAddressEditActivity with request code 1, and returning
 * from it reloads the list.
 */
package com.telterel.yijiaren.newdistrict.delivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.delivery.adapter.DeliveryAddressManageAdapter;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 收货地址管理
 * 
 */
public class DeliveryAddressManageActivity extends MyBaseActivity {

	private String TAG = "DeliveryAddressManageActivity";
	@ViewInject(id = R.id.lv_address)
	private ListView lv_address;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	private List<DeliveryAddressBean> list = new ArrayList<DeliveryAddressBean>();
	private DeliveryAddressManageAdapter<DeliveryAddressBean> mAdapter;
	private Dialog msgDialog;
	public Dialog progressDialog;
	/**
	 * Static, so the edit screen can read the mode without an extra; it must be set before each
	 * start of that screen.
	 */
	public static boolean isAddOrEdit = false; // true为编辑，false为增加

	public boolean isChooseOrEdit = true; // true为管理，false为选择

	/**
	 * Receives finalUitl replies: msg.obj carries the response text, msg.arg1 == 1 marks a failed
	 * request, and msg.what selects how the reply is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							DeliveryAddressManageActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// Every reply is parsed here; if msg.obj is not a JSON object with these keys, the
				// catch below ends handling with nothing else done.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0: // 刷新地址
					Log.i(TAG, "地址：" + msg.obj.toString());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (result == true) {
						// ResultData is a JSON array string; the TypeToken gives Gson the generic
						// List<DeliveryAddressBean> type, which a plain class literal cannot
						// express.
						List<DeliveryAddressBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<DeliveryAddressBean>>() {
								}.getType());
						// Clearing before adding makes a reload replace the rows rather than
						// append them; the adapter and the row-click listener read this same list
						// object.
						list.clear();
						if (temp.size() > 0) {
							list.addAll(temp);
							// isChooseOrEdit is true here, so the adapter draws rows in manage
							// mode.
							mAdapter = new DeliveryAddressManageAdapter<DeliveryAddressBean>(
									DeliveryAddressManageActivity.this, list,
									isChooseOrEdit);
							lv_address.setAdapter(mAdapter);
							mAdapter.refresh();
						} else if (mAdapter != null) {
							// 列表已清空，同步刷新
							mAdapter.refresh();
						}
					} else {
						Log.w(TAG, "获取地址：" + errorMessage);
					}

					break;
				// A set-default reply is only logged; the list is not reloaded.
				case 1: // 设置默认收货地址
					Log.i(TAG, "设置为默认收货地址" + msg.obj.toString());

					break;
				}

			} catch (Exception e) {
			}
		};
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					onBackPressed();
					break;
				case R.id.lin_right:
					// false selects add mode, so no addressId extra is sent.
					isAddOrEdit = false;
					Intent intent = new Intent(
							DeliveryAddressManageActivity.this,
							DeliveryAddressEditActivity.class);
					// Request code 1 makes onActivityResult reload the list on return.
					startActivityForResult(intent, 1);
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				isAddOrEdit = true;
				Intent intent = new Intent(DeliveryAddressManageActivity.this,
						DeliveryAddressEditActivity.class);
				// The tapped position indexes the activity's list directly, which matches the rows
				// because the adapter wraps this same list.
				String addressID = list.get(position).getAutoid();
				intent.putExtra("addressId", addressID);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_delivery_address_management, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("选择收货地址");
			right.setText("新增");
			back.setOnClickListener(listener);
			right.setOnClickListener(listener);
			lv_address.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(
					DeliveryAddressManageActivity.this, "loading");
			progressDialog.show();

			// The user ID comes from MyApplication.user and is sent as the single UserID
			// parameter; the reply arrives later through handler.
			finalUitl.getResponse(handler, "http://delivery.example/api/Shippingaddress/GetLists", new String[] {
					"UserID=" + MyApplication.user.getUserID(), });
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so even a cancelled edit screen triggers a reload.
		switch (requestCode) {
		case 1:
			progressDialog = createLoadingDialog(
					DeliveryAddressManageActivity.this, "loading");
			progressDialog.show();
			finalUitl.getResponse(handler, "http://delivery.example/api/Shippingaddress/GetLists", new String[] {
					"UserID=" + MyApplication.user.getUserID(), });
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Setting RESULT_OK before finishing means the caller always receives OK when leaving by
		// back or the title button.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}
}
