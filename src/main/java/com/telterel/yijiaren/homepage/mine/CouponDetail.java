/*
 * Shows the details of one coupon, passed in the intent extra "coupon" as a serialized CouponBean.
 * initData reads the bean and stores the activity in instance. initUI then maps the coupon's state
 * code to a stamp and background, and its objtype code to a goods, shop or store-wide layout. It
 * also splits usetypestr into type and condition text and attaches one shared click listener. The
 * listener builds a shop-detail intent with the company id on every click, then acts on the
 * clicked view's id.
 */
package com.telterel.yijiaren.homepage.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.RoundRectImageView;
import com.telterel.yijiaren.homepage.bean.CouponBean;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.tsz.afinal.annotation.view.ViewInject;

public class CouponDetail extends MyBaseActivity {

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.tv_coupon_price)
	private TextView tv_coupon_price;
	@ViewInject(id = R.id.tv_coupon_condition)
	private TextView tv_coupon_condition;
	@ViewInject(id = R.id.tv_coupon_name)
	private TextView tv_coupon_name;
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id = R.id.tv_type)
	private TextView tv_type;
	@ViewInject(id = R.id.iv_coupon_shop_image)
	private CircularImage iv_coupon_shop_image;
	@ViewInject(id = R.id.iv_coupon_bg)
	private ImageView iv_coupon_bg;
	@ViewInject(id = R.id.iv_shop_image)
	private CircularImage iv_shop_image;
	@ViewInject(id = R.id.tv_shop_name)
	private TextView tv_shop_name;
	@ViewInject(id = R.id.tv_good_name)
	private TextView tv_good_name;
	@ViewInject(id = R.id.tv_shop_name_good)
	private TextView tv_shop_name_good;
	@ViewInject(id = R.id.tv_good_price)
	private TextView tv_good_price;
	@ViewInject(id = R.id.tv_good_orign_price)
	private TextView tv_good_orign_price;
	@ViewInject(id = R.id.iv_good_img)
	private RoundRectImageView iv_good_img;
	@ViewInject(id = R.id.iv_state)
	private ImageView iv_state;
	@ViewInject(id = R.id.ll_to_shop)
	private LinearLayout ll_to_shop;
	@ViewInject(id = R.id.ll_good_layout)
	private LinearLayout ll_good_layout;
	@ViewInject(id = R.id.ll_to_shop_good)
	private LinearLayout ll_to_shop_good;
	@ViewInject(id = R.id.ll_to_good)
	private LinearLayout ll_to_good;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	private CouponBean couponBean;
	private String TAG = CouponDetail.class.getSimpleName();
	/**
	 * Assigned in initData and used as the Context for the listener's intents.
	 */
	private CouponDetail instance;

	/**
	 * Loading and failure placeholders for company images; the goods image at the goods branch is
	 * loaded without them.
	 */
	private DisplayImageOptions option;

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_coupon_detail, null);
		return view;
	}

	@Override
	public void initUI() {
		// Everything below needs couponBean from initData. Any exception, such as a null bean, ends
		// the method with only a log entry. The remaining views then stay as inflated and no click
		// listeners are set. A non-numeric state or objtype counts as an unknown code.
		try {
			title.setText("优惠券详情");

			option = Commons.getOptions(R.drawable.cacheloading,
					R.drawable.nearby_default, R.drawable.nearby_default);

			// parseCode returns -1 for text that is not an integer, so such a state falls to
			// default and leaves the stamp and background as inflated.
			int state = parseCode(couponBean.getState());

			// 0 is usable: the stamp is hidden and the usable background is shown. 1 shows the
			// used stamp, and both 2 and 3 show the out-of-date stamp; all three use the unusable
			// background.
			switch (state) {
			case 0:
				iv_state.setVisibility(View.GONE);
				iv_coupon_bg.setImageResource(R.drawable.bg_coupon_can_use);
				break;
			case 1:
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.coupon_used);
				iv_coupon_bg.setImageResource(R.drawable.bg_coupon_cant_use);
				break;
			case 2:
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.coupon_out_of_date);
				iv_coupon_bg.setImageResource(R.drawable.bg_coupon_cant_use);
				break;
			case 3:
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.coupon_out_of_date);
				iv_coupon_bg.setImageResource(R.drawable.bg_coupon_cant_use);
				break;

			default:
				break;
			}
			// 0 shows the goods block and hides the shop row, 1 shows the shop row with the
			// company, and 2 shows the shop row with the app logo. Any other code leaves both
			// areas as inflated.
			switch (parseCode(couponBean.getObjtype())) {
			case 0:
				tv_coupon_name.setText(couponBean.getCompanyname() + "商品优惠券");

				MyApplication.Imageload(couponBean.getGoodsimg(),
						iv_good_img);
				MyApplication
		  		.Imageload(couponBean.getCompanyimg(), iv_coupon_shop_image,
				option);
				tv_good_name.setText(couponBean.getGoodsname());
				tv_good_price.setText("¥" + couponBean.getPrice());
				// Raw market price first; the branch below replaces it with "¥" plus formatted
				// text when it parses as a double.
				tv_good_orign_price.setText(couponBean.getMarket_price());
				tv_shop_name_good.setText(couponBean.getCompanyname());
				ll_to_shop.setVisibility(View.GONE);

				// 设置原价的中划线
				tv_good_orign_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				// A market price that is missing, "0", empty or not a number hides the
				// struck-through original price with INVISIBLE, so its space is kept.
				String marketPrice = couponBean.getMarket_price();
				if (marketPrice == null || marketPrice.equals("0")
						|| marketPrice.equals("")) {
					tv_good_orign_price.setVisibility(View.INVISIBLE);
				} else {
					try {
						tv_good_orign_price.setText("¥"+ Commons.getPriceSum(Double.parseDouble(marketPrice)));
						tv_good_orign_price.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						tv_good_orign_price.setVisibility(View.INVISIBLE);
					}
				}
				ll_good_layout.setVisibility(View.VISIBLE);

				break;
			case 1:
				tv_coupon_name.setText(couponBean.getCompanyname() + "店铺优惠券");
				MyApplication.Imageload(couponBean.getCompanyimg(),
						iv_shop_image, option);
				MyApplication
		  		.Imageload(couponBean.getCompanyimg(), iv_coupon_shop_image, option);
				tv_shop_name.setText(couponBean.getCompanyname());
				ll_to_shop.setVisibility(View.VISIBLE);
				ll_good_layout.setVisibility(View.GONE);
				break;
			case 2:
				tv_coupon_name.setText("全场通用优惠券");

				iv_coupon_shop_image.setImageResource(R.drawable.logo3);
				iv_shop_image.setImageResource(R.drawable.logo3);
				tv_shop_name.setText("进入商圈选购");
				ll_to_shop.setVisibility(View.VISIBLE);
				ll_good_layout.setVisibility(View.GONE);
				
				break;

			default:
				break;
			}
			// Splits at the first "满": "通用券满50元可用" gives index 3, so type is "通用券" and condition
			// is "满50元可用". Without a "满" both entries stay null, and both views get null text.
			String[] typeString = new String[2];
			if (couponBean.getUsetypestr().contains("满")) {
				int index = couponBean.getUsetypestr().indexOf("满");
				typeString[0] = couponBean.getUsetypestr().substring(0, index);
				typeString[1] = couponBean.getUsetypestr().substring(index,
						couponBean.getUsetypestr().length());
			}
			tv_coupon_price.setText(couponBean.getDiscountvalue());
			tv_coupon_condition.setText(typeString[1]);
			tv_time.setText("使用期限：" + couponBean.getStatrtime() + " - "
					+ couponBean.getEndtime());
			tv_type.setText(typeString[0]);

			// One listener serves all four views and tells them apart by id.
			back.setOnClickListener(listener);
			ll_to_shop.setOnClickListener(listener);
			ll_to_shop_good.setOnClickListener(listener);
			ll_to_good.setOnClickListener(listener);
		} catch (Exception e) {
			Log.e(TAG, "initUI failed", e);
		}
	}

	/**
	 * Integer.parseInt also throws NumberFormatException for null, so a missing code maps to -1 as
	 * well.
	 */
	private static int parseCode(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void initData() {
		try {
			instance = this;
			// getSerializableExtra returns null when the extra is absent, and any exception here
			// is swallowed, so couponBean can be null when initUI runs.
			couponBean = (CouponBean) this.getIntent().getSerializableExtra(
					"coupon");
		} catch (Exception e) {
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent toShop = new Intent();
			toShop.setClass(instance, DistrictShopDetail.class);
			toShop.putExtra("company", couponBean.getCompanyid());

			switch (v.getId()) {

			case R.id.lin_left:// 返回

				finish();
				break;
			case R.id.ll_to_shop:// 进入店铺

				// For objtype "2" no shop is opened; a com.telterel.performClick broadcast with tab
				// "1" is sent instead. Objtype "0" never reaches here because initUI hides this
				// row.
				if (couponBean.getObjtype().equals("2")) {

					Intent toDistrict = new Intent();
					toDistrict.putExtra("tab", String.valueOf(1));
					toDistrict.setAction("com.telterel.performClick");
					sendBroadcast(toDistrict);
					
				} else if (couponBean.getObjtype().equals("1")) {
					startActivity(toShop);
				}
				break;
			case R.id.ll_to_shop_good:// 进入店铺

				// The shop row inside the goods block opens the shop whatever the objtype is.
				startActivity(toShop);
				break;
			case R.id.ll_to_good:// 进入商品
				Intent toGood = new Intent(instance,
						DistrictGoodsDetilActivity.class);
				// The goods id is passed under the key "FORUMID".
				toGood.putExtra("FORUMID", couponBean.getGoodsid());
				startActivity(toGood);
				break;
			default:
				break;
			}
		}
	};

}
