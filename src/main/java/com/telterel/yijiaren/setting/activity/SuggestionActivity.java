/*
 * Lets the user write feedback, attach up to three photos from the camera or gallery, and post it
 * as a forum entry. initData fetches a template NewForumBean into nfb. The submit button either
 * posts at once, or first asks the server for image names, then rotates and saves each photo under
 * its name, starts ServiceAddImage and posts. The three slots are tracked by the s array, the
 * number path list and the slot index i, and both the picker result and the delete dialog read
 * them. Replies arrive on handler, handler1 and handler2, and caught exceptions start
 * ErrorMessageService.
 */
package com.telterel.yijiaren.setting.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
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
import com.telterel.yijiaren.activityforum.bean.NewForumBean;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.Service.ServiceAddImage;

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

public class SuggestionActivity extends MyBaseActivity implements
		OnClickListener {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_right)
	private TextView right;

	@ViewInject(id = R.id.title)
	private EditText titles;

	/**
	 * Output file handed to the camera in camera(). onActivityResult reads it back, so it must be
	 * set before the capture result arrives.
	 */
	private File file;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int RESULT_LOAD_IMAGE = 2;
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	/**
	 * Slot being acted on, 1 to 3. It is set when an image view is tapped and read later by
	 * onActivityResult and OnCancelDialogClick. It is 0 until the first tap.
	 */
	int i = 0;

	/**
	 * These popup views are static, so they outlive this instance. onDestroy clears them only when
	 * they were inflated with this activity.
	 */
	private static View vPopWindow;
	private static Button btn_popup_photograph;
	private static Button btn_popup_photo;
	private static LinearLayout btn_popup_cancel;
	public static PopupWindow popWindow;
	private static Button cencelLeft;

	/**
	 * Fill state per slot: "0" means empty, and slot k is marked filled by the string of k ("1",
	 * "2", "3"), which is what onClick compares against.
	 */
	String[] s = new String[3];

	/**
	 * Local file paths of attached images in slot order. Index k belongs to slot k+1, which
	 * OnCancelDialogClick relies on when it shifts images.
	 */
	ArrayList<String> number = new ArrayList<String>();

	/**
	 * Server-issued names from the GetImageNames reply, used as file names when saving the rotated
	 * copies.
	 */
	ArrayList<String> imgname = new ArrayList<String>();

	/**
	 * Server-issued image paths from the same reply, sent in the post as Images, with the first
	 * also used as SmallImg.
	 */
	ArrayList<String> imglist = new ArrayList<String>();

	/**
	 * Template filled from the GetNewForum reply. Its IDs, date and user fields are copied into
	 * every post, so it must arrive before the user submits.
	 */
	NewForumBean nfb;

	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;

	@ViewInject(id = R.id.imageView2)
	private ImageView imageView2;

	@ViewInject(id = R.id.imageView3)
	private ImageView imageView3;

	/**
	 * Handles the GetNewForum reply: the boolean Result gates parsing ResultData into nfb. A false
	 * Result leaves nfb unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					Gson gson = new Gson();
					try {
						Boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (result) {
							String to = new JSONObject(msg.obj.toString())
									.getString("ResultData");
							Log.i("ResultData", to);
							nfb = gson.fromJson(to,
									new TypeToken<NewForumBean>() {
									}.getType());
						}

					} catch (Exception e) {
						Intent intent = new Intent(SuggestionActivity.this,
								ErrorMessageService.class);
						startService(intent);
					}

					break;

				}

			} catch (Exception e) {
				Intent intent = new Intent(SuggestionActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	/**
	 * Handles the GetImageNames reply, then rotates and saves each attached image and posts the
	 * forum entry with the returned paths.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					try {

						Boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (result) {

							JSONObject o = new JSONObject(msg.obj.toString());
							o.getString("ResultData");

							JSONArray array = o.getJSONArray("ResultData");
							Log.i("array", "" + array.length());
							// All four lists are reset, so a repeated submit does not append to an
							// earlier attempt's names or bitmaps.
							imglist.clear();
							imgname.clear();
							Bimp.bmp.clear();
							Bimp.drr.clear();
							// even positions are image paths, odd positions are image names
							for (int i = 0; i < array.length(); i++) {
								String re1 = (String) array.get(i);

								// Only indices 0 to 5 are read, which is at most three path/name
								// pairs. Example: [p0, n0, p1, n1] gives imglist [p0, p1] and
								// imgname [n0, n1].
								if (i == 0 | i == 2 | i == 4) {

									imglist.add(re1);
								}
								if (i == 1 | i == 3 | i == 5) {
									imgname.add(re1);
								}

							}

							Log.i("pic", "" + number.size());
							Log.i("pic",""+Bimp.bmp.size());
							// Names are paired with local paths by index, so processing runs only
							// when the server returned one name per attached image. Otherwise
							// nothing is posted and no message is shown.
							if (imgname.size() == number.size()) {
								for (int i = 0; i < imgname.size(); i++) {

									// degree is a field that ondegree reads, so it has to be set
									// right before each call.
									degree = readPictureDegree(number.get(i));
									ondegree(number.get(i), imgname.get(i));
									Log.i("pic", "" + number.get(i));
									Log.i("name", "" + imgname.get(i));
								}
								
								// Bimp.bmp is static and is cleared above and in onDestroy. This
								// count therefore covers the bitmaps ondegree added for this
								// submission.
								if(Bimp.bmp.size()==number.size()){

								// The intent carries no extras, and the service is started before
								// the post is sent.
								Intent intent = new Intent(
										SuggestionActivity.this,
										ServiceAddImage.class);
								startService(intent);

								String aa = titles.getText().toString();

								NewForumBean newforum = new NewForumBean();

								newforum.setId(nfb.getId());
								newforum.setContent(aa);
								newforum.setCommentCount(nfb.getCommentCount());
								newforum.setPublicDate(nfb.getPublicDate());
								newforum.setPublicUserName(nfb
										.getPublicUserName());
								newforum.setPublicUserImg(nfb
										.getPublicUserImg());
								String[] img = new String[imglist.size()];
								for (int i = 0; i < imglist.size(); i++) {
									img[i] = imglist.get(i);
								}
								newforum.setImages(img);

								newforum.setCommunitID(nfb.getCommunitID());
								newforum.setTypeId(nfb.getTypeId());
								newforum.setPublicUserID(nfb.getPublicUserID());
								newforum.setTitle(nfb.getTitle());
								// img[0] needs at least one returned path. An empty imglist throws
								// here, and the exception goes to the catch below.
								newforum.setSmallImg(img[0]);

								String restring = gson.toJson(newforum);
								Log.i("restring", restring);

								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								// The serialized bean is put under an empty parameter name, next
								// to the Content-Type and User-Agent entries.
								params.put("", restring);
								finalUitl
										.postResponse(
												handler2,
												"http://service.example/api/SystemReport/PublicForum?ForumId=0&HouseID="
														+ MyApplication.user.getHouseID(),
												params);
							
								}
								
							}
						}

					} catch (Exception e) {
						Intent intent = new Intent(SuggestionActivity.this,
								ErrorMessageService.class);
						startService(intent);
					}

					break;

				}
			} catch (Exception e) {
				Intent intent = new Intent(SuggestionActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * Handles the PublicForum reply. A Result of true shows a success dialog whose confirm button
	 * closes the activity. A false Result shows nothing.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:

					// Parsing once up front sends a reply that is not JSON straight to the outer
					// catch.
					new JSONObject(msg.obj.toString());
					Log.i("save保存", msg.obj.toString());

					Boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result) {

						msgDialog = createMsgDialog(SuggestionActivity.this,
								"温馨提示", "提交成功", "0", "返回",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											switch (v.getId()) {
											case R.id.btn_yes:
												finish();
												msgDialog.dismiss();
												break;
											}
										} catch (Exception e) {
										}

									}
								});
						msgDialog.show();
					}
					break;
				
				}
			} catch (Exception e) {
				Intent intent = new Intent(SuggestionActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	/**
	 * Rotation angle shared between readPictureDegree callers and ondegree. getBitmap overwrites
	 * it as well.
	 */
	int degree = 0;
	/**
	 * destoryBimap recycles this before each camera launch.
	 */
	private Bitmap mBitmap;
	private Dialog msgDialog;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_suggestion,
				null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("软件修改意见");
			back.setOnClickListener(this);
			imageView1.setOnClickListener(this);
			imageView2.setOnClickListener(this);
			imageView3.setOnClickListener(this);
			// The right title view acts as the submit button.
			right.setOnClickListener(this);
			right.setText("提交");
		} catch (Exception e) {
			Intent intent = new Intent(SuggestionActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			// All slots start empty. The request below fills nfb through handler.
			s[0] = "0";
			s[1] = "0";
			s[2] = "0";
			finalUitl.getResponse(handler,
					"http://service.example/api/SystemReport/GetNewForum", new String[] {
					"UserID=" + MyApplication.user.getUserID(),
					"HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {
			Intent intent = new Intent(SuggestionActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			Commons.hideInputMethod(this, v);
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;

			case R.id.lin_right:

				String title = titles.getText().toString();
				// Empty text is rejected with a hint dialog before any request is made.
				if (title.equals("")) {

					msgDialog = createMsgDialog(SuggestionActivity.this,
							getResources().getString(R.string.hints), "请填写内容",
							"0", null, null);
					msgDialog.show();
				} else {
					// With images attached, posting waits for handler1 to receive one server name
					// per image. Without images, the post goes out now with a single empty image
					// entry.
					if (number.size() != 0) {
						finalUitl.getResponse(handler1,
								"http://service.example/api/Image/GetImageNames", new String[] {
								"TypeID=1", "ImageCount=" + number.size() });
					} else {
						String[] ss = { "" };

						NewForumBean newforum = new NewForumBean();

						// nfb comes from initData's request. If that reply is missing or failed,
						// nfb is null, and the exception lands in the catch below.
						newforum.setId(nfb.getId());
						newforum.setContent(title);
						newforum.setCommentCount(nfb.getCommentCount());
						newforum.setPublicDate(nfb.getPublicDate());
						newforum.setPublicUserName(nfb.getPublicUserName());
						newforum.setPublicUserImg(nfb.getPublicUserImg());
						newforum.setImages(ss);

						newforum.setCommunitID(nfb.getCommunitID());
						newforum.setTypeId(nfb.getTypeId());
						newforum.setPublicUserID(nfb.getPublicUserID());
						newforum.setTitle(nfb.getTitle());
						newforum.setSmallImg(ss[0]);

						String restring = gson.toJson(newforum);
						Log.i("restring", restring);

						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", restring);
						finalUitl.postResponse(handler2,
								"http://service.example/api/SystemReport/PublicForum?ForumId=0&HouseID="
								+ MyApplication.user.getHouseID(), params);
					}

				}
				break;
			case R.id.imageView1: {
				// An empty slot opens the source picker, and a filled one asks to delete. i is set
				// either way, so the later result or dialog knows which slot was tapped.
				if (!s[0].equals("1")) {
					showPopupWindow();
					i = 1;

				}

				else {
					i = 1;
					msgDialog = createMsgDialog(SuggestionActivity.this,
							"删除图片", "是否删除此图片", "1", "删除",
							new OnCancelDialogClick());
					msgDialog.show();
				}
				break;
			}

			case R.id.imageView2: {
				// Same as slot 1, with s[1] compared against "2".
				if (!s[1].equals("2")) {
					showPopupWindow();
					i = 2;

				} else {
					i = 2;
					msgDialog = createMsgDialog(SuggestionActivity.this,
							"删除图片", "是否删除此图片", "1", "删除",
							new OnCancelDialogClick());
					msgDialog.show();
				}
				break;

			}
			case R.id.imageView3: {
				// Same as slot 1, with s[2] compared against "3".
				if (!s[2].equals("3")) {
					showPopupWindow();
					i = 3;

				} else {
					i = 3;
					msgDialog = createMsgDialog(SuggestionActivity.this,
							"删除图片", "是否删除此图片", "1", "删除",
							new OnCancelDialogClick());
					msgDialog.show();
				}
				break;

			}
			}
		} catch (Exception e) {
			Intent intent = new Intent(SuggestionActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Shows a plain alert with msgsser as the message and a single confirm button.
	 */
	public void ondialog(String msgsser) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msgsser);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();

			}
		});

		builder.create().show();
	}

	/**
	 * Builds a full-screen popup, animated from the bottom, for choosing camera or gallery, and
	 * dims the activity behind it.
	 */
	public void showPopupWindow() {
		// flagpop is local and always false here, so the body runs on every call and a new popup
		// is inflated each time.
		boolean flagpop = false;

		if (!flagpop) {
			try {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				vPopWindow = inflater.inflate(MResource.getIdByName(
						getApplication(), "layout",
						"fragment_upload_popup"), null, false);

				popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				// 调暗背景
				Commons.backgroundAlpha(0.6f, this);

				btn_popup_photograph = (Button) vPopWindow
						.findViewById(MResource.getIdByName(getApplication(),
								"id", "btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow
						.findViewById(MResource.getIdByName(getApplication(),
								"id", "btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow
						.findViewById(MResource.getIdByName(getApplication(),
								"id", "btn_popup_cancel"));

				cencelLeft = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "cencelLeft"));

				// Every close path resets the background alpha to 1, undoing the 0.6 dim applied
				// above, before dismissing or launching a source.
				btn_popup_cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Commons.backgroundAlpha(1f, SuggestionActivity.this);
						popWindow.dismiss();
					}
				});

				btn_popup_photograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, SuggestionActivity.this);
						popWindow.dismiss();
						camera();
					}
				});

				btn_popup_photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, SuggestionActivity.this);
						popWindow.dismiss();
						photo();
					}
				});

				cencelLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, SuggestionActivity.this);
						popWindow.dismiss();

					}
				});
			} catch (Exception e) {
				Intent intent = new Intent(SuggestionActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	}

	public void photo() {

		try {

			// ACTION_PICK on the external image store. The result returns under RESULT_LOAD_IMAGE,
			// with a content URI in the data intent.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
		
			Intent intent = new Intent(SuggestionActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	 @Override  
	    protected void onDestroy() {  
	        super.onDestroy();  
	        // The Bimp lists are static, so they are emptied here to keep this screen's images out
	        // of the next one.
	        Bimp.drr.clear();  
	        Bimp.bmp.clear();  
	        // The context check stops an older instance that is being destroyed from clearing a
	        // newer instance's popup references.
	        if (vPopWindow != null && vPopWindow.getContext() == this) {
	            vPopWindow = null;
	            btn_popup_photograph = null;
	            btn_popup_photo = null;
	            btn_popup_cancel = null;
	            cencelLeft = null;
	            popWindow = null;
	        }
	    }  
	 
	/**
	 * 销毁图片文件
	 */
	private void destoryBimap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public void camera() {
		try {
			destoryBimap();

			// Without mounted external storage, the capture is not started and a toast is shown
			// instead.
			if (Environment.getExternalStorageState().equals(// 判断是否有内存卡
					Environment.MEDIA_MOUNTED)) {
				String saveDir = Constants.IMAGEPATH;// 存放照片的文件夹
				File dir = new File(saveDir);
				if (!dir.exists()) {// 判断文件夹是否存在，如果不存在就创建一个文件夹
					dir.mkdir();
				}

				// The pattern gives year, month, day, then seconds and milliseconds. The name is
				// prefixed with MT and ends in .jpg.
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				String filename = "MT" + (t.format(new Date())) + (".jpg");// 照片命名
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");

				file = new File(saveDir, filename);
				// The camera writes the full image to this file instead of returning data. That is
				// why onActivityResult reads file rather than the intent.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
				startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
				Log.i("state", file.getPath());
			} else {
				Toast.makeText(this, R.string.no_or_error_sdcal,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Intent intent = new Intent(SuggestionActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Reads the EXIF orientation and image size. Every branch of the switch assigns 0, and an
		// IOException also leaves 0, so the returned angle is 0 for any file.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			int len = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0); // 获取竖向长度
			int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0); // 获取横向长度
			switch (orientation) {
			default:
				if (width > len) {
					degree = 0;
				}
				else {
					degree = 0;
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return degree;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent selectedImage) {
		super.onActivityResult(requestCode, resultCode, selectedImage);
		// Each branch decides on its own input: the camera branch on whether file is readable, and
		// the gallery branch on a non-null intent.
		switch (requestCode) {
		case TAKE_PHOTO_WITH_DATA:

			// A cancelled capture leaves no readable file, so nothing is added.
			if (file != null && file.canRead() && file.canWrite()) {
				String picturePath1 = file.getPath();
				try {

					Bitmap bm = Bimp.revitionImageSize(picturePath1);
					// 将原始图片旋转为手机竖直角度
					degree = readPictureDegree(picturePath1);
					Bitmap bm1 = rotaingImageView(degree, bm);
					// The path is appended before the slot is filled. Filling slot k reveals slot
					// k+1, which keeps number in slot order.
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
					Intent intent = new Intent(SuggestionActivity.this,
							ErrorMessageService.class);
					startService(intent);
				}

			}

			break;
		case RESULT_LOAD_IMAGE:

			if (selectedImage != null) {

				Uri selectedImages = selectedImage.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Resolves the content URI to a file path through the MediaStore DATA column. A
				// null cursor, an empty result or a missing column shows a retry toast.
				Cursor cursor = getContentResolver().query(selectedImages,
						filePathColumn, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						showLongToast("选择图片失败，请在本地图库重新选择");
						break;
					}
					String picturePath = cursor.getString(columnIndex);

					cursor.close();

					try {
						// Unlike the camera branch, the gallery bitmap is shown without a rotation
						// step. The saved copy is rotated later in ondegree.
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
						Intent intent = new Intent(SuggestionActivity.this,
								ErrorMessageService.class);
						startService(intent);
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
	 * Loads the image at picturePath, rotates it by the degree field, keeps it in Bimp.bmp and
	 * saves it under newStr, recording the returned file name in Bimp.drr. A failure adds nothing,
	 * which makes handler1's size check skip the post.
	 */
	public void ondegree(String picturePath, String newStr) {
		try {
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			// 将原始图片旋转为手机竖直角度
			Bitmap newbm = rotaingImageView(degree, bm);
			Bimp.bmp.add(newbm);
			String filename = FileUtils.saveBitmap(newbm, "" + newStr);

			Bimp.drr.add(filename);

		} catch (Exception e) {
			Intent intent = new Intent(SuggestionActivity.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotates about the origin. createBitmap with filtering returns a new bitmap sized to the
		// rotated bounds; for example, a 400x300 image at 90 degrees becomes 300x400.
		matrix.postRotate(angle);
		// 创建新的图片

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,

		bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizedBitmap;

	}

	/**
	 * Confirms deletion for slot i and keeps the filled slots contiguous by shifting later images
	 * to the left.
	 */
	private class OnCancelDialogClick implements OnClickListener {

		public void onClick(View v) {

			int size = number.size();

			switch (v.getId()) {
			case R.id.btn_yes: {

				msgDialog.dismiss();

				if (i == 1) {

					// Example: with size 3 and slot 1 deleted, number [a, b, c] becomes [b, c].
					// Slot 1 then shows b, slot 2 shows c, slot 3 returns to the add image and
					// s[2] is cleared. s[0] stays filled because slot 1 still holds an image.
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
				}

				else if (i == 2) {
					// Deleting slot 2 removes index 1. With three images, c moves into slot 2 and
					// slot 3 empties.
					if (size == 2) {
						s[1] = "0";
						number.remove(1);
						imageView3.setVisibility(View.GONE);
						imageView2.setImageResource(R.drawable.upload_jia);
					} else if (size == 3) {

						s[2] = "0";
						number.remove(1);
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				}

				else if (i == 3) {
					// Because slots fill in order, a filled slot 3 means number holds three paths,
					// and index 2 is its own.
					s[2] = "0";
					number.remove(2);
					imageView3.setImageResource(R.drawable.upload_jia);
				}
			}
				break;

			case R.id.btn_no: {

				msgDialog.dismiss();

			}
				break;
			}

		}
	}

	/**
	 * Reloads and rotates the image at url so it can be shown again after a deletion shift. It
	 * returns null on failure, which leaves the view blank, and it also overwrites the shared
	 * degree field.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap mBitmap = null;

		try {
			Bitmap bm = Bimp.revitionImageSize(url);
			// 将原始图片旋转为手机竖直角度
			degree = readPictureDegree(url);
			Bitmap bm1 = rotaingImageView(degree, bm);
			mBitmap = bm1;
		} catch (Exception e) {

		}
		return mBitmap;

	}

}
