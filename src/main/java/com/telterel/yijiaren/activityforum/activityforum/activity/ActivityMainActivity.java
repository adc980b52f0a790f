/*
 * Shows the community's activities for the current user's house, fetched from a web API, with a
 * title search and three bottom-sheet filters for state, publisher and participant count. The full
 * server reply is kept in list, and the adapter always displays searchList, which each search or
 * filter rebuilds from list. Screen records which filter tab was opened in choosewhat, and the
 * popup callback reads it back to pick the rule for the tapped row. Returning from the detail
 * screen fetches the list again through the same handler.
 */
package com.telterel.yijiaren.activityforum.activityforum.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activityforum.adapter.ActivityMainAdapter;
import com.telterel.yijiaren.activityforum.activityforum.bean.ActivityBean;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChooseTextPopupwindow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * The view fields are bound by the ViewInject annotations; the handler and listeners below
 * dereference them, so they must be bound before any network reply or click arrives.
 */
public class ActivityMainActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_right)
	private TextView right;

	@ViewInject(id = R.id.iv_cancel)
	private ImageView iv_cancel;

	@ViewInject(id = R.id.iv_right)
	private ImageView iv_search;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;

	@ViewInject(id = R.id.lv_activity)
	private ListView lv_activity;

	@ViewInject(id = R.id.tv_add_activity)
	private TextView tv_add_activity;

	@ViewInject(id = R.id.tv_my_activity)
	private TextView tv_my_activity;

	@ViewInject(id = R.id.et_please_input)
	private EditText et_please_input;

	@ViewInject(id = R.id.btn_district_search)
	private LinearLayout btn_district_search;

	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;

	@ViewInject(id = R.id.f_state)
	private FrameLayout f_state;

	@ViewInject(id = R.id.f_who)
	private FrameLayout f_who;

	@ViewInject(id = R.id.f_count)
	private FrameLayout f_count;

	@ViewInject(id = R.id.tv_state)
	private TextView tv_state;

	@ViewInject(id = R.id.tv_who)
	private TextView tv_who;

	@ViewInject(id = R.id.tv_count)
	private TextView tv_count;

	/**
	 * Always constructed over searchList, never over list, so changing searchList and calling
	 * refresh changes what is shown.
	 */
	private ActivityMainAdapter<ActivityBean> mAdapter;

	private ChooseTextPopupwindow chooseTextPop;

	private Dialog progressDialog, msgDialog;

	/**
	 * Log tag, used only to print the raw list response.
	 */
	private String TAG = ActivityMainActivity.class.getSimpleName();
	/**
	 * Row labels for the current filter popup; their order is the position numbering that
	 * itemClickback switches on.
	 */
	private List<String> textString = new ArrayList<String>();

	/**
	 * Complete result of the last successful fetch; every search and filter starts again from
	 * here, so filters replace rather than narrow one another.
	 */
	private List<ActivityBean> list = new ArrayList<ActivityBean>();

	/**
	 * Visible subset of list, cleared and refilled in place by the handler, the text watcher and
	 * the filter callback.
	 */
	private List<ActivityBean> searchList = new ArrayList<ActivityBean>();

	private int choosewhat = 0;// 0 筛选状态 1筛选发表人 2筛选参加人数

	/**
	 * Assigned in initData and used as the Context by the handler, listeners and Screen.
	 */
	private ActivityMainActivity instance;

	private TranslateAnimation animation_come;

	private TranslateAnimation animation_go;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_activity_main_list, null);
	}


	@SuppressWarnings("deprecation")
	@Override
	public void initUI() {
		try {
			title.setText("活动列表");
			tv_no_text.setText("暂无活动");

			iv_search.setBackgroundResource(R.drawable.search);

			// The adapter shares searchList, so filling that list later is enough for the rows to
			// follow.
			mAdapter = new ActivityMainAdapter<ActivityBean>(ActivityMainActivity.this, searchList);
			lv_activity.setAdapter(mAdapter);
			lv_activity.setDivider(null);// 去处ListView的横线
			animation_come = Commons.mtraAnimationToLeft(-1, 0, 1, 0);
			animation_go = Commons.mtraAnimationToLeft(0, -1, 0, 1);

			tv_add_activity.setOnClickListener(listener);
			tv_my_activity.setOnClickListener(listener);
			iv_search.setOnClickListener(listener);
			back.setOnClickListener(listener);
			iv_cancel.setOnClickListener(listener);
			right.setOnClickListener(listener);
			f_count.setOnClickListener(listener);
			f_who.setOnClickListener(listener);
			f_state.setOnClickListener(listener);
			// Each keystroke re-runs the title search over the full list.
			et_please_input.addTextChangedListener(watcher);
			lv_activity.setOnItemClickListener(onItemClickListener);// 条目点击
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// Must be set before the dialog is created and before any handler or click path uses
			// it.
			instance = this;
			progressDialog = MyBaseActivity.createLoadingDialog(instance, "loading");
			progressDialog.show();

			// Requests the activity list for the user's HouseID; the reply comes back as a Message
			// to handler, where what 0 is the list case.
			finalUitl.getResponse(handler, "http://api.example/api/Activity/GetLists", new String[] { "HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler消息处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg) {
			try {
				// Shows the failure dialog, but parsing below still runs on msg.obj; a non-JSON
				// body throws and the catch only dismisses the loading dialog.
				if (msg.arg1 == 1) { // 网络请求失败
					if (progressDialog.isShowing())
						progressDialog.dismiss();

					msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// The reply must be JSON carrying Result and ErrorMessage. A missing key or
				// non-JSON text throws, and the catch below closes the loading dialog.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");

				String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

				switch (msg.what) {
					case 0:// 活动列表
						Log.i(TAG, msg.obj.toString());
						if (progressDialog.isShowing())
							progressDialog.cancel();

						if (result) {
							// ResultData holds a JSON array that Gson turns into ActivityBean
							// objects through the TypeToken.
							String resultData = new JSONObject(msg.obj.toString()).getString("ResultData");
							List<ActivityBean> temp = gson.fromJson(resultData, new TypeToken<List<ActivityBean>>() {
							}.getType());
							// Both lists are cleared before refilling, so a reload never keeps
							// stale rows; an empty array leaves both empty and shows the no-data
							// panel.
							list.clear();
							searchList.clear();
							if (temp.size() > 0) {
								ll_no_data.setVisibility(View.GONE);
								list.addAll(temp);
								searchList.addAll(list);
							} else {
								ll_no_data.setVisibility(View.VISIBLE);
							}
							mAdapter.refresh();
						} else {
							// A false Result keeps whatever rows were already loaded and only
							// shows the no-data panel over them.
							ll_no_data.setVisibility(View.VISIBLE);
						}
						break;

					default:
						break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}

		}
	};

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.lin_left:// 返回
					finish();
					break;

				// Swaps the title for the search bar; the lin_right text becomes the cancel label.
				case R.id.iv_right:// 搜索
					btn_district_search.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					right.setText("取消");
					iv_search.setVisibility(View.GONE);
					break;

				case R.id.iv_cancel:// 清空
					et_please_input.setText("");
					break;

				// Hides the search bar again but leaves the typed text and the current searchList
				// as they are.
				case R.id.lin_right:// 取消
					btn_district_search.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					right.setText("");
					iv_search.setVisibility(View.VISIBLE);
					break;

				// Screen(type) sets choosewhat, so this id decides which rule the popup callback
				// applies: 0 state, 1 publisher, 2 count.
				case R.id.f_state://活动状态筛选
					Screen(0);
					break;

				case R.id.f_who://发表人筛选
					Screen(1);
					break;

				case R.id.f_count://参加人数筛选
					Screen(2);
					break;

				case R.id.tv_my_activity: // 我的活动
					intent = new Intent();
					intent.setClass(instance, MyActivity.class);
					startActivity(intent);
					break;


				default:
					break;
			}
		}

	};

	/**
	 * 条目点击
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// 进入活动详情
				Intent intent = new Intent();
				intent.setClass(instance, ActivityDetailActivity.class);
				// Reads the item from the adapter at the tapped position, so it is the filtered
				// row, not list at that index.
				intent.putExtra("autoId", ((ActivityBean) mAdapter.getItem(position)).getAutoid());
				// Request code 1 is what onActivityResult checks to reload the list.
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * SearchBar输出监听
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// An empty box restores every row from list; for example clearing the text after a
			// search shows the whole fetched list again.
			if (et_please_input.getText().toString().equals("")) {
				iv_cancel.setVisibility(View.GONE);
				searchList.clear();
				searchList.addAll(list);
				// A new adapter over the same searchList replaces the old one, so mAdapter still
				// points at the list the filter callback edits.
				mAdapter = new ActivityMainAdapter<ActivityBean>(instance, searchList);
				lv_activity.setAdapter(mAdapter);
				mAdapter.refresh();
				if (list.size() > 0)
					ll_no_data.setVisibility(View.GONE);
				else
					ll_no_data.setVisibility(View.VISIBLE);

			} else {
				searchList.clear();
				iv_cancel.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.size(); i++) {
					// String.contains is a case-sensitive substring match against the whole typed
					// text; typing "ab" keeps titles containing "ab" but not "AB".
					if (list.get(i).getTitle().contains(et_please_input.getText().toString())) {
						searchList.add(list.get(i));
					}
				}
				mAdapter = new ActivityMainAdapter<ActivityBean>(instance, searchList);
				lv_activity.setAdapter(mAdapter);
				mAdapter.refresh();
				if (searchList.size() > 0)
					ll_no_data.setVisibility(View.GONE);
				else
					ll_no_data.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 筛选Popwindow的条目点击回掉
	 */
	ChooseTextPopupwindow.TextClickback itemClickback = new ChooseTextPopupwindow.TextClickback() {
		@Override
		public void onTextClick(View view, int position, int what) {
			// Filtering starts from list, so any active text search is discarded; an unknown
			// position or choosewhat leaves searchList empty.
			searchList.clear();

			switch (choosewhat) {
				case 0://筛选状态
					switch (position) {
						case 0://全部
							searchList.addAll(list);
							break;

						case 1://进行中
							for (int i = 0;i < list.size();i++){
								// State "1" is the in-progress row and "-2" the ended row; any
								// other state appears only under position 0.
								if (list.get(i).getState().equals("1"))
									searchList.add(list.get(i));
							}
							break;

						case 2://已结束
							for (int i = 0;i < list.size();i++){
								if (list.get(i).getState().equals("-2"))
									searchList.add(list.get(i));
							}
							break;

						default:
							break;
					}
					break;

				case 1://筛选发表人
					switch (position) {
						case 0://全部
							searchList.addAll(list);
							break;

						case 1://应用官方
							for (int i = 0;i < list.size();i++){
								if (list.get(i).getUsertype().equals("0"))
									searchList.add(list.get(i));
							}
							break;

						case 2://物业
							for (int i = 0;i < list.size();i++){
								if (list.get(i).getUsertype().equals("6"))
									searchList.add(list.get(i));
							}
							break;

						case 3://商家
							for (int i = 0;i < list.size();i++){
								if (list.get(i).getUsertype().equals("1044"))
									searchList.add(list.get(i));
							}
							break;

						case 4://个人
							// Position 4 accepts any of three usertype codes, so several publisher
							// codes share one row.
							for (int i = 0;i < list.size();i++){
								if (list.get(i).getUsertype().equals("1043") ||
										list.get(i).getUsertype().equals("1045") ||
										list.get(i).getUsertype().equals("1100"))
									searchList.add(list.get(i));
							}
							break;

						default:
							break;
					}
					break;

				case 2://筛选参加人数
					switch (position) {
						case 0://全部
							searchList.addAll(list);
							break;

						case 1://0-10
							for (int i = 0;i < list.size();i++){
								// Count is parsed as an integer each time; the bands are
								// half-open, so a count of 10 falls in position 2, 9 in position
								// 1, and 20 in position 3; a negative count matches no band.
								if (Integer.parseInt(list.get(i).getCount()) >= 0 && Integer.parseInt(list.get(i).getCount()) < 10)
									searchList.add(list.get(i));
							}
							break;

						case 2://10-20
							for (int i = 0;i < list.size();i++){
								if (Integer.parseInt(list.get(i).getCount()) >= 10 && Integer.parseInt(list.get(i).getCount()) < 20)
									searchList.add(list.get(i));
							}
							break;

						case 3://20+
							for (int i = 0;i < list.size();i++){
								if (Integer.parseInt(list.get(i).getCount()) >= 20)
									searchList.add(list.get(i));
							}
							break;

						default:
							break;
					}
					break;

				default:
					break;
			}
			// Refresh runs whether or not any rows matched.
			mAdapter.refresh();
			// Tab highlighting set by Screen stays on a non-empty result; an empty result resets
			// all three tabs to the unselected white and gray look.
			if (searchList.size() > 0) {
				ll_no_data.setVisibility(View.GONE);
			} else {
				ll_no_data.setVisibility(View.VISIBLE);
				f_state.setBackgroundResource(R.drawable.btn_white_left_corner);
				f_who.setBackgroundResource(R.drawable.btn_white_center);
				f_count.setBackgroundResource(R.drawable.btn_white_right_corner);
				tv_state.setTextColor(getResources().getColor(R.color.text_gray80));
				tv_who.setTextColor(getResources().getColor(R.color.text_gray80));
				tv_count.setTextColor(getResources().getColor(R.color.text_gray80));
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the detail screen with request code 1 reloads the list, whatever the
		// result code.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:// 活动详情返回后刷新列表
				// Reuses the dialog created in initData, which the handler dismisses on reply or
				// on a parse failure.
				progressDialog.show();
				finalUitl.getResponse(handler, "http://api.example/api/Activity/GetLists", new String[] { "HouseID="
						+ MyApplication.user.getHouseID() });
				break;
			default:
				break;
		}
	}

	/**
	 * 弹出底部筛选弹窗
	 * @param type
     */
	private void Screen(int type){
		// textString is shared across the three popups, so it is emptied before this popup's rows
		// are added.
		textString.clear();
		// Stored for itemClickback, which receives only the row position and reads the filter type
		// from here.
		choosewhat = type;
		// Dims the window behind the popup to 0.6 alpha.
		Commons.backgroundAlpha(0.6f, instance);
		switch (type) {
			case 0://活动状态
				f_state.setBackgroundResource(R.drawable.btn_orange_left_corner);
				f_who.setBackgroundResource(R.drawable.btn_white_center);
				f_count.setBackgroundResource(R.drawable.btn_white_right_corner);
				tv_state.setTextColor(getResources().getColor(R.color.white));
				tv_who.setTextColor(getResources().getColor(R.color.text_gray80));
				tv_count.setTextColor(getResources().getColor(R.color.text_gray80));
				textString.add("全部");
				textString.add("进行中");
				textString.add("已结束");
				// The labels added just above, in this order, match the position cases in
				// itemClickback for state: 0 all, 1 in progress, 2 ended.
				chooseTextPop = new ChooseTextPopupwindow(instance, textString, "活动状态", 0);
				chooseTextPop.setCallback(itemClickback);
				// The popup is anchored to the R.id.setlayout view and shown at the bottom with no
				// offset.
				chooseTextPop.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
				break;

			case 1://发表人
				f_state.setBackgroundResource(R.drawable.btn_white_left_corner);
				f_who.setBackgroundResource(R.drawable.btn_orange_center);
				f_count.setBackgroundResource(R.drawable.btn_white_right_corner);
				tv_state.setTextColor(getResources().getColor(R.color.text_gray80));
				tv_who.setTextColor(getResources().getColor(R.color.white));
				tv_count.setTextColor(getResources().getColor(R.color.text_gray80));
				textString.add("全部");
				textString.add(getResources().getString(R.string.app_name));
				textString.add("物业管理处");
				textString.add("商家");
				textString.add("个人");
				// Five rows, matching positions 0 to 4 of the publisher cases in itemClickback;
				// the second row uses the app name string.
				chooseTextPop = new ChooseTextPopupwindow(instance, textString, "发表人", 0);
				chooseTextPop.setCallback(itemClickback);
				chooseTextPop.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
				break;

			case 2://参加人数
				f_state.setBackgroundResource(R.drawable.btn_white_left_corner);
				f_who.setBackgroundResource(R.drawable.btn_white_center);
				f_count.setBackgroundResource(R.drawable.btn_orange_right_corner);
				tv_state.setTextColor(getResources().getColor(R.color.text_gray80));
				tv_who.setTextColor(getResources().getColor(R.color.text_gray80));
				tv_count.setTextColor(getResources().getColor(R.color.white));
				textString.add("全部");
				textString.add("0-10");
				textString.add("10-20");
				textString.add("20以上");
				// Four rows, matching the count bands 0 to 3 in itemClickback.
				chooseTextPop = new ChooseTextPopupwindow(instance, textString, "参加人数", 0);
				chooseTextPop.setCallback(itemClickback);
				chooseTextPop.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
				break;

			default:
				break;
		}
	}

}
