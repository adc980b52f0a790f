package com.telterel.yijiaren.specialService.chinanet.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 宽带报障信息：显示宽带账号和户主信息，填写故障描述后提交报障单。
 * extras: "number"（宽带账号）、"type"（运营商代码）、"UserName"、"Mobile"、"Address"
 */
public class BroadbandRepairInfo extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_number)
	private TextView tv_number;
	@ViewInject(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@ViewInject(id = R.id.tv_link_tel)
	private TextView tv_link_tel;
	@ViewInject(id = R.id.tv_link_address)
	private TextView tv_link_address;
	@ViewInject(id = R.id.et_content)
	private EditText et_content;
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;
	private Dialog progressDialog;
	private String number;
	private String type;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_repair_info, null);
	}

	@Override
	public void initData() {
		progressDialog = createLoadingDialog(this, "loading");
		number = getIntent().getStringExtra("number");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void initUI() {
		title.setText("报障信息");
		tv_number.setText(number);
		tv_link_name.setText(getIntent().getStringExtra("UserName"));
		tv_link_tel.setText(getIntent().getStringExtra("Mobile"));
		tv_link_address.setText(getIntent().getStringExtra("Address"));
		back.setOnClickListener(listener);
		btn_confirm.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.btn_confirm:
				if (et_content.getText().toString().trim().equals("")) {
					createMsgDialog(BroadbandRepairInfo.this, getResources().getString(R.string.hints), "请填写故障描述", "0", null, null).show();
				} else {
					progressDialog.show();
					finalUitl.getResponse(handler, "http://service.example/api/BroadbandServices/SaveRepairOrder", new String[] {
							"UserID=" + MyApplication.user.getUserID(), "HouseID=" + MyApplication.user.getHouseID(),
							"Number=" + number, "OperatorId=" + type, "Title=" + et_content.getText().toString().trim(),
							"LinkUserName=" + tv_link_name.getText().toString(), "LinkTel=" + tv_link_tel.getText().toString(),
							"Address=" + tv_link_address.getText().toString() });
				}
				break;
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					createMsgDialog(BroadbandRepairInfo.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getBoolean("Result")) {
					showShortToast("报障成功");
					finish();
				} else {
					showShortToast(json.getString("ErrorMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
