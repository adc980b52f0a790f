/*
 * Entry screen for broadband: three rows open the install, repair and history screens, and the
 * area below shows groups of images loaded for the user's house. initData shows a loading dialog,
 * prepares the image options and sends the request. For msg.what 0, the handler appends the groups
 * to list and builds one vertical block per group, made of a title followed by one full-width
 * image per NextLevel item. Each image id records its group and item position, so imgeClick can
 * find the entry and open BroadbandDetail with that item's ItemID.
 */
package com.telterel.yijiaren.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadCastMainBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class BroadbandMainActivity extends MyBaseActivity{
	@ViewInject(id =R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.ll_install)
	private LinearLayout ll_install;
	@ViewInject(id=R.id.ll_repair)
	private LinearLayout ll_repair;
	@ViewInject(id=R.id.ll_history)
	private LinearLayout ll_history;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	private String TAG = "BroadbandMainActivity";
	private BroadbandMainActivity instants;
	@ViewInject(id=R.id.ll_group)
	private LinearLayout ll_group;
	/**
	 * Groups appended in response order; a group's position here is the index encoded into its
	 * image ids.
	 */
	private List<BroadCastMainBean> list = new ArrayList<BroadCastMainBean>();
	/**
	 * Set in initData before the request, with default_broadband for the three placeholder images
	 * used when loading.
	 */
	private DisplayImageOptions options;
	private Dialog progressDialog;
	private Dialog msgDialog;
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 == 1 marks a failed request: the loading dialog closes and a
				// network-failure dialog is shown. Any exception below is caught; if the loading
				// dialog is still open it is closed and the failure dialog is shown.
				if(msg.arg1==1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",null,null);
					msgDialog.show();
				}
				// Result and ErrorMessage are parsed before the switch.
				boolean result = (Boolean) new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage =  (String) new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i(TAG, "广告"+msg.obj.toString());
					if(result){
						// ResultData is a JSON array turned into beans through a Gson TypeToken;
						// an empty array adds nothing and builds no views.
						List<BroadCastMainBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),new TypeToken<List<BroadCastMainBean>>() {}.getType());
						if(temp.size()>0){
							list.addAll(temp);
							Log.i(TAG, "长度"+list.size());
							
							// Builds one block per group in list, titled with the group's title.
							for (int i = 0; i < list.size(); i++) {
								// image view ids are (group index + 1) * 1000 + image index
								int cou = (i+1)*1000;
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
								LinearLayout itemLayout = new LinearLayout(instants);
								itemLayout.setOrientation(LinearLayout.VERTICAL);
								itemLayout.setLayoutParams(params);
								TextView textView = new TextView(instants);
								textView.setLayoutParams(params);
								textView.setPadding(Commons.dp2px(10, instants), Commons.dp2px(10, instants), Commons.dp2px(10, instants), Commons.dp2px(10, instants));
								textView.setTextColor(getResources().getColor(R.color.text_gray80));
								textView.setBackgroundColor(getResources().getColor(R.color.white));
								textView.setText(list.get(i).getTitle());
								textView.setTextSize(15);
								itemLayout.addView(textView);
								for (int j = 0; j < list.get(i).getNextLevel().size(); j++) {
									 // Each image is as wide as the screen, and adjustViewBounds
									 // lets its height follow the picture's aspect ratio; the top
									 // margin is 20 px.
									 LinearLayout.LayoutParams param = Commons.getLinParams(getWidth(instants),LayoutParams.WRAP_CONTENT);
									 ImageView imageView = new ImageView(instants);
									 param.setMargins(0, 20, 0, 0);
									 imageView.setLayoutParams(param);
									 // For example, group 0 image 2 gets id 1002, and group 2
									 // image 0 gets id 3000.
									 imageView.setId(cou+ j);
									 imageView.setAdjustViewBounds(true);
									 imageView.setOnClickListener(imgeClick);
									 // The image is loaded into the view with the options set in
									 // initData.
									 MyApplication.Imageload(list.get(i).getNextLevel().get(j).getImageUrl(),imageView, options);
									 itemLayout.addView(imageView);
								}	
								ll_group.addView(itemLayout);
							}
						}					
					}
					if(progressDialog.isShowing()){}
					// The loading dialog closes after what 0 whether Result was true or false.
					progressDialog.dismiss();
				break;
				default:
					break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
					msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",null,null);
					msgDialog.show();
				}
			}
		};
	};
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_main, null);
	}

	@Override
	public void initUI() {
		try {
			// The screen title comes from the "menuName" intent extra.
			title.setText(getIntent().getStringExtra("menuName"));
			back.setOnClickListener(listener);
			ll_install.setOnClickListener(listener);
			ll_repair.setOnClickListener(listener);
			ll_history.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			instants = this;
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();	
			options = Commons.getOptions(R.drawable.default_broadband, R.drawable.default_broadband,R.drawable.default_broadband); 
			// The response reaches handler, where groups are built under msg.what 0.
			finalUitl.getResponse(handler, "http://broadband.example/api/BroadbandServices/GetKDHostList", new String[]{"HouseID="+MyApplication.user.getHouseID()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	View.OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// One listener routes the back button and the three menu rows by view id.
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.ll_install:
					Intent intent = new Intent(BroadbandMainActivity.this,
							BroadbandInstallMain.class);
					startActivity(intent);
					break;
				case R.id.ll_repair:
					Intent repair = new Intent(BroadbandMainActivity.this,
							BroadbandRepairMain.class);
					startActivity(repair);
					break;
				case R.id.ll_history:
					Intent history = new Intent(BroadbandMainActivity.this,
							BroadbandHisory.class);
					startActivity(history);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				
			} 			
		};
	};
	View.OnClickListener imgeClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int index = 0;
				int itemindex = 0;
				// Undoes the id scheme for every group. For example, id 2003 gives group 1,
				// image 3. Ids below 1000 keep both indices at 0.
				if (v.getId() < 2000 && v.getId() >= 1000) {
					itemindex = v.getId() - 1000;
				index = 0;
				} else if (v.getId() < 3000 && v.getId() >= 2000) {
					itemindex = v.getId() - 2000;
				index = 1;
				} else if (v.getId() < 4000 && v.getId() >= 3000) {
					itemindex = v.getId() - 3000;
				index = 2;
				} else if (v.getId() < 5000 && v.getId() >= 4000) {
					itemindex = v.getId() - 4000;
				index = 3;
				} else if (v.getId() < 6000 && v.getId() >= 5000) {
					itemindex = v.getId() - 5000;
				index = 4;
				} else if (v.getId() >= 6000) {
					itemindex = v.getId() % 1000;
				index = v.getId() / 1000 - 1;
				}
			Intent intent = new Intent(instants, BroadbandDetail.class);
			// The clicked item's ItemID goes to BroadbandDetail as "autoId"; if either index is
			// out of range, the exception is caught and no screen opens.
			intent.putExtra("autoId", list.get(index).getNextLevel().get(itemindex).getItemID());
			startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		};
	};
}
