/*
 * Shows a forum section's posts as cards of up to four entries each, loaded in batches from a web
 * API. initData sends the first request, and the pull layout's refresh and load-more callbacks
 * send later ones. Every reply comes back to the Handler, which appends the raw entries to page,
 * groups them into Card objects, adds those to list (the adapter's data) and closes the pull
 * gesture. The click listeners map a tapped card or sub-entry back to its PageBean through the
 * stored position. They open a web view when its Forums_Type is "1" and the post content screen
 * otherwise.
 */
package com.telterel.yijiaren.activityforum.newsheadlines;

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
import com.telterel.yijiaren.activityforum.adapter.CardAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class NewsHeadlinesActivity extends MyBaseActivity {
	private String TAG = "NewsHeadlinesActivity";
	/**
	 * Cards built from the most recent response only; cleared at the start of each successful
	 * parse and then copied into list.
	 */
	List<Card> mCards = new ArrayList<Card>();
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;// 刷新
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;// 滑动控件
	private CardAdapter<Card> mAdapter;// ListViewadapter
	private String tid;// 板块
	private String AllowNew;// 是否发帖
	private String forumna; // 板块名称
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.time)
	private TextView time;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	private Dialog progressdialog;
	private ACache mCache;
	/**
	 * Backing list of the adapter; it grows with each load-more and is emptied only when a refresh
	 * response arrives.
	 */
	List<Card> list = new ArrayList<Card>();
	/**
	 * Every entry received since the last refresh, in server order. Each Card and BaseCard
	 * position is an index into it, so it must be appended in the same order as the cards are
	 * built.
	 */
	ArrayList<PageBean> page = new ArrayList<PageBean>();// 获取到板块集合
	public Dialog msgdialog;// 网络

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;// 返回

	/**
	 * 标记是否刷新
	 */
	private boolean isRefresh = false;
	/**
	 * 标记是否加载
	 */
	private boolean isLoading = false;
	/**
	 * True when the response length is a multiple of four, so every card gets three sub-entries;
	 * false means the last card is short.
	 */
	private boolean isDicided;// 判断条目数是否能被4整除
	/**
	 * Receives network results from finalUitl; arg1 of 1 marks a failed request, and what of 0
	 * carries the JSON response text in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// On failure the loading dialog is replaced by an error message. Any pending pull
				// gesture is closed with status 1 and its flag cleared, so the next gesture starts
				// fresh.
				if (msg.arg1 == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					msgdialog = createMsgDialog(
							NewsHeadlinesActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
					if (isRefresh) {
						rf_layout.refreshFinish(1);// 加载完毕
						isRefresh = false;
					}
					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
				}
				switch (msg.what) {// 返回的标志
				case 0:
					/** 判断正确或错误 **/
					List<PageBean> temp = new ArrayList<PageBean>();
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler1", "" + msg.obj.toString());
					if (result) {
						progressdialog.dismiss();

						temp = gson.fromJson(new JSONObject(msg.obj.toString())
								.getString("ResultData"),
								new TypeToken<List<PageBean>>() {
								}.getType());
						// Taken before the append, so offset plus an index into this response
						// gives the entry's index in page. After a refresh page was cleared, so
						// offset is 0.
						int offset = page.size();// 本页数据在page中的起始下标
						if (temp.size() > 0) {
							page.addAll(temp);
						}
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");// 取板块集合里的内容
						mCards.clear();
						int number;// 每页4个再除以4根据条目的长度
						int count = 0;// 循环的第一条开始的下标值
						int remainder = 0;// 最后页数总的条目数
						// Example: 10 entries give 10 % 4 = 2, so number = 3 cards and remainder =
						// 2; 8 entries give number = 2 with isDicided true.
						if (listrepa.length() % 4 != 0) {
							number = listrepa.length() / 4 + 1;// 若不整除则多添加一页数据
							isDicided = false;// 取余则为false
							remainder = listrepa.length() % 4;
							Log.i("tag", "" + number);
						} else {
							number = listrepa.length() / 4;
							isDicided = true;// 整除则为true
							Log.i("tag", "" + number);
						}

						if (listrepa.length() > 0) {
							// Card j takes entries count to count+3, with count advancing by 4.
							// For 10 entries, card 0 holds 0 to 3, card 1 holds 4 to 7 and card 2
							// holds 8 and 9.
							for (int j = 0; j < number; j++) {
								// The head item is always listrepa[count]. Its position
								// offset + j * 4 is its index within page.
								Card cardbean = new Card(listrepa.getJSONObject(
										count + 0).getString("ImgSamll"),
										listrepa.getJSONObject(count + 0)
												.getString("Title"),
										listrepa.getJSONObject(count + 0)
												.getString("PublicDate"),
										listrepa.getJSONObject(count + 0)
												.getString("Id"), offset + j * 4);
								// position为记录当前条目在完整板块数据名称集合中的下标
								// 每页4个再除以4根据条目的长度
								if (isDicided) {
									// Full groups append the three entries after the head as
									// sub-cards, each tagged with its own index in page.
									for (int index = count + 1; index < count + 4; index++) {
										JSONObject jsonObject = listrepa
												.getJSONObject(index);
										String imgsamll = jsonObject
												.getString("ImgSamll");
										String content = jsonObject
												.getString("Title");
										String time = jsonObject
												.getString("PublicDate");
										String id = jsonObject.getString("Id");
										BaseCard mBaseCard = new BaseCard(
												imgsamll, content, time, id,
												offset + index);

										cardbean.AppendCard(mBaseCard);

									}
								} else {
									// Every card but the last is full. The last one gets remainder
									// - 1 sub-cards, so a remainder of 1 leaves it with only the
									// head entry and the branch below is skipped.
									if (j != number - 1) {// 不整除时区分最后一页
										for (int index = count + 1; index < count + 4; index++) { // 不整除前面页数的情况
											JSONObject jsonObject = listrepa
													.getJSONObject(index);
											String imgsamll = jsonObject
													.getString("ImgSamll");
											String content = jsonObject
													.getString("Title");
											String time = jsonObject
													.getString("PublicDate");
											String id = jsonObject
													.getString("Id");
											BaseCard mBaseCard = new BaseCard(
													imgsamll, content, time,
													id, offset + index);

											cardbean.AppendCard(mBaseCard);
										}
									} else if (remainder > 1) {
										// With remainder 3 this adds entries count+1 and count+2;
										// with remainder 2 only count+1.
										for (int index = count + 1; index < remainder
												+ count; index++) {
											JSONObject jsonObject = listrepa
													.getJSONObject(index);
											String imgsamll = jsonObject
													.getString("ImgSamll");
											String content = jsonObject
													.getString("Title");
											String time = jsonObject
													.getString("PublicDate");
											String id = jsonObject
													.getString("Id");
											BaseCard mBaseCard = new BaseCard(
													imgsamll, content, time,
													id, offset + index);

											cardbean.AppendCard(mBaseCard);
										}
									}
								}
								count += 4;
								// Inserting at j is the same as appending here, since mCards was
								// cleared and j counts up from 0.
								mCards.add(j, cardbean);

							}

						}

						// A refresh drops the old cards only once new data has arrived, so a
						// refresh that fails keeps the previous list on screen.
						if (isRefresh) {
							list.clear();
							mAdapter.refresh();
						}
						list.addAll(mCards);
						Log.i(TAG, "" + mCards.size());
						mAdapter.notifyDataSetChanged();
						// The empty view shows only when list holds no card at all, including
						// after a refresh that returned none.
						ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE
								: View.GONE);
						// Stores the id of the first card in list when there is one.
						if (!list.isEmpty()) {
							// After a load-more, list.get(0) is still the first card of the
							// earliest batch, so the stored id changes only on the first load or a
							// refresh.
							SQLdb.updatenNews(NewsHeadlinesActivity.this, list.get(0)
									.getId());
						}
						// Status 0 tells the layout the gesture succeeded; the flags are reset so
						// later responses are not treated as part of this gesture.
						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}

						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;
						}
					} else {
						// When Result is false, a refresh still closes with status 0 while a
						// load-more closes with 2, the same code onLoadMore uses when it sends no
						// request. Outside a load-more the empty view is shown instead.
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						if (isLoading) {

							rf_layout.loadmoreFinish(2);
							isLoading = false;
						} else {
							ll_no_data.setVisibility(View.VISIBLE);
						}

						progressdialog.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				// Any parse error, such as a missing Result field, is only logged, and the steps
				// after the failing one, including closing the pull gesture, are skipped.
				Log.i(TAG, e.toString());
			}

		};
	};
	/**
	 * 监听事件
	 */
	// 返回
	View.OnClickListener listener = new View.OnClickListener() {
		// Attached to the back area in initUI; a click there finishes the activity.
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.lin_left:
				finish();

				break;

			}

		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_news_headlines, null);
	}

	@Override
	public void initUI() {

		// The adapter wraps list itself, so changes to list followed by notifyDataSetChanged are
		// what the screen shows. Any exception here starts ErrorMessageService.
		try {
			tv_no_text.setText("暂无帖子");
			progressdialog = createLoadingDialog(NewsHeadlinesActivity.this,
					"loading");
			progressdialog.show();

			title.setText(forumna);
			mAdapter = new CardAdapter<Card>(NewsHeadlinesActivity.this, list,
					new ListItemButtonClickListener());

			plv_listview.setAdapter(mAdapter);

			plv_listview.setOnItemClickListener(new ListItemClickListener());
			rf_layout.setOnRefreshListener(onRefreshListener);
			back.setOnClickListener(listener);

		} catch (Exception e) {
			Intent intent = new Intent(NewsHeadlinesActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			mCache = ACache.get(NewsHeadlinesActivity.this);
			Intent intent = getIntent();

			tid = intent.getStringExtra("title");
			forumna = intent.getStringExtra("forumna");
			AllowNew = intent.getStringExtra("AllowNew");

			// Requests the first batch with StartID 0 for the section id passed in the "title"
			// extra; the reply is handled by handler.
			finalUitl.getResponse(handler,
					"http://forum.example/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=" + 0,
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
	}

	/**
	 * PullToRefreshLayout下拉刷新监听器
	 */
	PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		// page is cleared before the request so the reply's positions start at 0 again; list
		// itself is only cleared when the reply arrives.
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			page.clear();

			finalUitl.getResponse(handler,
					"http://forum.example/api/Forum/GetForums_New_Url",
					new String[] { "TypeID=" + tid, "StartID=" + 0,
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
			// isRefresh tells the handler to replace list instead of appending to it, and to close
			// the refresh gesture.
			isRefresh = true;
		}

		// More is requested only when the last card is full, holding three sub-cards. Its third
		// sub-card is the last entry received, and that id is sent as StartID. Otherwise no
		// request is made and the gesture ends with status 2.
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作

			if (!list.isEmpty()
					&& list.get(list.size() - 1).getSubCards().size() > 2) {
				isLoading = true;

				finalUitl.getResponse(
						handler,
						"http://forum.example/api/Forum/GetForums_New_Url",
						new String[] {
								"TypeID=" + tid,
								"StartID="
										+ list.get(list.size() - 1)
												.getSubCards().get(2).getId(),
								"HouseID=" + MyApplication.user.getHouseID(),
								"UserID=" + MyApplication.user.getUserID() });

			} else {

				pullToRefreshLayout.loadmoreFinish(2);
			}

		}
	};

	/**
	 * 滑动条Item点击监听（核心）
	 */
	private final class ListItemClickListener implements
			AdapterView.OnItemClickListener {
		/**
		 * A row click opens the card's head entry. Its stored position picks the PageBean in page:
		 * a Forums_Type of "1" opens ActivityForumWeb with that bean, and any other type opens
		 * ActivityForumpageContent with the head entry's id.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {

			try {
				if (page.get(list.get(position).getPosition())
						.getForums_Type().equals("1")) {
					Intent web = new Intent(NewsHeadlinesActivity.this,
							ActivityForumWeb.class);
					web.putExtra("name", forumna);
					web.putExtra("page",

					page.get(list.get(position).getPosition()));
					startActivity(web);

				} else {
					startActivity(new Intent(NewsHeadlinesActivity.this,
							ActivityForumpageContent.class).putExtra("FORUMID",
							list.get(position).getId()).putExtra("forumna",
							forumna).putExtra("AllowNew", AllowNew));
				}
				Log.i(TAG, "" + position);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}

		}
	}

	/**
	 * Handles taps on the three sub-entry views of a row. It scans the visible rows, comparing the
	 * clicked view with each row's news1, news2 and news3 views, which map to sub-cards 0, 1 and 2
	 * of list item i. The chosen sub-card is then opened the same way as a row click.
	 */
	private final class ListItemButtonClickListener implements
			View.OnClickListener {
		public void onClick(View v) {
			try {
				// getChildAt takes an index among the visible children, so i minus the first
				// visible position turns the list position into that index; with row 5 first
				// visible, position 7 is child 2.
				for (int i = plv_listview.getFirstVisiblePosition(); i <= plv_listview
						.getLastVisiblePosition(); i++) {
					if (v == plv_listview.getChildAt(
							i - plv_listview.getFirstVisiblePosition())
							.findViewById(R.id.news1)) {
						if (page.get(
								list.get(i).getSubCards().get(0).getPosition())
								.getForums_Type().equals("1")) {
							Intent web = new Intent(NewsHeadlinesActivity.this,
									ActivityForumWeb.class);
							web.putExtra("name", forumna);
							web.putExtra(
									"page",

									page.get(list.get(i).getSubCards().get(0)
											.getPosition()));
							startActivity(web);

						} else {
							startActivity(new Intent(NewsHeadlinesActivity.this,
									ActivityForumpageContent.class).putExtra(
									"FORUMID",
									list.get(i).getSubCards().get(0).getId())
									.putExtra("forumna", forumna).putExtra(
											"AllowNew", AllowNew));
						}

					} else if (v == plv_listview.getChildAt(
							i - plv_listview.getFirstVisiblePosition())
							.findViewById(R.id.news2)) {
						if (page.get(
								list.get(i).getSubCards().get(1).getPosition())
								.getForums_Type().equals("1")) {
							Intent web = new Intent(NewsHeadlinesActivity.this,
									ActivityForumWeb.class);
							web.putExtra("name", forumna);
							web.putExtra(
									"page",

									page.get(list.get(i).getSubCards().get(1)
											.getPosition()));
							startActivity(web);

						} else {
							startActivity(new Intent(NewsHeadlinesActivity.this,
									ActivityForumpageContent.class).putExtra(
									"FORUMID",
									list.get(i).getSubCards().get(1).getId())
									.putExtra("forumna", forumna).putExtra(
											"AllowNew", AllowNew));
						}

					} else if (v == plv_listview.getChildAt(
							i - plv_listview.getFirstVisiblePosition())
							.findViewById(R.id.news3)) {
						if (page.get(
								list.get(i).getSubCards().get(2).getPosition())
								.getForums_Type().equals("1")) {
							Intent web = new Intent(NewsHeadlinesActivity.this,
									ActivityForumWeb.class);
							web.putExtra("name", forumna);
							web.putExtra(
									"page",

									page.get(list.get(i).getSubCards().get(2)
											.getPosition()));
							startActivity(web);

						} else {
							startActivity(new Intent(NewsHeadlinesActivity.this,
									ActivityForumpageContent.class).putExtra(
									"FORUMID",
									list.get(i).getSubCards().get(2).getId())
									.putExtra("forumna", forumna).putExtra(
											"AllowNew", AllowNew));
						}

					}
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}

}
