/*
 * Shows a pull-to-refresh grid of neighbourhood-circle posts for one forum type, whose id, name
 * and posting flag are read from intent extras in setContentView. initData asks for the first page
 * with StartID=0. A pull-down refresh empties the list and asks again, and load-more asks for
 * items after the last one held. One Handler parses each response into the shared page list and
 * records the first item's id through SQLdb. It then closes pending gestures through the isRefresh
 * and isLoading flags, with finishPull used on failure paths.
 */
package com.telterel.yijiaren.activityforum.circleneighborhood;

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
import com.telterel.yijiaren.activityforum.activity.ActivityForumPageAdd;
import com.telterel.yijiaren.activityforum.activity.ActivityForumWeb;
import com.telterel.yijiaren.activityforum.activity.ActivityForumpageContent;
import com.telterel.yijiaren.activityforum.adapter.ForumPageAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

/**
 * 邻里圈帖子列表界面
 *
 */
public class CircleneighborhoodActivity extends MyBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;

	@ViewInject(id = R.id.pgv_gridview)
	private PullableGridView pgv_forum;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	String tid, forumna, AllowNew;
	/**
	 * Static handle to the most recent instance, set in setContentView and cleared in onDestroy.
	 */
	public static CircleneighborhoodActivity forumPage;
	/** 消息提示框及进度条 **/
	public Dialog msgdialog;
	public Dialog progressdialog;
	/**
	 * Shared with adapter; refresh clears it before sending the request, so new results are
	 * appended into an empty list.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	ForumPageAdapter adapter;
	/** 缓存框架工具类 **/
	private ACache mCache;
	/**
	 * These flags record which pull gesture awaits a response, so the handler or finishPull can
	 * close it and reset the flag.
	 */
	private boolean isRefresh = false;
	private boolean isLoading = false;
	RelativeLayout load;
	/** 下拉刷新监听 */
	private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// The list is emptied before the response arrives, so a failed refresh leaves page
			// empty.
			page.clear();
			isRefresh = true;
			initData();
			adapter.refresh();


		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Paging uses the last held item's id: if it is 57, the request sends StartID=57. The
			// user id goes under the lower-case key userID. With an empty list no request is made.
			if (page.size() > 0) {
				isLoading = true;
				// 如果集合中有数据则获取集合最后一条数据在获取一次数据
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
										"userID="+MyApplication.user.getUserID()});
			}

		}

	};

	@Override
	public View setContentView() {
		forumPage = this;
		Intent intent = getIntent();
		 tid = intent.getStringExtra("title");
		 forumna = intent.getStringExtra("forumna");
		 AllowNew=intent.getStringExtra("AllowNew");
		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage,
				null);

	}

	@Override
	public void initUI() {
		try {
			
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();
			title.setText(forumna);
			// The post button is hidden when AllowNew is "0" or the user type is "1045"; otherwise
			// it reads 发表.
			if(AllowNew.equals("0")){
				
				right.setVisibility(View.GONE);
			}else{
				
				right.setText("发表");
			}
			
			if(MyApplication.user.getUserType().equals("1045")){
				right.setVisibility(View.GONE);
			}
			back.setOnClickListener(this);
			right.setOnClickListener(this);

			rf_layout.setOnRefreshListener(refreshListener);

			
			adapter = new ForumPageAdapter<PageBean>(this, page);
			pgv_forum.setAdapter(adapter);
			pgv_forum
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// Forums_Type "1" opens the web screen with the whole PageBean; any
							// other type opens the content screen with the post id, forum name and
							// AllowNew.
							if (page.get(position).getForums_Type().equals("1")) {
								Intent intentfield = new Intent(
										CircleneighborhoodActivity.this,
										ActivityForumWeb.class);

								intentfield.putExtra("name", forumna);
								intentfield.putExtra("page", page.get(position));
								startActivity(intentfield);
							} else {
								
								startActivity(new Intent(
										CircleneighborhoodActivity.this,
										ActivityForumpageContent.class)
										.putExtra("FORUMID",
												page.get(position).getId())
										.putExtra("forumna", forumna).putExtra("AllowNew", AllowNew));
								
							}

						}
					});

		} catch (Exception e) {
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			try {

				// arg1 of 1 marks a failed request: the loader is dismissed, an error dialog shown
				// and pending gestures closed.
				if (msg.arg1 == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					msgdialog = MyBaseActivity
							.createMsgDialog(CircleneighborhoodActivity.this,
									getResources().getString(R.string.hints),
									"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
					finishPull();

				}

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

						if (temp.size() > 0) {

							page.addAll(temp);

						}
						
						// no_data is hidden on every successful result, even when both temp and
						// page are empty.
						no_data.setVisibility(View.GONE);
						if (page.size() > 0) {
							// After each successful response, the id of the list's first item is
							// passed to SQLdb.updatenNear.
							SQLdb.updatenNear(CircleneighborhoodActivity.this, page.get(0).getId());
						}
						
						adapter.notifyDataSetChanged();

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
						// When load-more fails with items already shown, the gesture closes with
						// code 2; otherwise a 暂无更多 toast appears, and outside load-more the
						// empty-data view is shown as well.
						if (isLoading) {
							if (page.size()>0) {
								rf_layout.loadmoreFinish(2);
							}else{
								showLongToast("暂无更多");
							}
							isLoading = false;
						} else {
							showLongToast("暂无更多");
							no_data.setVisibility(View.VISIBLE);
						}
						progressdialog.dismiss();
					}

					break;
				}
				}
			} catch (Exception e) {
				// A parse or display failure still dismisses the loader and closes any pending
				// gesture. The 数据加载失败 toast is skipped when arg1 is 1, because the error dialog
				// has already reported that request.
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				finishPull();
				if (msg.arg1 != 1) {
					showLongToast("数据加载失败");
				}
			}
		}
	};

	/**
	 * Closes any pending refresh and load-more indicators with code 0 and resets both flags.
	 */
	private void finishPull() {
		if (isRefresh) {
			rf_layout.refreshFinish(0);
			isRefresh = false;
		}
		if (isLoading) {
			rf_layout.loadmoreFinish(0);
			isLoading = false;
		}
	}

	@Override
	public void initData() {
		try {
			
			mCache = ACache.get(this);
			// StartID 0 asks for the first page; the response is delivered to handler.
			finalUitl.getResponse(
					handler,
					"http://forum-backend.example/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=" + "0","HouseID="
							+ MyApplication.user.getHouseID(), "userID="+MyApplication.user.getUserID()});

		} catch (Exception e) {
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
				startActivity(new Intent(CircleneighborhoodActivity.this,ActivityForumPageAdd.class).putExtra("typeid", tid).putExtra("forumna",forumna));
				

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
