/*
 * Shows a two-level goods category picker: top-level categories in a list and the selected
 * category's children in a grid beside it. initData reads the starting index from the launching
 * Intent, shows a loading dialog and requests the category tree for the shared coordinates.
 * handler parses the reply into List and fills List1 with the children of the entry at
 * initPosition. Tapping a top-level row swaps List1 to that row's children, and tapping a child
 * opens DistrictSortMoreActivity with its ID and name. Both adapters are built over these same
 * ArrayList fields, so each change edits them in place and then calls notifyDataSetChanged.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityDistrict;
import com.telterel.yijiaren.newdistrict.adapter.MoreGoodsAdapter;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class MoreGoodsActivity extends MyBaseActivity {
	private String TAG = "MoreGoodsActivity";
	@ViewInject(id = R.id.lv_mainlist)
	private ListView mainList;
	@ViewInject(id = R.id.gv_assistantlist)
	private GridView assistantList;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	private Dialog progressDialog;
	private Dialog msgDialog;

	/**
	 * Top-level categories shown by mAdapter; cleared and refilled in place on each successful
	 * reply, so the adapter keeps the same list object.
	 */
	private ArrayList<MoreGoodSortBean> List = new ArrayList<>();
	/**
	 * Children of the currently selected top-level entry, shown by mAdapter2; grid click positions
	 * index straight into it.
	 */
	private ArrayList<MoreGoodSortBean.MoreGoodSortChildBean> List1 = new ArrayList<>();
	private MoreGoodsAdapter<MoreGoodSortBean> mAdapter;
	private MoreGoodsAdapter<MoreGoodSortBean.MoreGoodSortChildBean> mAdapter2;
	
	/**
	 * Index of the entry to select first, taken from the launching Intent with 0 when absent. It
	 * indexes List with no range check, so it must be smaller than the number of categories the
	 * server returns.
	 */
	private int initPosition;
	
	private String areaname;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_more2, null);
	}

	@Override
	public void initUI() {

		try {
			title.setText("商品类别");
			tv_no_text.setText("暂无分类");
			//设置搜索样式
			right.setBackgroundResource(R.drawable.search);
			// Makes the right-hand title view a 20dp square, vertically centred with a 10dp right
			// margin, so the search drawable fits the title bar.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					Commons.dp2px(20, this), Commons.dp2px(20, this));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.setMargins(0, 0, Commons.dp2px(10, this), 0);
			right.setLayoutParams(layoutParams);
			right.setGravity(Gravity.CENTER_VERTICAL);

			mAdapter = new MoreGoodsAdapter<MoreGoodSortBean>(this, List, "1");
			mainList.setAdapter(mAdapter);

			mAdapter2 = new MoreGoodsAdapter<MoreGoodSortBean.MoreGoodSortChildBean>(
					this, List1, "2");
			assistantList.setAdapter(mAdapter2);

			back.setOnClickListener(listener);
			right.setOnClickListener(listener);
			
			mainList.setOnItemClickListener(onMainItemClick);
			assistantList.setOnItemClickListener(onAssistantItemClick);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {

		try {
			// The loading dialog stays up until handler dismisses it on a reply or a failure.
			progressDialog = MoreGoodsActivity.this.createLoadingDialog(
					MoreGoodsActivity.this, "loading");
			progressDialog.show();
			
			Intent intent = getIntent();
			initPosition = intent.getIntExtra("initPosition", 0);
			areaname = intent.getStringExtra("areaname");
			
			// handler expects the reply as JSON text in msg.obj with what set to 0.
			finalUitl
					.getResponse(
							handler,
							"http://shop-api.example/api/Commercials/GetFullTypeInfo_JWD",
							new String[] { "Latitudeandlongitude=" + ActivityDistrict.latlng });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			try {
				// An arg1 of 1 marks a failed request: the loading dialog is closed and a
				// request-failed dialog is shown, and the switch below still runs.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(MoreGoodsActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}

				List<MoreGoodSortBean> temp;
				boolean result;

				switch (msg.what) {
				case 0:
					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					// The reply is parsed twice, once for the Result flag and once for the
					// ResultData array, which Gson turns into MoreGoodSortBean objects.
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result) {
						no_data.setVisibility(View.GONE);
						temp = gson.fromJson(new JSONObject(msg.obj.toString())
								.getString("ResultData"),
								new TypeToken<List<MoreGoodSortBean>>() {
								}.getType());
						// Both lists are cleared before refilling, so a repeated reply replaces
						// the rows instead of appending to them.
						List.clear();
						List1.clear();
						if (temp.size() > 0) {
							List.addAll(temp);
							//添加默认点击跳转
							
							mAdapter.setSelectedPosition(initPosition);
							
							// Shows the preselected category's children at once; for example,
							// initPosition 2 highlights the third row and loads its NextLevel into
							// the grid.
							List1.addAll(List.get(initPosition).getNextLevel());
						}

					} else {
						// The empty view appears only when a false Result arrives and no
						// categories are already on screen.
						if (List.size() == 0)
							no_data.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
					break;

				default:
					break;
				}

			} catch (Exception e) {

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
				case R.id.lin_right:
					startActivity(new Intent(MoreGoodsActivity.this,
							DistrictSearchActivity.class));
					break;
				default:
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

			// Clearing first makes the grid hold only the tapped row's children; for example,
			// tapping row 1 replaces the grid with List.get(1).getNextLevel().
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

			Intent intent = new Intent(MoreGoodsActivity.this,
					DistrictSortMoreActivity.class);
			// position indexes List1, the same list the grid's adapter displays.
			String typeid = List1.get(position).getID();
			String typename = List1.get(position).getName();
			intent.putExtra("typeid", typeid);
			intent.putExtra("name", typename);

			startActivity(intent);

		}

	};
}
