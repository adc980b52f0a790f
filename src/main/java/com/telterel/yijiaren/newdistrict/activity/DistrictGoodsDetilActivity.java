/*
 * Shows one goods item and lets the user add it to the cart or buy it at once. initData sends the
 * detail request with the forum id from the intent. The shared handler then reads each JSON reply
 * by msg.what: it fills the carousel, prices, stock, freight rules and description images, and
 * then asks for the seller's company record. The quantity lives as text in the nums field, and
 * holding the plus or minus control changes it every 200 ms, capped by inventory. Add-to-cart
 * chains two requests (codes 1 then 4). Buy-now needs the company reply first, because toPay
 * builds the order from companyList. The static fields instance, billID and itemType outlive any
 * one activity.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.homepage.bean.DistrictShopBean;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.DistrictGoodDetailBean;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详细
 * 
 */
public class DistrictGoodsDetilActivity extends MyBaseActivity {

	/**
	 * Used as the log tag and also sent as the "TAG" extra to the cart screen.
	 */
	private String TAG = "DistrictGoodsDetilActivity";
	/**
	 * 滚动图片
	 */
	@ViewInject(id = R.id.adgallery)
	private MyAdGallery gallery;
	/**
	 * 返回按钮
	 */
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	/**
	 * 红点或浅灰色小圆点图片
	 */
	@ViewInject(id = R.id.ovalLayout)
	private LinearLayout ovalLayout;

	/**
	 * 标题
	 */
	@ViewInject(id = R.id.title_title)
	private TextView title;

	/**
	 * 商品名称
	 */
	@ViewInject(id = R.id.tv_goods_name)
	private TextView tv_goods_name;

	/**
	 * 商品单价
	 */
	@ViewInject(id = R.id.tv_now_price)
	private TextView tv_now_price;

	/**
	 * 商品原价
	 */
	@ViewInject(id = R.id.tv_orign_price)
	private TextView tv_orign_price;

	/**
	 * 销售促销
	 */
	@ViewInject(id = R.id.tv_sales_promotion)
	private TextView tv_sales_promotion;

	/**
	 * 快送运费
	 */
	@ViewInject(id = R.id.tv_yun_freght)
	private TextView tv_yun_freght;

	/**
	 * 快送运费满免 标签
	 */
	@ViewInject(id = R.id.tv_man1)
	private TextView tv_man1;

	/**
	 * 运费满免 金额
	 */
	@ViewInject(id = R.id.tv_man_price1)
	private TextView tv_man_price1;

	/**
	 * 运费满免后 运费减少
	 */
	@ViewInject(id = R.id.tv_sub1)
	private TextView tv_sub1;

	/**
	 * 商品运费减少部分
	 */
	@ViewInject(id = R.id.tv_sub_price1)
	private TextView tv_sub_price1;

	/**
	 * Unit label after the home-delivery reduction; setSongFreght hides it when the whole fee is
	 * waived or there is no reduction.
	 */
	@ViewInject(id = R.id.tv_unit1)
	private TextView tv_unit1;

	/**
	 * 库存
	 */
	@ViewInject(id = R.id.tv_inventory)
	private TextView tv_inventory;

	/**
	 * 数量
	 */
	@ViewInject(id = R.id.dis_nums)
	private EditText nums;

	/**
	 * 商品详细
	 */
	@ViewInject(id = R.id.tv_detail)
	private TextView tv_detail;

	/**
	 * Shown with the free home-delivery text when the home-delivery rule has a zero threshold
	 * price or a zero fee.
	 */
	@ViewInject(id = R.id.tv_song_free)
	private TextView tv_song_free;

	/**
	 * 快递运费
	 */
	@ViewInject(id = R.id.tv_di_freght)
	private TextView tv_di_freght;

	/**
	 * 快递运费满几
	 */
	@ViewInject(id = R.id.tv_man2)
	private TextView tv_man2;

	/**
	 * 快递运费满几金额
	 */
	@ViewInject(id = R.id.tv_man_price2)
	private TextView tv_man_price2;

	/**
	 * 快递运费满几 运费 减
	 */
	@ViewInject(id = R.id.tv_sub2)
	private TextView tv_sub2;
	/**
	 * 快递运费满几 运费 减 几
	 */
	@ViewInject(id = R.id.tv_sub_price2)
	private TextView tv_sub_price2;

	/**
	 * Unit label after the parcel-express reduction; setDiFreght hides it in the same cases as
	 * tv_unit1.
	 */
	@ViewInject(id = R.id.tv_unit2)
	private TextView tv_unit2;
	/**
	 * 快递包邮
	 */
	@ViewInject(id = R.id.tv_di_free)
	private TextView tv_di_free;

	/**
	 * 运费说明
	 */
	@ViewInject(id = R.id.tv_freght_intro)
	private TextView tv_freght_intro;

	/**
	 * 添加商品
	 */
	@ViewInject(id = R.id.add)
	private LinearLayout add;

	/**
	 * 减少商品
	 */
	@ViewInject(id = R.id.minus)
	private LinearLayout minus;

	/**
	 * Starts the two-request add-to-cart chain. Its background is orange when stock is above zero
	 * and gray otherwise.
	 */
	@ViewInject(id = R.id.btn_add_shoppingcart)
	private Button btn_add_shoppingcart;

	/**
	 * 跳转到购物车
	 */
	@ViewInject(id = R.id.f_shoppingcar)
	private FrameLayout f_shoppingcar;

	/**
	 * 公司相关信息
	 */
	public List<CompanyBean> companyList = new ArrayList<CompanyBean>();

	/**
	 * Badge showing how many units this screen has added to the cart; opening the cart hides it
	 * and resets addnumber.
	 */
	@ViewInject(id = R.id.tv_notice)
	private TextView addNumber;

	/**
	 * 图片加载
	 */
	private DisplayImageOptions options;

	/**
	 * Holds one ImageView per description image from getImages2; each view's id is its index into
	 * mris2.
	 */
	@ViewInject(id = R.id.ll_good_show)
	private LinearLayout ll_good_show;

	/**
	 * Carousel image URLs from getImages. It stays null when the reply has no such images, and it
	 * is passed both to gallery.start and to the carousel click handler.
	 */
	private String[] mris;
	/**
	 * Description image URLs, in the same order as the ImageView ids added to ll_good_show.
	 */
	private String[] mris2;

	@ViewInject(id = R.id.shop_img)
	private ImageView shop_img;
	@ViewInject(id = R.id.shop_name)
	private TextView shop_name;
	@ViewInject(id = R.id.shop_content)
	private TextView shop_content;

	@ViewInject(id = R.id.btn_to_pay)
	private Button btn_to_pay;

	/**
	 * Home-delivery freight row, made visible only when that rule has a non-zero threshold price
	 * and fee.
	 */
	@ViewInject(id = R.id.ll_yun)
	private LinearLayout ll_yun;

	/**
	 * Parcel-express freight row, shown under the same condition for freight index 1.
	 */
	@ViewInject(id = R.id.ll_di)
	private LinearLayout ll_di;
	@ViewInject(id = R.id.tv_tips)
	private TextView tv_tips;

	/**
	 * Opens the shop screen with CommunityID as the "company" extra; before the detail reply that
	 * id is still null.
	 */
	@ViewInject(id = R.id.tv_toshop)
	private LinearLayout toshop;

	@ViewInject(id = R.id.tv_unit)
	private TextView good_unit;
	/** 加载动画 **/
	private Dialog progressDialog;

	/**
	 * Copied from the detail reply. It is used as the company id for the shop screen, the company
	 * request, the cart item and the order.
	 */
	private String CommunityID;
	/**
	 * These hold snapshots of detail fields taken in handler case 0; the cart item in case 1 is
	 * built from them.
	 */
	private String price;
	private String goodName;
	private String areaName;
	private String areaID;
	private String shopName;
	private String tip;
	private String content;

	/**
	 * 商品详情数据
	 */
	private DistrictGoodDetailBean detailBean = new DistrictGoodDetailBean();

	/**
	 * Set when the detail reply carries the exact delisted message; it blocks both add-to-cart and
	 * buy-now with a toast.
	 */
	private boolean goodOutOfDate = false;

	private Dialog msgDialog;

	/**
	 * Running total of units added, summed in case 4 after each successful add.
	 */
	private int addnumber = 0;

	/**
	 * Bill ids from the order-creation reply (case 6), handed to the payment screen in case 7.
	 */
	public static String[] billID;
	/**
	 * 当前类的实例
	 */
	public static DistrictGoodsDetilActivity instance;
	/**
	 * 商品类型
	 */
	public static String itemType = Commons.GOODSTYPE;

	/**
	 * Scratch quantity shared by the click cases and both repeat runnables; each of them re-reads
	 * it from nums before changing it.
	 */
	public int i = 1;

	private String forumid;

	/**
	 * 轮播图
	 */
	private int width;
	/**
	 * Placeholder drawables passed with mris to gallery.start.
	 */
	private int[] imageId = { R.drawable.cacheloading,

	};

	/**
	 * Collects carousel URLs; each detail reply appends to it without clearing.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_goods_detail, null);
	}

	/**
	 * Wires listeners and sizes the carousel. instance must be assigned before setShape, because
	 * setShape passes instance to Commons.setShape.
	 */
	@Override
	public void initUI() {

		try {
			title.setText("商品详情");
			instance = DistrictGoodsDetilActivity.this;
			setShape();
			width = MyBaseActivity
					.getWidth(DistrictGoodsDetilActivity.this);
			// The gallery is made square: the screen width is used for both width and height.
			gallery.setLayoutParams(Commons.getParams(width, width, gallery));
			back.setOnClickListener(listener);

			f_shoppingcar.setOnClickListener(listener);

			btn_add_shoppingcart.setOnClickListener(listener);
			toshop.setOnClickListener(listener);
			btn_to_pay.setOnClickListener(listener);
			tv_freght_intro.setOnClickListener(listener);
			// Plus and minus use touch listeners instead of clicks, so holding them repeats the
			// step through timeHandler.
			add.setOnTouchListener(onTouchListener);
			minus.setOnTouchListener(onTouchListener);
			gallery.setMyOnItemClickListener(onGuanggaoClick);

			// Moving focus to the title keeps the quantity EditText from starting focused.
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog. Handler case 5 dismisses it, and so does any failure path.
	 */
	@Override
	public void initData() {

		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			// itemType is static, so without this extra it keeps whatever value an earlier screen
			// left, or Commons.GOODSTYPE at first load.
			if (intent.getStringExtra("itemType") != null) {
				itemType = intent.getStringExtra("itemType");
			}

			// 获取商品详情
			finalUitl.getResponse(handler, "http://shop-api.example/api/NearTheShop/GetForumInfo_New",
					new String[] {"ForumId="+forumid,"HouseID="+MyApplication.user.getHouseID()});

			// 图片加载
			options = Commons.getOptions(R.drawable.shop_logo,
					R.drawable.shop_logo, R.drawable.shop_logo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按钮点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 返回按钮
			case R.id.lin_left:
				finish();
				break;

			// The text depends on FreightState: "0" is home delivery only, "1" is parcel express
			// only, and "0,1" is both. Any other value shows an empty message.
			case R.id.tv_freght_intro:// 运费提示
				String tips = "";
				if (detailBean.getFreightState().equals("0,1")) {
					tips = "快送费：服务到家，送货上门" + "\n" + "快递费：包裹快递速运";
				} else if (detailBean.getFreightState().equals("1")) {
					tips = "快递费：包裹快递速运";
				} else if (detailBean.getFreightState().equals("0")) {
					tips = "快送费：服务到家，送货上门";
				}
				msgDialog = MyBaseActivity.createMsgDialog(DistrictGoodsDetilActivity.this,
						getResources().getString(R.string.FriendlyReminder),
						tips, "0", null, null);
				msgDialog.show();

				break;
			// 减少数量按钮
			case R.id.minus:
				// Lowers the quantity by one, but never below 1.
				i = Integer.parseInt(nums.getText().toString());
				if (i > 1) {
					i = i - 1;
					nums.setText(i + "");
				}
				break;

			// 添加数量
			case R.id.add:
				i = Integer.parseInt(nums.getText().toString());
				i = i + 1;
				// Reaching 1000 wraps the quantity back to 1. Below that it is capped at
				// inventory. For example, with inventory 5, "4" becomes 5 and shows "5", and a
				// further press from "5" gives 6 but still shows "5".
				if (i == 1000) {
					nums.setText("1");
				} else {
					if (i < Integer.parseInt(detailBean.getInventory())) {
						nums.setText(i + "");
					} else {
						nums.setText(detailBean.getInventory());
					}

				}
				break;

			case R.id.tv_toshop:

				Intent intent = new Intent(DistrictGoodsDetilActivity.this,
						DistrictShopDetail.class);
				intent.putExtra("company", CommunityID);
				startActivity(intent);
				break;

			case R.id.f_shoppingcar:

				// Opening the cart clears the added-units badge and its counter.
				addnumber = 0;
				addNumber.setVisibility(View.INVISIBLE);

				startActivity(new Intent(DistrictGoodsDetilActivity.this,
						DistrictShoppingCart_New.class).putExtra("TAG",
						TAG));

				break;

			/**
			 * 加入购物车
			 */
			case R.id.btn_add_shoppingcart:
				// Both purchase buttons check delisting first and then zero stock. Only the exact
				// string "0" counts as out of stock here.
				if (goodOutOfDate == true) {
					showLongToast("该商品已下架，请选择其它商品购买");
				} else if (detailBean.getInventory().equals("0")) {
					showLongToast("商品暂无库存，商家进行补货中");
				} else {
					// The cart-module request is tagged 1; its reply in case 1 builds and posts
					// the actual cart item.
					finalUitl.getResponse(handler, 1,
							"http://shop-api.example/api/Mall/GetMallCarModule", new String[] {});
					progressDialog.show();
				}
				break;
			// 立即购买按钮
			case R.id.btn_to_pay:

				if (goodOutOfDate == true) {
					showLongToast("该商品已下架，请选择其它商品购买");
				} else if (detailBean.getInventory().equals("0")) {
					showLongToast("商品暂无库存，商家进行补货中");
				} else {
					toPay();
				}
				break;

			}

		}
	};

	/**
	 * Returns true for every event, so the touch is fully consumed and the add/minus views get no
	 * click events.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 点击
			switch (v.getId()) {
			case R.id.minus:
				// The strings "mius" and "plus" must match the checks in onTouchChange.
				onTouchChange("mius", event.getAction());

				break;
			case R.id.add:
				onTouchChange("plus", event.getAction());

				break;

			default:
				break;
			}

			return true;
		}
	};

	/*
	 * 长按连续改变购买数量
	 */

	private boolean onLongClick = false;

	/** 长按时定时执行加减的Handler **/
	Handler timeHandler = new Handler();
	/** 减法 **/
	Runnable mius = new Runnable() {
		public void run() {
			// Acts only while the control is held and the field is not empty. An empty field is
			// skipped so parseInt never sees "".
			if (onLongClick && nums.getText().toString().trim().length() > 0) {
				i = Integer.parseInt(nums.getText().toString());
				if (i > 1) {
					i = i - 1;
					nums.setText(i + "");
				}
			}

			// Reschedules itself every 200 ms unconditionally; only removeCallbacks on ACTION_UP
			// or ACTION_CANCEL stops the loop.
			timeHandler.postDelayed(mius, 200);
		}
	};
	/** 加法 **/
	Runnable plus = new Runnable() {
		public void run() {
			// Same stepping and cap as the add click case, including the wrap to 1 at 1000.
			if (onLongClick && nums.getText().toString().trim().length() > 0) {
				i = Integer.parseInt(nums.getText().toString());
				i = i + 1;
				if (i == 1000) {
					nums.setText("1");
				} else {
					if (i < Integer.parseInt(detailBean.getInventory())) {
						nums.setText(i + "");
					} else {
						nums.setText(detailBean.getInventory());
					}

				}
			}
			timeHandler.postDelayed(plus, 200);
		}
	};

	/**
	 * On ACTION_DOWN it posts the runnable at once, so a single tap still changes the quantity by
	 * one step; holding repeats it every 200 ms. ACTION_MOVE keeps the flag set, and ACTION_UP or
	 * ACTION_CANCEL clear it and remove the pending runnable.
	 */
	private void onTouchChange(String methodName, int eventAction) {

		/*
		 * 判断 减法
		 */
		if ("mius".equals(methodName)) {
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				// post runs the runnable later on the same looper, after this event returns, so
				// onLongClick is already true when it first runs.
				timeHandler.post(mius);
				onLongClick = true;
				break;
			case MotionEvent.ACTION_UP:
				onLongClick = false;
				if (mius != null) {
					timeHandler.removeCallbacks(mius);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				onLongClick = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				onLongClick = false;
				if (mius != null) {
					timeHandler.removeCallbacks(mius);
				}
				break;
			}

		}
		// 判断 加法
		else if ("plus".equals(methodName)) {
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				timeHandler.post(plus);
				onLongClick = true;
				break;
			case MotionEvent.ACTION_UP:
				onLongClick = false;
				if (plus != null) {
					timeHandler.removeCallbacks(plus);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				onLongClick = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				onLongClick = false;
				if (plus != null) {
					timeHandler.removeCallbacks(plus);
				}
				break;
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 is treated as a failed request: the loading dialog closes, a
				// network-error dialog appears, and nothing is parsed.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = MyBaseActivity.createMsgDialog(
							DistrictGoodsDetilActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
					return;
				}

				// Every reply is parsed for Result and ErrorMessage before dispatch. A reply
				// without them throws and ends in the catch block's network toast.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:// 商品详情

					Log.i(TAG, "商品信息" + msg.obj.toString());

					if (result) {
				
						// Case 0 handles the goods detail. On success the parsed bean replaces
						// detailBean and its fields are copied into the snapshot strings.
						DistrictGoodDetailBean temp = gson
								.fromJson(new JSONObject(msg.obj.toString())
										.getString("ResultData"),
										new TypeToken<DistrictGoodDetailBean>() {
										}.getType());
						detailBean = temp;
						price = detailBean.getPrice();
						shopName = detailBean.getPublicUserName();
						CommunityID = detailBean.getCommunitID();
						goodName = detailBean.getTitle();
						areaID = detailBean.getAreaID();
						areaName = detailBean.getAreaName();
						tip = detailBean.getRem();
						content = detailBean.getContent();
						tv_tips.setText("温馨提示："+tip);
						// An empty tip hides the tip line entirely instead of showing a bare
						// label.
						if (tip.equals("")) {
							tv_tips.setVisibility(View.GONE);
						}

						if (detailBean.getUnit() != null
								&& !detailBean.getUnit().equals("")) {
							good_unit.setText("单位:" + detailBean.getUnit());
						} else {
							good_unit.setText("单位:个");
						}

						// 运费
						if (detailBean.getFreight() != null
								&& detailBean.getFreight().size() > 0) {
							if (detailBean.getFreightState().equals("0")) {
								if ((Double.parseDouble(detailBean
										.getFreight().get(0)
										.getNocondition_price()) != 0)
										&& (int) Double.parseDouble(detailBean
												.getFreight().get(0)
												.getNosatisfy_freight()) != 0) {
									ll_yun.setVisibility(View.VISIBLE);
									setSongFreght();

								} else {
									tv_song_free.setVisibility(View.VISIBLE);
									tv_song_free.setText("快送包送");
								}
							} else if (detailBean.getFreightState()
									.equals("1")) {
								if ((int) Double.parseDouble(detailBean
										.getFreight().get(1)
										.getNocondition_price()) != 0
										&& (int) Double.parseDouble(detailBean
												.getFreight().get(1)
												.getNosatisfy_freight()) != 0) {
									ll_di.setVisibility(View.VISIBLE);
									setDiFreght();

								} else {

									tv_di_free.setVisibility(View.VISIBLE);
									tv_di_free.setText("快递包邮");
								}
							} else if (detailBean.getFreightState().equals(
									"0,1")) {
								// For "0,1", if all four values are non-zero both rows show.
								// Otherwise each rule is judged on its own below.
								if (Double.parseDouble(detailBean.getFreight()
										.get(0).getNocondition_price()) != 0
										&& Double.parseDouble(detailBean
												.getFreight().get(1)
												.getNocondition_price()) != 0
										&& (int) Double.parseDouble(detailBean
												.getFreight().get(0)
												.getNosatisfy_freight()) != 0
										&& (int) Double.parseDouble(detailBean
												.getFreight().get(1)
												.getNosatisfy_freight()) != 0) {
									ll_di.setVisibility(View.VISIBLE);
									ll_yun.setVisibility(View.VISIBLE);
									setSongFreght();
									setDiFreght();

								} else {

									if ((int) Double.parseDouble(detailBean
											.getFreight().get(0)
											.getNocondition_price()) != 0
											&& (int) Double.parseDouble(detailBean
													.getFreight().get(0)
													.getNosatisfy_freight()) != 0) {
										ll_yun.setVisibility(View.VISIBLE);
										setSongFreght();
									} else {
										tv_song_free.setVisibility(View.VISIBLE);
										tv_song_free.setText("快送包送");

									}

									if ((int) Double.parseDouble(detailBean
											.getFreight().get(1)
											.getNocondition_price()) != 0
											&& (int) Double.parseDouble(detailBean
													.getFreight().get(1)
													.getNosatisfy_freight()) != 0) {
										ll_di.setVisibility(View.VISIBLE);
										setDiFreght();
									} else {

										tv_di_free.setVisibility(View.VISIBLE);
										tv_di_free.setText("快递包邮");

									}

								}

							}

						}

						tv_goods_name.setText(goodName);
						tv_now_price
								.setText(
										Commons.getPrice(DistrictGoodsDetilActivity.this,
												price),
										TextView.BufferType.SPANNABLE);
						// The original price is drawn with a strike-through line.
						tv_orign_price.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
						// With stock at or below zero, the quantity shows 0, plus and minus are
						// disabled and both buttons are grayed. Otherwise the quantity starts at
						// 1.
						if (Integer.parseInt(detailBean.getInventory()) <= 0) {
							nums.setText("0");
							tv_inventory.setText("0");
							add.setEnabled(false);
							minus.setEnabled(false);
							btn_add_shoppingcart
									.setBackgroundColor(getResources()
											.getColor(R.color.line_gray));

							btn_to_pay.setBackgroundColor(getResources()
									.getColor(R.color.text_gray80));

						} else {
							nums.setText("1");
							tv_inventory.setText(detailBean.getInventory());
							add.setEnabled(true);
							minus.setEnabled(true);
							btn_add_shoppingcart
									.setBackgroundColor(getResources()
											.getColor(R.color.main_orange));
							btn_to_pay.setBackgroundColor(getResources()
									.getColor(R.color.red));

						}

						// Only the exact string "0" hides the market price; any other value is
						// parsed and formatted with a ¥ prefix.
						if (detailBean.getMarket_Price().equals("0")) {
							tv_orign_price.setVisibility(View.INVISIBLE);
						} else {
							tv_orign_price.setVisibility(View.VISIBLE);
							tv_orign_price.setText("¥"
									+ Commons.getPriceSum(Double
											.parseDouble(detailBean
													.getMarket_Price())));
						}
						tv_detail.setText(content);

						// Image handling runs only if the raw reply text contains "[" somewhere,
						// meaning any JSON array in the payload.
						if (msg.obj.toString().contains("[")) {

							List<String> image1 = detailBean.getImages();
							List<String> image2 = detailBean.getImages2();

							// mris is sized to the carousel list and filled in order; the URLs are
							// also appended to arrayList.
							if (image1 != null && image1.size() > 0) {
								mris = new String[image1.size()];
								for (int i = 0; i < image1.size(); i++) {
									arrayList.add(image1.get(i).toString());
									Log.i("sss", image1.get(i).toString());
									mris[i] = image1.get(i).toString();
								}
							}
							if (image2 != null && image2.size() > 0) {
								mris2 = new String[image2.size()];
								for (int i = 0; i < image2.size(); i++) {
									mris2[i] = image2.get(i).toString();
								}
							}

							// Each description image gets the screen width with wrapped height and
							// its index as id, which imageListener later reads as the start index
							// into mris2.
							if (image2 != null && image2.size() > 0) {// 说明详细
								Commons.dp2px(5,
										DistrictGoodsDetilActivity.this);
								for (int i = 0; i < image2.size(); i++) {
									ImageView imageView = new ImageView(
											DistrictGoodsDetilActivity.this);
									LinearLayout.LayoutParams params = Commons
											.getLinParams(
													getWidth(DistrictGoodsDetilActivity.this),
													LinearLayout.LayoutParams.WRAP_CONTENT);
									params.setMargins(0, 0, 0, 0);
									imageView.setLayoutParams(params);
									imageView.setId(i);
									imageView.setAdjustViewBounds(true);
									imageView.setOnClickListener(imageListener);
									MyApplication.Imageload(image2.get(i),
											imageView);
									ll_good_show.addView(imageView);

								}
							}

						}
					} else {
						showLongToast(ErrorMessage);
						// Only this exact error text marks the item as delisted; other errors just
						// show the toast.
						if (ErrorMessage.equals("不存在该商品，或商品已经下架")) {
							goodOutOfDate = true;

						}

					}

					// The carousel starts whether or not the detail succeeded; it switches images
					// every 3000 ms, and mris may still be null.
					gallery.start(DistrictGoodsDetilActivity.this, mris,
							imageId, 3000, ovalLayout, R.drawable.checkbox_1, // 光点
							R.drawable.checkbox_2, // 红点
							true);

					// The company request (code 5) is chained after every detail reply, using
					// whatever CommunityID now holds.
					finalUitl.getResponse(handler, 5,
							"http://shop-api.example/api/MallManager/GetCompanyModel",
							new String[] {"CompanyID="+CommunityID});

					break;

				case 1:

					// Case 1 is the cart-module reply. The cart item itself is built from this
					// screen's snapshot fields and the current quantity.
					String listrepa = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					Log.i("listrepa", listrepa);
					DistrictShopBean bean = gson.fromJson(listrepa,
							new TypeToken<DistrictShopBean>() {
							}.getType());
					DistrictShopBean  shopforumBean = new DistrictShopBean();
					shopforumBean.setItemID(forumid);
					shopforumBean.setItemCode("0");
					shopforumBean.setItemName(goodName);
					shopforumBean.setPrice(price);
					shopforumBean.setQuity(nums.getText().toString());

					// The line total is price × quantity in float: for example, price "12.5" and
					// quantity "3" give 37.5, which is sent as "37.5" in both ATM and ResultATM.
					float s = Float.parseFloat(price);
					float c = Float.parseFloat(nums.getText().toString());
					float count = s * c;
					shopforumBean.setATM(count + "");
					shopforumBean.setDiscount("0");
					shopforumBean.setResultATM(count + "");
					shopforumBean.setCompanyID(CommunityID);
					shopforumBean.setCompanyName(shopName);
					String reString = gson.toJson(shopforumBean);
					Log.i("restring", reString);
					// The serialized item is put under an empty key in the params and posted as
					// code 4.
					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("",reString );

					// 加入购物车
					finalUitl.postResponse(handler,4, "http://shop-api.example/api/Mall/UserAddItemDataToMalLCar?UserID="+MyApplication.user.getUserID(), params);

					break;

				// On success the badge grows by the current quantity: adding 2 and then 3 shows 5.
				case 4:
					progressDialog.dismiss();
					if (result) {
						showShortToast("添加成功");
						addnumber = addnumber
								+ Integer.parseInt(nums.getText().toString());
						if (addnumber > 0) {
							addNumber.setText(addnumber + "");
							addNumber.setVisibility(View.VISIBLE);
						}
					} else {
						showShortToast(ErrorMessage);
					}

					new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("shouc", "" + msg.obj.toString());
					break;
				// Closes the loading dialog and stores the company as the single entry of
				// companyList, which toPay requires before it will build an order.
				case 5:// 加载公司信息
					Log.i(TAG, "获取商家信息" + msg.obj.toString());
					Log.i("s数据", msg.obj.toString());
					
					progressDialog.dismiss();

					if (result) {
						CompanyBean temp = gson
								.fromJson(new JSONObject(msg.obj.toString())
										.getString("ResultData"),
										new TypeToken<CompanyBean>() {
										}.getType());
						companyList.clear();
						companyList.add(temp);
						shop_name.setText(companyList.get(0)
								.getCompanyName());
						shop_content.setText(companyList.get(0)
								.getCompanyContent());
						MyApplication.Imageload(companyList.get(0)
								.getLogImageUrl(), shop_img, options);

					}
					break;

				// ResultData is an array of bill ids. One submit request (code 7) is sent per id,
				// and every successful reply is handled separately in case 7.
				case 6:

					Log.i(TAG, "创建订单" + msg.obj.toString());
					if (result) {
						JSONArray resudata = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");

						billID = new String[resudata.length()];
						for (int i = 0; i < resudata.length(); i++) {
							String redata = resudata.getString(i);
							billID[i] = redata;
							finalUitl.getResponse(handler,
									7, "http://shop-api.example/api/Mall/UserSubmitBillNew",
									new String[] {"UserID="+MyApplication.user.getUserID(),"BillID="+redata});
						}
					} else {
						showLongToast(ErrorMessage);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					break;

				// Each successful submit opens the payment screen with the full billID array and
				// re-enables the buy button.
				case 7:// 提交订单结果

					Log.i(TAG, "订单提交成功" + msg.obj.toString());
					if (result) {
						showLongToast("订单提交成功");
						Intent intent = new Intent(
								DistrictGoodsDetilActivity.this,
								ActivityDistrictChoosePay.class);
						Bundle b = new Bundle();
						b.putStringArray("billID", billID);
						intent.putExtras(b);
						startActivity(intent);
						btn_to_pay.setEnabled(true);
					} else {
						showLongToast("订单提交失败");
						btn_to_pay.setEnabled(true);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				showLongToast("网络请求失败，请检查网络");
			}
		}
	};

	/**
	 * 点击图片查看大图
	 */
	View.OnClickListener imageListener = new View.OnClickListener() {

		// Opens the image pager over mris2, starting at the tapped view's id.
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DistrictGoodsDetilActivity.this,
					ImagePagerActivity.class);
			intent.putExtra("image_urls", mris2);
			intent.putExtra("image_index", v.getId());
			intent.putExtra("image_name", "");
			startActivity(intent);

		}
	};

	/**
	 * 立即购买
	 */
	private void toPay() {
		// Requires the company reply (case 5) and a non-empty quantity before anything is built.
		if (companyList.isEmpty()) {
			showLongToast("商家信息加载中，请稍后再试");
			return;
		}
		if (nums.getText().toString().trim().length() == 0) {
			showLongToast("请输入购买数量");
			return;
		}
		progressDialog.show();
		List<OrderBean> orderList = new ArrayList<OrderBean>();

		OrderBean bean = new OrderBean();
		bean.setItemID(detailBean.getId());
		bean.setItemCode("");
		bean.setItemName(detailBean.getTitle());
		bean.setPrice(detailBean.getPrice());
		bean.setQuity(nums.getText().toString());
		// ATM carries only the unit price and ResultATM is left empty. The total goes separately
		// in the "price" extra: a price of 10 with quantity 3 gives getPriceSum(30.0).
		bean.setATM(detailBean.getPrice());
		bean.setDiscount("");
		bean.setResultATM("");
		bean.setCompanyID(CommunityID);
		bean.setCompanyName(companyList.get(0).getCompanyName());
		bean.setsMallImage("");
		bean.setItemType(itemType);
		bean.setFreight("");
		bean.setKilometers(detailBean.getNearbykm());
		bean.setLatitudeandlongitude(detailBean.getLatitudeandlongitude());
		bean.setFreight_State(detailBean.getFreightState());
		bean.setNow_Freight_State(detailBean.getFreightState());
		orderList.add(bean);
		String price = Commons.getPriceSum(Double.parseDouble(
				detailBean.getPrice())
				* Double.parseDouble(nums.getText().toString()));

		List<ShoppingCarMainBean> ChooseList = new ArrayList<ShoppingCarMainBean>();
		ShoppingCarMainBean thebean = new ShoppingCarMainBean();
		thebean.setCompanyID(companyList.get(0).getCompanyID());
		thebean.setCompanyName(companyList.get(0).getCompanyName());
		thebean.setItems(orderList);
		ChooseList.add(thebean);

		// The preview opens on parcel express only when that is the sole option ("1"); both "0"
		// and "0,1" default to home delivery ("0").
		String defaultfrightstate;
		if (detailBean.getFreightState().equals("1")) {
			defaultfrightstate = "1";
		} else {
			defaultfrightstate = "0";
		}

		Intent intent = new Intent();
		intent.setClass(DistrictGoodsDetilActivity.this, DistrictOrderPreviewActivity.class);
		intent.putExtra("order", (Serializable) ChooseList);
		intent.putExtra("price", price);
		intent.putExtra("payType", "0");
		intent.putExtra("frightstate", defaultfrightstate);
		// Opens the preview with request code 1, then cancels the loading dialog shown at the
		// start.
		startActivityForResult(intent, 1);
		if (progressDialog.isShowing()) {
			progressDialog.cancel();

		}
	}

	/**
	 * Fills the home-delivery row: it shows the fee and threshold, and the reduction is
	 * (int)nosatisfy − (int)satisfy. With a fee of 10: satisfy 4 gives 6, which is shown as the
	 * reduction; satisfy 0 gives 10, which equals the fee, so the row reads as free delivery;
	 * satisfy 10 gives 0, which hides the whole condition. A negative result changes nothing.
	 */
	private void setSongFreght() {
		tv_yun_freght.setText(detailBean.getFreight().get(0)
				.getNosatisfy_freight());
		tv_man_price1.setText(detailBean.getFreight().get(0)
				.getCondition_price());
		int freght = (int) Double.parseDouble(detailBean.getFreight().get(0)
				.getNosatisfy_freight())
				- (int) Double.parseDouble(detailBean.getFreight().get(0)
						.getSatisfy_freight());
		if (freght > 0
				&& freght != (int) Double.parseDouble(detailBean.getFreight()
						.get(0).getNosatisfy_freight())) {
			tv_sub_price1.setText(freght + "");
		} else if (freght == (int) Double.parseDouble(detailBean.getFreight()
				.get(0).getNosatisfy_freight())) {
			tv_sub1.setText("元包送");
			tv_sub_price1.setVisibility(View.INVISIBLE);
			tv_unit1.setVisibility(View.INVISIBLE);
		} else if (freght == 0) {
			tv_man1.setVisibility(View.INVISIBLE);
			tv_sub1.setVisibility(View.INVISIBLE);
			tv_man_price1.setVisibility(View.INVISIBLE);
			tv_sub_price1.setVisibility(View.INVISIBLE);
			tv_unit1.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Same calculation and cases as setSongFreght, applied to the parcel-express rule at freight
	 * index 1.
	 */
	private void setDiFreght() {
		tv_di_freght.setText(detailBean.getFreight().get(1)
				.getNosatisfy_freight());
		tv_man_price2.setText(detailBean.getFreight().get(1)
				.getCondition_price());
		int freght = (int) Double.parseDouble(detailBean.getFreight().get(1)
				.getNosatisfy_freight())
				- (int) Double.parseDouble(detailBean.getFreight().get(1)
						.getSatisfy_freight());
		if (freght > 0
				&& freght != (int) Double.parseDouble(detailBean.getFreight()
						.get(1).getNosatisfy_freight())) {
			tv_sub_price2.setText(freght + "");

		} else if (freght == (int) Double.parseDouble(detailBean.getFreight()
				.get(1).getNosatisfy_freight())) {
			tv_sub2.setText("元包邮");
			tv_sub_price2.setVisibility(View.INVISIBLE);
			tv_unit2.setVisibility(View.INVISIBLE);
		} else if (freght == 0) {
			tv_man2.setVisibility(View.INVISIBLE);
			tv_sub2.setVisibility(View.INVISIBLE);
			tv_man_price2.setVisibility(View.INVISIBLE);
			tv_sub_price2.setVisibility(View.INVISIBLE);
			tv_unit2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 轮播图点击事件
	 */
	MyAdGallery.MyOnItemClickListener onGuanggaoClick = new MyAdGallery.MyOnItemClickListener() {

		// Opens the pager over the carousel URLs. When mris is still null, the exception is caught
		// and nothing opens.
		@Override
		public void onItemClick(int curIndex) {
			try {
				if (mris.length > 0) {
					Intent intent = new Intent(DistrictGoodsDetilActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", mris);
					intent.putExtra("image_index", curIndex);
					intent.putExtra("image_name", "");
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Gives the plus and minus controls a gray shape background; it relies on instance being set.
	 */
	private void setShape() {
		// 数量加减按钮背景
		Commons.setShape(instance, add, getResources().getColor(
				R.color.line_gray), 0, 0);
		Commons.setShape(instance, minus, getResources().getColor(
				R.color.line_gray), 0, 0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static instance only if it still points to this activity, so a newer instance
		// keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

}
