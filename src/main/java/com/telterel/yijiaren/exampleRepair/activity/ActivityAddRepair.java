/*
 * Runs a repair-request form: it loads a repair template, lets the user attach up to three photos
 * and pick a date and time window, then submits everything as JSON. initData sets the photo slot
 * flags, asks the server for the template (answered in handler) and builds the three-column time
 * picker. Photos come from the camera or gallery through a popup; onActivityResult appends each
 * path to number and shows it in the slot chosen by chooseImage. submit validates the fields and
 * requests one server name per photo (answered in handler1). handler1 rotates and re-saves each
 * photo under its server name, starts ServiceAddImage and posts the order, and handler2 handles
 * the save result. repairModel and body come only from handler, so submitting before the template
 * has loaded leaves them null.
 */
package com.telterel.yijiaren.exampleRepair.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.MyCommonInfo;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.widget.timepicker.OptionsPickerView;
import com.telterel.yijiaren.exampleRepair.Service.ServiceAddImage;
import com.telterel.yijiaren.exampleRepair.bean.OrderBody;
import com.telterel.yijiaren.exampleRepair.bean.RepairModel;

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

//报修新增
public class ActivityAddRepair extends MyBaseActivity {
	
	/**
	 * Each annotated view field is bound from the activity layout by its id through ViewInject.
	 */
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.title)
	private EditText title;
	@ViewInject(id = R.id.message)
	private EditText message;
	@ViewInject(id = R.id.name)
	private EditText name;
	@ViewInject(id = R.id.tel)
	private EditText tel;
	@ViewInject(id = R.id.xiaoqu)
	private EditText xiaoqu;
	@ViewInject(id = R.id.imageView1)
	ImageView imageView1; // 存放报修图片
	@ViewInject(id = R.id.imageView2)
	ImageView imageView2; // 存放报修图片
	@ViewInject(id = R.id.imageView3)
	ImageView imageView3; // 存放报修图片

	/**
	 * First picker column: the dates returned by Commons.getDate in initData.
	 */
	ArrayList<String> dataString;// 日期
	ArrayList<String> dataString11 = new ArrayList<String>();// 时间
	/**
	 * dataString1 and dataString2 hold the same dataString11 and dataString21 lists once per date,
	 * so every date offers identical start and end times.
	 */
	ArrayList<ArrayList<String>> dataString1 = new ArrayList<ArrayList<String>>();// 时间
	ArrayList<ArrayList<String>> dataString21 = new ArrayList<ArrayList<String>>();// 时间
	ArrayList<ArrayList<ArrayList<String>>> dataString2 = new ArrayList<ArrayList<ArrayList<String>>>();// 时间
	
	@ViewInject(id = R.id.tv_chooseTime)
	private TextView tv_chooseTime;// 选择预约时间
	private Dialog msgDialog;
	private OptionsPickerView pvOptions;

	String chooseDate;//报修的日期
	String chooseWeek;//报修的星期
	String chooseTime1;//报修的时间
	String chooseTime2;//报修的时间2
	RepairModel repairModel;// 报修model
	OrderBody body;// 报修信息

	/**
	 * Slot 1 to 3 that the pending pick or delete refers to; chooseImage sets it before the popup
	 * or delete dialog opens, and onActivityResult and OnCancelDialogClick read it.
	 */
	int imageSlot = 0;// 当前操作的图片位置(1-3)
	/**
	 * Each entry is "0" when the slot is empty, or the slot number as text ("1", "2", "3") once a
	 * photo fills it; chooseImage compares against that text to choose between picking and
	 * deleting.
	 */
	String[] imageSlotFlags = new String[3];// 各位置是否已有图片
	public String[] imageid;
	/**
	 * Filled by handler1 from the even positions (0, 2, 4) of the image-name response; imgname
	 * takes the odd positions (1, 3, 5).
	 */
	ArrayList<String> imglist = new ArrayList<String>();
	ArrayList<String> imgname = new ArrayList<String>();// 文件名字
	public static final int TAKE_PHOTO_WITH_DATA = 1; // 用相机拍摄
	public static final int RESULT_LOAD_IMAGE = 2; // 从相册选择照片
	public static final int VOTE = 3;

	public static PopupWindow popWindow;// 弹出窗体
	private static View vPopWindow;
	/**
	 * Holds the photo paths in slot order; deleting a photo removes its path so later photos shift
	 * down one slot, and its size is the ImageCount sent at submit.
	 */
	ArrayList<String> number = new ArrayList<String>(); // 待上传图片的路径
	private static Button btn_popup_photograph;
	private static Button btn_popup_photo;
	private static LinearLayout btn_popup_cancel;
	private static Button cencelLeft;
	private Bitmap mBitmap;
	/**
	 * Set by camera() before the capture starts so the TAKE_PHOTO_WITH_DATA result knows where the
	 * photo was written.
	 */
	private File file;
	/**
	 * Static handle to the live instance, set in setContentView and cleared in onDestroy only
	 * while it still points at this instance.
	 */
	public static ActivityAddRepair addRepair = null;
	/**
	 * Shared rotation angle: readPictureDegree callers write it and ondegree reads it, so it must
	 * be set just before each ondegree call.
	 */
	int degree = 0;

	@Override
	public View setContentView() {
		addRepair = this;
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.activity_add_repair, null);
		return inflate;
	}

	/**
	 * Message 0 carries the template response text; when Result is true, ResultData becomes
	 * repairModel and its nested OrderBody becomes body, and both are reused when the order is
	 * built.
	 */
	private Handler handler = new Handler() {//查询报修模块
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					boolean result = json.getBoolean("Result");
					if (result) {
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData").toString();
						Log.i("ResultData", to);
						RepairModel r = gson.fromJson(to,
								new TypeToken<RepairModel>() {
								}.getType());
						repairModel = r;
						String linkName = r.getLinkUserName();
						String linkTel = r.getLinkTel();
						String linkAdre = r.getAddress();
						// Contact fields are prefilled from the logged-in user; the address only
						// when all three parts exist, e.g. community "A", building "3", house
						// "101" gives "A 3101".
						name.setText(MyApplication.user.getName());
						tel.setText(MyApplication.user.getLoginTel());
						String houseName=MyApplication.user.getHouseName();
						String buildingName=MyApplication.user.getBuildingName();
						String communityName=MyApplication.user.getCommunityName();
						if(houseName!=null&&buildingName!=null&&communityName!=null){
							xiaoqu.setText(communityName+" "+buildingName+houseName);
						}

						String or = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData").getString(
										"OrderBody");

						OrderBody orderBody = gson.fromJson(or,
								new TypeToken<OrderBody>() {
								}.getType());
						body = orderBody;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Intent service = new Intent(ActivityAddRepair.this,
							ErrorMessageService.class);
					startService(service);
				}

				break;
			}
		};
	};
	
	/**
	 * Message 0 carries the image-name response. A true Result clears the local lists and the
	 * shared Bimp lists, so the sizes checked below count only this submit's photos.
	 */
	private Handler handler1 = new Handler() {  //查询图片名称
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					JSONObject json = new JSONObject(msg.obj.toString());
					boolean result = json.getBoolean("Result");
					if (result) {
						JSONObject ob = new JSONObject(msg.obj.toString());
						String rew = ob.getString("ResultData");
						JSONArray array = ob.getJSONArray("ResultData");
						imglist.clear();
						imgname.clear();
						Bimp.bmp.clear();
						Bimp.drr.clear();
						Log.i("array", "" + array.length());
						// Example: ["id1","n1","id2","n2"] gives imglist [id1, id2] and imgname
						// [n1, n2]; entries past position 5 are not read.
						for (int i = 0; i < array.length(); i++) {
							String re = (String) array.get(i);
							if (i == 0 | i == 2 | i == 4) {
								imglist.add(re);
							}
							if (i == 1 | i == 3 | i == 5) {
								imgname.add(re);
							}
						}
						Log.i("pic", "" + number.size());
						Log.i("pic", "" + Bimp.bmp.size());

						// The server must return one name per chosen path, otherwise nothing is
						// submitted; each path is matched by position with its name.
						if (imgname.size() == number.size()) {
							for (int i = 0; i < imgname.size(); i++) {
								// ondegree reads the degree field, so the EXIF angle of this path
								// is stored first.
								degree = readPictureDegree(number.get(i));
								ondegree(number.get(i), imgname.get(i));
								Log.i("pic", "" + number.get(i));
								Log.i("name", "" + imgname.get(i));
							}
						}else{
							return;
						}
						// ondegree adds to Bimp.bmp only when reading, rotating and saving all
						// succeed, so any failed photo stops the submit here before the upload
						// service starts.
						if (Bimp.bmp.size() == number.size()) {//如果压缩成功，则开启服务上传图片
							Intent service1 = new Intent(
									ActivityAddRepair.this,
									ServiceAddImage.class);
							startService(service1);
						}else{
							return;
						}
						// The order body carries the server image ids in pick order, with
						// description and item fields copied from the template body.
						OrderBody orbody = new OrderBody();
						String[] img = new String[imglist.size()];
						for (int i = 0; i < imglist.size(); i++) {
							img[i] = imglist.get(i);
						}
						orbody.setImage(img);
						orbody.setDescription(body.getDescription());
						orbody.setItemID(body.getItemID());
						orbody.setItemIndex(body.getItemIndex());
						orbody.setItemName(body.getItemName());
						repairModel.setOrderBody(orbody);
						Log.i("img", "" + img[0]);
						// Picker date and times, form text and the first image id go into a new
						// model; ids, state and bill user come from the loaded template.
						RepairModel repa = new RepairModel(
								repairModel.getOrderID(),
								repairModel.getOrderNO(),
								repairModel.getState(), chooseDate,
								chooseTime1, chooseTime2, title.getText()
										.toString(), message.getText()
										.toString(), img[0],
								repairModel.getBillUserName(), name.getText()
										.toString(), tel.getText().toString(),
								xiaoqu.getText().toString(),
								repairModel.getOrderBody());
						String reString = gson.toJson(repa);
						Log.i("reString", reString);
						// The JSON is sent as one parameter with an empty key, posting to the save
						// endpoint with the user's house and user ids in the query; handler2 gets
						// the reply.
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						finalUitl.postResponse(
								handler2,
								"http://service.example/api/Repair/SaveRepairOrderByHouseID?HouseID="
										+ MyApplication.user.getHouseID()
										+ "&UserID="
										+ MyApplication.user.getUserID(),
								params);
					}
					break;

				}
			} catch (Exception e) {
				Intent service = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(service);
			}
		};
	};
	/**
	 * Message 0 carries the save reply. A false Result shows a retry toast; otherwise community
	 * type "0" returns RESULT_OK and closes, and any other type shows a success dialog handled by
	 * onDialogClick.
	 */
	private Handler handler2 = new Handler() {//报修提交
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					JSONObject json = new JSONObject(msg.obj.toString());
					Log.i("save保存", msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (!result) {
						showLongToast("提交失败，请重试");
						break;
					}
					if (MyApplication.user.getCommunityType().equals("0")) {
						setResult(RESULT_OK);
						finish();
					} else {
						msgDialog = createMsgDialog(ActivityAddRepair.this,
								getResources().getString(R.string.hints),
								"提交成功", "0", null, new onDialogClick());
						msgDialog.show();
					}
					break;

				}
			} catch (Exception e) {
				Intent service = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(service);
			}
		};
	};

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing or any other
	 * orientation, and an unreadable file, all give 0.
	 */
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picturePath1;
		String picturePath;
		Cursor cursor;
		String[] filePathColumn;
		switch (requestCode) {
		// The camera branch does not check resultCode; it proceeds only when the file chosen in
		// camera() can be read and written.
		case TAKE_PHOTO_WITH_DATA:
			try {
				if (file.canRead() && file.canWrite()) {
					picturePath1 = file.getPath();
					Bitmap bm = Bimp.revitionImageSize(picturePath1);
					degree = readPictureDegree(picturePath1);
					Bitmap rotaingImageView = rotaingImageView(degree, bm);
					// Filling slot n shows the next image view, e.g. slot 1 fills imageView1 and
					// reveals imageView2; slot 3 has no next view.
					number.add(picturePath1);
					if (imageSlot == 1) {
						imageView2.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(rotaingImageView);
						imageSlotFlags[0] = "1";
					}
					if (imageSlot == 2) {
						imageView3.setVisibility(View.VISIBLE);
						imageView2.setImageBitmap(rotaingImageView);
						imageSlotFlags[1] = "2";
					}
					if (imageSlot == 3) {
						imageView3.setImageBitmap(rotaingImageView);
						imageSlotFlags[2] = "3";
					}
				}
			} catch (Exception e) {
				Intent service = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(service);
			}
			break;
		// Gallery branch: the picked content URI is resolved to a file path through the DATA
		// column; an empty cursor, a missing column or a null cursor shows a toast and adds
		// nothing.
		case RESULT_LOAD_IMAGE:
			if (data != null) {
				Uri selectedImage = data.getData();
				filePathColumn = new String[] { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						showLongToast("选择图片失败，请在本地图库重新选择");
						break;
					}
					picturePath = cursor.getString(columnIndex);
					cursor.close();

					try {
						// Unlike the camera branch, the gallery preview is shown unrotated; the
						// EXIF rotation is applied only when ondegree runs at submit.
						Bitmap bm = Bimp.revitionImageSize(picturePath);
						number.add(picturePath);
						if (imageSlot == 1) {
							imageView2.setVisibility(View.VISIBLE);
							imageView1.setImageBitmap(bm);
							imageSlotFlags[0] = "1";
						}
						if (imageSlot == 2) {
							imageView3.setVisibility(View.VISIBLE);
							imageView2.setImageBitmap(bm);
							imageSlotFlags[1] = "2";
						}
						if (imageSlot == 3) {
							imageView3.setImageBitmap(bm);
							imageSlotFlags[2] = "3";
						}
					} catch (Exception e) {
						Intent service = new Intent(ActivityAddRepair.this,
								ErrorMessageService.class);
						startService(service);
					}
				} else {
					showLongToast("选择图片失败，请在本地图库重新选择");
				}
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recycles the held bitmap once and nulls the field so a second call does nothing.
	 */
	private void destoryBimap(){
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}
	}
	/**
	 * Needs mounted external storage; otherwise a toast is shown and no capture starts.
	 */
	public void camera() {
		try {
			destoryBimap();
			String sdState = Environment.getExternalStorageState();
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(Constants.IMAGEPATH);
				if (!dir.exists()) {
					dir.mkdir();
				}
				// File name is "MT", then year, month, day, seconds and milliseconds, then ".jpg".
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				String filename = "MT" + (t.format(new Date())) + ".jpg";

				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera app write the full photo to this file, which
				// onActivityResult then reads back by path.
				file = new File(Constants.IMAGEPATH, filename);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));

				startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
				Log.i("state", file.getPath());
			} else {
				Toast.makeText(this, R.string.no_or_error_sdcal,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	public void photo() {
		try {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	/**
	 * flagpop is always false, so the popup is always built. It fills the screen from a layout
	 * looked up by name and dims the activity to 0.6 alpha; every button restores alpha 1 and
	 * dismisses, and the camera and photo buttons then start camera() or photo().
	 */
	public void showPopupWindow() {
		boolean flagpop = false;
		if (flagpop == false) {
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater.inflate(
						MResource.getIdByName(this.getApplication(), "layout",
								"fragment_upload_popup"), null, false);
				popWindow = new PopupWindow(vPopWindow,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				Commons.backgroundAlpha(0.6f, ActivityAddRepair.this);
				btn_popup_photograph = (Button) vPopWindow
						.findViewById(MResource.getIdByName(
								this.getApplication(), "id",
								"btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow.findViewById(MResource
						.getIdByName(this.getApplication(), "id",
								"btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow
						.findViewById(MResource.getIdByName(
								this.getApplication(), "id",
								"btn_popup_cancel"));

				cencelLeft = (Button) vPopWindow.findViewById(MResource
						.getIdByName(this.getApplication(), "id",
								"cencelLeft"));
				btn_popup_cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
					}
				});
				btn_popup_photograph.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
						camera();
					}
				});
				btn_popup_photo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
						photo();
					}
				});
				cencelLeft.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
					}
				});
			} catch (Exception e) {
				Intent service = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(service);
			}
		}
	}
	
	/**
	 * Reads the photo at picturePath, rotates it by the degree field, adds the result to Bimp.bmp
	 * and saves it through FileUtils.saveBitmap under the server name newStr, recording the
	 * returned file name in Bimp.drr; both lists grow in the order of number.
	 */
	public void ondegree(String picturePath, String newStr) {//对图片进行压缩

		Bitmap bm;
		try {
			bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm=rotaingImageView(degree, bm);
			Bimp.bmp.add(newbm);
			String filename = FileUtils.saveBitmap(newbm,
					"" + newStr + "");
			Bimp.drr.add(filename);
		} catch (Exception e) {
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}

	}
	
	/**
	 * Returns a new bitmap drawn through a rotation matrix with filtering; at 90 or 270 degrees
	 * width and height swap, e.g. 400x300 becomes 300x400.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Rebuilds a rotated preview when deleting a photo shifts later photos into earlier views; it
	 * overwrites the degree field and returns null when loading fails.
	 */
	private Bitmap getBitmap(String url){
		Bitmap mBitmap=null;
		try {
			Bitmap bm = Bimp.revitionImageSize(url);
			degree = readPictureDegree(url);
			Bitmap rotaingImageView = rotaingImageView(degree, bm);
			mBitmap=rotaingImageView;
		} catch (Exception e) {
		}
		return mBitmap;
	}
	
	/**
	 * Back asks for confirmation instead of closing; OnExitEditDialogChick handles the answer.
	 */
	@Override
	public void onBackPressed() {
		try {
			msgDialog = createMsgDialog(ActivityAddRepair.this, "提示",
					"是否放弃本次编辑", "1", null, new OnExitEditDialogChick());
			msgDialog.show();
		} catch (Exception e) {
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	/**
	 * Bimp lists are static, so they are emptied here to keep this form's bitmaps and file names
	 * from outliving it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (addRepair == this) {
			addRepair = null;
		}
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	@Override
	public void initUI() {
		try {
			titles.setText("报修");
			right.setText("提交");
			right.setOnClickListener(listener);
			imageView1.setOnClickListener(listener);
			imageView2.setOnClickListener(listener);
			imageView3.setOnClickListener(listener);
			back.setOnClickListener(listener);
			tv_chooseTime.setOnClickListener(listener);
			pvOptions.setOnoptionsSelectListener(onOptionsSelectListener);
		} catch (Exception e) {
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}
	}
	
	@Override
	public void initData() {
		try{
		// Starting every flag at "0" lets chooseImage call equals on any slot without a null
		// check.
		imageSlotFlags[0]="0";
		imageSlotFlags[1]="0";
		imageSlotFlags[2]="0";
		// Asks for the repair template with the owner and user ids; handler receives the reply.
		finalUitl
				.getResponse(
						handler,
						"http://service.example/api/Repair/GetRepairModule",
						new String[] {"OwnerID="+MyApplication.user.getOwnerId(),
								"UserID=" + MyApplication.user.getUserID() });
		dataString = com.telterel.yijiaren.base.Commons.getDate();
		dataString11.addAll(MyCommonInfo.getTime1(this));
		dataString21.addAll(MyCommonInfo.getTime2(this, dataString11));
		for (int i = 0; i < dataString.size(); i++) {
			dataString1.add(dataString11);
			dataString2.add(dataString21);
		}
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(dataString, dataString1, dataString2, true);
		pvOptions.setAutoTitle(true, 13, 1);
		pvOptions.setTextSize(15, 15, 15);
		pvOptions.setWeight(2f, 1.2f, 0.8f);
		// Only the middle column gets a label, placed between the start and end times.
		pvOptions.setLabels("", "　至", "");
		pvOptions.setCyclic(false);
		pvOptions.setCancelable(true);
		}catch(Exception e){
			e.printStackTrace();
			Intent service = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(service);
		}
	}

	/**
	 * Each image view passes its flag index and its 1-based slot number, e.g. imageView2 gives (1,
	 * 2).
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				ActivityAddRepair.this.onBackPressed();
				break;
			case R.id.lin_right:
				submit();// 保存按钮
				break;
			case R.id.imageView1:
				ActivityAddRepair.this.chooseImage(v, 0, 1);
				break;
			case R.id.imageView2:
				ActivityAddRepair.this.chooseImage(v, 1, 2);
				break;
			case R.id.imageView3:
				ActivityAddRepair.this.chooseImage(v, 2, 3);
				break;
			case R.id.tv_chooseTime:// 选择预约时间
				pvOptions.show();
				break;
			}
		}
	};
	
	/**
	 * If the slot's flag does not hold its own number the slot is empty and the picker popup
	 * opens; otherwise a delete dialog opens. Example: tapping imageView2 with flag "2" asks to
	 * delete slot 2.
	 */
	private void chooseImage(View view, int num1, int num2) {// 选择图片
		Commons.hideInputMethod(ActivityAddRepair.this, view);// 隐藏键盘
		if (!imageSlotFlags[num1].equals("" + num2 + "")) {
			showPopupWindow();
			imageSlot = num2;
		} else {
			imageSlot = num2;
			msgDialog = createMsgDialog(ActivityAddRepair.this, "删除图片",
					"是否删除此图片", "1", "删除", new OnCancelDialogClick());
			msgDialog.show();
		}
	}

	/**
	 * Time lists are read from index 0 because every date shares the same lists; options1 picks
	 * only the date, e.g. options1 = 2 picks the third date.
	 */
	OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
		@Override
		public void onOptionsSelect(int options1, int option2, int options3) {
			chooseDate = dataString.get(options1);
			chooseWeek=Commons.getWeek(dataString.get(options1));
			chooseTime1 = dataString1.get(0).get(option2);
			chooseTime2 = dataString2.get(0).get(option2).get(options3);
			tv_chooseTime.setText(chooseDate+" "+chooseWeek+" "+chooseTime1+"-"+chooseTime2);
		}
	};
	/**
	 * Checks title, photos, time, name, phone, phone format and address in that order, and the
	 * first failure shows its hint. Once all pass, one server name is requested per photo, e.g.
	 * two photos send ImageCount=2; with no paths the order is posted directly with three empty
	 * image ids.
	 */
	private void submit() {// 提交报修
		if (title.getText().toString().equals("")) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请填写报修标题", "0", null, null);
			msgDialog.show();
		} else if (number.size() == 0) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请添加图片，以便维修人员更好的了解情况", "0", null, null);
			msgDialog.show();
		} else if (tv_chooseTime.getText().equals("")) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请选择预约时间", "0", null, null);
			msgDialog.show();
		} else if (name.getText().toString().equals("")) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请填写报修人名字", "0", null, null);
			msgDialog.show();
		} else if (tel.getText().toString().equals("")) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请填写联系人电话", "0", null, null);
			msgDialog.show();
		} else if (!Commons.isPhoneNumberValid(tel.getText().toString())) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请填写合法电话号码", "0", null, null);
			msgDialog.show();
		} else if (xiaoqu.getText().toString().equals("")) {
			msgDialog = createMsgDialog(ActivityAddRepair.this, getResources()
					.getString(R.string.hints), "请填写报修地址", "0", null, null);
			msgDialog.show();
		} else {
			
		if (number.size() != 0) {
			finalUitl.getResponse(handler1, "http://service.example/api/Image/GetImageNames", new String[] {
					"TypeID=1",
					"" + "ImageCount=" + number.size() + "" });//从后台获取图片名字
			
			} else {
						OrderBody orbody = new OrderBody();
						String[] img={"","","",};
						orbody.setImage(img);
						orbody.setDescription(body.getDescription());
						orbody.setItemID(body.getItemID());
						orbody.setItemIndex(body.getItemIndex());
						orbody.setItemName(body.getItemName());
						repairModel.setOrderBody(orbody);
						RepairModel repa = new RepairModel(
								repairModel.getOrderID(),
								repairModel.getOrderNO(),
								repairModel.getState(), chooseDate,
								chooseTime1, chooseTime2, title.getText()
										.toString(), message.getText()
										.toString(), img[0],
								repairModel.getBillUserName(), name.getText()
										.toString(), tel.getText().toString(),
								xiaoqu.getText().toString(),
								repairModel.getOrderBody());
						String reString = gson.toJson(repa);
						Log.i("reString", reString);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						finalUitl.postResponse(
								handler2,
								"http://service.example/api/Repair/SaveRepairOrderByHouseID?HouseID="
										+ MyApplication.user.getHouseID()
										+ "&UserID="
										+ MyApplication.user.getUserID(),
								params);	
		}

		}
	}
	
	/**
	 * Only the confirm button is handled; after a successful save it sets RESULT_CANCELED and
	 * closes the activity.
	 */
	private class onDialogClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:// 点击确认
				msgDialog.dismiss();
				ActivityAddRepair.this.setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}

	}

	/**
	 * Deletes the photo in imageSlot and shifts later photos down. Example: three paths [a, b, c],
	 * delete slot 1: number becomes [b, c], imageView1 shows b, imageView2 shows c, imageView3
	 * shows the plus image, and flag 2 is cleared. The flag cleared is always the last filled
	 * slot, since the photos close the gap.
	 */
	private class OnCancelDialogClick implements View.OnClickListener {//删除图片

		@Override
		public void onClick(View v) {
			int size = number.size();
			switch (v.getId()) {
			case R.id.btn_yes:// 点击删除
				msgDialog.dismiss();
				if (imageSlot == 1) {
					// With one photo, slot 1 returns to the plus image and imageView2 is hidden
					// again.
					if (size == 1) {
						imageSlotFlags[0] = "0";
						number.remove(0);
						imageView2.setVisibility(View.GONE);
						imageView1.setImageResource(R.drawable.upload_jia);// 设置加号图片
					} else if (size == 2) {
						imageSlotFlags[1] = "0";
						number.remove(0);
						imageView3.setVisibility(View.GONE);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageResource(R.drawable.upload_jia);
					} else if(size==3) {
						imageSlotFlags[2] = "0";
						number.remove(0);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				} else if (imageSlot == 2) {
					if (size == 2) {
						imageSlotFlags[1] = "0";
						number.remove(1);
						imageView3.setVisibility(View.GONE);
						imageView2.setImageResource(R.drawable.upload_jia);
					} else if (size == 3) {
						imageSlotFlags[2] = "0";
						number.remove(1);
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				} else if (imageSlot == 3) {
					// A photo in slot 3 means all three slots are full, so removing the path at
					// index 2 drops the last one.
					imageSlotFlags[2] = "0";
					number.remove(2);
					imageView3.setImageResource(R.drawable.upload_jia);
				}
				break;
			case R.id.btn_no:// 点击取消
				msgDialog.dismiss();
				break;
			}
		}
	}
	

	/**
	 * Confirming drops the edits with RESULT_CANCELED and closes; cancel only dismisses the
	 * dialog.
	 */
	private class OnExitEditDialogChick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_yes:// 点击确认
					msgDialog.dismiss();
					setResult(RESULT_CANCELED);
					finish();
					break;
				case R.id.btn_no:// 点击取消
					msgDialog.dismiss();
					break;
				}
			} catch (Exception e) {
			}
		}
	}
}
