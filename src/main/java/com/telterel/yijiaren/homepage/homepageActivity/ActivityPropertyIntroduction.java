/*
 * Shows the property-management introduction for the house of the user held in MyApplication, as
 * an image over a text block. initUI sets the title, wires the back button and sizes the image
 * area. initData asks finalUitl for the data with the house and user IDs, and the reply reaches
 * handler1 as message 1, which fills the views. The parsed image URL and text go into static
 * fields shared by all instances, and most failures start ErrorMessageService.
 */
package com.telterel.yijiaren.homepage.homepageActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityPropertyIntroduction extends MyBaseActivity implements
		View.OnClickListener {
	/**
	 * Every successful reply overwrites these, and they outlive the screen, so other code that
	 * reads them sees the last loaded values.
	 */
	public static String  managementimgurl;//物管图片
	public static String  managementcontent;//物管内容
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(id = R.id.textView1)
	private TextView textView1;

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_property_introduction, null);

		return view;
	}

	@Override
	public void initUI() {
		try {
			titles.setText("物业介绍");
			back.setOnClickListener(this);
			ViewGroup.LayoutParams params = imageView1
					.getLayoutParams();
			// -1 is MATCH_PARENT. The height is 9/16 of the screen width, with the integer
			// division rounding down first, so a 1080px width gives 67*9 = 603px rather than
			// 607.5.
			params.width = -1;
			params.height = ((MyApplication.systeminfo.getScreenWidth()) / 16) * 9;

		} catch (Exception e) {
			Intent intent = new Intent(ActivityPropertyIntroduction.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			// The 1 passed here is the what value that handler1 matches in its case 1, and the
			// parameters go as name=value strings.
			finalUitl.getResponse(
					handler1,
					1,
					"http://api.example/api/ManagementCompany/GetManagementCompanyInfoByHouse",
					new String[] { "HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
			Intent intent = new Intent(ActivityPropertyIntroduction.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * This is built with the no-argument constructor while the activity is constructed, so it uses
	 * the main thread's looper and can update views directly.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Log.i("物管公司介绍",msg.obj.toString());

					// A false flag is shown to the user and stops here. This line throws if Result
					// is missing or not a boolean, and that jumps to the outer catch.
					if (!new JSONObject(msg.obj.toString())
							.getBoolean("Result")) {
						Toast.makeText(ActivityPropertyIntroduction.this,
								"获取物业介绍失败", Toast.LENGTH_SHORT).show();
						break;
					}

					// A missing ResultData, ImgUrl or Content is only logged here; the views keep
					// their layout defaults and no error service starts.
					try {
						JSONObject managementCompany = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						managementimgurl = managementCompany.getString("ImgUrl");
						managementcontent = managementCompany.getString("Content");
						
						//判断是否有图片，来决定是否显示
						if(managementimgurl.equals(""))
						{
							imageView1.setVisibility(View.GONE);
						}
						else
						{
							MyApplication.Imageload(managementimgurl,
									imageView1);
						}
						textView1.setText(managementcontent);
						Log.i("asdf", managementimgurl);
						Log.i("asdf", managementcontent);
					} catch (Exception e) {
						Log.i("ActivityHomePage", e.toString());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityPropertyIntroduction.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The back container closes the screen, and other clicks do nothing.
			case R.id.lin_left:
				ActivityPropertyIntroduction.this.finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityPropertyIntroduction.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}
}
