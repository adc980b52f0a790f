/*
 * Shows one feedback post with its comments and lets the user reply to it. initData reads the
 * forum id and title from the intent, then requests the post details and the first page of
 * comments. The responses arrive on four Handlers that update the views: handler fills in the post
 * header and builds one ImageView per image, and handler1 appends comments to the shared page list
 * that backs the adapter. Tapping the reply area fetches a comment template through handler2,
 * which opens CommentPopupWindow. Sending posts JSON, and handler3 then reloads the comments from
 * the start, while recordContent keeps an unsent draft between popup openings.
 */
package com.telterel.yijiaren.activityforum.activityfeedback;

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
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 该activity 完成 活动反馈 详情页面
 */
public class ActivityFeedbackContent extends MyBaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.suoyou2)
	private LinearLayout ll_feedback_bg;
	@ViewInject(id=R.id.ll_good_point)
	private LinearLayout ll_good_point;
	@ViewInject(id = R.id.collection)
	private LinearLayout collection;
	@ViewInject(id = R.id.comment)
	private LinearLayout comment;
	@ViewInject(id = R.id.comment1)
	private TextView tv_comment1;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.toux1)
	private CircularImage fourtoux;
	@ViewInject(id = R.id.load_more)
	private Button load_more;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.content)
	private TextView contents;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;

	ListView listview;
	/**
	 * The adapter wraps the page list itself, so comments added to page appear only after
	 * notifyDataSetChanged.
	 */
	ForumPagecontentAdapter adapter;
	@ViewInject(id = R.id.scrollview)
	private ScrollView scrollView;
	@ViewInject(id=R.id.suoyou)
	private LinearLayout ll_comment;  //被隐藏的评论布局
	@ViewInject(id = R.id.edforum)
	private EditText edforum;

	/**
	 * This is the only list behind the adapter. handler1 appends to it, handler3 clears it before
	 * a reload, and load_more reads the Id of its last element as the paging cursor.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();

	String forumids;
	/**
	 * imageviews[i] displays img[i], and each view's id equals its index. Both arrays stay null
	 * when the post has no images, so the fixed ima1..ima3 clicks then pass a null URL array.
	 */
	private ImageView[] imageviews;
	String[] img;
	private Dialog msgDialog;
	private Dialog progressDialog;
	/**
	 * Copied from the post response. A value of "100" hides the reply input layout.
	 */
	String state;
	DisplayImageOptions options;
	CommentPopupWindow popupWindow;
	private EditText editText;
	private Button button1;
	/**
	 * The template stored by handler2. The send button copies every field except Content from it.
	 */
	NewCommBean commbean;
	String forumid;
	String forumna;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_content, null);
	}

	@Override
	public void initUI() {
		try {
			// Shows the forumna value that initData reads from the intent. It is null here if
			// initUI runs before initData.
			title.setText(forumna);
			tv_comment1.setText("回复");
			ll_good_point.setVisibility(View.GONE);
		    collection.setVisibility(View.VISIBLE);
			comment.setVisibility(View.GONE);
			ll_feedback_bg.setVisibility(View.VISIBLE);
			load_more.setVisibility(View.INVISIBLE);
			// 弹出对话框
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			back.setOnClickListener(this);
			load_more.setOnClickListener(this);
			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);
			collection.setOnClickListener(this);
			listview = (ListView) findViewById(R.id.listViewc);
			// Created here but not attached to listview until handler1 gets its first successful
			// response.
			adapter = new ForumPagecontentAdapter(ActivityFeedbackContent.this,
					page);

			// Constructing the popup also assigns editText and button1, which handler2 and
			// handler3 use later.
			popupWindow = new CommentPopupWindow(this);
			// Moves the initial focus onto the back button, away from the text fields.
			back.setFocusable(true);
			back.setFocusableInTouchMode(true);
			back.requestFocus();
		} catch (Exception e) {
			Intent intent = new Intent(ActivityFeedbackContent.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Created in a field initializer while the activity is built on the UI thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			boolean result;
			try {
				// An arg1 of 1 marks a failed request. The loading dialog is closed, a
				// network-failure dialog is shown, and parsing is skipped.
				if (msg.arg1 == 1) {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					msgDialog = createMsgDialog(
							ActivityFeedbackContent.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					return;
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					// A missing key or malformed JSON throws JSONException, which lands in the
					// catch and starts ErrorMessageService.
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler", result + "");
					if (result) {
						JSONObject listrepa = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("hanler", so + "");
						forumids = listrepa.getString("Id");
						contentTitle.setText(listrepa.getString("Title"));
						String content1 = listrepa.getString("Content");
						String date1 = listrepa.getString("PublicDate");
						String userName1 = listrepa.getString("PublicUserName");
						state=listrepa.getString("State");
						contents.setText(content1);
						data.setText(date1);
						username.setText(userName1);
						String userImg = listrepa.getString("PublicUserImg");
						MyApplication.Imageload(userImg, fourtoux, options);
						JSONArray images = listrepa.getJSONArray("Images");
						// With an empty Images array, img and imageviews keep their previous
						// values.
						if (images.length() == 0) {

						} else {
							img = new String[images.length()];
							imageviews = new ImageView[images.length()];
							for (int j = 0; j < images.length(); j++) {
								img[j] = images.get(j).toString();

							}

							// Each URL gets its own ImageView, appended to viewGroup below the
							// post text.
							for (int i = 0; i < imageviews.length; i++) {
								ImageView imageView = new ImageView(
										ActivityFeedbackContent.this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 20, 0, 0);
								// The width is the screen width minus 40dp, and the height wraps.
								// adjustViewBounds keeps each image's aspect ratio at that width.
								params.width = MyBaseActivity
										.getWidth(ActivityFeedbackContent.this)
										- Commons.dp2px(40,
												ActivityFeedbackContent.this);
								imageView.setLayoutParams(params);
								// The index doubles as the view id, and imgeClick maps the id back
								// to the position in img.
								imageView.setId(i);
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								MyApplication.Imageload(img[i], imageviews[i]);
								viewGroup.addView(imageView);
							}
						}
					}
					
					// This check also runs when Result is false. In that case state keeps its
					// previous value, which starts as null and so never matches.
					if ("100".equals(state)) {
					    ll_comment.setVisibility(View.GONE);
					}
					break;

				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityFeedbackContent.this,
						ErrorMessageService.class);
				startService(intent);
			}

		}

	};
	/**
	 * Every successful response appends to page, so load_more pages accumulate. A full reload must
	 * clear page first, as handler3 does.
	 */
	private Handler handler1 = new Handler() {

		public void handleMessage(android.os.Message msg) {

			boolean result;
			try {
				switch (msg.what) {
				case 0:
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler1", result + "");
					Log.i("handler1", msg.obj.toString());
					if (result) {

						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");

						ArrayList<ForumCommentBean> arrayList = new ArrayList<ForumCommentBean>();
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject object = listrepa.getJSONObject(i);
							String id = object.getString("Id");
							String com1 = object.getString("Content");
							String da = object.getString("PublicDate");
							String un = object.getString("PublicUserName");
							String ui = object.getString("PublicUserImg");

							ForumCommentBean bean = new ForumCommentBean();
							bean.setId(id);
							bean.setContent(com1);
							bean.setPublicDate(da);
							bean.setPublicUserName(un);
							bean.setPublicUserImg(ui);

							arrayList.add(bean);
						}
						page.addAll(arrayList);

						// The adapter is re-attached on every response, and the list height is
						// recomputed after the new rows are added.
						listview.setAdapter(adapter);
						MyApplication.setListViewHeightBasedOnChildren(listview);
						adapter.notifyDataSetChanged();
					}
					break;

				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityFeedbackContent.this,
						ErrorMessageService.class);
				startService(intent);
			}

		}
	};
	/**
	 * On success this restores the saved draft, shows the popup at the bottom of setlayout, and
	 * stores the returned template in commbean.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			boolean result;
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				String to;
				try {
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler2", result + "");
					if (result) {
						editText.setText(recordContent);

						popupWindow.showAtLocation(
								(View) findViewById(R.id.setlayout), Gravity.BOTTOM,
								0, 0);
						popupInputMethodWindow(editText);

						to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to);

						commbean = gson.fromJson(to,
								new TypeToken<NewCommBean>() {
								}.getType());
					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityFeedbackContent.this,
							ErrorMessageService.class);
					startService(intent);

				}
				break;

			}
		}
	};

	private Handler handler3 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// The send button is re-enabled before the response is checked, so a failed post never
			// leaves it locked.
			button1.setClickable(true);
			String to;
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				boolean result;
				try {
					result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString() + "");
					if (result) {
						showLongToast("回复成功");
						// The draft is cleared and page is emptied before requesting from
						// StartId=0, so the list is rebuilt rather than duplicated. It shows empty
						// until handler1 delivers.
						recordContent = "";
						to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						page.clear();

						finalUitl.getResponse(handler1,
								"http://backend.example/api/Suggest/GetComments", "ForumId="
										+ forumid, "StartId=0","HouseID="+MyApplication.user.getHouseID());
						adapter.notifyDataSetChanged();
						Log.i("ResultData", to);
					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityFeedbackContent.this,
							ErrorMessageService.class);
					startService(intent);

				}
				break;

			}

		}
	};

	@Override
	public void initData() {

		try {
			// These options are used only for the author avatar in handler. The post images use
			// the loader overload without options.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.my_image)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.my_image) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.delayBeforeLoading(100)// 下载前的延迟时间
					.build();
			Intent intent = getIntent();
			// The FORUMID extra feeds every request in this screen, including load-more and
			// posting.
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			// The two requests go out together. Their responses are handled independently by
			// handler and handler1, in whatever order they arrive.
			finalUitl.getResponse(handler,
					"http://backend.example/api/Suggest/GetForumInfo", "ForumId="
							+ forumid,"HouseID="+MyApplication.user.getHouseID());
			finalUitl.getResponse(handler1,
					"http://backend.example/api/Suggest/GetComments", "ForumId="
							+ forumid, "StartId=0","HouseID="+MyApplication.user.getHouseID());

		} catch (Exception e) {
			Intent intent = new Intent(ActivityFeedbackContent.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Searches for the index equal to the clicked view's id. For example, the third image has id
	 * 2, so the pager opens at index 2 over the whole img array.
	 */
	View.OnClickListener imgeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == i) {
						Intent intent = new Intent(
								ActivityFeedbackContent.this,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", img);
						intent.putExtra("image_index", i);
						intent.putExtra("image_name", "");
						// 设置图片名称
						startActivity(intent);
						// 切换到查看图片页面
					}
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * The fixed image views open the pager at indexes 0, 1 and 2 of img. The back button finishes
	 * the activity, and the other two buttons only send requests.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.imageView1:
				Intent intent1 = new Intent(ActivityFeedbackContent.this,
						ImagePagerActivity.class);
				intent1.putExtra("image_urls", img);
				intent1.putExtra("image_index", 0);
				intent1.putExtra("image_name", "");

				// 设置图片名称
				startActivity(intent1);
				break;
			case R.id.imageView2:

				Intent intent2 = new Intent(ActivityFeedbackContent.this,
						ImagePagerActivity.class);
				intent2.putExtra("image_urls", img);
				intent2.putExtra("image_index", 1);
				intent2.putExtra("image_name", "");

				// 设置图片名称
				startActivity(intent2);
				break;
			case R.id.imageView3:
				Intent intent3 = new Intent(ActivityFeedbackContent.this,
						ImagePagerActivity.class);
				intent3.putExtra("image_urls", img);
				intent3.putExtra("image_index", 2);
				intent3.putExtra("image_name", "");

				// 设置图片名称
				startActivity(intent3);
				break;

			// Does not open the popup directly. It waits for handler2 to receive the template
			// before showing the popup.
			case R.id.collection:
				// 回复
				finalUitl.getResponse(handler2,
						"http://backend.example/api/Suggest/GetNewComment", "ForumId="
								+ forumid, "UserID="
								+ MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()); 
								
				break;
			// Needs at least one loaded comment. With an empty page, get(-1) throws and the catch
			// starts ErrorMessageService.
			case R.id.load_more:
				// 传递上次返回的最后一个留言ID
				finalUitl.getResponse(handler1,
						"http://backend.example/api/Suggest/GetComments", "ForumId="
								+ forumid,
						"StartId=" + page.get(page.size() - 1).getId(),"HouseID="+MyApplication.user.getHouseID());
				break;

			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityFeedbackContent.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Holds the unsent draft. It is saved on a tap above the popup, restored in handler2 and
	 * cleared after a successful post.
	 */
	public String recordContent = "";

	/**
	 * Bottom popup with a text field and a send button. Its constructor writes the outer editText
	 * and button1 fields.
	 */
	public class CommentPopupWindow extends PopupWindow {

		private View vPopWindow;
		private Button lxwg;
		private Button wgjs;
		private Button wgzx;
		private Button cencelLeft;

		@SuppressWarnings("deprecation")
		public CommentPopupWindow(final Activity context) {

			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = inflater.inflate(
					R.layout.activity_forum_comment_popup, null, false);

			editText = (EditText) vPopWindow.findViewById(R.id.editText1);
			button1 = (Button) vPopWindow.findViewById(R.id.button1);
			Log.v("adfas", recordContent);

			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a completely empty text is rejected; whitespace-only text is still
					// sent.
					if (editText.getText().toString().equals("")) {
						showShortToast("评论不能为空");
					} else {
						// Stays disabled until handler3 receives the post response, which blocks
						// repeated sends.
						button1.setClickable(false);
						Log.i("sss", editText.getText().toString());
						// Builds the body from commbean's fields with the typed text as Content.
						// commbean is set because the popup opens only after handler2 gets a
						// successful response.
						NewCommBean newBean = new NewCommBean();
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
						// ForumId and HouseID go in the query string and the JSON goes in the
						// params. The popup closes at once, without waiting for handler3.
						finalUitl.postResponse(handler3, "http://backend.example/api/Suggest/PublicComment?ForumId="
								+ forumid+"&HouseID="+MyApplication.user.getHouseID(), params);
						popupWindow.dismiss();
					}
				}
			});

			/** 设置弹窗的宽和高 */
			this.setContentView(vPopWindow);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// A ColorDrawable with value 0 gives the popup a fully transparent background.
			ColorDrawable dw = new ColorDrawable(0);
			this.setBackgroundDrawable(dw);

			// Resizes the popup when the soft keyboard appears, so the input stays visible above
			// it.
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// 点击弹窗内容以外的区域时保存输入内容并关闭弹窗
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					/** 获取弹窗内容布局的顶部位置 */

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



}
