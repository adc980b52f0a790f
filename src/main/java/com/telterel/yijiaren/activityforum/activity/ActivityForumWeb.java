package com.telterel.yijiaren.activityforum.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 外链帖子（Forums_Type 为 "1"）：在网页中打开帖子的 Link_Url
 */
public class ActivityForumWeb extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.webview)
	private WebView webView;

	PageBean page;
	String name;

	@Override
	public View setContentView() {
		name = getIntent().getStringExtra("name");
		page = (PageBean) getIntent().getSerializableExtra("page");
		return LayoutInflater.from(this).inflate(R.layout.activity_forum_web, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initUI() {
		title.setText(name);
		back.setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (page != null && page.getLink_Url() != null) {
			webView.loadUrl(page.getLink_Url());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lin_left) {
			finish();
		}
	}
}
