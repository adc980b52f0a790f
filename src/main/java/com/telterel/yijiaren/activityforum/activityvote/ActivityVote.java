/*
 * Shows a pull-to-refresh grid of vote posts and opens a tapped post in ActivityVoteContent.
 * initUI wires the views and shows a loading dialog, and initData requests the first batch. The
 * handler parses the JSON reply into PageBean items, appends them to the page list the adapter
 * displays, and ends whichever refresh or load-more gesture is pending. The isRefresh and
 * isLoading flags record which gesture started a request until its reply arrives. Thrown
 * exceptions start ErrorMessageService.
 */
package com.telterel.yijiaren.activityforum.activityvote;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.adapter.VoteAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout.OnRefreshListener;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableGridView;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class ActivityVote extends MyBaseActivity implements OnClickListener{
	
	@ViewInject(id=R.id.pgv_gridview)private PullableGridView pgv_forum;
	@ViewInject(id = R.id.refresh_view)private PullToRefreshLayout rf_layout;
	
	private VoteAdapter<PageBean> adapter;
	/**
	 * One list is shared by the adapter, the click listener and the handler. Replies append to it,
	 * refresh clears it, and grid positions index straight into it.
	 */
	ArrayList<PageBean> page=new ArrayList<PageBean>();
	public static ActivityVote forumPage;
	@ViewInject(id=R.id.lin_left)private LinearLayout back;
	RelativeLayout load;
	private Dialog progressDialog;
	private Dialog msgDialog;

	/**
	 * This is the StartID for first loads and refreshes. The parsing loop in the handler declares
	 * its own i, so it does not change this field.
	 */
	int i = 0;
	@ViewInject(id=R.id.tv_no_data)private TextView tv_no_data;
	@ViewInject(id=R.id.ll_no_data)private LinearLayout no_data;
	@ViewInject(id = R.id.title_title)private TextView title;
	@ViewInject(id =R.id.lin_right)private TextView right;

	private ACache mCache;
	private boolean isRefresh = false;// 下拉刷新标记
	private boolean isLoading = false;

	@Override
	public View setContentView() {
		forumPage = this;
		getIntent();
		View view = LayoutInflater.from(this).inflate(R.layout.activity_forumpage,
				null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText(getIntent().getStringExtra("menuName"));
			tv_no_data.setText("暂无投票信息");
			back.setOnClickListener(this);
			right.setOnClickListener(this);
			rf_layout.setOnRefreshListener(refreshListener);
			adapter = new VoteAdapter<>(this,page);
			progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
			progressDialog.show();
			pgv_forum.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
										int position, long id) {

					// position indexes page directly, so this relies on the grid showing page in
					// the same order.
					startActivity(new Intent(ActivityVote.this, ActivityVoteContent.class)
							.putExtra("FORUMID", page.get(position).getId())
							.putExtra("forumna", "投票"));

				}
			});
		}catch(Exception e){}

	}

	@Override
	public void initData() {
		try{
			mCache = ACache.get(this);
			// The request sends TypeID 0, StartID from the field i and the user's house id. The
			// reply arrives in handler, the same handler that load-more uses.
			finalUitl.getResponse(handler, "http://yjrzs.example/api/Notice/GetForums",
					new String[]{"TypeID=" + 0, "StartID=" + i, "HouseID=" + MyApplication.user.getHouseID()});
		}catch (Exception e){
			Intent intent=new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}


	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;

				default:
					break;
			}
		}catch(Exception e){
			Intent intent=new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}
	}


	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try{
				// An arg1 of 1 marks a failed request. Each pending gesture is ended with code 1
				// and its flag is reset so the next gesture can run, and parsing is skipped.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							ActivityVote.this,
							getResources().getString(
									R.string.hints),
							"网络请求失败，请检查网络",
							"0",
							null,
							null);
					msgDialog.show();
					if (isRefresh) {
						rf_layout.refreshFinish(1);
						isRefresh = false;
					}
					if (isLoading) {
						rf_layout.loadmoreFinish(1);
						isLoading = false;
					}
					return;
				}

				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					ArrayList<PageBean> pagelist = new ArrayList<PageBean>();
					JSONObject object = new JSONObject(msg.obj.toString());
					boolean result = object.getBoolean("Result");
					Log.i("hanler1", "" + msg.obj.toString());
					if (result) {
						// The empty-data view is hidden first and shown again only if page is
						// still empty after the new items are appended. A load-more that adds
						// nothing to a non-empty list therefore keeps it hidden.
						no_data.setVisibility(View.GONE);
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							PageBean bean = new PageBean();
							String id = jsonObject.getString("Id");
							String imgsamll = jsonObject.getString("ImgSamll");
							String content = jsonObject.getString("Content");
							String commentCount = jsonObject
									.getString("CommentCount");
							String publicDate = jsonObject
									.getString("PublicDate");
							String publicUser = jsonObject
									.getString("PublicUser");
							String publicUserID = jsonObject
									.getString("PublicUserID");
							String publicUserImage = jsonObject
									.getString("PublicUserImage");
							String title = jsonObject.getString("Title");

							bean.setId(id);
							bean.setTitle(title);
							bean.setImgSamll(imgsamll);
							bean.setContent(content);
							bean.setCommentCount(commentCount);
							bean.setPublicDate(publicDate);
							bean.setPublicUser(publicUser);
							bean.setPublicUserID(publicUserID);
							bean.setPublicUserImage(publicUserImage);

							pagelist.add(bean);
						}

						// Replies are appended and never replace page, so a refresh relies on
						// onRefresh having cleared the list before its request.
						page.addAll(pagelist);
						if (pgv_forum.getAdapter() == null) {
							pgv_forum.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						if (page.size() > 0) {
							// The first item's Id is stored after every successful reply,
							// load-more replies included, where the first item stays the same.
							SQLdb.updateNotic(ActivityVote.this,page.get(0).getId());
						} else {
							no_data.setVisibility(View.VISIBLE);
						}

						if (isRefresh) {
							rf_layout.refreshFinish(0);
							isRefresh = false;
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(0);
							isLoading = false;

						}

					} else{
						// When Result is false, a refresh ends with code 0 and a load-more ends
						// with code 2. Only a first load, with neither flag set, shows the
						// empty-data view.
						if (isRefresh) {
							isRefresh = false;
							rf_layout.refreshFinish(0);
						}
						if (isLoading) {
							rf_layout.loadmoreFinish(2);
							isLoading = false;
						}else{
							no_data.setVisibility(View.VISIBLE);
						}
						progressDialog.dismiss();

					}

					break;

				}
			}catch(Exception e){
				Intent intent=new Intent(ActivityVote.this, ErrorMessageService.class);
				ActivityVote.this.startService(intent);
			}
		}

	};

	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// page is cleared before the request, so the reply refills it from StartID i instead
			// of adding to old items.
			page.clear();
			isRefresh = true;
			initData();
			adapter.refresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Paging needs the last entry's Id. With an empty list no request is sent,
			// isLoading stays false and load-more ends with nothing more.
			if (page.size()>0) {
				// If the last item's Id is "57", the request sends StartID=57 and the returned
				// items are appended after it.
				isLoading = true;
				finalUitl.getResponse(handler, "http://yjrzs.example/api/Notice/GetForums",
						new String[]{"TypeID=" + 0, "StartID=" + page.get(page.size()-1).getId(), "HouseID=" + MyApplication.user.getHouseID()});
			} else {
				rf_layout.loadmoreFinish(2);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The static handle is cleared only if it still points to this instance, so a newer
		// instance that already replaced it keeps its reference.
		if (forumPage == this) {
			forumPage = null;
		}
		super.onDestroy();
	}
}
