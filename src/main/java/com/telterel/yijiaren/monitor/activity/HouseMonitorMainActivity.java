/*
 * The house monitoring main screen. On start it requests a sample camera's connection details and
 * the device shop's goods id, and shows a loading dialog. One Handler parses both replies into
 * fields. The click listener reads those fields to open the sample viewer or the goods detail
 * page, or it opens the add-device screen. A button tapped before its reply arrives gets the
 * initial values: null sample extras, or an empty goods id that only shows a toast.
 */
package com.telterel.yijiaren.monitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/*
 * 房间监控主界面
 */
public class HouseMonitorMainActivity extends MyBaseActivity {

	private String TAG = "HouseMonitorMainActivity";
	@ViewInject(id = R.id.iv_back)
	private ImageView back;
	@ViewInject(id = R.id.btn_to_vedio)
	private Button to_vedio;
	@ViewInject(id = R.id.btn_get_example)
	private Button get_example;
	@ViewInject(id = R.id.btn_buy_device)
	private Button buy_device;


	private Dialog progressDialog;
	private Dialog msgDialog;
	private String sampleUrl;
	private String sampleName;
	private String sampleUid;
	/**
	 * An empty string means no goods id yet. It must start non-null because the buy button calls
	 * equals on it.
	 */
	private String DeviceFourmID = "";


	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_house_monitor_main,
				null);
	}

	@Override
	public void initUI() {
		back.setOnClickListener(listener);
		buy_device.setOnClickListener(listener);
		to_vedio.setOnClickListener(listener);
		get_example.setOnClickListener(listener);
	}

	@Override
	public void initData() {
		// Only the handler dismisses this dialog: after the goods id reply, on a failure flag, or
		// after a parse error.
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();


		// The handler takes what 0 as this sample reply.
		finalUitl.getResponse(handler, "http://api.homecam.example/api/Vedio/GetSample" );

		// The handler takes what 1 as this goods id reply. It is the only success path that closes
		// the loading dialog.
		finalUitl.getResponse(handler, 1,"http://api.homecam.example/api/NearTheShop/GetMonitorId");


	}

	/**
	 * 设置点击检测
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				switch (v.getId()) {
					case R.id.iv_back:
						finish();
						break;
					case R.id.btn_get_example:
						Intent intent = new Intent(HouseMonitorMainActivity.this,
								HouseMonitorActivity.class);

						// These extras are null if the sample reply has not arrived or its Result
						// was false.
						intent.putExtra("url", sampleUrl);
						intent.putExtra("uid", sampleUid);
						intent.putExtra("name", sampleName);
						startActivity(intent);
					break;
					case R.id.btn_to_vedio:
						Intent intent2 = new Intent(HouseMonitorMainActivity.this,
								HouseAddMonitorActivity.class);
					startActivity(intent2);
					break;
					case R.id.btn_buy_device:

						// This stays "" until a goods id reply with Result true arrives.
						if (DeviceFourmID.equals("")) {
							showShortToast("商品尚未审核");
						} else {
							Intent buydIntent = new Intent(HouseMonitorMainActivity.this, DistrictGoodsDetilActivity.class);
							buydIntent.putExtra("FORUMID", DeviceFourmID);
							startActivity(buydIntent);
						}

						break;

					default:
						break;
				}
			} catch (Exception e) {

			}


		}
	};

	/**
	 * 接口回调解析数据
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// The handler treats arg1 1 as a failed request and shows the network error
				// dialog.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseMonitorMainActivity.this, getResources()
									.getString(R.string.hints), "网络请求失败，请检查网络", "0", null,
							null);
					msgDialog.show();
				}
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				// Result is read once before the switch and gates both cases.
				Boolean result = jsonObject.getBoolean("Result");

				switch (msg.what) {
					case 0:
						Log.i(TAG, msg.obj.toString());
						if (result) {
							JSONObject personObject = new JSONObject(msg.obj.toString())
									.getJSONObject("ResultData");
							sampleUid = personObject.getString("UID");
							sampleUrl = personObject.getString("ServerURL");
							sampleName = personObject.getString("DeviceName");
						}
						break;
					case 1:

						Log.i(TAG, "设备商城id" + msg.obj.toString());
						// ResultData is read before Result is checked, so a reply without it goes
						// to the catch even when Result is false.
						String idString = new JSONObject(msg.obj.toString()).getString("ResultData");
						if (result) {
							DeviceFourmID = idString;
						}
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					default:
						break;
				}
			} catch (Exception e) {
				Log.e(TAG, "解析数据失败", e);
				// With arg1 1 the network dialog is already showing, so a second message is
				// skipped.
				if (msg.arg1 != 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseMonitorMainActivity.this, getResources()
									.getString(R.string.hints), "数据加载失败，请稍后重试", "0", null,
							null);
					msgDialog.show();
				}
			}
		}

	};

}
