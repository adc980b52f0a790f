/*
 * Shows the content images of the first company passed in through the intent as a pull-to-refresh
 * list, and opens a full-screen image pager on tap. initData reads the serialized company list,
 * copies the image URLs into an array and toggles the empty view; initUI binds the title, adapter
 * and listeners; a tapped row hands that array and its position to ImagePagerActivity.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictShopEnvironmentAdapter;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.DistrictShopEnvironmentBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DistrictShopEnvironment extends MyBaseActivity {
	//实例化滑动listview
	@ViewInject(id = R.id.refresh_view)
	private PullToRefreshLayout rf_layout;
	@ViewInject(id = R.id.plv_listview)
	private PullableListView plv_listview;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	DistrictShopEnvironmentAdapter<String> adapter;

	//数据模型类
	List<DistrictShopEnvironmentBean> beans;
	List<CompanyBean> companyList  = new ArrayList<CompanyBean>();
	/**
	 * Array copy of the image URLs, filled only when the intent list is non-empty, because the
	 * pager takes the URLs as a string-array extra.
	 */
	String[] mris;
	List<String> image = new ArrayList<String>();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_shop_environment, null);
	}

	@Override
	public void initUI() {
		title.setText("店铺环境");
		rf_layout.setOnRefreshListener(Commons.getNullRefresh());
		// The adapter is given whatever list object image holds at this moment; initData replaces
		// image with a different list rather than filling this one.
		adapter = new DistrictShopEnvironmentAdapter<String>(this,image);
		plv_listview.setAdapter(adapter);
		adapter.refresh();
		back.setOnClickListener(listener);
		plv_listview.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initData() {
		// Only the first company's images are used; any further entries are ignored.
		companyList = (ArrayList<CompanyBean>)getIntent().getSerializableExtra("list");
		if(companyList.size()>0){
			image = companyList.get(0).getContentImage();
			mris = new String[image.size()];
			for (int i=0;i<image.size();i++){
				mris[i]=image.get(i);
			}
			Log.i("afds",""+companyList.size());
			no_data.setVisibility(View.GONE);
		}else{
			no_data.setVisibility(View.VISIBLE);
		}
		// This check overrides the one above, so the empty view also shows when a company exists
		// but has no images, for example one company with zero images ends up VISIBLE.
		if(image.size()>0){
			no_data.setVisibility(View.GONE);
		}else{
			no_data.setVisibility(View.VISIBLE);
		}

	}

	//点击事件
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;

				default:
					break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> paremt, View view,
								int position, long id) {
			try{
				//预览大图
				if (mris.length>0){
					Intent intent = new Intent(DistrictShopEnvironment.this,ImagePagerActivity.class);
					intent.putExtra("image_urls",mris);
					// The row position doubles as the starting page, so rows must line up
					// one-to-one with mris.
					intent.putExtra("image_index",position);
					intent.putExtra("image_name", "");
					startActivity(intent);
				}
			}catch (Exception e){
				e.printStackTrace();;
			}
		}
	};

}
