/*
 * Lists the order categories for the current user's house in a grid. initData shows a loading
 * dialog and requests the menu list with the user's HouseID. The handler reads the JSON reply's
 * Result and ResultData, and refills the shared list with a fixed "商城订单" entry in front of the
 * server's entries. A grid tap opens the activity that Commons.getMyOrderClass returns for the
 * entry's code.
 */
package com.telterel.yijiaren.homepage.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.homepage.adapte.MyOrderMenuAdapter;
import com.telterel.yijiaren.homepage.bean.MyOrderMenuBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 我的订单列表
 * 
 */
public class MyOrderActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.gv_my_order)
	private GridView gv_my_order;

	/**
	 * Assigned only in initData; used as the Context for the adapter, both dialogs and the item
	 * intents.
	 */
	private MyOrderActivity instance;
	private String TAG = MyOrderActivity.class.getSimpleName();
	/**
	 * The adapter holds this same list, so the handler changes it in place and then calls refresh.
	 */
	private List<MyOrderMenuBean> list = new ArrayList<MyOrderMenuBean>();
	private MyOrderMenuAdapter<MyOrderMenuBean> mAdapter;
	private Dialog progressDialog;
	private Dialog msgDialog;

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_my_order, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("我的订单");

			// The adapter receives instance, whose value comes from initData.
			mAdapter = new MyOrderMenuAdapter<MyOrderMenuBean>(instance, list);
			gv_my_order.setAdapter(mAdapter);
			back.setOnClickListener(listener);
			gv_my_order.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			instance = this;
			// The handler dismisses this dialog on a failure reply, after a what 0 reply, or when
			// it catches an exception.
			progressDialog = MyBaseActivity.createLoadingDialog(instance,
					"loading");
			progressDialog.show();
			// The reply arrives in handler, which reads arg1 1 as a network failure and what 0 as
			// this menu list.
			finalUitl.getResponse(handler,
					"http://api.service.example/api/Order/GetCommunityOderMenuList",
					new String[] { "HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {

			try {
				switch (v.getId()) {

				case R.id.lin_left:// 返回

					finish();

					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 菜单列表点击事件
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Position indexes the shared list, where index 0 is the injected mall entry whenever
			// the list is not empty.
			String code = list.get(position).getCode();
			String menuName = list.get(position).getMenuname();
			Intent intent = new Intent();
			intent.setClass(instance, Commons.getMyOrderClass(code));
			intent.putExtra("menuName", menuName);
			intent.putExtra("whichList", "1");
			// The injected mall entry's code gets COMPANY_BUSINESS and HOUSESERVICE gets
			// COMPANY_SERVICE; every other code sends no companyType.
			if (code.equals(Commons.GOODSTYPE)) {
				intent.putExtra("companyType", Commons.COMPANY_BUSINESS);
			} else if (code.equals(Commons.HOUSESERVICE)) {
				intent.putExtra("companyType", Commons.COMPANY_SERVICE);
			}
			startActivity(intent);
		}
	};

	/** 处理请求结果 **/
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			try {
				// After the failure dialog is shown, processing still continues below with
				// whatever msg.obj holds.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					msgDialog = MyBaseActivity.createMsgDialog(instance,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				boolean result = false;
				if (msg.obj != null) {
					// The message text is not used, but getString throws JSONException when
					// ErrorMessage is missing, which sends control to the catch.
					new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					// With no obj, or Result false, result stays false, and case 0 leaves the list
					// unchanged and only dismisses the dialog.
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
				}
				switch (msg.what) {

				case 0:// 我的订单菜单列表
					Log.i(TAG, "我的订单列表" + msg.obj.toString());

					if (result) {
						String json = new JSONObject(msg.obj.toString())
								.getString("ResultData");

						List<MyOrderMenuBean> temp = gson.fromJson(
								json,
								new TypeToken<List<MyOrderMenuBean>>() {
								}.getType());

						// If the server returns three menus the list ends with four, mall first;
						// an empty array leaves the list cleared and the adapter not refreshed.
						list.clear();
						if (temp.size() > 0) {
							MyOrderMenuBean bean = new MyOrderMenuBean();
							bean.setCode(Commons.GOODSTYPE);
							bean.setMenuname("商城订单");
							list.add(bean);
							list.addAll(temp);
							mAdapter.refresh();
						}
					}

					if (progressDialog.isShowing())
						progressDialog.dismiss();

					break;
				}
			} catch (Exception e) {
				// The null check matters here because this catch can run for any failure inside
				// handleMessage.
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}

		};
	};

}
