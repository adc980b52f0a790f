package com.telterel.yijiaren.activityforum.activity;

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

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.adapter.ForumPageAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableGridView;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 论坛版块帖子列表界面
 */
public class ActivityForumPage extends MyBaseActivity implements View.OnClickListener {
	public static ActivityForumPage forumPage;
	ArrayList<PageBean> page = new ArrayList<PageBean>();
	@ViewInject(id = R.id.pgv_gridview)
	private PullableGridView pgv_forum; // 网格布局
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout; // 拉动刷新控件

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	private boolean isRefresh = false;
	private boolean isLoading = false;
	ForumPageAdapter adapter;
	String tid;
	String forumna;// 标题
	String AllowNew;// 是否允许发表 0为不允许

	RelativeLayout load;

	@Override
	public View setContentView() {
		// This static field holds the current instance of this screen until it is destroyed.
		forumPage = this;
		Intent intent = getIntent();
		// The board type id arrives in the "title" extra. It is sent as TypeID and passed on as
		// "typeid" when publishing.
		tid = intent.getStringExtra("title");
		forumna = intent.getStringExtra("forumna");
		AllowNew = intent.getStringExtra("AllowNew");

		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage,
				null);
	}

	@Override
	public void initUI() {

		try {
			
			// The loading dialog is dismissed by the handler on the network-failure, success and
			// no-data paths.
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();
			
			title.setText(forumna);
			// The publish button stays hidden when AllowNew is "0".
			if (AllowNew.equals("0")) {
				right.setVisibility(View.GONE);
			} else {
				right.setText("发表");
			}
			// For user type "1045" the publish button is hidden even when posting is allowed.
			if (MyApplication.user.getUserType().equals("1045")) {
				right.setVisibility(View.GONE);
			}

			back.setOnClickListener(this);
			right.setOnClickListener(this);
			rf_layout.setOnRefreshListener(refreshListener);
			adapter = new ForumPageAdapter(ActivityForumPage.this, page);
			pgv_forum.setAdapter(adapter);
			pgv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens the chosen post, passing its id along with this board's name and
					// AllowNew flag.
					startActivity(new Intent(ActivityForumPage.this,
							ActivityForumpageContent.class).putExtra("FORUMID",
							page.get(position).getId()).putExtra("forumna",
							forumna).putExtra("AllowNew", AllowNew));
				}
			});

		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {

		try {

			// The first request always starts from StartID=0.
			finalUitl.getResponse(handler,
					"http://forum.example/api/Forum/GetForums_New_Url", new String[] {
							"TypeID=" + tid, "StartID=0", "HouseID="
									+ MyApplication.user.getHouseID() });
		} catch (Exception e) {
		}

	}
	


	public Dialog progressdialog;
	public Dialog msgdialog;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a network failure. The switch on msg.what still runs afterwards
				// for the same message.
				if (msg.arg1 == 1) {
					// 断网
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					msgdialog = createMsgDialog(
							ActivityForumPage.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
					finishPull();
				}
                switch (msg.what){

                    case 0:
                        ArrayList<PageBean> pagelist = new ArrayList<PageBean>();
                        boolean result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        Log.i("hanler1", "" + msg.obj.toString());
                        if (result) {
                            progressdialog.dismiss();
                            JSONArray listrepa = new JSONObject(msg.obj
                                    .toString()).getJSONArray("ResultData");
                            for (int i = 0; i < listrepa.length(); i++) {
                                JSONObject jsonObject = listrepa
                                        .getJSONObject(i);
                                PageBean bean =new PageBean();
                                String id = jsonObject.getString("Id");
                                String imgsamll = jsonObject.getString("ImgSamll");
                                String content = jsonObject.getString("Content");
                                String commentCount = jsonObject.getString("CommentCount");
                                String publicDate = jsonObject.getString("PublicDate");
                                String publicUser = jsonObject.getString("PublicUser");
                                String publicUserID = jsonObject.getString("PublicUserID");
                                String publicUserImage = jsonObject.getString("PublicUserImage");
                                String title =jsonObject.getString("Title");

                                bean.setId(id);
                                bean.setImgSamll(imgsamll);
                                bean.setContent(content);
                                bean.setCommentCount(commentCount);
                                bean.setPublicDate(publicDate);
                                bean.setPublicUser(publicUser);
                                bean.setPublicUserID(publicUserID);
                                bean.setPublicUserImage(publicUserImage);
                                bean.setTitle(title);
                                pagelist.add(bean);
                            }
                            // New posts are appended for both the first page and later pages.
                            // Refresh depends on the clear done in onRefresh.
                            page.addAll(pagelist);
                            no_data.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();

                            // These flags record which pull gesture started the request, so only
                            // that gesture's indicator is finished.
                            if (isRefresh) {
                                rf_layout
                                        .refreshFinish(0);
                                isRefresh = false;
                            }
                            if (isLoading) {
                                rf_layout
                                        .loadmoreFinish(0);
                                isLoading = false;
                            }

                        } else {

                            if (isRefresh) {
                                isRefresh = false;
                                rf_layout
                                        .refreshFinish(0);
                            }
                            // On a load-more with posts already shown, loadmoreFinish(2) ends the
                            // gesture. If the list is empty, only a toast is shown.
                            if (isLoading) {
                                if (page.size() > 0) {
                                    rf_layout
                                            .loadmoreFinish(2);
                                } else {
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
			} catch (Exception e) {
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				finishPull();
			}
		}

	};

	private void finishPull() {
		if (isRefresh) {
			isRefresh = false;
			rf_layout.refreshFinish(0);
		}
		if (isLoading) {
			isLoading = false;
			rf_layout.loadmoreFinish(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (forumPage == this) {
			forumPage = null;
		}
	}

	@Override
	public void onClick(View v) {

		try {
			
			switch (v.getId()) {
			case R.id.lin_left:
				
				finish();
				break;
			case R.id.lin_right:
				startActivity(new Intent(ActivityForumPage.this,
						ActivityForumPageAdd.class).putExtra("typeid", tid)
						.putExtra("forumna", forumna));
				break;
			}
		} catch (Exception e) {
			// Any exception while handling a click starts ErrorMessageService.
			Intent intent =new Intent(this,ErrorMessageService.class);
			ActivityForumPage.this.startService(intent);
		}
	
	}

	
	private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

			// The list is cleared before the request because the handler always appends. initData
			// asks again from StartID=0, so the response rebuilds the list from the top.
			page.clear();
			isRefresh = true;
			initData();
			adapter.refresh();

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

			// The next StartID comes from the last loaded post, so load-more only sends a request
			// when at least one post is present.
			if (page.size() > 0) {
				isLoading = true;
				// Paging is keyed by post id rather than by page number. StartID is the id of the
				// last post already shown, so the server continues after it.
				finalUitl
						.getResponse(
								handler,
								"http://forum.example/api/Forum/GetForums_New_Url",
								new String[] {
										"TypeID=" + tid,
										"StartID="
												+ page.get(page.size() - 1).getId(),
										"HouseID=" + MyApplication.user.getHouseID() });
			} else {
				rf_layout.loadmoreFinish(2);
			}

		}
	};

}
