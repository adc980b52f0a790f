/*
 * Shows a two-level service category picker: a main list of top-level categories and a second list
 * with the children of the selected one. initUI binds two adapters to the two backing lists and
 * shows a loading dialog, and initData asks the server for the full category tree of the current
 * user's house. The handler parses the reply, fills the main list and fills the second list from
 * the entry at initPosition. Tapping a main item refills the second list with that item's next
 * level, and tapping a second-level item opens HouseServiceActivity with that item's id and name.
 */
package com.telterel.yijiaren.otoservices.houseservice.activity;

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
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairSortAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseServiceSortActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lv_mainlist)
	private ListView mainList;
	@ViewInject(id = R.id.lv_assistantlist)
	private ListView assistantList;

	/**
	 * Index of the top-level entry whose children are shown after loading; nothing in this class
	 * assigns it, so it keeps Java's default of 0 and the first category is used.
	 */
	private int initPosition;
	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter1, mAdapter2;
	/**
	 * Top-level categories backing mAdapter1; it is only cleared and refilled, never reassigned,
	 * so the list object given to the adapter in initUI stays the one that changes.
	 */
	private ArrayList<HouseRepairSortMainBean> List = new ArrayList<HouseRepairSortMainBean>();
	/**
	 * Children of the currently selected top-level entry, backing mAdapter2 and read by position
	 * when a second-level item is tapped.
	 */
	private ArrayList<HouseRepairSortMainBean> List1 = new ArrayList<HouseRepairSortMainBean>();
	private Dialog progressDialog, msgDialog;
	private String TAG = "HouseServiceSortActivity";

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_more, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initUI() {
		// Any exception during setup starts ErrorMessageService instead of letting the activity
		// crash.
		try {
			title.setText("服务分类");
			mAdapter1 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(this,
					List, "1");
			mainList.setAdapter(mAdapter1);
			mAdapter2 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(this,
					List1, "2");
			assistantList.setAdapter(mAdapter2);
			// Stays on screen until the handler gets a reply, which dismisses it on both the
			// failure and the success path.
			progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
			progressDialog.show();
			back.setOnClickListener(listener);
			mainList.setOnItemClickListener(onMainItemClick);
			assistantList.setOnItemClickListener(onAssistantItemClick);
		} catch (Exception e) {
			Intent intent = new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
		

	}

	@Override
	public void initData() {
		// The reply comes back through handler; the only query parameter is the current user's
		// HouseID.
		finalUitl.getResponse(handler,
				"http://api.service.example/api/Services/GetFullTypeInfo",
				new String[]{"HouseID=" + MyApplication.user.getHouseID()});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 signals a failed network request
				if(msg.arg1==1 ){
					if(progressDialog.isShowing())
					   progressDialog.dismiss();
					msgDialog=MyBaseActivity.createMsgDialog(HouseServiceSortActivity.this, getResources().getString(R.string.hints),"网络请求失败，请检查网络","0",null,null);
					msgDialog.show();
					return;
				}
				switch (msg.what) {
				// Success reply: a JSON object whose boolean Result says whether ResultData holds
				// a JSON array of categories.
				case 0:
					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					
					boolean result1 = new JSONObject(msg.obj.toString())
					.getBoolean("Result");
					// When Result is false the lists are not cleared, so whatever they held before
					// stays on screen.
					if(result1){
							List<HouseRepairSortMainBean> temp = gson.fromJson(new JSONObject(
								msg.obj.toString()).getString("ResultData"),
								new TypeToken<List<HouseRepairSortMainBean>>() {
								}.getType());
						List.clear();
						List1.clear();
						// Guards List.get(initPosition), which would throw on an empty reply; with
						// no categories both lists stay empty.
						if (temp.size() > 0) {
							List.addAll(temp);
							// For example, a reply with three top-level entries and initPosition 0
							// gives List three items and List1 the next level of the first one.
							List1.addAll(List.get(initPosition).getNextLevel());
							Log.i("1", "" + List.size());
							Log.i("2", "" + List1.size());
						}
					}

					mAdapter1.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(HouseServiceSortActivity.this,ErrorMessageService.class);
				startService(intent);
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
				}
			} catch (Exception e) {
			}
		}
	};

	AdapterView.OnItemClickListener onMainItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cleared first so children of a previously tapped category do not pile up with the
			// new ones.
			List1.clear();
			mAdapter1.setSelectedPosition(position);
			List1.addAll(List.get(position).getNextLevel());
			mAdapter1.notifyDataSetChanged();
			mAdapter2.notifyDataSetChanged();

		}
	};
	AdapterView.OnItemClickListener onAssistantItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(HouseServiceSortActivity.this,
					HouseServiceActivity.class);
			// position indexes List1, the list behind assistantList, so it must match what that
			// adapter shows.
			String typeid = List1.get(position).getId();
			String typename = List1.get(position).getTypeName();
			
			intent.putExtra("typeid", typeid);
			intent.putExtra("typename", typename);
			startActivity(intent);
			
		}
	};

}
