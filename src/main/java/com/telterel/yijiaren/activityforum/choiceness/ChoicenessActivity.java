/*
 * Shows a pull-to-refresh list of featured posts for one forum type. The type id, display name and
 * posting flag arrive as intent extras, which setContentView reads before initUI uses them.
 * initData and a pull-down refresh request the first page with StartID=0, and load-more requests
 * the items after the last one held. Every response goes to one Handler. It parses the response
 * into the shared page list, stores the first item's id through SQLdb and closes whichever pull
 * gesture the isRefresh and isLoading flags mark as pending.
 */
package com.telterel.yijiaren.activityforum.choiceness;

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
import com.telterel.yijiaren.activityforum.activity.ActivityForumPageAdd;
import com.telterel.yijiaren.activityforum.activity.ActivityForumWeb;
import com.telterel.yijiaren.activityforum.activity.ActivityForumpageContent;
import com.telterel.yijiaren.activityforum.adapter.ChoicenessAdapter;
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

/**
 * 精选帖子列表界面
 *
 */
public class ChoicenessActivity extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;

	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;

	private String TAG = "ChoicenessActivity";
	String tid, forumna, AllowNew;
	public Dialog msgdialog;
	/**
	 * Static handle to the most recent instance, set in setContentView and cleared in onDestroy.
	 */
	public static ChoicenessActivity forumPage;
	/**
	 * Backing list shared with mAdapter. The handler appends to it and clears it only when a
	 * refresh succeeds, so the old items stay visible if a refresh fails.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	private ChoicenessAdapter<PageBean> mAdapter;

	/** 缓存框架工具类 **/
	private ACache mCache;

	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;

	public Dialog progressdialog;
	/**
	 * These flags record which pull gesture is waiting for a response, so the handler can close
	 * the matching indicator; each is set back to false once that is done.
	 */
	private boolean isRefresh = false;
	private boolean isLoading = false;

	@Override
	public View setContentView() {
		forumPage = this;
		Intent intent = getIntent();
		// The forum type id travels under the "title" key and is sent as TypeID in every request.
		tid = intent.getStringExtra("title");
		forumna = intent.getStringExtra("forumna");
		AllowNew = intent.getStringExtra("AllowNew");

		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_choiceness, null);
	}

	@Override
	public void initUI() {
		try {
			tv_no_text.setText("暂无帖子");
			// The loading dialog stays up until a response reaches the handler.
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();

			title.setText(forumna);
			// The post button is hidden when AllowNew is "0" or the user type is "1045"; otherwise
			// it reads 发表 and opens the new-post screen.
			if (AllowNew.equals("0")) {
				right.setVisibility(View.GONE);
			} else {
				right.setText("发表");
			}
			if(MyApplication.user.getUserType().equals("1045")){
				right.setVisibility(View.GONE);
			}

			back.setOnClickListener(this);
			right.setOnClickListener(this);
			mAdapter = new ChoicenessAdapter<PageBean>(this, page);
			plv_listview.setAdapter(mAdapter);

			plv_listview
					.setOnItemClickListener(new ChoicenessActivity.ListItemClickListener());
			rf_layout.setOnRefreshListener(onRefreshListener);

		} catch (Exception e) {
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				// arg1 of 1 marks a failed request: an error dialog is shown and any pending
				// gesture is closed with code 1.
				if (msg.arg1 == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					msgdialog = MyBaseActivity
							.createMsgDialog(ChoicenessActivity.this,
									getResources().getString(R.string.hints),
									"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
					if (isRefresh) {
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}

				// what 0 carries the list response, a JSON object with a boolean Result and, on
				// success, a ResultData array parsed into PageBean objects.
				switch (msg.what) {
				case 0: {
					ArrayList<PageBean> temp = new ArrayList<PageBean>();
					JSONObject jsonpage = new JSONObject(msg.obj.toString());
					boolean Result = jsonpage.getBoolean("Result");
					Log.i("hanler1", "" + msg.obj.toString());
					if (Result) {
						
						progressdialog.dismiss();
						// 用Gson解析获取的JSON并获取PageBeam集合
						JSONObject jsdata = new JSONObject(msg.obj.toString());
						String newsResultsjo = jsdata.getString("ResultData");
						 temp = gson.fromJson(newsResultsjo,
								new TypeToken<List<PageBean>>() {
								}.getType());

						// A refresh replaces the list, so the old items are dropped only now that
						// new data has arrived.
						if (isRefresh) {
							page.clear();
							mAdapter.refresh();
						}
						if (temp.size() > 0) {
							no_data.setVisibility(View.GONE);
							page.addAll(temp);

						}
						// After each successful response, the id of the list's first item is
						// passed to SQLdb.updatenChoices.
						if (page.size() > 0) {
							SQLdb.updatenChoices(ChoicenessActivity.this, page.get(0).getId());
						}
						

						mAdapter.notifyDataSetChanged();

						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					} else {
						// An unsuccessful Result closes a pending refresh with code 0 and leaves
						// the list as it was.
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						// Here an unsuccessful result closes load-more with code 2; with no
						// load-more pending, the empty-data view is shown instead.
						if (isLoading) {

							rf_layout.loadmoreFinish(2);
							isLoading = false;
						} else {
							no_data.setVisibility(View.VISIBLE);
						}
						progressdialog.dismiss();
					}

					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void initData() {
		try {
			mCache = ACache.get(this);
			finalUitl.getResponse(
					handler,
					"http://forum-backend.example/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=0",
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });

		} catch (Exception e) {
		}

	}

	/** 下拉刷新及加载更多监听 **/
	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			
			// isRefresh is set after the request is issued; the handler reads it when the response
			// is handled.
			initData();

			isRefresh = true;

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Paging uses the last held item's id: if it is 57, the request sends StartID=57. With
			// an empty list no request is made.
			if (page.size() > 0) {
				isLoading = true;

				finalUitl
						.getResponse(
								handler,
								"http://forum-backend.example/api/Forum/GetForums_New_Url",
								new String[] {
										"TypeID=" + tid,
										"StartID="
												+ page.get(page.size() - 1)
														.getId(),
										"HouseID="
												+ MyApplication.user
														.getHouseID(),
										"UserID="
												+ MyApplication.user
														.getUserID() });

			}

		}
	};

	private final class ListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {

				
				// Forums_Type "1" opens the web screen with the whole PageBean; any other type
				// opens the content screen with the post id, forum name and AllowNew.
				if (page.get(position).getForums_Type().equals("1")) {
					Intent intentfield = new Intent(ChoicenessActivity.this,
							ActivityForumWeb.class);

					intentfield.putExtra("name", forumna);
					intentfield.putExtra("page", page.get(position));
					startActivity(intentfield);
				} else {

					startActivity(new Intent(ChoicenessActivity.this,
							ActivityForumpageContent.class).putExtra("FORUMID",
							page.get(position).getId()).putExtra("forumna",
							forumna).putExtra("AllowNew", AllowNew));

				}

				Log.i(TAG, "" + position);
			} catch (Exception e) {
				Log.i(TAG, "" + e.toString());

			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			/** 左上角按钮 **/
			case R.id.lin_left:
				finish();
				break;
			/** 右上角按钮 **/
			case R.id.lin_right:
				
				// The new-post screen receives the forum type id as typeid plus the forum name.
				startActivity(new Intent(ChoicenessActivity.this,
						ActivityForumPageAdd.class).putExtra("typeid", tid)
						.putExtra("forumna", forumna));

				break;

			}
		} catch (Exception e) {
			// Any exception while handling a click starts ErrorMessageService.
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points here, so destroying an older instance
		// does not unregister a newer one.
		if (forumPage == this) {
			forumPage = null;
		}
		super.onDestroy();
	}

}
