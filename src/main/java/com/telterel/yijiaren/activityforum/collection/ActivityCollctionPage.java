/*
 * Shows the signed-in user's collected forum posts in a pull-to-refresh grid and opens one when it
 * is tapped. setContentView inflates the layout and stores the instance in the static forumPage.
 * initUI sets up the views, shows a loading dialog and builds the adapter over the shared page
 * list. initData then asks the collection endpoint for the list, and the handler parses the reply
 * into page. The handler uses progressDialog and adapter, which initUI creates. onResume clears
 * the list and requests it again once a first load has returned items; caught exceptions start
 * ErrorMessageService.
 */
package com.telterel.yijiaren.activityforum.collection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activity.ActivityForumWeb;
import com.telterel.yijiaren.activityforum.adapter.CollectionAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityCollctionPage extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_no_data)
	private TextView tv_no_data;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.pgv_gridview)
	private PullableGridView pgv_forum;
	private Dialog progressDialog;
	/**
	 * Backing list shared with the adapter: the handler appends to it and onResume empties it
	 * before each reload.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	CollectionAdapter adapter;
	/**
	 * Sent as StartID on every request; this class never assigns it after its initial 0.
	 */
	int i = 0;
	/**
	 * Stays true until a successful reply brings at least one item, and onResume reloads only
	 * after that.
	 */
	private boolean isFirst = true;
	private boolean isRefresh = false;
	private boolean isLoading = false;
	RelativeLayout load;
	public Dialog msgdialog;
	/**
	 * Static handle to the live page, set in setContentView and cleared in onDestroy.
	 */
	public static ActivityCollctionPage forumPage;

	@Override
	public View setContentView() {
		ActivityCollctionPage.forumPage = this;
		getIntent();

		return LayoutInflater.from(ActivityCollctionPage.this).inflate(
				R.layout.activity_forumpage, null);
	}

	/**
	 * 初始化View
	 */
	@Override
	public void initUI() {
		try {
			title.setText("我的收藏");
			tv_no_data.setText("暂无收藏");
			back.setOnClickListener(this);
			right.setOnClickListener(this);
			rf_layout.setOnRefreshListener(Commons.getNullRefresh());
			pgv_forum.setCanUp(false);
			pgv_forum.setCanDown(false);

			progressDialog = createLoadingDialog(ActivityCollctionPage.this,
					"loading");
			progressDialog.show();
			adapter = new CollectionAdapter(ActivityCollctionPage.this,page);
			pgv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// A type of "1" opens ActivityForumWeb with the whole bean; any other value
					// opens ActivityCollectionContent with only the bean's id.
					if (page.get(position).getForums_Type().equals("1")) {
						Intent web = new Intent(ActivityCollctionPage.this,
								ActivityForumWeb.class);
						web.putExtra("name", "我的收藏");
						web.putExtra("page", page.get(position));
						startActivity(web);
					} else {
						startActivity(new Intent(ActivityCollctionPage.this,
								ActivityCollectionContent.class).putExtra("FORUMID", page.get(position).getId()).putExtra("forumna", "我的收藏"));
					}
				}
			});
		} catch (Exception e) {
			Intent intent = new Intent(ActivityCollctionPage.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		try {
			finalUitl.getResponse(
					handler,
					"http://server.example/api/Forum/GetMyCollectionForums",
					new String[] { "UserID=" + MyApplication.user.getUserID(),
							"StartID=" + i });
		} catch (Exception e) {
			Intent intent = new Intent(ActivityCollctionPage.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request: the loading dialog closes, a hint dialog
				// appears, and no parsing is attempted.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = createMsgDialog(ActivityCollctionPage.this, getResources()
									.getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgdialog.show();
					return;
				}
				switch (msg.what) {
				case 0:
					List<PageBean> temp = new ArrayList<PageBean>();
					JSONObject obj = new JSONObject(msg.obj.toString());
					Boolean result = obj.getBoolean("Result");
					Log.i("hanler1", "" + msg.obj.toString());
					if (result) {
						no_data.setVisibility(View.GONE);
						progressDialog.dismiss();
						JSONObject obj1 = new JSONObject(msg.obj.toString());

						temp = gson.fromJson(obj1.getString("ResultData"),
								new TypeToken<List<PageBean>>() {
								}.getType());
						// An empty success leaves isFirst unchanged, so a first load with no items
						// never turns on the reload in onResume.
						if (temp.size() > 0) {
							isFirst = false;
							page.addAll(temp);
							adapter.refresh();
						}
						// The adapter is attached on every successful reply, including an empty
						// one, so the grid has it even when nothing was added.
						pgv_forum.setAdapter(adapter);

					} else {
						// The no-data view appears only when the list is empty; after a cleared
						// reload that fails, page is empty and it shows.
						if (page.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}
						progressDialog.dismiss();
					}
					// Runs on both branches, so after onResume empties page the grid also redraws
					// when the reply brings nothing.
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityCollctionPage.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityCollctionPage.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// On the first resume isFirst is still true, and the dialog shown in initUI covers the
			// first load; later resumes open a new one only if none is showing.
			if (!isFirst && !progressDialog.isShowing()) {
				progressDialog = createLoadingDialog(ActivityCollctionPage.this,
						"loading");
				progressDialog.show();
			}
			// Reload the list when returning after the first successful load
			if (!isFirst) {
				// Clearing before the request makes the reply replace the list instead of
				// appending duplicates of the same items.
				page.clear();
				finalUitl
						.getResponse(
								handler,
								"http://server.example/api/Forum/GetMyCollectionForums",
								new String[] {
										"UserID="
												+ MyApplication.user.getUserID(),
										"StartID=" + i });

			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance's reference from being wiped when an older page is
		// destroyed after it.
		if (forumPage == this) {
			forumPage = null;
		}
		super.onDestroy();
	}
}
