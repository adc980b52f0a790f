/*
 * Shows one forum post with its images and paged comments, and lets the user like it, toggle its
 * saved state and post a comment. initData reads the post id from the launching Intent and sends
 * two requests: the post details are read by handler and the comments by handler1. onClick sends
 * further requests, whose replies are read by handler, handler2 and handler4; the popup's send
 * button posts to handler3. Fields carry state between these steps. forumids and TypeID come from
 * the post reply and feed the like and save requests, commbean from handler2 is the template the
 * send button copies, and page collects comments across loads. The like state is also kept on the
 * device through SQLdb, under the key TypeID + forumids.
 */
package com.telterel.yijiaren.activityforum.collection;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.adapter.ForumPagecontentAdapter;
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

import util.ErrorMessageService;
import util.SQLdb;

public class ActivityCollectionContent extends MyBaseActivity implements OnClickListener {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.scrollview)
	private ScrollView scrollView;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.num)
	private TextView contentNum;
	@ViewInject(id = R.id.content)
	private TextView contents;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.iv_good_point)
	private ImageView iv_goodpoint;
	@ViewInject(id = R.id.tv_good_point)
	private TextView tv_good_point;
	@ViewInject(id = R.id.tv_read_num)
	private TextView tv_read_num;
	@ViewInject(id = R.id.good_num)
	private TextView good_num;
	@ViewInject(id = R.id.load_more)
	private Button load_more;
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;
	@ViewInject(id = R.id.toux1)
	private ImageView fourtoux;
	@ViewInject(id = R.id.comment)
	private LinearLayout comment;
	@ViewInject(id = R.id.collection)
	private LinearLayout collection;
	@ViewInject(id = R.id.ll_good_point)
	private LinearLayout ll_good_point;
	@ViewInject(id = R.id.scsrc)
	private ImageView iv_image_collection;

	ListView listview;
	/**
	 * Backs the comment list through the adapter. load_more sends its size as the StartId offset,
	 * and handler3 clears it before reloading from zero.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
	ForumPagecontentAdapter adapter;
	DisplayImageOptions options;
	/**
	 * forumid and forumna come from the launching Intent. forumids, TypeID, GoodPoint and readNum
	 * are filled only once handler reads a successful post reply.
	 */
	String forumid, forumna, TypeID, forumids, GoodPoint, readNum;
	CommentPopupWindow popupWindow;
	private Button button1;
	private EditText editText;
	/**
	 * Last text typed in the comment popup. It is saved on send and when the popup is closed by a
	 * touch above its panel.
	 */
	public String recordContent = "";
	public Dialog msgdialog;

	/**
	 * Image URLs of the post. It stays null until a post reply with at least one image arrives.
	 */
	String[] img;
	/**
	 * Runs parallel to img: each view's id is its index here, which imgeClick uses to find the
	 * position.
	 */
	private ImageView[] imageviews;
	private Dialog progressDialog;

	/**
	 * Comment template from the GetNewComment reply. It stays null until handler2 gets a
	 * successful result.
	 */
	NewCommBean commbean;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_forumpage_content_news, null);
	}

	@Override
	public void initUI() {
		try {

			title.setText(forumna);

			back.setOnClickListener(this);

			load_more.setOnClickListener(this);

			comment.setOnClickListener(this);

			collection.setOnClickListener(this);

			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);

			ll_good_point.setOnClickListener(this);

			// The list is looked up directly rather than injected, so it must be found here before
			// handler1 sets its adapter.
			listview = (ListView) findViewById(R.id.listViewc);

			// The adapter wraps the same page list, so later addAll and clear calls show up after
			// notifyDataSetChanged.
			adapter = new ForumPagecontentAdapter(this, page);

			// The loading dialog stays up until handler gets the post reply, a failure signal or
			// an exception.
			progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
			progressDialog.show();

			// Building the popup also assigns editText and button1, which handler2 and handler3
			// touch later.
			popupWindow = new CommentPopupWindow(this);

			// The saved icon starts in its filled form; handler4 switches it after each check.
			iv_image_collection.setImageResource(R.drawable.love2_small_orange);

			back.setFocusable(true);
			back.setFocusableInTouchMode(true);
			back.requestFocus();

		} catch (Exception e) {
			// Any failure while wiring the screen starts ErrorMessageService and leaves the
			// activity open.
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			
			// These options are used only for the author's avatar; post images load without them.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_image)
					.showImageForEmptyUri(R.drawable.my_image).showImageOnFail(R.drawable.my_image).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.delayBeforeLoading(100).build();

			Intent intent = getIntent();
			// If the FORUMID extra is missing, string concatenation sends the literal
			// "ForumId=null" in every request.
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			
			// The three-argument call's reply is read in handler's case 0. The like request in
			// onClick passes an extra 1 and is read in case 1.
			finalUitl.getResponse(handler, "http://forum-api.example/api/Forum/GetForumInfo",
					new String[] { "ForumId=" + forumid, "HouseID=" + MyApplication.user.getHouseID() });

			// The first page of comments starts at offset 0.
			finalUitl.getResponse(handler1, "http://forum-api.example/api/Forum/GetComments",
					new String[] { "ForumId=" + forumid, "StartId=" + 0, "HouseID=" + MyApplication.user.getHouseID() });

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 is treated as a network failure: the loading dialog closes, a hint
				// dialog shows, and the reply is not parsed.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = MyBaseActivity.createMsgDialog(ActivityCollectionContent.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
					return;
				}
				switch (msg.what) {
				case 0:
					ArrayList<String> list = new ArrayList<String>();
					JSONObject obj = new JSONObject(msg.obj.toString());
					// A false Result only closes the loading dialog; the post fields stay empty.
					boolean result = obj.getBoolean("Result");
					Log.i("hanler", result + "");
					if (result) {
						progressDialog.dismiss();
						JSONObject listrepa = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");

						String so = new JSONObject(msg.obj.toString()).getString("ResultData");
						Log.i("hanler", so + "");

						// Id and TypeId are kept for the like and save requests. Concatenated,
						// they form the local like key: TypeId "2" and Id "15" give "215".
						forumids = listrepa.getString("Id");
						TypeID = listrepa.getString("TypeId");
						// The ClickALike count fills three views: the counter, the "点赞(n)" label
						// and good_num.
						GoodPoint = listrepa.getString("ClickALike");
						readNum = listrepa.getString("CommentCount");

						contentTitle.setText(listrepa.getString("Title"));
						contentNum.setText(GoodPoint);

						tv_good_point.setText("点赞(" + GoodPoint + ")");
						good_num.setText(GoodPoint);

						String content = listrepa.getString("Content");
						String date = listrepa.getString("PublicDate");
						String userName = listrepa.getString("PublicUserName");
						contents.setText(content);
						data.setText(date);
						username.setText(userName);

						// The shown read count is CommentCount plus one: "8" displays as "阅读 9". A
						// non-numeric value throws, and the catch below takes over.
						int readnum = Integer.parseInt(readNum) + 1;
						tv_read_num.setText("阅读 " + readnum);

						String userImg = listrepa.getString("PublicUserImg");
						MyApplication.Imageload(userImg, fourtoux, options);

						JSONArray images = listrepa.getJSONArray("Images");

						// A like stored on the device earlier restores the highlighted icon
						// without asking the server.
						if (SQLdb.GoodPointExist(ActivityCollectionContent.this, TypeID + forumids)) {
							iv_goodpoint.setImageResource(R.drawable.good_point_click);
						}

						// With an empty Images array, img and imageviews are left unassigned and
						// no views are added.
						if (images.length() != 0) {
							img = new String[images.length()];
							imageviews = new ImageView[images.length()];
							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();
							}
							for (int i = 0; i < imageviews.length; i++) {
								ImageView imageView = new ImageView(ActivityCollectionContent.this);
								LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								para.setMargins(0, 20, 0, 0);
								// The width is getWidth minus 40 dp converted by Commons.dp2px. If
								// those give 1080 and 120, each image is 960 pixels wide, while
								// height follows the bitmap through setAdjustViewBounds.
								para.width = getWidth(ActivityCollectionContent.this)
										- Commons.dp2px(40, ActivityCollectionContent.this);
								imageView.setLayoutParams(para);
								// The id is the index, so the ids run 0 to n-1 and imgeClick maps
								// a tapped view back to its URL.
								imageView.setId(i);
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								MyApplication.Imageload(img[i], imageviews[i]);

								// Views are appended to viewGroup, so a second successful post
								// reply would add a second set.
								viewGroup.addView(imageView);
							}

						}

					} else {
						progressDialog.dismiss();
					}
					break;
				case 1:
					Log.i("点赞", msg.obj.toString());

					boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					// ErrorMessage is read before Result is checked; if that key is absent,
					// getString throws and the catch handles it.
					String ErrorMessage1 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (result1) {
						// ResultData holds the new like count. It replaces both labels, and the
						// "1" record stored next makes later taps stop locally with "已点赞".
						String number = new JSONObject(msg.obj.toString()).getString("ResultData");
						iv_goodpoint.setImageResource(R.drawable.good_point_click);

						good_num.setText(number);
						tv_good_point.setText("点赞(" + number + ")");

						SQLdb.InsertGoodPoint(ActivityCollectionContent.this, TypeID + forumids, "1");
					} else {
						showLongToast(ErrorMessage1);
					}
					break;
				}
			} catch (Exception e) {
				// Closes the loading dialog here too, so a parse error does not leave it spinning.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Intent intent = new Intent(ActivityCollectionContent.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg1) {
			try {

				switch (msg1.what) {
				case 0:
					JSONObject obj1 = new JSONObject(msg1.obj.toString());
					boolean result1 = obj1.getBoolean("Result");
					Log.i("hanler1", result1 + "");
					Log.i("handler1", msg1.obj.toString());
					if (result1) {
						// Each entry becomes a ForumCommentBean with five fields. A missing field
						// throws, and the whole batch is dropped in the catch.
						JSONArray listrepa = new JSONObject(msg1.obj.toString()).getJSONArray("ResultData");

						ArrayList<ForumCommentBean> ForumCommentBean = new ArrayList<ForumCommentBean>();

						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject object = listrepa.getJSONObject(i);

							String id = object.getString("Id");
							String com = object.getString("Content");
							String da = object.getString("PublicDate");
							String un = object.getString("PublicUserName");
							String ui = object.getString("PublicUserImg");

							ForumCommentBean bean = new ForumCommentBean();
							bean.setId(id);
							bean.setContent(com);
							bean.setPublicDate(da);
							bean.setPublicUserName(un);
							bean.setPublicUserImg(ui);

							ForumCommentBean.add(bean);
						}
						// New comments are appended, not swapped in: load_more depends on this,
						// and handler3 clears page first when a full reload is wanted.
						page.addAll(ForumCommentBean);
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Runs after every change, so the list's height is recomputed for the new
						// rows.
						MyApplication.setListViewHeightBasedOnChildren(listview);
					}
					break;

				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityCollectionContent.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg2) {
			switch (msg2.what) {
			case 0:
				Gson gson = new Gson();
				try {

					JSONObject object = new JSONObject(msg2.obj.toString());
					boolean result = object.getBoolean("Result");
					Log.i("hanler2", result + "");
					if (result) {
						// The popup opens at the bottom of setlayout, with the keyboard, only
						// after the server returns a true Result.
						popupWindow.showAtLocation((View) findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
						popupInputMethodWindow(editText);

						String to = new JSONObject(msg2.obj.toString()).getString("ResultData");
						Log.i("ResultData", to);

						// Gson turns ResultData into commbean. The send button copies every field
						// except Content from it.
						commbean = gson.fromJson(to, new TypeToken<NewCommBean>() {
						}.getType());
					}

				} catch (Exception e) {
					Intent intent = new Intent(ActivityCollectionContent.this, ErrorMessageService.class);
					startService(intent);
				}
				break;

			}
		}
	};
	private Handler handler3 = new Handler() {
		public void handleMessage(Message msg3) {
			switch (msg3.what) {
			case 0:
				Gson gson = new Gson();
				// The send button is re-enabled on any reply of this kind, whether it succeeded or
				// not.
				button1.setClickable(true);
				try {
					JSONObject object = new JSONObject(msg3.obj.toString());
					boolean result = object.getBoolean("Result");
					Log.i("hanler3", msg3.obj.toString() + "");
					if (result) {
						String to = new JSONObject(msg3.obj.toString()).getString("ResultData");

						// After a successful post, comments are cleared and reloaded from offset 0
						// so the new one appears in order.
						page.clear();
						finalUitl.getResponse(handler1, "http://forum-api.example/api/Forum/GetComments", new String[] {
								"ForumId=" + forumid, "StartId=" + 0, "HouseID=" + MyApplication.user.getHouseID() });
						Log.i("ResultData", to);
					} else {
						showLongToast(object.optString("ErrorMessage"));
					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityCollectionContent.this, ErrorMessageService.class);
					startService(intent);
				}
				break;

			}
		}
	};
	private Handler handler4 = new Handler() {
		public void handleMessage(Message msg3) {
			switch (msg3.what) {
			case 0:
				Gson gson = new Gson();
				try {
					// Reads the CheckForumsHaveCollection reply. A true Result means the post is
					// saved, so it sends TypeID -1 to remove it; false sends TypeID 1 to save it.
					JSONObject object = new JSONObject(msg3.obj.toString());
					boolean result = object.getBoolean("Result");
					Log.i("hanler3", msg3.obj.toString() + "");
					if (result) {
						String to = new JSONObject(msg3.obj.toString()).getString("ResultData");
						Log.i("ResultData", to);
						showLongToast("取消收藏");
						// The icon and toast change before the CollectionForums reply arrives.
						iv_image_collection.setImageResource(R.drawable.love_small_orange);

						// The extra 1 routes the CollectionForums reply to case 1 below, not back
						// into this branch.
						finalUitl.getResponse(handler4, 1, "http://forum-api.example/api/Forum/CollectionForums",
								new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumids,
										"TypeID=" + -1 });
					} else {
						showLongToast("收藏");
						iv_image_collection.setImageResource(R.drawable.love2_small_orange);

						finalUitl.getResponse(handler4, 1, "http://forum-api.example/api/Forum/CollectionForums",
								new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumids,
										"TypeID=" + 1 });
					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityCollectionContent.this, ErrorMessageService.class);
					startService(intent);
				}
				break;
			case 1:
				try {
					// The CollectionForums reply is parsed and logged only; its Result does not
					// change the icon.
					new JSONObject(msg3.obj.toString()).getBoolean("Result");
					Log.i("shouc", msg3.obj.toString() + "");
				} catch (Exception e) {
					Intent intent = new Intent(ActivityCollectionContent.this, ErrorMessageService.class);
					startService(intent);
				}
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.load_more:
				// The offset is the number of comments already loaded: with 20 in page, StartId=20
				// asks for the next batch.
				finalUitl.getResponse(handler1, "http://forum-api.example/api/Forum/GetComments",
						new String[] { "ForumId=" + forumid, "StartId=" + page.size(),
								"HouseID=" + MyApplication.user.getHouseID() });
				break;

			case R.id.comment:

				// The comment control sends the saved-state check; its reply toggles the saved
				// state in handler4.
				finalUitl.getResponse(handler4, "http://forum-api.example/api/Forum/CheckForumsHaveCollection",
						new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumids });
				break;

			case R.id.collection:
				// The collection control asks for a comment template; handler2 opens the input
				// popup if that succeeds.
				finalUitl.getResponse(handler2, "http://forum-api.example/api/Forum/GetNewComment",
						new String[] { "ForumId=" + forumid, "UserID=" + MyApplication.user.getUserID(),
								"HouseID=" + MyApplication.user.getHouseID() });
				break;

			// The three fixed image views open the pager at positions 0, 1 and 2 of img.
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
				// The local record blocks a repeat like before any request. Before the post loads,
				// both parts are null and the key becomes "nullnull".
				if (SQLdb.GoodPointExist(ActivityCollectionContent.this, TypeID + forumids)) {
					showLongToast("已点赞");
				} else {
					// The extra 1 sends this reply to case 1 of handler, which updates the like
					// count.
					finalUitl.getResponse(handler, 1, "http://forum-api.example/api/Forum/ClickALike",
							new String[] { "TypeID=" + TypeID, "ForumId=" + forumids,
									"UserID=" + MyApplication.user.getUserID(), "IsAccept=" + 1 });
				}
				break;

			}
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * A bottom popup with a text field and a send button. It writes into the outer activity's
	 * editText, button1 and recordContent, and posts the comment built from commbean to handler3.
	 */
	public class CommentPopupWindow extends PopupWindow {


		private View vPopWindow;

		public CommentPopupWindow(Activity context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = inflater.inflate(R.layout.activity_forum_comment_popup, null);

			// Assigns the outer activity's fields, so handler2 and handler3 reach these same
			// widgets.
			editText = (EditText) vPopWindow.findViewById(R.id.editText1);
			button1 = (Button) vPopWindow.findViewById(R.id.button1);
			editText.setText(recordContent);

			button1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Empty input only shows a toast; any non-empty text, even spaces, is sent.
					if (editText.getText().toString().equals("")) {
						showShortToast("评论不能为空");
					} else {
						// The button stays disabled until handler3 gets the PublicComment reply,
						// which stops double sends.
						button1.setClickable(false);
						Log.i("sss", editText.getText().toString());
						recordContent = editText.getText().toString();

						NewCommBean newBean = new NewCommBean();
						// Copies the template from commbean and replaces only Content with the
						// typed text.
						newBean.setId(commbean.getId());
						newBean.setContent(editText.getText().toString());
						newBean.setPublicDate(commbean.getPublicDate());
						newBean.setPublicUserName(commbean.getPublicUserName());
						newBean.setPublicUserID(commbean.getPublicUserID());
						newBean.setPublicUserImg(commbean.getPublicUserImg());

						newBean.setImage(commbean.getImage());

						String reString = gson.toJson(newBean);

						Log.i("reString", reString);

						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);

						// ForumId and HouseID go in the query string, and the serialized comment
						// goes in params; handler3 reads the reply.
						finalUitl.postResponse(handler3,
								"http://forum-api.example/api/Forum/PublicComment?ForumId=" + forumid + "&HouseID="
										+ MyApplication.user.getHouseID(),
								params);

						// The popup closes right away without waiting for the server.
						CommentPopupWindow.this.dismiss();
					}

				}
			});

			this.setContentView(vPopWindow);
			this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// A transparent background lets the area above the panel act as the outside zone for
			// the touch listener below.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);

			// Resize mode lifts the panel above the soft keyboard.
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			vPopWindow.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					// A touch-down above the top of pop_layout saves the draft and closes the
					// popup. Returning true consumes every touch on this view.
					int height = vPopWindow.findViewById(R.id.pop_layout).getTop();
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
	 * Opens the image pager at the tapped image's index. The loop checks all ids, and only the
	 * view whose id matches starts the activity.
	 */
	OnClickListener imgeClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// If imageviews or img is unset, the exception is swallowed and nothing opens.
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == i) {
						Intent intent1 = new Intent(ActivityCollectionContent.this, ImagePagerActivity.class);

						intent1.putExtra("image_urls", img);
						intent1.putExtra("image_index", i);
						intent1.putExtra("image_name", "");
						startActivity(intent1);
					}
				}
			} catch (Exception e) {
			}

		}
	};
}
