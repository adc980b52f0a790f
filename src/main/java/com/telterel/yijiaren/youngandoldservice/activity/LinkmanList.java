/*
 * Lists the users who have made the current user their monitor, and opens MapViewActivity for the
 * one tapped. initData shows a loading dialog and requests GetMoritorUserList with the user's ID.
 * The handler first checks arg1 for a network failure; in its what 0 case it then parses
 * ResultData into ChildListBean objects, refills childBeans and notifies the adapter. An
 * empty-state panel, with a button that opens AddPeople, appears when the server reports a false
 * Result. The static instance points at this activity from initUI until onDestroy.
 */
package com.telterel.yijiaren.youngandoldservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.youngandoldservice.adapter.ChildListAdapter;
import com.telterel.yijiaren.youngandoldservice.bean.ChildListBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class LinkmanList extends MyBaseActivity {

	private final String TAG = "ChildUserList";
	private Dialog progressDialog;
	Dialog msgDialog;
	final int GET1 = 1;
	/**
	 * Changed in place and never reassigned, because the adapter receives this object and the item
	 * click handler indexes into it by position.
	 */
	private List<ChildListBean> childBeans = new ArrayList<ChildListBean>();
	private ChildListAdapter<ChildListBean> adapter;
	/**
	 * Static reference to the live instance, set in initUI and cleared in onDestroy.
	 */
	public static LinkmanList instance = null;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView add;
	@ViewInject(id = R.id.repairList)
	private ListView listView;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	@ViewInject(id = R.id.btn_to_add_person)
	private TextView btn_add_person;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_youngandelder_list, null);
	}

	@Override
	public void initUI() {
		try {
			adapter = new ChildListAdapter<ChildListBean>(LinkmanList.this,
					childBeans);
			title.setText(getIntent().getStringExtra("menuName"));
			
			// Only the empty-state text and button are set up here; handler decides whether the
			// panel is visible.
			tv_no_text.setText("当前未有亲属添加您为监护人\n您无法查看亲属的当前位置\n" +
					"您可以前往“我的” → “长幼服务”添加您的监护人");
			btn_add_person.setVisibility(View.VISIBLE);
			back.setOnClickListener(listener);
			btn_add_person.setOnClickListener(listener);
			btn_add_person.setEnabled(true);
			instance = LinkmanList.this;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						Intent intent = new Intent();
						intent.setClass(LinkmanList.this,
								MapViewActivity.class);
						Bundle bundle = new Bundle();
						// position indexes childBeans directly, as no header rows are added to
						// this list view; any failure is swallowed and the tap does nothing.
						String userID = childBeans.get(position).getUserID();
						String mobile = childBeans.get(position).getMobile();
						String name = childBeans.get(position).getName();
						bundle.putString("UserID", userID);
						bundle.putString("Mobile", mobile);
						bundle.putString("Name", name);
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception ex) {
					}
				}
			});
		} catch (Exception ex) {

			Intent serviceIntent = new Intent(LinkmanList.this,
					 ErrorMessageService.class);
			startService(serviceIntent);
		}
	}

	@Override
	public void initData() {
		try {
			// The dialog stays up until handler sees either a network failure or a what 0 reply.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// A null MyApplication.user throws here and is sent to ErrorMessageService before any
			// request is made.
			finalUitl.getResponse(handler, "http://app.example/api/GPS/GetMoritorUserList",
					new String[] { "QueryUserID="
							+ MyApplication.user.getUserID() });

		} catch (Exception ex) {
			Intent serviceIntent = new Intent(LinkmanList.this,
					 ErrorMessageService.class);
			startService(serviceIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so destroying an older instance after a
		// newer one has set instance does not wipe the newer reference.
		if (instance == this) {
			instance = null;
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
				case R.id.btn_to_add_person:

					// AddPeople opens without finishing this list, so Back returns here.
					startActivity(new Intent(LinkmanList.this,AddPeople.class));
					break;
				}
			} catch (Exception ex) {
				Intent serviceIntent = new Intent(LinkmanList.this,
						 ErrorMessageService.class);
				startService(serviceIntent);
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				/** 判断是否网络请求失败 */
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {

						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(LinkmanList.this,
							LinkmanList.this
									.getResources()
									.getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);

					msgDialog.show();

					return;
				}
				switch (msg.what) {
				case 0:
					// The loading dialog is closed before parsing, so it goes away even if the
					// reply is malformed.
					progressDialog.dismiss();
					try {
						boolean Result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (Result) {
							Gson gson = new Gson();
							String ResultData2 = new JSONObject(msg.obj
									.toString()).getString("ResultData");

							// A ResultData of JSON null makes Gson return a null list, whose
							// size() call then throws into the inner catch after childBeans has
							// already been cleared.
							List<ChildListBean> temp = gson.fromJson(
									ResultData2,
									new TypeToken<List<ChildListBean>>() {
									}.getType());

							// Clearing first means an empty array leaves the list empty; no_data
							// is hidden only when items arrive and is not changed for an empty
							// array.
							childBeans.clear();
							if (temp.size() != 0) {
								no_data.setVisibility(View.GONE);
								childBeans.addAll(temp);
							}

							adapter.notifyDataSetChanged();
						}else{
							// A false Result shows the empty panel but leaves childBeans and the
							// adapter untouched, so rows from an earlier load stay listed.
							no_data.setVisibility(View.VISIBLE);
						}
					} catch (Exception ex) {
						Intent serviceIntent = new Intent(LinkmanList.this,
								 ErrorMessageService.class);
						startService(serviceIntent);
					}
					break;
				}
			} catch (Exception ex) {
				Intent serviceIntent = new Intent(LinkmanList.this,
						 ErrorMessageService.class);
				startService(serviceIntent);
			}
		}
	};
}
