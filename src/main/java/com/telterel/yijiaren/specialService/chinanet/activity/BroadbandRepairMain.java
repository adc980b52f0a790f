/*
 * Lets the user choose between two provider tabs, enter a broadband account and have the server
 * confirm it before opening BroadbandRepairInfo. initUI sets the title, loads colours, places the
 * tab cursor through initLine and attaches one shared click listener. The confirm button sends an
 * asynchronous request with the account, the current type and the user's house id, passing handler
 * as the callback. The handler parses the JSON reply and either forwards the returned details to
 * the next screen or shows the server's error text. lineChange keeps whichList, type, currIndex,
 * the tab colours and the cursor animation in step, and relies on offset and bmpW already set by
 * initLine.
 */
package com.telterel.yijiaren.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.chinanet.CommonsInfo;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 宽带报障
 *
 */
public class BroadbandRepairMain extends MyBaseActivity {

	/**
	 * Tag for the log line that records the raw reply to the account check.
	 */
	private String TAG = BroadbandRepairMain.class.getSimpleName();

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;                     //返回
	@ViewInject(id = R.id.title_title)
	private TextView title;                        //标题

	@ViewInject(id = R.id.tv_1)
	private TextView tv_1;                         //移动
	@ViewInject(id = R.id.tv_2)
	private TextView tv_2;                         //电信
	@ViewInject(id = R.id.iv_line1)
	private ImageView v_line1;                     //光标
	@ViewInject(id = R.id.et_number)
	private EditText et_number;                    //宽带号
	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;                    //下一步

	/**
	 * Both colours are read in initUI and swapped between the two tabs by lineChange.
	 */
	private int TELCOM_ORANGE;                     //橘色
	private int TELCOM_BLACK;                     //黑色

	private Dialog msgDialog;                         //弹出提示消息的Dialog
	private Dialog progressDialog;                    //等待提示对话框

	private BroadbandRepairMain instants = null;

	private int offset = 0;   //动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;   //动画图片宽度

	/**
	 * Set to 0 by tv_1 and 1 by tv_2; it picks both the type sent to the server and the cursor's
	 * target slot.
	 */
	private int whichList = 0;   //当前显示的列表数据
	/**
	 * Starts as YIDONG so the initial type matches tab 0, where currIndex also starts.
	 */
	private String type = CommonsInfo.YIDONG;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_broadband_repair_main, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("宽带报障");
			// Reference to this activity, used as the Context for the dialogs and the
			// Intent built in the handler.
			instants = this;
			TELCOM_ORANGE = getResources().getColor(R.color.main_orange);
			TELCOM_BLACK = getResources().getColor(R.color.text_black);
			initLine();
			back.setOnClickListener(listener);
			tv_1.setOnClickListener(listener);
			tv_2.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Must run before any lineChange call, because offset and bmpW feed its animation distances.
	 */
	private void initLine() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.orange_sign)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor image in the left half of the screen: with a 1080-pixel-wide screen
		// and a 100-pixel image, offset is (540 - 100) / 2 = 220.
		offset = ((screenW / 2) - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		v_line1.setImageMatrix(matrix);// 设置动画初始位置
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request, so any waiting dialog is closed and a
				// network-failure message is shown.
				if (msg.arg1 == 1) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants, getResources()
									.getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null, null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read before the switch, so a reply missing either
				// key throws a JSONException, which the catch below only prints.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				// Only what code 0, the account-existence check sent from the confirm button, is
				// handled; other codes are parsed and then ignored.
				switch (msg.what) {
					case 0://判断输入帐号是否存在
						Log.i(TAG, "判断输入帐号是否存在" + msg.obj.toString());
						if (result) {
							JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
							String Number = jsonObject.getString("Number");
							String UserName = jsonObject.getString("UserName");
							String Mobile = jsonObject.getString("Mobile");
							String Address = jsonObject.getString("Address");
							Intent reparirinfo = new Intent(instants,BroadbandRepairInfo.class);
							// An empty Number from the server falls back to the field text in
							// the replaceBlank form that was sent in the request.
							if(Number.equals("")){
								reparirinfo.putExtra("number", Commons.replaceBlank(et_number.getText().toString()));
							}else{
								reparirinfo.putExtra("number", Number);
							}

							reparirinfo.putExtra("type", type);
							reparirinfo.putExtra("UserName",UserName);
							reparirinfo.putExtra("Mobile", Mobile);
							reparirinfo.putExtra("Address", Address);
							startActivity(reparirinfo);
						} else {
							// With Result false, the server's ErrorMessage is shown as it is and
							// the user stays on this screen.
							msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints),
									ErrorMessage,"0",null,null);
							msgDialog.show();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
					case R.id.lin_left:
						finish();
						break;

					case R.id.btn_confirm:
						// Only an exactly empty field is rejected here; a non-empty value is
						// passed through Commons.replaceBlank before it is sent.
						if(et_number.getText().toString().equals("")){
							msgDialog = createMsgDialog(instants, "提示", "请填写宽带账号", "0", null, null);
							msgDialog.show();
						}else{
							// Passes handler with what code 0, matching the case the handler
							// processes.
							finalUitl.getResponse(handler, 0, "http://service.example/api/BroadbandServices/Is_Existence",
									new String[]{"Existence=" + Commons.replaceBlank(et_number.getText().toString()),"Type=" + type,"HouseId=" + MyApplication.user.getHouseID()});
						}
						break;
					case R.id.tv_1:
						whichList = 0;
						lineChange();
						break;

					case R.id.tv_2:
						whichList = 1;
						lineChange();
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private void lineChange() {
		if (whichList == 0) {
			tv_1.setTextColor(TELCOM_ORANGE);
			tv_2.setTextColor(TELCOM_BLACK);
			type = CommonsInfo.YIDONG;
		} else {
			tv_1.setTextColor(TELCOM_BLACK);
			tv_2.setTextColor(TELCOM_ORANGE);
			type = CommonsInfo.DIANXIN;
		}
		// Distance between the two tab slots: with offset 220 and bmpW 100, one is 540, half the
		// screen width in the example above.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int i = one * 2;// 页卡1 -> 页卡3 偏移量
		// Moves the cursor from the old slot to the new one, for example from 0 to 540 when tv_2
		// is tapped; tapping the current tab gives a zero-length move.
		Animation animation = new TranslateAnimation(currIndex * one, whichList
				* one, 0, 0);
		// Updated only after the animation is built, so that the start position uses the previous
		// tab.
		currIndex = whichList;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		v_line1.startAnimation(animation);
	}
}
