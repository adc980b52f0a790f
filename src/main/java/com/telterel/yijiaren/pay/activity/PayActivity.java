/*
 * Shows an online payment page in a WebView loaded from a local HTML file, with JavaScript
 * enabled. A custom WebViewClient keeps link navigation inside the WebView, cancels any load that
 * hits an SSL error, and logs each resource URL while tracking a card-payment flag. The back
 * button finishes the activity, and initData does nothing because the page needs no data fetched
 * beforehand.
 */
package com.telterel.yijiaren.pay.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class PayActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	private WebView webview;
	private String TAG = "PayActivity";
	/**
	 * Set in onLoadResource when a URL contains "cardPayResult" and cleared at the next resource
	 * URL that lacks "bingoPromotion".
	 */
	private boolean isCardpayResult = false;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_web, null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initUI() {
		title.setText("在线支付");

		// Looked up by id rather than through @ViewInject like the other views.
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		back.setOnClickListener(listener);

		webview.loadUrl("file:///mnt/sdcard/eHome/web/payweb" + ".html");
		
		
		 WebViewClient myWebViewClient = new  WebViewClient() { 
	        //重写 shouldOverrideUrlLoading 方法，使点击链接后不使用其他的浏览器打开。
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                //如果不需要其他对点击链接事件的处理返回true，否则返回false
	            	view.loadUrl(url);   
	                // Returning true tells the WebView the app handled the URL itself; loading it
	                // into the same view keeps navigation in the app.
	                return true; 
	            }
	            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) { 
	                handler.cancel(); // 拒绝证书无效的网站
	            } 
	            public void onLoadResource(WebView view,	String url) {
	            	super.onLoadResource(view, url);
	            	if(url.contains("cardPayResult")){
	            		isCardpayResult =true;
	            	}
	            	// For example, a URL containing "cardPayResult" but not "bingoPromotion" sets
	            	// the flag and clears it in the same call; it stays true only if the URL also
	            	// contains "bingoPromotion".
	            	if(isCardpayResult && !url.contains("bingoPromotion")){
	            		Log.i("状态", "成功");
		            	isCardpayResult = false;
	            		Log.i("状态", "失败");
		            	isCardpayResult =false;
	            	}
	            	
	            	Log.i(TAG, url);
	            	Log.i(TAG, "onLoadResource");
	            }
	        }; 
	        webview.setWebViewClient(myWebViewClient);
	}

	@Override
	public void initData() {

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
