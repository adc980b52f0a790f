package com.telterel.yijiaren.exampleRepair.imageview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

/**
 * 图片浏览：image_urls 中的图片逐页显示，从 image_index 开始，image_name 为标题
 */
public class ImagePagerActivity extends MyBaseActivity {

	private ViewPager pager;
	private TextView indicator;
	private String[] urls;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.image_detail_pager, null);
	}

	@Override
	public void initData() {
		urls = getIntent().getStringArrayExtra("image_urls");
		if (urls == null) {
			urls = new String[0];
		}
	}

	@Override
	public void initUI() {
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (TextView) view.findViewById(R.id.indicator);
		((TextView) view.findViewById(R.id.title_title)).setText(getIntent().getStringExtra("image_name"));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				MyApplication.Imageload(urls[position], image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		indicator.setText((urls.length == 0 ? 0 : index + 1) + "/" + urls.length);
	}
}
