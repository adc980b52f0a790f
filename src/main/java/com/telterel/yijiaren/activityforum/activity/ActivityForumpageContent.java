/*
 * Shows one forum post with its images, like count, collection state and comment list, and lets
 * the user like it, collect it, page through comments and post a new comment. initData starts
 * three requests whose JSON replies arrive on Handler objects; each handler reads the Result,
 * ErrorMessage and ResultData fields and then updates views or fires the next request. Post
 * details go to handler, comment pages to handler1, the comment-box template to handler2, the
 * post-comment reply to handler3 and collection replies to handler4. A comment can only be sent
 * once a GetNewComment reply has filled commbean, and a successful send clears the comment list
 * and reloads it from the start. Exceptions in most handlers and click paths are caught and
 * dropped, so a malformed reply leaves the screen as it was.
 */
package com.telterel.yijiaren.activityforum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.adapter.ForumPagecontentAdapter;
import com.telterel.yijiaren.activityforum.adapter.ImageAdapter;
import com.telterel.yijiaren.activityforum.bean.ForumCommentBean;
import com.telterel.yijiaren.activityforum.bean.NewCommBean;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.SQLdb;

/**
 * Fields marked ViewInject are bound to the layout ids they name; finalUitl, gson, the dialog
 * factories and the toast helpers used below are not declared here and come from MyBaseActivity.
 */
public class ActivityForumpageContent extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.collection)
	private LinearLayout collection;
	@ViewInject(id = R.id.comment)
	private LinearLayout comment;
	@ViewInject(id = R.id.scrollview)
	private ScrollView scrollView;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.num)
	private TextView contentNum;
	@ViewInject(id = R.id.good_num)
	private TextView good_num;
	@ViewInject(id = R.id.content)
	private TextView contents;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.ll_good_point)
	private LinearLayout ll_good_point;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.toux1)
	private ImageView fourtoux;
	@ViewInject(id = R.id.scsrc)
	private ImageView scsrc;
	@ViewInject(id = R.id.edforum)
	private EditText edforum;
	@ViewInject(id = R.id.load_more)
	private Button load_more;

	@ViewInject(id = R.id.tv_good_point)
	private TextView tv_good_point;

	@ViewInject(id = R.id.tv_read_num)
	private TextView tv_read_num;

	@ViewInject(id = R.id.iv_good_point)
	private ImageView iv_goodpoint;

	@ViewInject(id = R.id.lv_image)
	private ListView lv_image;

	/**
	 * Receives one ImageView per URL in the Images array of the post-details reply.
	 */
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;

	private Button button1;
	/**
	 * Parallel to img: entry i shows img[i] and carries view id i, which imgeClick uses to find
	 * the index.
	 */
	private ImageView[] imageviews;
	ImageAdapter<String> imageAdapter;
	String forumna;
	/**
	 * Comment template from GetNewComment; its id, date, user and image fields are copied into
	 * every comment this screen sends, so it must be filled before the send button is tapped.
	 */
	public NewCommBean commbean;
	/**
	 * forumid comes from the launching intent and keys the detail, comment and new-comment
	 * requests, while TypeID, GoodPoint and readNum are taken from the detail reply.
	 */
	String forumid, TypeID, GoodPoint, readNum;
	CommentPopupWindow popupWindow;
	ListView listview;
	private EditText editText;
	ForumPagecontentAdapter adapter;
	String iscomment;
	String AllowNew;
	/**
	 * Post id as returned in the detail reply's Id field; the like, collection-toggle and stored
	 * like key use this value rather than forumid.
	 */
	String forumids;
	/**
	 * Image URLs from the detail reply, passed whole to ImagePagerActivity together with the
	 * tapped index.
	 */
	String[] img;
	public Dialog msgdialog;
	private Dialog progressDialog;

	/**
	 * Backing list shared with ForumPagecontentAdapter: handler1 appends to it, handler3 clears
	 * it, and its size is the StartId of the next page request.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();

	DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	/**
	 * Text typed into the comment box; it is saved when the popup is closed by a touch above it or
	 * by sending, and cleared after a successful post.
	 */
	public String recordContent = "";

	@Override
	public View setContentView() {
		// AllowNew is read from the intent here, before the layout is inflated.
		AllowNew = getIntent().getStringExtra("AllowNew");
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_content_news, null);
		return view;
	}

	@Override
	protected void onDestroy() {
		// Drops a pending auto-open of the comment box, so the delayed GetNewComment request is
		// not sent after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog is closed and an error
				// dialog shown, and the switch below still runs on the same message.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = createMsgDialog(ActivityForumpageContent.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
				}
				switch (msg.what) {
				case 0:
					ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					Log.i("hanler", result + "");
					// On success, ResultData fills the title, body, date and author, and its
					// ClickALike value fills all three like labels.
					if (result) {
						progressDialog.dismiss();
						JSONObject listrepa = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("hanler", so + "");
						forumids = listrepa.getString("Id");
						TypeID = listrepa.getString("TypeId");
						GoodPoint = listrepa.getString("ClickALike");
						readNum = listrepa.getString("CommentCount");
						contentTitle.setText(listrepa.getString("Title"));
						contentNum.setText(GoodPoint);
						tv_good_point.setText("点赞(" + GoodPoint + ")");
						good_num.setText(GoodPoint);
						String content = listrepa.getString("Content");
						String date = listrepa.getString("PublicDate");
						String name = listrepa.getString("PublicUserName");
						contents.setText(content);
						data.setText(date);
						username.setText(name);
						// The read label shows CommentCount plus one, e.g. "41" is shown as 42; a
						// non-numeric value throws here and skips the avatar and images below.
						int newNum = Integer.parseInt(readNum) + 1;
						tv_read_num.setText("阅读 " + newNum);

						String urlimag = listrepa.getString("PublicUserImg");
						// Only the avatar uses options, so it shows the my_image placeholder while
						// loading, for an empty URL or on failure.
						MyApplication.Imageload(urlimag, fourtoux, options);
						JSONArray images = listrepa.getJSONArray("Images");

						// Likes are stored under TypeID concatenated with forumids, e.g. "2" +
						// "15" gives "215"; a stored entry shows the pressed like icon.
						if (SQLdb.GoodPointExist(ActivityForumpageContent.this,
								TypeID + forumids)) {
							iv_goodpoint.setImageResource(R.drawable.good_point_click);
						}

						// An empty Images array builds nothing and leaves img and imageviews null.
						if (images.length() != 0) {
							img = new String[images.length()];
							imageviews = new ImageView[images.length()];
							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();
							}

							for (int i = 0; i < imageviews.length; i++) {

								ImageView imageView = new ImageView(
										ActivityForumpageContent.this);
								android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								// Each image sits 20 pixels below the one before it and spans the
								// screen width less 40 dp, e.g. if dp2px(40) gives 120 on a
								// 1080-pixel screen, each image is 960 pixels wide.
								params.setMargins(0, 20, 0, 0);
								params.width = getWidth(ActivityForumpageContent.this)
										- Commons.dp2px(40,
												ActivityForumpageContent.this);
								imageView.setLayoutParams(params);

								// the view id is the image index, read back in imgeClick
								imageView.setId(i);
								// Combined with the WRAP_CONTENT height, this lets the view keep
								// the bitmap's aspect ratio at the fixed width.
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								MyApplication.Imageload(img[i], imageviews[i]);
								viewGroup.addView(imageView);
							}
						}

					} else {
						// On Result false the loading dialog is still closed and the server's
						// ErrorMessage is shown.
						progressDialog.dismiss();
						showShortToast(errorMessage);
					}
					break;
				case 1:
					// Reply to the ClickALike request sent with 1 in onClick; ResultData holds the
					// new like count.
					Log.i("点赞", msg.obj.toString());
					boolean re = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMsg = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (re) {
						String number = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						iv_goodpoint.setImageResource(R.drawable.good_point_click);
						good_num.setText(number);
						tv_good_point.setText("点赞(" + number + ")");

						// Recording the key means onClick finds it on later taps and does not send
						// the like again.
						SQLdb.InsertGoodPoint(ActivityForumpageContent.this,
								TypeID + forumids, "1");

					} else {
						showLongToast(errorMsg);
					}
					break;
				// The GetNewComment reply requested with 2 in initData fills commbean; a copy with
				// empty Content is then posted to PublicComment, and that reply reloads the
				// comment list through handler3.
				case 2:
					boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler2", result2 + "");
					if (result2) {
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to);
						commbean = gson.fromJson(to,
								new TypeToken<NewCommBean>() {
								}.getType());
						NewCommBean bean = new NewCommBean();
						bean.setId(commbean.getId());
						bean.setContent("");
						bean.setPublicDate(commbean.getPublicDate());
						bean.setPublicUserName(commbean.getPublicUserName());
						bean.setPublicUserID(commbean.getPublicUserID());
						bean.setPublicUserImg(commbean.getPublicUserImg());
						bean.setImage(commbean.getImage());
						String reString = gson.toJson(bean);
						Log.i("reString", reString);

						// The JSON body travels as the AjaxParams entry with an empty key, next to
						// two entries named like HTTP headers.
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);

						finalUitl
								.postResponse(
										handler3,
										"http://app-server.example/api/Forum/PublicComment?ForumId="
												+ forumid
												+ "&HouseID="
												+ MyApplication.user
														.getHouseID(), params);
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		};
	};

	/**
	 * Handles one page of comments from GetComments, sent either by load_more or by handler3 after
	 * a post.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					Log.i("hanler1", result + "");
					Log.i("handler1", msg.obj.toString());
					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");

						ArrayList<ForumCommentBean> forum = new ArrayList<ForumCommentBean>();

						// Each element of ResultData becomes one ForumCommentBean with id,
						// content, date, user name and user image.
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject object = listrepa.getJSONObject(i);

							String id = object.getString("Id");
							String da = object.getString("PublicDate");
							String userName = object.getString("PublicUserName");
							String userImg = object.getString("PublicUserImg");
							String com1 = object.getString("Content");

							ForumCommentBean bean = new ForumCommentBean();
							bean.setId(id);
							bean.setContent(com1);
							bean.setPublicDate(da);
							bean.setPublicUserName(userName);
							bean.setPublicUserImg(userImg);
							forum.add(bean);
						}
						// Appending rather than replacing lets load_more build up the list;
						// handler3 clears page first when a fresh load is wanted.
						page.addAll(forum);

						// The adapter is set again on each page and notified; the ListView's
						// height is then recomputed through MyApplication.
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						MyApplication.setListViewHeightBasedOnChildren(listview);
					} else {
						// A Result of false is shown as the end of the comments.
						showShortToast("没有更多回复");
					}

					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		};
	};

	/**
	 * Reply to GetNewComment sent by the collection view or by the delayed runnable; it opens the
	 * comment box and fills commbean.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler2", result2 + "");
					if (result2) {
						// The popup is shown at the bottom of setlayout and the keyboard opened
						// before ResultData is parsed, so a parse failure leaves the box open with
						// the previous commbean.
						popupWindow.showAtLocation(
								(View) findViewById(R.id.setlayout), Gravity.BOTTOM,
								0, 0);
                        popupInputMethodWindow(editText);
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to);
						commbean = gson.fromJson(to,
								new TypeToken<NewCommBean>() {
								}.getType());
					}
				} catch (Exception e) {
				}

				break;
			}
		};
	};

	@Override
	public void initUI() {
		try {

			// Closed by handler case 0 on either Result branch, or by the failure flag in arg1.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			int width = getWidth(this);
			ima1.getLayoutParams();
			ima2.getLayoutParams();
			// All three fixed images share ima3's LayoutParams object, so setting its width to the
			// screen width sizes all three at once.
			ViewGroup.LayoutParams layoutParams = ima3.getLayoutParams();
			layoutParams.width = width;
			ima1.setLayoutParams(layoutParams);
			ima2.setLayoutParams(layoutParams);
			ima3.setLayoutParams(layoutParams);
			title.setText(forumna);

			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);

			back.setOnClickListener(this);
			load_more.setOnClickListener(this);
			comment.setOnClickListener(this);
			collection.setOnClickListener(this);
			ll_good_point.setOnClickListener(this);
			// Tapping a row of lv_image opens the pager at that row's position in img.
			lv_image.setOnItemClickListener(onItemClickListener);
			listview = (ListView) findViewById(R.id.listViewc);
			adapter = new ForumPagecontentAdapter(this, page);
			// Building the popup also assigns the outer editText and button1, which handler2 and
			// handler3 use; both stay null until this line runs.
			popupWindow = new CommentPopupWindow(this);
			// Giving the back button focus keeps the comment EditText from taking initial focus.
			back.setFocusable(true);
			back.setFocusableInTouchMode(true);
			back.requestFocus();
			// An iscomment of "1" opens the comment box after two seconds through runnable; a
			// missing extra throws here and is caught, so nothing is posted.
			if (iscomment.toString().equals("1")) {
				handler.postDelayed(runnable, 2000);
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		try {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image)
					.showImageForEmptyUri(R.drawable.my_image)
					.showImageOnFail(R.drawable.my_image).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.delayBeforeLoading(100).build();

			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			iscomment = intent.getStringExtra("iscomment");
			// The three requests below are sent back to back, and nothing here orders their
			// replies.
			finalUitl.getResponse(handler,
					"http://app-server.example/api/Forum/GetForumInfo_New",
					new String[] { "ForumId=" + forumid,
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
			// Sent with 2 so handler4 case 2 only sets the collection icon; it uses forumid
			// because forumids is not known until the detail reply arrives.
			finalUitl
					.getResponse(
							handler4,
							2,
							"http://app-server.example/api/Forum/CheckForumsHaveCollection",
							new String[] {
									"UserID=" + MyApplication.user.getUserID(),
									"ForumsID=" + forumid });
			// Sent with 2 so handler case 2 fills commbean and posts the empty-content copy.
			finalUitl.getResponse(handler, 2,
					"http://app-server.example/api/Forum/GetNewComment",
					new String[] { "ForumId=" + forumid,
							"UserID=" + MyApplication.user.getUserID(),
							"HouseID=" + MyApplication.user.getHouseID() });

		} catch (Exception e) {
		}

	}

	private Handler handler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Re-enables the send button on every reply, before the reply is checked, since the
			// popup disabled it when sending.
			button1.setClickable(true);
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result2 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					Log.i("hanler3", msg.obj.toString() + "");
					if (result2) {
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						// A successful post clears the list and reloads from StartId=0, so the new
						// comment appears in its place.
						page.clear();
						finalUitl
								.getResponse(
										handler1,
										"http://app-server.example/api/Forum/GetComments",
										new String[] {
												"ForumId=" + forumid,
												"StartId=0",
												"HouseID="
														+ MyApplication.user
																.getHouseID() });
						recordContent = "";
						Log.i("ResultData", to);
					} else {
						showShortToast(errorMessage);
					}
				} catch (Exception e) {
				}

				break;
			}
		};
	};

	/**
	 * Bottom popup with a text field and send button; it writes into the activity's editText,
	 * button1, recordContent and commbean-based requests rather than keeping its own state.
	 */
	public class CommentPopupWindow extends PopupWindow {

		private View vPopWindow;
		private Button wgjs, wgzx, lxwg, cencelLeft;

		public CommentPopupWindow(Activity context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 设置布局文件
			vPopWindow = inflater.inflate(
					R.layout.activity_forum_comment_popup, null);

			// 设置按钮监听
			editText = (EditText) vPopWindow.findViewById(R.id.editText1);
			button1 = (Button) vPopWindow.findViewById(R.id.button1);
			// The saved text is loaded only here, at construction, which happens once in initUI.
			editText.setText(recordContent);
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only a completely empty field is refused; text made of spaces is sent.
					if (editText.getText().toString().equals("")) {
						showShortToast("评论不能为空");
					} else {
						// The button stays disabled until handler3 receives the PublicComment
						// reply.
						button1.setClickable(false);

						Log.i("sss", editText.getText().toString());
						recordContent = editText.getText().toString();
						NewCommBean bean = new NewCommBean();
						// Every field except Content is copied from commbean, so a GetNewComment
						// reply must have been handled before this tap.
						bean.setId(commbean.getId());
						bean.setContent(editText.getText().toString());
						bean.setPublicDate(commbean.getPublicDate());
						bean.setPublicUserName(commbean.getPublicUserName());
						bean.setPublicUserID(commbean.getPublicUserID());
						bean.setPublicUserImg(commbean.getPublicUserImg());
						bean.setImage(commbean.getImage());
						String reString = gson.toJson(bean);
						Log.i("reString", reString);

						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);

						finalUitl
								.postResponse(
										handler3,
										"http://app-server.example/api/Forum/PublicComment?ForumId="
												+ forumid
												+ "&HouseID="
												+ MyApplication.user
														.getHouseID(), params);

						// The popup closes as soon as the request is queued; the typed text
						// survives in recordContent.
						CommentPopupWindow.this.dismiss();
					}
				}
			});
			this.setContentView(vPopWindow);
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable lets the EditText receive keyboard input while the popup is shown.
			this.setFocusable(true);
			// 动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// A transparent background drawable is set so the popup has a background without
			// covering the screen behind it.
			this.setBackgroundDrawable(dw);
			// ADJUST_RESIZE makes room for the keyboard by resizing rather than letting it cover
			// the input field.
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// a touch above the popup layout keeps the typed text and closes the popup
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Touches above pop_layout close the box, e.g. with pop_layout's top at 300 a
					// touch at y 120 saves the text and dismisses, while y 400 does nothing;
					// returning true consumes every touch either way.
					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (y < height) {
							recordContent = editText.getText().toString();
							popupWindow.dismiss();
						}
					}
					return true;
				}
			});
		}
	}

	/**
	 * Posted from initUI when iscomment is "1"; it sends the same GetNewComment request as the
	 * collection view.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			finalUitl.getResponse(handler2,
					"http://app-server.example/api/Forum/GetNewComment",
					new String[] { "ForumId=" + forumid,
							"UserID=" + MyApplication.user.getUserID(),
							"HouseID=" + MyApplication.user.getHouseID() });
		}
	};

	@Override
	public void onClick(final View v) {
		try {
			switch (v.getId()) {

			case R.id.lin_left:
				finish();
				break;
			// The three fixed image views open the pager at indexes 0, 1 and 2 of img from the
			// detail reply.
			case R.id.imageView1:
				Intent intent = new Intent(this, ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_name", "");
				startActivity(intent);
				break;
			case R.id.imageView2:
				Intent intent1 = new Intent(this, ImagePagerActivity.class);
				intent1.putExtra("image_urls", img);
				intent1.putExtra("image_index", 1);
				intent1.putExtra("image_name", "");
				startActivity(intent1);
				break;
			case R.id.imageView3:
				Intent intent2 = new Intent(this, ImagePagerActivity.class);
				intent2.putExtra("image_urls", img);
				intent2.putExtra("image_index", 2);
				intent2.putExtra("image_name", "");
				startActivity(intent2);
				break;
			case R.id.ll_good_point:
				// 点赞
				boolean exist = SQLdb.GoodPointExist(this, TypeID + forumids);
				if (exist != false) {
					Log.i("已点赞", "已点赞");
				} else {
					// Sent with 1 so handler case 1 updates the counts and stores the like.
					finalUitl
							.getResponse(
									handler,
									1,
									"http://app-server.example/api/Forum/ClickALike",
									new String[] { "TypeID=" + TypeID,
											"ForumId=" + forumids,
											"UserID="
													+ MyApplication.user
															.getUserID(),
											"IsAccept=1" });
				}
				break;
			// The view with id collection opens the comment box: its GetNewComment reply goes to
			// handler2.
			case R.id.collection:
				finalUitl.getResponse(handler2,
						"http://app-server.example/api/Forum/GetNewComment",
						new String[] { "ForumId=" + forumid,
								"UserID=" + MyApplication.user.getUserID(),
								"HouseID=" + MyApplication.user.getHouseID() });

				break;
			// The view with id comment toggles collection: handler4 case 0 reads the check result
			// and sends the opposite request.
			case R.id.comment:
				finalUitl
						.getResponse(
								handler4,
								"http://app-server.example/api/Forum/CheckForumsHaveCollection",
								new String[] {
										"UserID=" + MyApplication.user.getUserID(),
										"ForumsID=" + forumids });

				break;

			case R.id.load_more: // 加载更多回复
				// StartId is the number of comments already held, e.g. 10 loaded rows request the
				// page starting at 10.
				finalUitl.getResponse(handler1,
						"http://app-server.example/api/Forum/GetComments",
						new String[] { "ForumId=" + forumid,
								"StartId=" + page.size(),
								"HouseID=" + MyApplication.user.getHouseID() });

				break;

			}
		} catch (Exception e) {
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				Intent intent = new Intent(ActivityForumpageContent.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", position);
				intent.putExtra("image_name", "");
				startActivity(intent);

			} catch (Exception e) {
			}

		}
	};
	/**
	 * Scans the ids 0 to n-1 given when the images were added; since they are distinct, at most
	 * one index matches and opens the pager.
	 */
	View.OnClickListener imgeClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == i) {

						Intent intent = new Intent(
								ActivityForumpageContent.this,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", img);
						intent.putExtra("image_index", i);
						intent.putExtra("image_name", "");
						startActivity(intent);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Collection replies: case 0 is the check before a toggle, case 1 the toggle result, and case
	 * 2 the initial check from initData.
	 */
	private Handler handler4 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					Gson gson = new Gson();
					try {
						boolean result2 = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						Log.i("hanler3", msg.obj.toString() + "");

						String errorMessage = new JSONObject(msg.obj.toString())
								.getString("ErrorMessage");
						// An empty ErrorMessage from the check means the post is already
						// collected: the icon is switched and TypeID=0 is sent; otherwise the
						// other icon is shown and TypeID=1 is sent.
						if (errorMessage.equals("")) {
							Toast.makeText(ActivityForumpageContent.this,
									"取消收藏", 3).show();
							scsrc.setImageResource(R.drawable.love_small_orange);
							finalUitl
									.getResponse(
											handler4,
											1,
											"http://app-server.example/api/Forum/CollectionForums",
											new String[] {
													"UserID="
															+ MyApplication.user
																	.getUserID(),
													"ForumsID=" + forumids,
													"TypeID=0" });

						} else {
							Toast.makeText(ActivityForumpageContent.this, "收藏",
									3).show();
							scsrc.setImageResource(R.drawable.love2_small_orange);
							finalUitl
									.getResponse(
											handler4,
											1,
											"http://app-server.example/api/Forum/CollectionForums",
											new String[] {
													"UserID="
															+ MyApplication.user
																	.getUserID(),
													"ForumsID=" + forumids,
													"TypeID=1" });

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// The CollectionForums reply is only logged; the icon was already changed before
				// the request, so a failed toggle does not restore it.
				case 1:
					try {
						boolean result2 = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						Log.i("shouc", msg.obj.toString() + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						boolean result2 = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						Log.i("hanler3", msg.obj.toString() + "");

						String errorMessage = new JSONObject(msg.obj.toString())
								.getString("ErrorMessage");
						// An empty ErrorMessage marks the post as collected and shows
						// love2_small_orange; any other message shows love_small_orange.
						if (errorMessage.equals("")) {
							scsrc.setImageResource(R.drawable.love2_small_orange);
						} else {
							scsrc.setImageResource(R.drawable.love_small_orange);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}
			} catch (Exception e) {
			}
		};

	};

	int scrollY = 0;
}
