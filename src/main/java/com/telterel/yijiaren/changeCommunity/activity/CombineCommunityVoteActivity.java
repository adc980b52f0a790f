/*
 * Screen that asks the user to confirm support for combining communities: the yes button sends a
 * request with the user's UserID and HouseId, and the handler reads the JSON reply. A true Result
 * finishes with RESULT_OK, and a false one shows ErrorMessage in a dialog. initData must run
 * before any reply comes in, because it sets instance, which the handler and dialogs use; it also
 * shows a success dialog when the launching Intent carries success equal to "1".
 */
package com.telterel.yijiaren.changeCommunity.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 合小区投票界面
 */
public class CombineCommunityVoteActivity extends MyBaseActivity {
	
	private String TAG=CombineCommunityVoteActivity.class.getSimpleName();
	private Dialog progressDialog;
	private Dialog msgDialog;
	private CombineCommunityVoteActivity instance;
	private String success;
	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	@ViewInject(id = R.id.btn_yes)
	private Button btn_yes;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// This branch shows the network error dialog but does not return, so parsing below
				// still runs whenever msg.obj is non-null.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instance, getResources().getString(
							R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				boolean result = false;
				String errorMessage = null;
				// Result and ErrorMessage are read only when a body exists; with what 0 and a null
				// body, the log call below throws and the exception is only printed.
				if (msg.obj != null) {
					result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
				}
				switch (msg.what) {
				case 0:
					
					Log.i(TAG, msg.obj.toString());	
					// On success, the caller receives RESULT_OK with no data Intent.
					if(result){
						instance.setResult(RESULT_OK);
					    instance.finish();
					} else if (errorMessage != null) {
						msgDialog = createMsgDialog(instance, getResources().getString(
								R.string.hints), errorMessage, "0", null, null);
						msgDialog.show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_combine_community_vote, null);
		
	}
	
	@Override
	public void initUI() {
		try {
			btn_back.setOnClickListener(listener);
			btn_yes.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				// The request's outcome is handled entirely in handler; this click starts it and
				// does nothing more.
				finalUitl.getResponse(handler, "http://app.example/api/AroundCommunity/SupportCommunity", new String[]{"UserID="+MyApplication.user.getUserID(),"HouseId="+MyApplication.user.getHouseID()});
				break;

			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void initData() {
		instance=this;
		if(getIntent().getStringExtra("success")!=null){
			success=getIntent().getStringExtra("success");
			if(success.equals("1")){
				msgDialog = createMsgDialog(instance, getResources().getString(
						R.string.hints), "提交成功", "0", null, null);
				msgDialog.show();
			}		
		}
		progressDialog = createLoadingDialog(instance, "loading");
	}

}
