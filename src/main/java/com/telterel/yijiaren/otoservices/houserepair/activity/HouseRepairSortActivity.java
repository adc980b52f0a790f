/*
 * Shows a two-pane picker of repair categories and opens the detail screen for the chosen
 * sub-category's item. initData requests the category tree, and the handler's case 0 fills the
 * left list. It also fills the right list with the sub-entries of the entry at initPosition.
 * Tapping a left row swaps the right list's contents. Tapping a right row sends a second request,
 * and the handler's case 1 starts HouseRepairTypeDetailActivity with the first item id it returns.
 * The two lists and their adapters are shared between the handler and both click listeners.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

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
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairSortAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class HouseRepairSortActivity extends MyBaseActivity {
	
	
	private String TAG = "HouseRepairSortActivity";
	/**
	 * mAdapter drives the left ListView over List, and mAdapter2 drives the right one over List1;
	 * both are bound in initUI.
	 */
	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter,mAdapter2;
	private Dialog progressDialog,msgDialog;

	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id=R.id.title_title)
	private TextView title;
	
	@ViewInject(id=R.id.lv_mainlist)
	private ListView mainList;
	
	@ViewInject(id=R.id.lv_assistantlist)
	private ListView assistantList;
	
	/**
	 * The adapters keep these exact instances, so they are only ever changed in place with
	 * clear/addAll and then notified, never reassigned.
	 */
	private ArrayList<HouseRepairSortMainBean> List = new ArrayList<>();
	private ArrayList<HouseRepairSortMainBean> List1 = new ArrayList<>();
	
	private String typeid,typename;
	
	/**
	 * Row highlighted after each load; nothing changes it, so the first category is always
	 * preselected.
	 */
	private int initPosition=0;
	
	/**
	 * Case 0 parses the category tree, and case 1 answers the item lookup sent with code 1 from
	 * onAssistantItemClick.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				if(msg.arg1==1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					//	网络错误
					msgDialog = MyBaseActivity.createMsgDialog(HouseRepairSortActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
								
				switch(msg.what){
				case 0:
					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					
					if(result){
						List<HouseRepairSortMainBean> temp=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData")
								,new TypeToken<List<HouseRepairSortMainBean>>(){}.getType());
						// Both lists are cleared first, so an empty ResultData leaves both panes
						// blank after the notify calls instead of keeping stale rows.
						List.clear();
						List1.clear();
						if(temp.size()>0){
							List.addAll(temp);
							// With initPosition 0, row 0 is highlighted and
							// List.get(0).getNextLevel() becomes the right pane.
							mAdapter.setSelectedPosition(initPosition);
							List1.addAll(List.get(initPosition).getNextLevel());
							
							Log.i("1",""+List.size());
							Log.i("2",""+List1.size());
						}
					}
					mAdapter.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
					break;
				case 1:
					boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					Log.i("hanler",""+msg.obj.toString());
					new JSONObject(msg.obj.toString()).getString("ResultData");
					if(result1){
						// Only the first element of the ResultData array is used; an empty array
						// throws here and lands in the catch, which shows the load-failed dialog.
						JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONArray("ResultData").getJSONObject(0);
						DistrictBean bean = new DistrictBean();
						String id = jsonObject.getString("Id");
						bean.setId(id);
						Intent intent = new Intent(HouseRepairSortActivity.this,HouseRepairTypeDetailActivity.class);
						// FORUMID is the extra the detail screen's initData reads to request its
						// item.
						intent.putExtra("FORUMID", id);
						intent.putExtra("typeid", typeid);
						intent.putExtra("sort", typename);

						startActivity(intent);
					}
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, "handleMessage", e);
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// A failed request has already shown its own dialog above.
				if(msg.arg1!=1){
					msgDialog = MyBaseActivity.createMsgDialog(HouseRepairSortActivity.this,
							getResources().getString(R.string.hints),
							"数据加载失败，请稍后重试", "0", null, null);
					msgDialog.show();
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
					HouseRepairSortActivity.this.finish();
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
			// Clearing before addAll makes the right pane show only the tapped row's children,
			// e.g. tapping row 2 replaces it with List.get(2).getNextLevel().
			List1.clear();
			mAdapter.setSelectedPosition(position);
			
			List1.addAll(List.get(position).getNextLevel());

			mAdapter.notifyDataSetChanged();
			mAdapter2.notifyDataSetChanged();
			
		}
	};

	AdapterView.OnItemClickListener onAssistantItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Kept in fields because the reply arrives later in handler case 1, which forwards
			// them as the typeid and sort extras.
			typeid = List1.get(position).getId();
			typename = List1.get(position).getTypeName();
			
			finalUitl.getResponse(handler, 1, "http://repair-api.example/api/O2OService/GetMallItems",
					new String[]{"TypeID=" + typeid,"StartID=0","HouseID="+MyApplication.user.getHouseID()});
			
		}
	};
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_more, null);
	}

	@Override
	public void initUI() {
		title.setText("选择快修类别");
		mAdapter= new HouseRepairSortAdapter<>(this, List,"1");
		mainList.setAdapter(mAdapter);
		mAdapter2= new HouseRepairSortAdapter<>(this, List1,"2");//从右边的list中取值
		assistantList.setAdapter(mAdapter2);
		// The handler dismisses this dialog without a null check, so it must exist before any
		// response arrives.
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
		back.setOnClickListener(listener);
		mainList.setOnItemClickListener(onMainItemClick);
		assistantList.setOnItemClickListener(onAssistantItemClick);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, "http://repair-api.example/api/O2OService/GetFullTypeInfo", new String[]{"HouseID="+MyApplication.user.getHouseID()});
	}
}
