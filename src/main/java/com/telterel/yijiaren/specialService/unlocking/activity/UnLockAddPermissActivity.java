package com.telterel.yijiaren.specialService.unlocking.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 添加授权：给一扇门（doorId）授权一个人开门，成功后回到授权列表
 */
public class UnLockAddPermissActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_name)
	private EditText et_name;
	@ViewInject(id = R.id.et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.btn_add)
	private Button btn_add;
	private String doorId;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					createMsgDialog(UnLockAddPermissActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getBoolean("Result")) {
					showLongToast("授权成功");
					setResult(RESULT_OK);
					finish();
				} else {
					showLongToast(json.getString("ErrorMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.btn_add:
				if (et_name.getText().toString().equals("")) {
					showLongToast("请输入姓名");
				} else if (et_phone.getText().toString().equals("")) {
					showLongToast("请输入手机号");
				} else {
					finalUitl.getResponse(handler, "http://door-api.example/api/Door/AddEmpower", new String[] {
							"UserID=" + MyApplication.user.getUserID(), "HouseId=" + MyApplication.user.getHouseID(),
							"DoorId=" + doorId, "EmpowerType=1",
							"UserName=" + Commons.replaceBlank(et_name.getText().toString()),
							"Phone=" + et_phone.getText().toString() });
				}
				break;
			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_add_permiss, null);
	}

	@Override
	public void initUI() {
		title.setText("添加授权");
		back.setOnClickListener(listener);
		btn_add.setOnClickListener(listener);
	}

	@Override
	public void initData() {
		doorId = getIntent().getStringExtra("doorId");
	}
}
