/*
 * Shows one full-width picture under a title. The launching intent's name extra becomes the title,
 * and its which extra picks the image: 1 for the company introduction, 2 for the service promise.
 * initData reads both extras and initUI uses them, so initData must run first. The back row closes
 * the screen.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseRepairOtherActivity extends MyBaseActivity {

	@ViewInject(id = R.id.image)
	private ImageView image;
	@ViewInject(id = R.id.image1)
	private ImageView image1;
	@ViewInject(id = R.id.image2)
	private ImageView image2;
	@ViewInject(id = R.id.image3)
	private ImageView image3;
	@ViewInject(id = R.id.image4)
	private ImageView image4;
	@ViewInject(id = R.id.image5)
	private ImageView image5;
	@ViewInject(id = R.id.image6)
	private ImageView image6;
	@ViewInject(id = R.id.image7)
	private ImageView image7;
	@ViewInject(id = R.id.image8)
	private ImageView image8;
	@ViewInject(id = R.id.image9)
	private ImageView image9;
	@ViewInject(id = R.id.image10)
	private ImageView image10;
	@ViewInject(id = R.id.image11)
	private ImageView image11;
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lv_image)
	private ListView lv_image;
	private List<Integer> list = new ArrayList<Integer>();
	private String name = "";
	/**
	 * Expected to be 1 or 2; any other value leaves the image with no resource set by this class.
	 */
	private String which;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_mine_jifen,
				null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initUI() {
		titles.setText(name);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read through the deprecated Display getter.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		ViewGroup.LayoutParams para = image.getLayoutParams();
		para.width = width;
		// Integer math gives a 2:3 portrait box: a 1080-pixel-wide screen gives 1080/2*3 = 1620.
		// The division comes first, so an odd width drops its remainder; 1081 also gives 1620.
		para.height = width / 2 * 3;
		image.setLayoutParams(para);

		if (which.equals("1")) {// 公司简介
			image.setImageResource(R.drawable.otocompanyintro);
		} else if (which.equals("2")) {// 服务承诺
			image.setImageResource(R.drawable.otoservicepromition);
		}

		back.setOnClickListener(listener);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		which = intent.getStringExtra("which");
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Only the back row is wired to this listener; any other id falls to default.
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

}
