/*
 * Shows one service item's details and lets the user change a quantity, add the item to the cart
 * or go straight to order preview. initUI wires the views and shows a loading dialog, and initData
 * then requests the item detail. The handler's detail branch fills the views, starts the image
 * gallery and asks for the seller's company data, which fills the shop block and closes the
 * dialog. Adding to the cart takes two requests: a cart template first, then a post of the built
 * cart line. Paying needs the company data loaded first, because toPay reads the first entry of
 * companyList.
 */
package com.telterel.yijiaren.otoservices.houseservice.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.homepage.bean.DistrictShopBean;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery.MyOnItemClickListener;
import com.telterel.yijiaren.newdistrict.activity.ActivityDistrictChoosePay;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.DistrictGoodDetailBean;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

/*
 * 服务商品详情
 */
public class HouseServiceDetailActivity extends MyBaseActivity {
	private String TAG = "HouseServiceDetailActivity";
	private Dialog progressDialog,msgDialog;
	
	@ViewInject(id = R.id.shop_name)
	private TextView shop_name;//商家名称
	@ViewInject(id = R.id.shop_img)
	private ImageView shop_img;//商家图片
	@ViewInject(id = R.id.shop_content)
	private TextView shop_content;//商家的介绍
	
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.tv_toshop)
	private LinearLayout toshop;//查看商家
	 @ViewInject(id = R.id.tv_goods_name)
	private TextView tv_goods_name;//商品的名称
	 @ViewInject(id = R.id.tv_now_price)
	private TextView tv_now_price;//当前价格
	 @ViewInject(id = R.id.tv_orign_price)
	private TextView tv_orign_price;//原价
	 @ViewInject(id = R.id.tv_inventory)
	private TextView tv_inventory;//商品的库存
	 @ViewInject(id = R.id.tv_tips)
	private TextView tv_tips;//温馨提示
	 	
	 
	 @ViewInject(id = R.id.tv_detail)
	private TextView tv_detail;//图文详情
	 	 
	 @ViewInject(id=R.id.ll_good_show)
	 private LinearLayout ll_good_show;

	 @ViewInject(id = R.id.minus)
	 private LinearLayout minus;
	 @ViewInject(id = R.id.dis_nums)
	 private EditText nums;
	 @ViewInject(id = R.id.add)
	 private LinearLayout add;
	 
	 @ViewInject(id = R.id.f_shoppingcar)
	 private FrameLayout f_shoppingcar;//跳转到购物车
	 @ViewInject(id = R.id.tv_notice)
	 private TextView addNumber;//购买的商品的数量
	 
	 @ViewInject(id = R.id.btn_to_pay)
	 private Button btn_to_pay;//立即支付
	 @ViewInject(id = R.id.btn_add_shoppingcart)
	 private Button btn_add_shoppingcart;//加入购物车
	 @ViewInject(id = R.id.title_title)
	private TextView title;
	 @ViewInject(id = R.id.tv_unit)
     private TextView good_unit;
	 
	 /**
	  * mris feeds the top gallery and its full-screen viewer; mris2 holds the lower images, which
	  * the viewer opens at the index stored as each image view's id.
	  */
	 private String[] mris,mris2;//轮播图的url地址，点击事件要使用的数组
	
	 
	 private String goodName,price,shopName,CommunityID,areaID,areaName,tip,content;//商品名称，价格，商家名称，商家id，区域id，区域名称，提示，内容
	 String forumid;//商品ID
	
	 
	 
	 ArrayList<String> dataString,dataString1,dataString2;
	 /**
	  * Scratch copy of the quantity, read back from the nums field on every plus or minus click,
	  * so the field and not this value is the source of truth.
	  */
	 public int i= 1;//表示购买的数量
	
	/**
	 * Static, so the bill ids from the latest order stay readable after this screen is gone; the
	 * order-submit branch passes the whole array on to the payment screen.
	 */
	public static String[] billID;//生成订单ID	 
	
	
	 /**
	  * Static, so an itemType extra received by one instance stays in place for later instances
	  * that arrive without the extra.
	  */
	 public static String itemType=Commons.HOUSESERVICETYPE;
		MyAdGallery gallery;
		
		/**
		 * These and the lists above are filled by getTime: five dates from today on, plus two
		 * copies of the delivery-time string array.
		 */
		String   chooseDate,chooseTime1,chooseTime2,chooseWeek;//选择的配送日期，时间，星期
	 
		int hour;

    /*
     * 存储商家的数据
     */
	public List<CompanyBean> companyList=new ArrayList<CompanyBean>();
    /**
     * Running count of units added to the cart since the cart icon was last tapped; it drives the
     * badge in addNumber.
     */
    private int addnumber=0;
	
	private boolean goodOutOfDate=false;//商品是否已下架
	private DistrictGoodDetailBean detailBean=new DistrictGoodDetailBean();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_house_service_detail, null);
	}

	LinearLayout ovalLayout;
	@Override
	public void initUI() {
		try{
			title.setText("商品详情");
			// Must come before setShape and before any request, since setShape, the order-submit
			// branch and toPay use this static reference as their Context.
			instance=this;
			setShape();
			
			ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
			gallery = (MyAdGallery) findViewById(R.id.adgallery);
			ViewGroup.LayoutParams params = gallery.getLayoutParams();
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			// Width and height both come from the display width, so the gallery is always a square
			// that fills the screen width.
			params.width = wm.getDefaultDisplay().getWidth();
			params.height = params.width;
			
			gallery.setLayoutParams(params);
			
			
			 // The dialog stays up until the company response arrives or a request fails; most
			 // later branches dismiss it.
			 progressDialog = createLoadingDialog(this, "loading");
		        progressDialog.show();
		        
		        
		        
			//点击事件
			back.setOnClickListener(listener);
			minus.setOnClickListener(listener);
			add.setOnClickListener(listener);
			toshop.setOnClickListener(listener);
			
			btn_add_shoppingcart.setOnClickListener(listener);
			f_shoppingcar.setOnClickListener(listener);
			btn_to_pay.setOnClickListener(listener);
			gallery.setMyOnItemClickListener(onGuanggaoClick);
			// Starts at 1 here, then the detail response resets it to "0" or "1" depending on
			// stock.
			nums.setText("1");
			
			//让标题获取焦点
			title.setFocusable(true); 
			title.setFocusableInTouchMode(true);
			// Moving focus to the title keeps the quantity EditText from taking focus and opening
			// the keyboard when the screen appears.
			title.requestFocus();
		
		
		}catch(Exception e){
			
		}
        
	}

	@Override
	public void initData() {
		try{
			//从服务项目界面获取数据
		Intent intent=getIntent();
		// Fills the delivery date and time lists from the device clock before any network work
		// starts.
		getTime();
		forumid = intent.getStringExtra("FORUMID");
		
		
		// Only a non-null extra overrides the static default, so a plain launch keeps whatever
		// value the field already holds.
		if(intent.getStringExtra("itemType")!=null){
			itemType=intent.getStringExtra("itemType");
		}
		//加载商品数据
		finalUitl.getResponse(handler,"http://mall.example/api/NearTheShop/GetForumInfo_New", new String[] {
		"ForumId=" + forumid, "HouseID=" + MyApplication.user.getHouseID() });
		options = Commons.getOptions(R.drawable.shop_logo,R.drawable.shop_logo,R.drawable.shop_logo);
		}catch(Exception e){
			
		}
	}

	DisplayImageOptions options;
	
	//handler的消息收集
private Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		try{
		Gson gson=new Gson();
		
		// arg1 of 1 marks a failed request; a failure dialog is shown and there is nothing to parse.
		if(msg.arg1==1){
			//请求失败
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
	  		}
					msgDialog=createMsgDialog(HouseServiceDetailActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null,null);
					
					msgDialog.show();
					return;
	  		}
		
		// Every response, whatever its what code, is parsed for Result and ErrorMessage before the
		// switch, so a body without either key throws a JSONException and ends in the catch, which
		// starts ErrorMessageService.
		boolean result=new JSONObject(msg.obj.toString()).getBoolean("Result");
		String 	ErrorMessage=new JSONObject(msg.obj.toString()).getString("ErrorMessage");
		switch (msg.what) {
		//商品的点详情
		case 0 :
			progressDialog.dismiss();
			
			Log.i("商品详细", msg.obj.toString());
			List<DistrictGoodDetailBean> detailsList=new ArrayList<DistrictGoodDetailBean>();//获取到商品的详细信息，规格，参数，和图片，模板ID
			Log.i("hanler",result+"");
			// A false Result only shows the server message; the gallery start and the company
			// request below still run.
			if(result){
				 Type type = new TypeToken<DistrictGoodDetailBean>() {
				 }.getType();
				 DistrictGoodDetailBean temp=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), type);
				
				 detailBean=temp;
				 price=detailBean.getPrice();
				 shopName=detailBean.getPublicUserName();
				 CommunityID=detailBean.getCommunitID();
				 goodName=detailBean.getTitle();
				 areaID=detailBean.getAreaID();areaName=detailBean.getAreaName();
				 tip=detailBean.getRem();
				 content=detailBean.getContent();
				 
				 tv_tips.setText("温馨提示："+tip);
					// The tip text is set first and then hidden when empty, so an empty Rem leaves
					// no "温馨提示：" label on screen.
					if(tip.equals("")){
						tv_tips.setVisibility(View.GONE);
					}
				 tv_goods_name.setText(goodName);
				 tv_now_price.setText(Commons.getPrice(HouseServiceDetailActivity.this,price),BufferType.SPANNABLE);
				
				 tv_orign_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
					
					//库存是否大于0
				
				 if(Integer.parseInt(detailBean.getInventory())<=0){//库存
						nums.setText("0");
						tv_inventory.setText("0");
						add.setEnabled(false);
						minus.setEnabled(false);
						btn_add_shoppingcart.setBackgroundColor(getResources().getColor(R.color.line_gray));
						btn_to_pay.setBackgroundColor(getResources().getColor(R.color.text_gray80));
					}else{
						nums.setText("1");
						tv_inventory.setText(detailBean.getInventory());
					
						add.setEnabled(true);
						minus.setEnabled(true);
						
						btn_add_shoppingcart.setBackgroundColor(getResources().getColor(R.color.main_orange));
						btn_to_pay.setBackgroundColor(getResources().getColor(R.color.red));
						
					}
					
					// A market price of exactly "0" hides the struck-through original price; any
					// other value is parsed as a double and shown with a "¥" prefix, for example
					// "39" becomes "¥" plus getPriceSum(39.0).
					if(detailBean.getMarket_Price().equals("0")){
	    				//代表没有市场价
	    				tv_orign_price.setVisibility(View.INVISIBLE);
	    			}else{
	    				//有市场价表示是原价
	    				tv_orign_price.setVisibility(View.VISIBLE);
	    				tv_orign_price.setText("¥"+Commons.getPriceSum(Double.parseDouble(detailBean.getMarket_Price())));
	    			}
					
					tv_detail.setText(content);
					
					
					//单位
					if(detailBean.getUnit()!=null&&!detailBean.getUnit().equals("")){
	                    good_unit.setText("单位:"+detailBean.getUnit());
					}else{
						good_unit.setText("单位:个");
					}
					
					// The image lists are read only when the raw response text contains a "[",
					// which skips this block for a body with no JSON arrays in it.
					if(msg.obj.toString().contains("[")){
						List<String> image1=detailBean.getImages();//上方轮播的图片
						List<String> image2=detailBean.getImages2();//下方自适应的图片
					
							if(image1!=null&&image1.size()>0){
							mris = new String[image1.size()];
							for (int i = 0; i < image1.size(); i++) {
								arrayList.add(image1.get(i).toString());
								Log.i("sss", image1.get(i).toString());
								mris[i]=image1.get(i).toString();								
							}
						}
							
							
						if(image2!=null&&image2.size()>0){
							mris2 = new String[image2.size()];
							for (int i = 0; i < image2.size(); i++) {
								mris2[i]=image2.get(i).toString();
							}
						}
						
						// Each lower image gets the screen width minus 20dp and a 5dp margin above
						// and below; its view id is its list index, which imageListener passes on
						// as the start position.
						if (image2!=null&&image2.size()>0) {
							int margin = Commons.dp2px(5,HouseServiceDetailActivity.this);
							for (int i = 0; i < image2.size(); i++) {
								ImageView imageView = new ImageView(HouseServiceDetailActivity.this);
								android.widget.LinearLayout.LayoutParams params = Commons
										.getLinParams(
												getWidth(HouseServiceDetailActivity.this) - Commons.dp2px(20, HouseServiceDetailActivity.this),
												ViewGroup.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, margin, 0, margin);
								imageView.setLayoutParams(params);
								imageView.setId(i);
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imageListener);
								MyApplication.Imageload(
										image2.get(i), imageView);
								ll_good_show.addView(imageView);
							}
						}							
					}
					
				
				
			}else{
				showLongToast(ErrorMessage);
				// Only this exact server message marks the item as withdrawn, which then blocks
				// both the cart and the pay buttons.
				if(ErrorMessage.equals("不存在该商品，或商品已经下架")){
					goodOutOfDate=true;
				}
			}
			
			gallery.start(HouseServiceDetailActivity.this, mris, imageId, 3000,
	                ovalLayout, R.drawable.checkbox_1, R.drawable.checkbox_2,
					true);
			//加载商铺的数据
			finalUitl.getResponse(handler, 5, "http://mall.example/api/MallManager/GetCompanyModel", new String[] { "CompanyID=" + CommunityID });
				
			
			
			break;
			
		//获取购物车模板后加入购物车
		case 1:
			// The template is parsed but never read again; the cart line that follows is built
			// only from this screen's fields.
			String listrepa=new JSONObject(msg.obj.toString()).getString("ResultData");
			Log.i("listrepa", listrepa);
			DistrictShopBean bean=gson.fromJson(listrepa,new TypeToken<DistrictShopBean>() {}.getType());
			
			
			DistrictShopBean shopforumBean=new DistrictShopBean();
			shopforumBean.setItemID(forumid);
			shopforumBean.setItemCode("0");
			shopforumBean.setItemName(goodName);
			shopforumBean.setPrice(price);
			shopforumBean.setQuity(nums.getText().toString());
    
			// Totals use float arithmetic on the current field text, for example price "12.5" and
			// quantity "3" give 37.5, sent as both ATM and ResultATM with discount "0".
			float s =Float.parseFloat(price);
			float c = Float.parseFloat(nums.getText().toString());
			float count = s * c;
			shopforumBean.setATM(count +"");
			shopforumBean.setDiscount("0");
			shopforumBean.setResultATM(count+"");
			shopforumBean.setCompanyID(CommunityID);
			shopforumBean.setCompanyName(shopName);
			
		  	
			String reString=gson.toJson(shopforumBean);
			
			Log.i("restring", reString);
			AjaxParams params=new AjaxParams();
			params.put("Content-Type", "application/json");
			params.put("User-Agent", "Fiddler");
			params.put("", reString);
			
			// The post comes back under code 4, whose branch closes the dialog that the cart click
			// opened.
			finalUitl.postResponse(handler,4, "http://mall.example/api/Mall/UserAddItemDataToMalLCar?UserID="+ MyApplication.user.getUserID(),params);
		
			break;
			//添加收藏
		case 2:
			new JSONObject(msg.obj.toString()).getBoolean("Result");
		 	Log.i("hanler3",""+ msg.obj.toString());
		 	String to=new JSONObject(msg.obj.toString()).getString("ErrorMessage");
		 	// An empty ErrorMessage leads to the "取消收藏" toast and TypeID=0; any other message
		 	// leads to the "收藏" toast and TypeID=1. The reply lands in case 3, which only logs it.
		 	if(to.equals("")){
		 		Toast.makeText(HouseServiceDetailActivity.this, "取消收藏", 3).show();
				finalUitl.getResponse(handler, 3, "http://mall.example/api/Mall/CollectionForums", new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumid, "TypeID=0" });
		 	}else{
		 		Toast.makeText(HouseServiceDetailActivity.this, "收藏", 3).show();
				finalUitl.getResponse(handler, 3, "http://mall.example/api/Mall/CollectionForums", new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumid, "TypeID=1" });
		 	}
			break;
			//收藏的反馈
		case 3:
			boolean c1=new JSONObject(msg.obj.toString()).getBoolean("Result");
			Log.i("shouc",""+ msg.obj.toString());
			break;
		
			//加入购物车后的反馈
		case 4:
			progressDialog.dismiss();
			showShortToast("添加成功");
			// The badge count adds the quantity still in the field, for example two adds of 3 show
			// "6" until the cart icon resets it; the Result flag is read only after the count and
			// toast have already changed.
			addnumber=addnumber+Integer.parseInt(nums.getText().toString());
			
			if(addnumber>0){
				addNumber.setText(""+addnumber);
				addNumber.setVisibility(View.VISIBLE);
			}
			
			
			boolean d=new JSONObject(msg.obj.toString()).getBoolean("Result");
			Log.i("shouc",""+ msg.obj.toString());
			
		
		break;
			
		
			//获取商家的信息
		case 5:
			Log.i("s数据", msg.obj.toString());
			progressDialog.dismiss();
			if(result){
				 Type type = new TypeToken<CompanyBean>() {
				 }.getType();
				 CompanyBean temp=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), type);
				 // The list is cleared first so it always holds just the latest company, which
				 // toPay reads as entry 0.
				 companyList.clear();
				 companyList.add(temp);
				 shop_name.setText(companyList.get(0).getCompanyName());	
				 shop_content.setText(companyList.get(0).getCompanyContent());	
				 MyApplication.Imageload(companyList.get(0).getLogImageUrl(),shop_img,options);
				
				
			}
			break;
			
		case 6://创建订单
			Log.i(TAG,"创建订单"+msg.obj.toString());
			
			if (result) {
				JSONArray resudata = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
				// One submit request goes out per returned bill id, all under code 7, while billID
				// keeps the full array for that branch to pass on.
				billID = new String[resudata.length()];
				for (int i = 0; i < resudata.length(); i++) {
					String redata = resudata.getString(i);
					billID[i] = redata;
					//提交订单
					finalUitl.getResponse(handler, 7, "http://mall.example/api/Mall/UserSubmitBillNew", new String[] { "UserID=" + MyApplication.user.getUserID(), "BillID=" + redata });
				}
			}else{
				showLongToast(ErrorMessage);
				 if(progressDialog.isShowing()){
		   	    		progressDialog.dismiss();
		   	    	}
				
			}
			
			break;
		case 7://提交订单返回值
			Log.i(TAG,"订单提交成功"+msg.obj.toString());
			// Each successful submit response opens the payment screen with the complete billID
			// array from the order branch.
			if(result){
				showLongToast("订单提交成功");
				Intent intentt=new Intent(instance,ActivityDistrictChoosePay.class);
				Bundle b=new Bundle();
				b.putStringArray("billID", billID);
				intentt.putExtras(b);
				startActivity(intentt);
			}else{
				showLongToast("订单提交失败");
			}
			
			 if(progressDialog.isShowing()){
		    		progressDialog.dismiss();
		    	}
			break;
		}
		}catch(Exception e){
			
			Intent intent1=new Intent(HouseServiceDetailActivity.this,ErrorMessageService.class);
			startService(intent1);
		}
		
	}
	
};

/**
 * Single drawable handed to gallery.start together with mris.
 */
private int imageId[]={R.drawable.cacheloading};

ArrayList<String>arrayList=new ArrayList<String>();
//监听事件
OnClickListener listener=new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		//减号	
		case R.id.minus:
			// Minus never goes below 1; a field showing "1" stays unchanged.
			i=Integer.parseInt(nums.getText().toString());
			if (i>1) {
				i=i-1;
				nums.setText(i+"");
			}
			break;
		//加号
		case R.id.add:
			i=Integer.parseInt(nums.getText().toString());
			
			i=i+1;
			
			// Plus moves the count up by one but never past the inventory, for example inventory
			// "5" and field "4" or "5" both give "5". A count that would reach 1000 goes back to
			// "1", and an empty field throws into the catch below.
			if(i==1000){
				nums.setText("1");
			}else{
				if(i>=Integer.parseInt(detailBean.getInventory())){
					nums.setText(detailBean.getInventory());
				}else{
					nums.setText(i+"");
				}
				
			}
			break;
		
		//去查看
		case R.id.tv_toshop:
		
			Intent intent=new Intent(HouseServiceDetailActivity.this,HouseServiceShopDetail.class);
			intent.putExtra("company", CommunityID);
			startActivity(intent);			
			
				break;
		case R.id.f_shoppingcar:
			// Opening the cart clears the badge count, so later adds count again from zero.
			addnumber=0;
			addNumber.setVisibility(View.INVISIBLE);
			startActivity(new Intent(HouseServiceDetailActivity.this,DistrictShoppingCart_New.class).putExtra("TAG", TAG));          
			
			break;

		//加入购物车
		case R.id.btn_add_shoppingcart:
			
			// Checks run in a fixed order: withdrawn item, then an empty quantity, then "0", then
			// the inventory string being exactly "0". Only when all four pass does the template
			// request start the two-step add.
			if(goodOutOfDate){
				showLongToast("该商品已下架，请选择其它商品购买");
			}else{
				if(nums.getText().toString().equals("")){
					showShortToast("数量不能为空");
				}else if(nums.getText().toString().equals("0")){
					showShortToast("数量不能为“0”,至少为1");
				}else{
					if(detailBean.getInventory().equals("0")){
						showLongToast("商品暂无库存，商家进行补货中");
						
					}else{
						
						finalUitl.getResponse(handler, 1, "http://mall.example/api/Mall/GetMallCarModule", new String[0]);
						progressDialog.show();
					}
					
				}
				
			}
			
			break;
			//立即支付
		case R.id.btn_to_pay:
			if(goodOutOfDate){
				
				showLongToast("该商品已下架，请选择其它商品购买");
			}else{
				// Pay skips the quantity checks; it checks only the withdrawn flag and the
				// inventory string.
				if(detailBean.getInventory().equals("0")){
					showLongToast("商品暂无库存，商家进行补货中");
				}else{
					toPay();
				}
				
			}
			
			
			break;

		default:
			break;
		}
		}catch(Exception e){
			
		}
	}
};

//查看大图
OnClickListener imageListener=new OnClickListener() {
	
	@Override
	public void onClick(View v) {
	
		// mris2 and the image index from the view id go to the viewer, so index i opens the i-th
		// lower image.
		Intent intent = new Intent(HouseServiceDetailActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", mris2);
        intent.putExtra("image_index", v.getId());
        intent.putExtra("image_name", "");
       startActivity(intent);
		
	}
};

//图片的索引
MyOnItemClickListener onGuanggaoClick = new MyOnItemClickListener() {
	
	@Override
	public void onItemClick(int curIndex) {
		try {
	         
            // When no top images were loaded mris is null, so this throws and the exception is
            // only printed.
            if (mris.length > 0) {
            	 Intent intent = new Intent(HouseServiceDetailActivity.this, ImagePagerActivity.class);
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
 * Static reference set in initUI and used as the Context wherever the code passes instance instead
 * of this.
 */
public static HouseServiceDetailActivity instance;

/**
 * 生成订单数据
 */
private void toPay(){
	// The order line is built from the detail bean, except quantity from the field and the company
	// name from companyList. An empty list throws here, and the click listener's catch swallows
	// it.
	progressDialog.show();
	
	List<OrderBean>orderlist=new ArrayList<OrderBean>();
	OrderBean bean=new OrderBean();
	bean.setItemID(detailBean.getId());
	bean.setItemCode("");
	bean.setItemName(detailBean.getTitle());
	bean.setPrice(detailBean.getPrice());
	bean.setQuity(nums.getText().toString());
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
	//默认使用商品的物流状态
	bean.setNow_Freight_State(detailBean.getFreightState());
	orderlist.add(bean);
	
	// The preview total is unit price times quantity as doubles, then formatted by getPriceSum,
	// for example 12.5 by 3 gives getPriceSum(37.5).
	String price=Commons.getPriceSum(Double.parseDouble(detailBean.getPrice())*Double.parseDouble(nums.getText().toString()));
	List<ShoppingCarMainBean> ChooseList = new ArrayList<ShoppingCarMainBean>();
	ShoppingCarMainBean thebean = new ShoppingCarMainBean();
	thebean.setCompanyID(companyList.get(0).getCompanyID());
	thebean.setCompanyName(companyList.get(0).getCompanyName());
	thebean.setItems(orderlist);
	ChooseList.add(thebean);
	String defaultfrightstate ;
	// Only a freight state of exactly "1" passes on as "1"; any other value becomes "0".
	if(detailBean.getFreightState().equals("1")){
		defaultfrightstate = "1";
	}else{
		defaultfrightstate = "0";
	}
	Intent intent = new Intent();
	intent.setClass(instance,DistrictOrderPreviewActivity.class);
	intent.putExtra("order",(Serializable) ChooseList);
	intent.putExtra("price", price);
	intent.putExtra("payType","0");
	intent.putExtra("frightstate", defaultfrightstate);
	// Request code 1 is used for the preview result; the dialog is then cancelled straight away
	// rather than kept up while the preview screen is open.
	startActivityForResult(intent, 1);
	if(progressDialog.isShowing()){
			progressDialog.cancel();
	}	
}

/**
 * 获取配送时间
 */
private void getTime() {
	dataString = new ArrayList<String>();
	// The pattern ends with a space, so each stored date string carries a trailing blank.
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
	Date curDate = new Date(System.currentTimeMillis());//获取当前时间
	String str = formatter.format(curDate);
	dataString.add(str);
	
	Date date = new Date();   
	Calendar calendar = new GregorianCalendar();   
	calendar.setTime(date);   
	// Each block adds one more day to a fresh calendar, so the list holds today and the next four
	// dates in order.
	calendar.add(calendar.DATE,1);
	date=calendar.getTime();   
	str = formatter.format(date);        
	dataString.add(str);
	
	Date date1 = new Date();   
	Calendar calendar1 = new GregorianCalendar();   
	calendar1.setTime(date1);   
	calendar1.add(calendar1.DATE,2);
	date1=calendar1.getTime();   
	str = formatter.format(date1);
	dataString.add(str);
	
	Date date2 = new Date();   
	Calendar calendar2 = new GregorianCalendar();   
	calendar2.setTime(date2);   
	calendar2.add(calendar2.DATE,3);
	date2=calendar2.getTime();   
	str = formatter.format(date2);
	dataString.add(str);
	
	Date date3 = new Date();   
	Calendar calendar3 = new GregorianCalendar();   
	calendar3.setTime(date3);   
	calendar3.add(calendar3.DATE,4);
	date3=calendar3.getTime();   
	str = formatter.format(date3);
	dataString.add(str);
	
	dataString1 = new ArrayList<String>();
	dataString2 = new ArrayList<String>();
    String[]  timearray  =  getResources().getStringArray(R.array.deliverytime);
	for(int i=0;i<timearray.length;i++){
		dataString1.add(timearray[i]);
	}
	// dataString2 starts as a copy of the delivery-time array, the same strings in the same order
	// as dataString1.
	dataString2.addAll(dataString1);
	
	Time t = new Time();
	t.setToNow(); // 取得系统时间。
	
	// Hour of the device clock, 0 to 23, captured once when the data loads.
	hour = t.hour; // 0-23
	
}
private void setShape() {
	// Uses instance, so this works only after initUI has assigned it.
	Commons.setShape(instance, add,
			getResources().getColor(R.color.line_gray), 0, 0);
	Commons.setShape(instance, minus,
			getResources().getColor(R.color.line_gray), 0, 0);

}
}
