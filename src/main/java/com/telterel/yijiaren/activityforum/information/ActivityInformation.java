package com.telterel.yijiaren.activityforum.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activityvote.ActivityVoteContent;
import com.telterel.yijiaren.activityforum.adapter.ChoicenessAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.common.Constants;

/**
 * 小区消息：发给本用户的消息（GetForumsByUser_New），点开看详情；看过后未读数归零（noReadCount 交回首页）
 */
public class ActivityInformation extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;

	ArrayList<PageBean> page = new ArrayList<PageBean>();
	private ChoicenessAdapter<PageBean> mAdapter;
	private boolean isRefresh = false;
	private boolean isLoading = false;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage_choiceness, null);
	}

	@Override
	public void initData() {
		load("0");
	}

	private void load(String startId) {
		finalUitl.getResponse(handler, Constants.URL + Constants.GetForumsByUser, new String[] {
				"UserID=" + MyApplication.user.getUserID(), "HouseID=" + MyApplication.user.getHouseID(),
				"StartID=" + startId });
	}

	@Override
	public void initUI() {
		title.setText("小区消息");
		tv_no_text.setText("暂无消息");
		back.setOnClickListener(this);
		mAdapter = new ChoicenessAdapter<PageBean>(this, page);
		plv_listview.setAdapter(mAdapter);
		plv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				startActivity(new Intent(ActivityInformation.this, ActivityVoteContent.class)
						.putExtra("FORUMID", page.get(position).getId())
						.putExtra("forumna", "小区消息"));
			}
		});
		rf_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout l) {
				isRefresh = true;
				load("0");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout l) {
				if (page.size() > 0) {
					isLoading = true;
					load(page.get(page.size() - 1).getId());
				} else {
					l.loadmoreFinish(2);
				}
			}
		});
		// 看过消息，首页的未读数归零
		setResult(Activity.RESULT_OK, new Intent().putExtra("noReadCount", "0"));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					finishPending(1);
					createMsgDialog(ActivityInformation.this, getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null).show();
					return;
				}
				JSONObject jo = new JSONObject(msg.obj.toString());
				if (isRefresh) {
					page.clear();
				}
				if (jo.getBoolean("Result")) {
					List<PageBean> temp = gson.fromJson(jo.getString("ResultData"), new TypeToken<List<PageBean>>() {
					}.getType());
					page.addAll(temp);
				}
				no_data.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
				if (isRefresh) {
					rf_layout.refreshFinish(0);
					isRefresh = false;
				}
				if (isLoading) {
					rf_layout.loadmoreFinish(jo.getBoolean("Result") ? 0 : 2);
					isLoading = false;
				}
			} catch (Exception e) {
				no_data.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
				finishPending(1);
			}
		}
	};

	private void finishPending(int result) {
		if (isRefresh) {
			rf_layout.refreshFinish(result);
			isRefresh = false;
		}
		if (isLoading) {
			rf_layout.loadmoreFinish(result);
			isLoading = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			finish();
		}
	}
}
