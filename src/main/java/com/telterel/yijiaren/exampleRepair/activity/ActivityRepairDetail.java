package com.telterel.yijiaren.exampleRepair.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.bean.RepairModel;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 报修详情：按OrderID显示一张报修单
 */
public class ActivityRepairDetail extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.tv_order_no)
	private TextView orderNo;
	@ViewInject(id = R.id.tv_state)
	private TextView state;
	@ViewInject(id = R.id.tv_title)
	private TextView title;
	@ViewInject(id = R.id.tv_content)
	private TextView content;
	@ViewInject(id = R.id.tv_time)
	private TextView time;
	@ViewInject(id = R.id.tv_name)
	private TextView name;
	@ViewInject(id = R.id.tv_tel)
	private TextView tel;
	@ViewInject(id = R.id.tv_address)
	private TextView address;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.repair_details, null);
	}

	@Override
	public void initUI() {
		titles.setText("报修详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, "http://service.example/api/Repair/GetRepairOrderDetail",
				new String[] { "OrderID=" + getIntent().getStringExtra("OrderID"),
						"UserID=" + MyApplication.user.getUserID() });
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.arg1 == 1) {
					createMsgDialog(ActivityRepairDetail.this, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (!json.getBoolean("Result")) {
					createMsgDialog(ActivityRepairDetail.this, getResources().getString(R.string.hints),
							json.getString("ErrorMessage"), "0", null, null).show();
					return;
				}
				RepairModel r = new Gson().fromJson(json.getString("ResultData"), RepairModel.class);
				orderNo.setText(r.getOrderNO());
				state.setText(stateText(Integer.parseInt(r.getState())));
				title.setText(r.getTitle());
				content.setText(r.getContect());
				time.setText(r.getOrderDate() + "  " + r.getOrderBeginTime() + "-" + r.getOrderEndTime());
				name.setText(r.getLinkUserName());
				tel.setText(r.getLinkTel());
				address.setText(r.getAddress());
			} catch (Exception e) {
				startService(new Intent(ActivityRepairDetail.this, ErrorMessageService.class));
			}
		}
	};

	/**
	 * 状态文字，与报修列表（RepairAdater）相同：1 已受理，90 工单反馈，99 已处理，100 已完成，其余 10-98 处理中
	 */
	private static String stateText(int stateCode) {
		if (stateCode == 90) {
			return "已受理>工单反馈>已完成";
		} else if (stateCode == 99) {
			return "已受理>处理中>已处理";
		} else if (stateCode == 100) {
			return "已受理>处理中>已处理>已完成";
		} else if (stateCode >= 10 && stateCode < 100) {
			return "已受理>处理中";
		} else if (stateCode == 1) {
			return "已受理";
		}
		return "";
	}
}
