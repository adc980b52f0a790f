/*
 * Collects a repair order on one screen: a description, an appointment picked from a three-column
 * date/start/end picker, contact name, phone and address, up to three photos from camera or
 * gallery, and an optional master chosen on another screen. On submit, repair() checks the fields.
 * With no photos it posts the order at once; otherwise it asks the server for image names, and the
 * handler's case 1 pairs those names with the local paths in number, saves rotated copies into the
 * static Bimp lists, starts ServiceAddImage and then posts the order. All network replies come
 * back through one handler keyed by msg.what, and a successful save (case 2) opens
 * HouseRepairActivity and closes this screen. Photo slots are tracked by the shared fields i, s
 * and number, which the picker, result and delete paths must update together.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.MyCommonInfo;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.widget.timepicker.OptionsPickerView;
import com.telterel.yijiaren.exampleRepair.Service.ServiceAddImage;
import com.telterel.yijiaren.otoservices.houserepair.bean.OtoRepairModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Bimp;
import util.ErrorMessageService;
import util.FileUtils;
import util.MResource;
import util.common.Constants;

/**
 * 类说明：编辑快修单
 * */
@SuppressLint({"InlinedApi", "HandlerLeak" })
public class HouseAddRepairActivity extends MyBaseActivity {

	// Set in setContentView and used as the Context for dialogs, intents and services from inner
	// classes and the handler; being static, it points to the most recently created screen.
	public static HouseAddRepairActivity instance;
	private String TAG = HouseAddRepairActivity.class.getSimpleName();
	@ViewInject(id = R.id.btn_repair)
	private Button btn_repair;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.ll_select)
	private LinearLayout ll_select;
	@ViewInject(id = R.id.xiaoqu)
	private EditText xiaoqu;
	@ViewInject(id = R.id.message)
	private EditText message;
	/** 预约时间 */
	@ViewInject(id = R.id.tv_chooseTime)
	private TextView tv_chooseTime;
	@ViewInject(id=R.id.ll_choose_master)
	private LinearLayout chooseMaster;
	@ViewInject(id = R.id.tv_select)
	private TextView tv_select;
	@ViewInject(id = R.id.name)
	private EditText name;
	@ViewInject(id = R.id.tel)
	private EditText tel;
	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(id = R.id.imageView2)
	private ImageView imageView2;
	@ViewInject(id = R.id.imageView3)
	private ImageView imageView3;
	// 指定主人
	@ViewInject(id=R.id.tv_cancel)
	private TextView cancel;
	@ViewInject(id=R.id.tv_master_name)
	private TextView mastername;

	// Reused for each prompt (validation, exit, delete); the button listeners dismiss whichever
	// dialog was assigned here last.
	private Dialog msgDialog;
	private Dialog progressDialog;
	private OptionsPickerView pvOptions;
	// Filled by the picker listener and copied into the order; they stay null until a time is
	// chosen, and repair() refuses to submit while the time label is empty.
	String chooseDate;
	String chooseWeek;
	String chooseTime1;
	String chooseTime2;

	// Picker columns: dataString holds the dates, dataString11 the start times, and dataString21
	// one list of end times per start time; dataString1 and dataString2 repeat those same lists
	// once per date, giving one nested list per first-column entry.
	ArrayList<String> dataString;
	ArrayList<String> dataString11 = new ArrayList<String>();
	ArrayList<ArrayList<String>> dataString1 = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> dataString21 = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<ArrayList<String>>> dataString2 = new ArrayList<ArrayList<ArrayList<String>>>();
	/**
	 * 拍照的标识
	 */
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	/**
	 * 相册标志位
	 */
	public static final int RESULT_LOAD_IMAGE = 2;

	// Photo slot last tapped, 1 to 3, set by imageClick and read when a photo returns or a delete
	// is confirmed.
	int i = 0;
	// One flag per slot: "0" for empty, otherwise the slot's own number as text, so s[1] is "2"
	// when the second slot holds a photo.
	String[] s = new String[3];
	// Entries taken from the even positions of the image-name reply and sent with the order in
	// slot order.
	ArrayList<String> imglist = new ArrayList<String>();
	// Entries from the odd positions of the same reply, used as file names when the rotated photos
	// are saved; index j pairs with number.get(j).
	ArrayList<String> imgname = new ArrayList<String>();
	// Local file paths of the attached photos in slot order; its size is the photo count sent to
	// the server and must equal imgname's size before the upload goes on.
	ArrayList<String> number = new ArrayList<String>();
	// Camera output target; kept as a field because the camera app writes into it and
	// onActivityResult reads it back.
	private File file;
	private String itemId,itemName,itemPrice;
	// Set from the master screen's result and cleared by the cancel button; empty means no master
	// is chosen.
	String masterID="";
	String companyID="";
	String sortTypeID="";
	String goodCompanyId;
	// True only while a master is shown, so the cancel button clears the selection only then.
	private boolean isCancel = false;

	private OtoRepairModel uploadBean = new OtoRepairModel();

	private Dialog netErrorDialog;

	// Runs on the main thread for each network callback; msg.what names the request (0 model, 1
	// image names, 2 save) and msg.obj carries the reply text.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				/** 判断服务器能否连接 */
				if (msg.arg1 == 1) {
					// Hides the loading dialog if it is up, so it does not sit under the error
					// prompt.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Built once and kept, so repeated failures show the same prompt instead of
					// stacking new ones.
					if (netErrorDialog == null) {
						netErrorDialog = createMsgDialog(
								instance,
								getResources().getString(
										R.string.FriendlyReminder),
								getResources().getString(
										R.string.network_error), "0", null,
								null);
					}
					if (!netErrorDialog.isShowing()) {
						netErrorDialog.show();
					}
					return;
				}

				// The result flag and error text are read before the switch, so a reply missing
				// either key throws and ends in the catch below, whatever the case.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean(getString(R.string.result));
				String Errormessage = new JSONObject(msg.obj.toString())
						.getString(getString(R.string.error_message));

				switch (msg.what) {
				case 0:
					Log.i(TAG, "获取维修模型" + msg.obj.toString());

					if (result == true) {
						// On success the reply's ResultData replaces uploadBean, and the form's
						// address, name and phone are refilled from the logged-in user.
						OtoRepairModel temp = (OtoRepairModel) gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<OtoRepairModel>() {}.getType());
						uploadBean=temp;
						uploadBean.getLinkUserName();
						uploadBean.getLinkTel();
						uploadBean.getLinkAddress();
						
						String houseName = MyApplication.user
								.getHouseName();
						String buildingName = MyApplication.user
								.getBuildingName();
						String communityName = MyApplication.user
								.getCommunityName();

						// The address is rebuilt only when all three parts are present; otherwise
						// the text set in initUI stays.
						if (houseName != null && buildingName != null
								&& communityName != null) {
							xiaoqu.setText(communityName + " " + buildingName
									+ "" + houseName);
						}
						name.setText(MyApplication.user.getName());
						tel.setText(MyApplication.user.getLoginTel());

					} else {
						showShortToast(Errormessage);
					}
					break;
				case 1:

					Log.i(TAG, "获取图片名字" + msg.obj.toString());

					if (result == true) {
						JSONObject o = new JSONObject(msg.obj.toString());

						o.getString("ResultData");
						// Entries alternate between an upload entry and a file name: for six
						// entries a to f, imglist becomes a, c, e and imgname b, d, f. Only
						// positions 0 to 5 are used, matching the three-photo limit.
						JSONArray array = o.getJSONArray("ResultData");
						Log.i("array", "" + array.length());
						imglist.clear();
						imgname.clear();
						for (int i = 0; i < array.length(); i++) {
							String re1 = (String) array.get(i);
							if (i == 0 | i == 2|i==4) {
								imglist.add(re1);
							}
							if (i == 1 | i == 3|i==5) {
								imgname.add(re1);
							}
						}

						Log.i("pic", "" + number.size());
						Log.i("pic", "" + Bimp.bmp.size());
						// Goes on only when the server returned one name per attached photo;
						// otherwise nothing is saved or posted.
						if (imgname.size() == number.size()) {
							Bimp.bmp.clear();
							Bimp.drr.clear();
							for (int j = 0; j < imgname.size(); j++) {
								 // degree must be set before ondegree runs, because ondegree reads
								 // this field rather than taking the angle as an argument.
								 degree = readPictureDegree(number.get(j));
								 ondegree(number.get(j), imgname.get(j));
								Log.i("pic", "" + number.get(j));
								Log.i("name", "" + imgname.get(j));
							}
							// Bimp.bmp is static and is emptied before the loop above and in onDestroy,
							// so this count matches only when this screen added every bitmap in it.
							if (Bimp.bmp.size() == number.size()) {
								// ServiceAddImage is started before the order is posted, once the
								// saved bitmaps are in Bimp.
								Intent intent = new Intent(instance,
										ServiceAddImage.class);
								startService(intent);

								// Same order as the no-photo path in repair(), except that it
								// carries imglist; itemName fills two constructor arguments.
								OtoRepairModel repa = new OtoRepairModel(goodCompanyId, "", itemId, itemName, itemPrice, sortTypeID, "", chooseDate, chooseTime1, chooseTime2, itemName, message.getText().toString(), name.getText().toString(), tel.getText().toString(), xiaoqu.getText().toString(), imglist);
								String reString=gson.toJson(repa);
								Log.i("reString", reString);
								AjaxParams params=new  AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								
								// The reply comes back as what 2, handled below.
								finalUitl.postResponse(handler, 2,
										"http://api.example/api/O2ORepair/SaveRepairOrder?HouseID="
										+ MyApplication.user.getHouseID()
										+ "&UserID="
										+ MyApplication.user.getUserID(),
										params);

							}
						}
					}
					break;
				case 2:
					Log.i(TAG, "保存数据" + msg.obj.toString());

					if (result == true) {

						new JSONObject(msg.obj
								.toString()).getString(getString(R.string.result_data));

						showLongToast("添加成功");
						// After a successful save the user lands on HouseRepairActivity and this
						// screen closes without the back-confirmation dialog.
						Intent intent = new Intent(instance,
								HouseRepairActivity.class);
						startActivity(intent);
						finish();
					} else {
						showShortToast(Errormessage);
					}
					break;
				}
			} catch (Exception e) {
				// Any parse or UI failure in the handler is reported through ErrorMessageService
				// and the screen stays open.
				e.printStackTrace();
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
				
			}
		}
	};

	@Override
	public View setContentView() {
		// Assigns instance as the screen's view is inflated; the handler, dialogs and listeners
		// all rely on it being set.
		instance = this;
		return LayoutInflater.from(this).inflate(R.layout.activity_house_add_repair, null);
	}

	@Override
	public void initUI() {
		try {
			progressDialog = createLoadingDialog(instance,
					"loading");
			titles.setText("编辑快修单");
			// Here the address comes from stored user data, with no separators between community,
			// building and house.
			xiaoqu.setText(MyApplication.app.getCommunityName(instance)
					+ MyApplication.app.getBuildingName(instance)
					+ MyApplication.app.getHouseName(instance));
			tel.setText(MyApplication.app.getLoginTel(instance));
			name.setText(MyApplication.app.getNickname(instance));
			
			
			btn_repair.setOnClickListener(listener);
			imageView1.setOnClickListener(listener);
			imageView2.setOnClickListener(listener);
			imageView3.setOnClickListener(listener);
			back.setOnClickListener(listener);
			tv_chooseTime.setOnClickListener(listener);
			chooseMaster.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
			imageView1.setOnClickListener(listener);
			imageView2.setOnClickListener(listener);
			imageView3.setOnClickListener(listener);
			// pvOptions is created in initData, which has to run before this line for the listener
			// to be attached.
			pvOptions.setOnoptionsSelectListener(onOptionsSelectListener);

		} catch (Exception e) {
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
			
		}
	}

	@Override
	public void initData() {
		try {
			// All three photo slots start empty.
			s[0] = "0";
			s[1] = "0";
			s[2] = "0";

			dataString = Commons.getDate();
			dataString11.addAll(MyCommonInfo.getTime1(this));
			dataString21.addAll(MyCommonInfo.getTime2(this, dataString11));

			// The same start and end lists are added once per date, so every day offers identical
			// time ranges.
			for (int i = 0; i < dataString.size(); i++) {
				dataString1.add(dataString11);
				dataString2.add(dataString21);
			}
			pvOptions = new OptionsPickerView<String>(this);
			pvOptions.setPicker(dataString, dataString1, dataString2, true);
			pvOptions.setAutoTitle(true, 13, 1);
			pvOptions.setTextSize(15, 15, 15);
			pvOptions.setWeight(2, 1.2f, 0.8f);
			// Puts a "至" label between the start and end columns, so the wheels read as a range.
			pvOptions.setLabels("", "　至", "");
			pvOptions.setCyclic(false);
			pvOptions.setCancelable(true);
			
			
			// Item and category come from the launching screen's extras; a missing extra leaves
			// the field null.
			Intent intent=getIntent();
			sortTypeID=intent.getStringExtra("typeid");
			itemId=intent.getStringExtra("itemId");
			itemName=intent.getStringExtra("itemName");
			itemPrice=intent.getStringExtra("itemPrice");
			goodCompanyId=intent.getStringExtra("CompanyId");
			tv_select.setText(itemName);
		} catch (Exception e) {
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
			
		}
	}

	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				switch (v.getId()) {
				// The back arrow asks for confirmation exactly as the hardware back key does.
				case R.id.lin_left:
					msgDialog = createMsgDialog(instance, "提示",
							"是否放弃本次编辑", "1", null, new OnExitEditDialogChick());
					msgDialog.show();
					break;
				case R.id.imageView1:
					// Each image view passes its zero-based index into s and its one-based slot
					// number.
					imageClick(v, 0, 1);
					break;
				case R.id.imageView2:
					imageClick(v, 1, 2);
					break;
				case R.id.imageView3:
					imageClick(v, 2, 3);
					break;
				case R.id.tv_chooseTime://选择时间
					pvOptions.show();
					break;
				case R.id.ll_choose_master:
					// Request code 3 brings the chosen master back through onActivityResult.
					startActivityForResult(new Intent(instance,HouseRepairMasterActivity.class).putExtra("order", "1").putExtra("typeid", sortTypeID).putExtra("CompanyId", goodCompanyId), 3 );
					break;
				case R.id.tv_cancel:
					// Clears the master only when one is set, then restores the skip icon.
					if(isCancel==true){
						masterID="";
						companyID="";
						mastername.setText("");
						cancel.setBackgroundResource(R.drawable.skip);
						isCancel=false;
					}
					break;
				case R.id.btn_repair:
					repair();
					break;
				}

			} catch (Exception e) {
				
			}
		}

	};

	// Checks the fields in order and shows the first missing one in a dialog; nothing is sent
	// until all are filled. With photos attached it first requests one name per photo (two photos
	// give ImageCount=2), and the rest continues in the handler's case 1. With no photos it posts
	// the order directly with an empty image list.
	private void repair() {
		
		if (message.getText().toString().equals("")) {
			msgDialog = createMsgDialog(instance, getResources()
					.getString(R.string.hints), "请填写修理内容", "0",
					null, null);
			msgDialog.show();
		}

		else if (tv_chooseTime.getText().equals("")) {
			msgDialog = createMsgDialog(instance, getResources()
					.getString(R.string.hints), "请选择预约时间", "0",
					null, null);
			msgDialog.show();
		} else if (name.getText().toString().equals("")) {
			msgDialog = createMsgDialog(instance, getResources()
					.getString(R.string.hints), "请填写报修人名字", "0",
					null, null);
			msgDialog.show();
		}

		else if (tel.getText().toString().equals("")) {
			msgDialog = createMsgDialog(instance, getResources()
					.getString(R.string.hints), "请填写联系人电话", "0",
					null, null);
			msgDialog.show();
		} else if (xiaoqu.getText().toString().equals("")) {
			msgDialog = createMsgDialog(instance, getResources()
					.getString(R.string.hints), "请填写报修地址", "0",
					null, null);
			msgDialog.show();
		} else if (number.size() != 0) {
			
			// The reply arrives as what 1; TypeID is fixed at 1.
			finalUitl.getResponse(handler, 1, "http://api.example/api/Image/GetImageNames",
					new String[] {
					"TypeID=" + "1", "ImageCount=" + number.size() });
		} else {
			OtoRepairModel repa = new OtoRepairModel(goodCompanyId, "", itemId, itemName, itemPrice, sortTypeID, "", chooseDate, chooseTime1, chooseTime2, itemName, message.getText().toString(), name.getText().toString(), tel.getText().toString(), xiaoqu.getText().toString(), new ArrayList<String>());
			String reString=gson.toJson(repa);
			Log.i("reString", reString);
			AjaxParams params=new  AjaxParams();
			params.put("Content-Type", "application/json");
			params.put("User-Agent", "Fiddler");
			params.put("", reString);
			
			
			finalUitl.postResponse(handler, 2,
					"http://api.example/api/O2ORepair/SaveRepairOrder?HouseID="
					+ MyApplication.user.getHouseID()
					+ "&UserID="
					+ MyApplication.user.getUserID(),
					params);


		}
	}

	// exit indexes s and click is the slot number; a slot whose flag equals its own number holds a
	// photo, so tapping it asks to delete, otherwise the camera/gallery popup opens. For example,
	// imageView2 passes 1 and 2, and s[1] equal to "2" leads to the delete dialog. i is set in
	// both cases so the later result or delete knows the slot.
	private void imageClick(View v, int exit, int click) {
		Commons.hideInputMethod(instance, v);
		if (!s[exit].equals("" + click)) {
			showPopupWindow();
			i = click;
		} else {
			i = click;
			msgDialog = createMsgDialog(instance, "删除图片",
					"是否删除此图片", "1", "删除",
					new OnCancelDialogClick());
			msgDialog.show();
		}

	}

	OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
		
		@Override
		public void onOptionsSelect(int options1, int option2, int options3) {
			
			// options1 picks the date, and the weekday shown is derived from it.
			chooseDate=dataString.get(options1);
			chooseWeek=Commons.getWeek(dataString.get(options1));
			// Index 0 is used for the inner lists because every date shares the same lists, so the
			// result equals indexing by options1.
			chooseTime1=dataString1.get(0).get(option2);
			// The end time depends on the chosen start: option2 picks that start's end-time list
			// and options3 the entry in it.
			chooseTime2=dataString2.get(0).get(option2).get(options3);
			tv_chooseTime.setText(chooseDate+" "+chooseWeek+" "+chooseTime1+"-"+chooseTime2);
		}
	};

	@Override
	protected void onDestroy() {
		// 回收图片
		super.onDestroy();
		
		// Bimp's lists are static and outlive this screen, so they are emptied here to drop the
		// bitmaps and leave the next screen starting from empty lists.
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	// Yes closes the screen and drops the unsaved form; No only closes the dialog.
	private class OnExitEditDialogChick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_yes:// 确定
					msgDialog.dismiss();
					instance.finish();
					break;
				case R.id.btn_no:// 取消
					msgDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				
			}
		}
	}

	// Static, so these hold the views of the most recently shown popup across all instances of
	// this screen.
	private static View vPopWindow;

	private static Button btn_popup_photo;
	private static Button btn_popup_photograph;
	private static LinearLayout btn_popup_cancel;
	private static Button cencelLeft;

	public static PopupWindow popWindow;

	// Builds a fresh full-screen popup on each call, dims the screen to 0.6 alpha and wires its
	// buttons; each button restores alpha 1 and dismisses before acting, so the dimming ends with
	// the popup.
	public void showPopupWindow() {
		boolean flagpop = false;

		if (!flagpop) {

			try {

				// 获取自定义布局文件的视图
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(this.LAYOUT_INFLATER_SERVICE);
				// The layout and ids are looked up by name at run time through MResource instead
				// of R constants.
				vPopWindow = inflater.inflate(MResource.getIdByName(
						getApplication(), "layout",
						"fragment_upload_popup"), null, false);
				// 创建PopupWindow实例,宽度和高度均为LayoutParams.MATCH_PARENT
				popWindow = new PopupWindow(vPopWindow,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);

				// 使其聚集
				popWindow.setFocusable(true);
				// 设置动画

				popWindow
						.setAnimationStyle(R.style.AnimBottom);// 动画效果

				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);

				vPopWindow.setFocusable(true);
				Commons.backgroundAlpha(0.6f,instance);

				// 主要是拍摄 相册
				btn_popup_photograph = (Button) vPopWindow
						.findViewById(MResource.getIdByName(
								getApplication(), "id",
								"btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow
						.findViewById(MResource.getIdByName(
								getApplication(), "id", "btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow
						.findViewById(MResource.getIdByName(
								getApplication(), "id",
								"btn_popup_cancel"));
				cencelLeft = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id",
								"cencelLeft"));

				btn_popup_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f,instance);
						popWindow.dismiss();
					}
				});

				btn_popup_photograph.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Commons.backgroundAlpha(1f,instance);
						popWindow.dismiss();
						camera();
					}
				});

				btn_popup_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f,instance);
						popWindow.dismiss();
						photo();

					}
				});
				cencelLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f,instance);
						popWindow.dismiss();
					}
				});
			} catch (Exception e1) {
				Intent intent = new Intent(instance, ErrorMessageService.class);
				instance.startService(intent);
			}

		}
	}

	// Opens the gallery picker; the chosen image returns with request code RESULT_LOAD_IMAGE.
	public void photo() {
		
		try {

			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);

		}
	}

	// Recycles the bitmap held in mBitmap once and nulls it, so a second call does nothing.
	private void destoryBimap() {
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				// 回收并且置为null
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
		}

	}

	// Released only by destoryBimap; getBitmap uses a local of the same name, not this field.
	private Bitmap mBitmap;

	// Needs mounted external storage; names the file "MT" plus the formatted current time and
	// ".jpg", and asks the camera app to write the full picture there.
	public void camera() {
		try {
			destoryBimap();

			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {

				String saveDir = Constants.IMAGEPATH;
				File dir = new File(saveDir);
				if (!dir.exists()) {
					dir.mkdir(); // 创建文件夹
				}
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				String filename = "MT" + (t.format(new Date())) + ".jpg";
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// file is replaced on each call, so only the latest capture is read back.
				file = new File(saveDir, filename);

				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
				startActivityForResult(getImageByCamera,
						TAKE_PHOTO_WITH_DATA);
				Log.i("state", file.getPath());
			} else {
				Toast.makeText(instance, R.string.no_or_error_sdcal,
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
		}
	}

	// Maps the EXIF orientation tag to a clockwise angle: 90, 180 or 270, and 0 for normal, any
	// other tag value, or an unreadable file.
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return degree;
	}

	// Last angle read; written by onActivityResult, the handler loop and getBitmap, and read by
	// ondegree.
	int degree=0;
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case TAKE_PHOTO_WITH_DATA:// 照相获得

			// The photo is used only if a readable, writable file exists at the camera target; a
			// cancelled capture adds nothing.
			if (file != null && file.canRead() && file.canWrite()) {
				String picturePath1 = file.getPath();

				try {
					// Camera photos are downscaled by Bimp and then turned upright by their EXIF
					// angle; gallery picks below are only downscaled.
					Bitmap bm = Bimp.revitionImageSize(picturePath1);
					degree = readPictureDegree(picturePath1);
					Bitmap bm1 = rotaingImageView(degree, bm);

					// The path is appended to number while s records the slot; filling slot 1
					// makes imageView2 visible and filling slot 2 makes imageView3 visible.
					number.add(picturePath1);

					if (i == 1) {
						imageView2.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(bm1);
						s[0] = "1";
					}
					if (i == 2) {
						imageView3.setVisibility(View.VISIBLE);
						imageView2.setImageBitmap(bm1);
						s[1] = "2";
					}
					if (i == 3) {
						imageView3.setImageBitmap(bm1);
						s[2] = "3";
					}

				} catch (Exception e) {
					
					Intent intent = new Intent(instance, ErrorMessageService.class);
					instance.startService(intent);
				}
			}

			break;

		case RESULT_LOAD_IMAGE:// 手机中的图片
			if (data != null) {
				// The gallery returns a content Uri, and the file path is read from its DATA
				// column.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);

				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// An empty cursor or a missing DATA column closes the cursor and shows the
					// same failure toast as a null cursor.
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						showLongToast("选择图片失败，请在本地图库重新选择");
						break;
					}
					String picturePath = cursor.getString(columnIndex);
					cursor.close();

					try {
						Bitmap bm = Bimp.revitionImageSize(picturePath);

						number.add(picturePath);

						if (i == 1) {
							imageView2.setVisibility(View.VISIBLE);
							imageView1.setImageBitmap(bm);
							s[0] = "1";
						}
						if (i == 2) {
							imageView3.setVisibility(View.VISIBLE);
							imageView2.setImageBitmap(bm);
							s[1] = "2";
						}
						if (i == 3) {
							imageView3.setImageBitmap(bm);
							s[2] = "3";
						}

					} catch (Exception e) {
						
						Intent intent = new Intent(instance, ErrorMessageService.class);
						instance.startService(intent);
					}

				} else {
					showLongToast("选择图片失败，请在本地图库重新选择");
				}

			}
			break;

		case 3:
			// The master screen returns its id, company and display name; a non-empty id switches
			// the cancel button to its active icon.
			if (data != null) {
				masterID = data.getExtras().getString("masterID");
				companyID = data.getExtras().getString("companyID");
				mastername.setText(data.getExtras().getString("masterName"));
				if (!(masterID.equals(""))) {
					cancel.setBackgroundResource(R.drawable.o2ocancel);
					isCancel = true;
				}
			}
			break;
		}
	}

	// Downscales the photo at picturePath, rotates it by the current degree field, adds the bitmap
	// to Bimp.bmp, then saves it under newStr and adds the saved path to Bimp.drr. An exception
	// while saving leaves bmp one entry longer than drr.
	public void ondegree(String picturePath, String newStr) {

		try {
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree, bm);

			Bimp.bmp.add(newbm);
			String path = FileUtils.saveBitmap(newbm, "" + newStr);
			Bimp.drr.add(path);
		} catch (Exception e) {
			
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
		}

	}
	

	// Returns a rotated, filtered copy; for 90 or 270 the width and height swap, and 0 gives a
	// same-size copy.
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		 matrix.postRotate(angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		return resizedBitmap;
	}

	// Rebuilds a slot thumbnail from a stored path the same way as a camera photo; it returns null
	// if loading fails, and it also overwrites the degree field.
	private Bitmap getBitmap(String url) {

		Bitmap mBitmap = null;

		try {

			
			Bitmap bm = Bimp.revitionImageSize(url);
			degree = readPictureDegree(url);
			Bitmap bm1 = rotaingImageView(degree, bm);
			mBitmap=bm1;

		} catch (Exception e) {
			
		}

		return mBitmap;
	}

	private class OnCancelDialogClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// size is taken before removal; the branches shift the remaining photos left so that
			// slots stay filled from the first.
			int size = number.size();

			switch (v.getId()) {
			case R.id.btn_yes:// 确定
				msgDialog.dismiss();
				// Deleting slot 1: with one photo it empties; with two, the second moves into slot
				// 1 and slot 3 is hidden; with three, photos 2 and 3 move into slots 1 and 2 and
				// slot 3 shows the add icon. The flag cleared is always that of the last filled
				// slot, since the left slots stay occupied.
				if (i == 1) {
					if (size == 1) {
						s[0] = "0";
						number.remove(0);
						imageView2.setVisibility(View.GONE);
						imageView1.setImageResource(R.drawable.upload_jia);
					} else if (size == 2) {
						s[1] = "0";
						number.remove(0);
						imageView3.setVisibility(View.GONE);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageResource(R.drawable.upload_jia);
					}

					else if (size == 3) {
						s[2] = "0";
						number.remove(0);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				} else if (i == 2) {
					// Deleting slot 2 of three moves photo 3 into slot 2; with two photos, slot 2
					// empties and slot 3 is hidden.
					if (size == 2 ) {
						s[1] = "0";
						number.remove(1);
						imageView3.setVisibility(View.GONE);
						imageView2.setImageResource(R.drawable.upload_jia);
					}

					else if (size == 3) {
						s[2] = "0";
						number.remove(1);
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				} else if (i == 3) {
					// Slot 3 is the last, so nothing shifts; its path sits at index 2.
					s[2] = "0";
					number.remove(2);
					imageView3.setImageResource(R.drawable.upload_jia);
				}
				break;
			case R.id.btn_no:// 取消
				msgDialog.dismiss();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {

			// Same confirmation as the back arrow, so leaving discards the form only after a Yes.
			msgDialog = createMsgDialog(instance, "提示", "是否放弃本次编辑",
					"1", null, new OnExitEditDialogChick());
			msgDialog.show();

		} catch (Exception e) {
			Intent intent = new Intent(instance, ErrorMessageService.class);
			instance.startService(intent);
			
		}
	}



}
