/*
 * Loads one repair item by the FORUMID extra and shows its title, price, description, note, unit
 * and an image gallery. It also keeps a quantity counter and forwards the item's ids, name and
 * price to HouseAddRepairActivity. initData shows a loading dialog and sends the request. The
 * handler then fills a shared DistrictGoodDetailBean, and the order button later reads that bean.
 * A static instance field points at the live screen: it is set in setContentView, read by initUI
 * for sizing the gallery, and cleared in onDestroy.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.DistrictGoodDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseRepairTypeDetailActivity extends MyBaseActivity {

	View view;
	private String TAG = HouseRepairTypeDetailActivity.class.getSimpleName();
	/**
	 * Gets every image string on each successful load and is never cleared, so repeated loads
	 * append.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Array handed to the gallery; it stays null when the response carries no images.
	 */
	String[] mris;
	private int[] imageId = new int[] {
			R.drawable.cacheloading
			
	};
	// 标题
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.title_title)
	private TextView title;
	
	@ViewInject(id=R.id.adgallery)
	private MyAdGallery gallery;

	//	默认顺序容器
	@ViewInject(id=R.id.ovalLayout)
	private LinearLayout ovalLayout;
	
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id=R.id.tv_price)
	private TextView tv_price;
	
	@ViewInject(id=R.id.tv_content)
	private TextView tv_content;
	
	@ViewInject(id=R.id.tv_tips)
	private TextView tv_tips;
	
	@ViewInject(id=R.id.tv_unit)
	private TextView good_unit;
	
	String forumid;
	
	private Dialog progressDialog,msgDialog;
	/**
	 * Starts as an empty bean, so pressing the order button before a successful load forwards its
	 * unset fields.
	 */
	private DistrictGoodDetailBean bean = new DistrictGoodDetailBean();
	
	@ViewInject(id=R.id.minus)
	private LinearLayout minus;
	
	@ViewInject(id=R.id.add)
	private LinearLayout add;
	
	@ViewInject(id=R.id.dis_nums)
	private EditText nums;
	@ViewInject(id=R.id.btn_order_edit)
	private Button to_add_order;
	/**
	 * Current quantity, re-read from the EditText on every plus or minus click.
	 */
	public int i=1;

	private Dialog netErrorDialog;

	public static HouseRepairTypeDetailActivity instance;
	
	private DisplayImageOptions options;
	public List<CompanyBean> companyList = new ArrayList<CompanyBean>();
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				if(msg.arg1==1){
					//	取消loading
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}						
					//	网络错误
					if(netErrorDialog==null){
						netErrorDialog = MyBaseActivity.createMsgDialog(HouseRepairTypeDetailActivity.this,
								getResources().getString(R.string.FriendlyReminder),
								getResources().getString(R.string.network_error),	
								"0", null, null);
					}
					if(!netErrorDialog.isShowing()){//重复不弹出
						netErrorDialog.show();	
					}
					return;
				}
				// Both keys come from string resources; a reply missing either one throws into the
				// catch, which starts ErrorMessageService.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean(getString(R.string.result));
				String errorMessage = new JSONObject(msg.obj.toString()).getString(getString(R.string.error_message));
				switch(msg.what){
				case 0:
					Log.i(TAG, "商品详细"+msg.obj.toString());
					if(result){//成功获取商品信息
						DistrictGoodDetailBean temp=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData")
								,new TypeToken<DistrictGoodDetailBean>(){}.getType());
						bean = temp;
						tv_title.setText(bean.getTitle());
						tv_price.setText("¥"+Commons.getPriceSum(bean.getPrice()));
						tv_content.setText(bean.getContent());
						tv_tips.setText(bean.getRem());

						if(bean.getUnit()!=null&&!bean.getUnit().equals("")){
							good_unit.setText(bean.getUnit());
						}
						else {
							good_unit.setText("个");
						}
						// Images are copied only when the raw text contains "[" and the list is
						// non-null; each one goes into both arrayList and mris at the same index.
						if(msg.obj.toString().contains("[")&&bean.getImages()!=null){
							mris=new String[bean.getImages().size()];
							for (int i = 0; i < bean.getImages().size(); i++) {
								arrayList.add(bean.getImages().get(i).toString());
								Log.i("sss",bean.getImages().get(i).toString());
								mris[i] = bean.getImages().get(i).toString();
							}
						}
					}
					else {//未获取成功
						errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
						showLongToast(errorMessage);
					}
					
					// Runs after both success and failure, passing whatever mris holds at that
					// point.
					gallery.start(HouseRepairTypeDetailActivity.this, mris, imageId, 3000, ovalLayout,R.drawable.checkbox_1,R.drawable.checkbox_2,true);
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					break;
				
				}
			} catch (Exception e) {
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Intent intent = new Intent(HouseRepairTypeDetailActivity.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					HouseRepairTypeDetailActivity.this.finish();
					break;
				case R.id.minus:
					// The value is parsed fresh so typed edits count; it never drops below 1, e.g.
					// 3 becomes 2 and 1 stays 1. Non-numeric text makes parseInt throw, and the
					// empty catch turns the click into a no-op.
					i = Integer.parseInt(nums.getText().toString());
					if (i>1) {
						i--;
						nums.setText(""+i);
					}
					break;
				case R.id.add:
					i = Integer.parseInt(nums.getText().toString());
					i++;
					nums.setText(""+i);
					break;
				case R.id.btn_order_edit:
					Intent intent = new Intent();
					intent.setClass(HouseRepairTypeDetailActivity.this, HouseAddRepairActivity.class);
					// All forwarded values come from bean, so they reflect the last successful
					// load.
					intent.putExtra("typeid", bean.getTypeId());
					intent.putExtra("itemId", bean.getId());
					intent.putExtra("itemName", bean.getTitle());
					intent.putExtra("itemPrice", bean.getPrice());
					intent.putExtra("CompanyId",bean.getCommunitID());
					startActivity(intent);
					
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	public View setContentView() {
		// Assigned here because initUI passes instance to getWidth.
		instance = this;
		return LayoutInflater.from(this).inflate(R.layout.activity_house_repair_type_detail, null);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this screen, so a newer instance that already
		// replaced it is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void initUI() {
		title.setText("类型明细");
		// The width is used for both dimensions, making the gallery square.
		ViewGroup.LayoutParams param = Commons.getParams(getWidth(instance),
							getWidth(instance), gallery);
		gallery.setLayoutParams(param);//设置广告轮波的长宽
		//点击监听
		back.setOnClickListener(listener);
		minus.setOnClickListener(listener);
		add.setOnClickListener(listener);
		to_add_order.setOnClickListener(listener);
		//设置默认购买数量为1件
		nums.setText("1");
		// Moving focus to the title gives the screen its initial focus there rather than on
		// another view such as the quantity field.
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
	}

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// Supplied by HouseRepairSortActivity; the handler's case 0 renders the reply.
			forumid = getIntent().getStringExtra("FORUMID");
			finalUitl.getResponse(handler, "http://repair-api.example/api/Mall/GetForumInfo",
					new String[]{"ForumId="+forumid,"HouseID="+MyApplication.user.getHouseID()});
		} catch (Exception e) {
		}
	}
}
