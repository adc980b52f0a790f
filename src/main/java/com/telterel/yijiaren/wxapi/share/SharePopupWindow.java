package com.telterel.yijiaren.wxapi.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telterel.yijiaren.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：微信好友、微信朋友圈、QQ、短信
 */
public class SharePopupWindow extends PopupWindow {

	public static final String WX_APP_ID = "wx_app_id";

	/** 一个分享目标 */
	public static class Bean {
		private int shareIcons;
		private String shareName;

		public Bean(int shareIcons, String shareName) {
			this.shareIcons = shareIcons;
			this.shareName = shareName;
		}

		public int getShareIcons() {
			return shareIcons;
		}

		public String getShareName() {
			return shareName;
		}
	}

	private final Activity activity;
	private final String content;
	private final List<Bean> list = new ArrayList<Bean>();

	public SharePopupWindow(Activity activity, String content) {
		super(LayoutInflater.from(activity).inflate(R.layout.share_layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.content = content;
		list.add(new Bean(R.drawable.share_wechat, "微信好友"));
		list.add(new Bean(R.drawable.share_wechat_moments, "朋友圈"));
		list.add(new Bean(R.drawable.share_qq, "QQ"));
		list.add(new Bean(R.drawable.share_sms, "短信"));
		setBackgroundDrawable(new ColorDrawable(0));
		View view = getContentView();
		GridView grid = (GridView) view.findViewById(R.id.share_gridview);
		grid.setAdapter(new ShareAdapter<Bean>(activity, list));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				share(position);
			}
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void share(int position) {
		switch (position) {
		case 0:
		case 1:
			if (!WXAPIFactory.createWXAPI(activity, WX_APP_ID).registerApp(WX_APP_ID)) {
				Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 2:
			try {
				activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(activity, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent qq = new Intent(Intent.ACTION_SEND);
			qq.setType("text/plain");
			qq.setPackage("com.tencent.mobileqq");
			qq.putExtra(Intent.EXTRA_TEXT, content);
			activity.startActivity(qq);
			break;
		case 3:
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", content);
			activity.startActivity(sms);
			break;
		}
		dismiss();
	}
}
