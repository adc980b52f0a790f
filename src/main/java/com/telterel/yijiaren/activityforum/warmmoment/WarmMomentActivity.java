/*
 * Shows one forum category's posts in a pull-to-refresh list, fetched page by page from a web API.
 * Intent extras supply the category id, its display name and AllowNew. initData sends the first
 * request and the Handler processes every response. Pull-down refresh and pull-up load-more send
 * the same request with different StartID values, and the shared flags isRefresh and isLoading
 * tell the Handler whether to clear the list and which gesture to finish. Tapping a row or its
 * comment view opens the post.
 */
package com.telterel.yijiaren.activityforum.warmmoment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activity.ActivityForumWeb;
import com.telterel.yijiaren.activityforum.activity.ActivityForumpageContent;
import com.telterel.yijiaren.activityforum.adapter.WarmMomentAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class WarmMomentActivity extends MyBaseActivity {

	private String TAG = "WarmMomentActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	/**
	 * Backing list shared with mAdapter; its first entry's id is saved after each successful
	 * response and its last entry's id is the load-more cursor.
	 */
	List<PageBean> page = new ArrayList<PageBean>();
	private String AllowNew;
	private String tid;
	private String forumna;
	private Dialog progressDialog;
	public Dialog msgDialog;
	/**
	 * Set by a pull-down refresh and cleared by the Handler when the response or failure is
	 * processed, so the list is emptied only for that response.
	 */
	private boolean isRefresh = false;
	/**
	 * Set only when load-more actually sends a request; the Handler clears it after finishing the
	 * load-more gesture.
	 */
	private boolean isLoading = false;
	private WarmMomentAdapter<PageBean> mAdapter;
	private ACache mCache;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_warmmoment_main, null);
	}

	@Override
	public void initUI() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			title.setText(forumna);
			// The adapter holds the same list object, so changes to page appear after
			// notifyDataSetChanged; onItemListener handles clicks on views inside each row.
			mAdapter = new WarmMomentAdapter<>(this, page,new onItemListener());
			plv_listview.setAdapter(mAdapter);
			rf_layout.setOnRefreshListener(onRefreshListener);
			plv_listview.setOnItemClickListener(new ListItemClickListener());

			back.setOnClickListener(listener);
		} catch (Exception e) {
			Intent intent = new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			mCache = ACache.get(this);
			Intent intent = this.getIntent();
			// The "title" extra carries the category id sent as TypeID; forumna is the text shown
			// in the title bar.
			tid = intent.getStringExtra("title");
			forumna = intent.getStringExtra("forumna");
			AllowNew = intent.getStringExtra("AllowNew");
			
			// StartID=0 requests the first page; the result is handled in handler.
			finalUitl
			.getResponse(
			handler,
			"http://forum-api.example/api/Forum/GetForums_New_Url",
			new String[] {
					"TypeID="+tid,
					"StartID=0",
					"HouseID=" + MyApplication.user.getHouseID() ,
					"UserID=" + MyApplication.user.getUserID()
			});

		} catch (Exception e) {
		Log.i(TAG, e.toString());
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;

			}
		}
	};


	/**
	 * A failure message (arg1 1) shows the dialog and then still reaches the what switch below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 == 1 marks a failed network request
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(WarmMomentActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					if (isRefresh) {
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}
				switch (msg.what) {
				case 0:
					List<PageBean> p = new ArrayList<>();
					// Expects a JSON object with a boolean Result and, on success, a ResultData
					// string holding a JSON array of PageBean items.
					JSONObject object1 = new JSONObject(msg.obj.toString());
					Boolean result = object1.getBoolean("Result");
					Log.i("hanler1", "" + msg.obj.toString());
					if (result) {
						progressDialog.dismiss();
						String ResultData = new JSONObject(msg.obj.toString()).getString("ResultData");
						// Gson needs the TypeToken to keep the List element type at runtime;
						// without it the items would not be built as PageBean.
						List<PageBean> temp = gson.fromJson(ResultData, new TypeToken<List<PageBean>>() {}.getType());
						// On refresh the old rows are dropped before the new page is appended, so
						// a refresh replaces the list instead of duplicating it.
						if(isRefresh){
							page.clear();
							mAdapter.refresh();
							}
						if(temp.size()>0){
							no_data.setVisibility(View.GONE);
							page.addAll(temp);
						}
						// Runs after every successful response, including load-more, where the
						// first row is unchanged.
						if (page.size() > 0) {
							SQLdb.updatenWarmmonent(WarmMomentActivity.this, page.get(0).getId());
						}
						mAdapter.notifyDataSetChanged();
						// Status 0 ends the gesture normally; the failure paths use 1.
						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
						} else {

							if (isRefresh) {
								isRefresh = false;
								rf_layout.refreshFinish(0);

							}
							// An unsuccessful result during load-more finishes with status 2;
							// otherwise the empty-data view is shown instead.
							if (isLoading) {
								rf_layout.loadmoreFinish(2);
								isLoading = false;
							}else{
								no_data.setVisibility(View.VISIBLE);
							}
							progressDialog.dismiss();
							}
					break;

				default:
					break;
				}
				
			} catch (Exception e) {
				// Any parse or view error ends in the same cleanup: the loading dialog closes and
				// a pending gesture finishes with status 1, so the list is not left in its pulling
				// state.
				Log.i(TAG, e.toString());
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (isRefresh) {
					rf_layout.refreshFinish(1);
					isRefresh = false;
				}
				if (isLoading) {
					rf_layout.loadmoreFinish(1);
					isLoading = false;
				}
			}
		};
	};

	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			finalUitl
			.getResponse(
			handler,
			"http://forum-api.example/api/Forum/GetForums_New_Url",
			new String[] {
					"TypeID="+tid,
					"StartID=0",
					"HouseID=" + MyApplication.user.getHouseID() ,
					"UserID=" + MyApplication.user.getUserID()
			});
			// The flag is read when the Handler processes the response message.
			isRefresh = true;
			

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Load-more sends a request only when rows exist, using the last row's id as StartID.
			// For example, rows with ids 30, 29 and 28 give StartID=28. With an empty list nothing
			// is sent and isLoading stays false.
			if (page.size() > 0) {
				isLoading = true;
				finalUitl
				.getResponse(
				handler,
				"http://forum-api.example/api/Forum/GetForums_New_Url",
				new String[] {
						"TypeID="+tid,
						"StartID=" + page.get(page.size()-1).getId(),
						"HouseID=" + MyApplication.user.getHouseID() ,
						"UserID=" + MyApplication.user.getUserID()
				});

			}
		}
	};

	private final class ListItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Type "1" posts open in ActivityForumWeb with the whole PageBean as an extra.
				// Other types open ActivityForumpageContent by id with the display name and
				// AllowNew.
				if (page.get(position).getForums_Type().equals("1")) {
					Intent intent = new Intent(WarmMomentActivity.this,
							ActivityForumWeb.class);
					intent.putExtra("name", forumna);
					intent.putExtra("page", page.get(position));
					startActivity(intent);
				}else{
					startActivity(new Intent(WarmMomentActivity.this,
							ActivityForumpageContent.class).putExtra("FORUMID",
							page.get(position).getId()).putExtra("forumna",
							forumna).putExtra("AllowNew", AllowNew));
				}
				Log.i(TAG, position + "");
				
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}
	/**
	 * Finds which visible row owns the clicked view by comparing it with each row's comment view.
	 */
	private final class onItemListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// ListView children are indexed from the first visible row, so child i minus first
				// corresponds to adapter position i. For example, with rows 5 to 8 visible,
				// position 6 is child 1.
				for (int i = plv_listview.getFirstVisiblePosition(); i <= plv_listview
						.getLastVisiblePosition(); i++) {
					// A match on the row's comment view, and not its good_point view, opens the
					// post with iscomment set to "1".
					if ((v != plv_listview.getChildAt(
							i - plv_listview.getFirstVisiblePosition())
							.findViewById(R.id.good_point))
							&& (v == plv_listview
									.getChildAt(
											i - plv_listview
													.getFirstVisiblePosition())
									.findViewById(R.id.comment))) {
						startActivity(new Intent(WarmMomentActivity.this,
								ActivityForumpageContent.class).putExtra("FORUMID",
								page.get(i).getId()).putExtra("forumna",
								forumna).putExtra("AllowNew", AllowNew).putExtra("iscomment",
										"1"));
					}
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}
}
