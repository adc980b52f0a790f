/*
 * Shopping-cart screen: it loads the user's cart from the mall API, splits each shop's items into
 * two tabbed lists by freight state, and lets the user select items, see a running total, delete
 * items or go on to checkout. Every request goes through finalUitl and reports back to the shared
 * handler, whose msg.what picks the step: 0 for the cart list, 2 for created bills, 5 for bill
 * submissions and 4 for item removals. overcount and deletecount count successful responses in a
 * batch, and isorderOrCancel must be set before a batch starts because steps 4 and 5 use it to
 * choose which list to compare against. Selection lives on the beans as "1"/"0" strings inside
 * showList, which the adapter shares.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.adapter.ShoppingcarAdapter;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistrictShoppingCart_New extends MyBaseActivity{

	private  static String TAG=DistrictShoppingCart_New.class.getSimpleName();
	/**
	 * Static handle to the live screen, set in initData and cleared in onDestroy; the handler and
	 * dialogs use it as their context.
	 */
	public  static  DistrictShoppingCart_New instance;

	/**
	 * Result of the last getIsCheck call, true when at least one shown item is selected.
	 */
	public  static boolean isChecking = false;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_di)
	private TextView tv_di;
	@ViewInject(id = R.id.tv_song)
	private TextView tv_song;
	@ViewInject(id = R.id.iv_line1)
	private ImageView iv_line1;

	@ViewInject(id = R.id.lin_right)
	private TextView edit;//编辑
	@ViewInject(id = R.id.btn_to)
	private Button to_add_good;//去逛逛

	@ViewInject(id = R.id.elv_main_list)
	private ExpandableListView lv_shoppingCar;//商铺列表
	@ViewInject(id = R.id.checkBox1)
	private CheckBox select_all;//全选
	@ViewInject(id = R.id.tv_price)
	private TextView sumPrice;//合计
	@ViewInject(id = R.id.tv_delete)
	private TextView tv_delete;//删除
	@ViewInject(id = R.id.tv_commit_order)
	private TextView commit_order;//选好了
	private ShoppingcarAdapter mAdapter;//适配器
	@ViewInject(id = R.id.iv_no_img)
	private ImageView iv_no_img;//图片不存在
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;//文字不存在
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;//不存在布局容器
	@ViewInject(id = R.id.ll_order)
	private LinearLayout ll_order;//结算布局
	/**
	 * Raw per-shop groups from the last successful cart load; songlist and dilist are built from
	 * it, and their items are the same objects, not copies.
	 */
	public  List<ShoppingCarMainBean> mainlist = new ArrayList<ShoppingCarMainBean>();//数据集合
	public List<ShoppingCarMainBean> songlist = new ArrayList<ShoppingCarMainBean>();//存放快送商品的集合
	public List<ShoppingCarMainBean> dilist = new ArrayList<ShoppingCarMainBean>();//存放快递商品的集合
	/**
	 * Backing list of the adapter, holding either songlist or dilist depending on currentIndex.
	 */
	public  List<ShoppingCarMainBean> showList = new ArrayList<ShoppingCarMainBean>();//显示的集合
	private List<OrderBean> order = new ArrayList<OrderBean>();
	private List<OrderBean> cancelList = new ArrayList<OrderBean>();
	private Dialog progressDialog;
	/**
	 * True while an order submission is running and false during a delete, so responses 4 and 5
	 * compare their counters against order or cancelList.
	 */
	private  static boolean isorderOrCancel;
	/**
	 * Bill IDs from the create-bill response; its length is how many submissions step 5 waits for.
	 */
	public static String[] billID;//订单编号
	private int overcount = 0; // 提交成功数量
	private int deletecount = 0; // 删除成功数量
	/**
	 * 0 shows the songlist tab and 1 shows the dilist tab; it is also passed on to the preview
	 * screen as "frightstate".
	 */
	private int currentIndex = 0;// 当前界面
	/**
	 * Stays true until the first cart response is handled; it keeps onResume from reloading before
	 * that.
	 */
	private boolean isFrist = true;// 是否第一次运行
	private Dialog msgDialog;

	/**
	 * Left x of the tab selected last, used as the start point when the indicator line moves.
	 */
	private float mCurrentCheckedRadioLeft;
	private int songGoodsNums = 0;// 快送商品的数量
	private int diGoodsNums = 0;// 快递商品的数量
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request, so the spinner is closed and a network-error
				// dialog is shown before the body is parsed.
				if(msg.arg1 == 1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();//取消进度条
					}
					msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// Any parse or lookup failure in this handler ends in the catch block, which
				// closes the spinner and turns the commit and delete buttons back on.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
					case 0://获取购物车数据

						Log.i(TAG, "购物车数据："+msg.obj.toString());
						if(progressDialog.isShowing()){
							progressDialog.dismiss();//取消进度条
						}
						if(result){
							no_data.setVisibility(View.GONE);
							// The response wraps the cart in ResultData as a JSON array of shop
							// groups with their items.
							List<ShoppingCarMainBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<ShoppingCarMainBean>>(){}.getType());
							songGoodsNums = 0;
							diGoodsNums = 0;
							// All four lists and both counters are reset so that a reload, such as
							// after a delete, does not append to the old data.
							mainlist.clear();//初始化数据
							songlist.clear();
							dilist.clear();
							showList.clear();
							mAdapter.notifyDataSetChanged();

							if(temp.size() > 0){//购物车有商品

								mainlist.addAll(temp);
								for(int i = 0; i < mainlist.size(); i++){
									List<OrderBean> songGood = new ArrayList<OrderBean>();
									List<OrderBean> diGood = new ArrayList<OrderBean>();
									for(int j = 0; j < mainlist.get(i).getItems().size(); j++){
										// Freight_State "1" sends the item to the dilist side and
										// any other value to the songlist side; Now_Freight_State
										// is first set to the same value.
										if(mainlist.get(i).getItems().get(j).getFreight_State().equals("1")){//如果是快递
											OrderBean bean = new OrderBean();
											mainlist.get(i).getItems().get(j).setNow_Freight_State( mainlist.get(i).getItems().get(j).getFreight_State());
											bean = mainlist.get(i).getItems().get(j);
											diGood.add(bean);
										}else{//如果是送货
											OrderBean bean = new OrderBean();
											mainlist.get(i).getItems().get(j).setNow_Freight_State( mainlist.get(i).getItems().get(j).getFreight_State());
											bean = mainlist.get(i).getItems().get(j);
											songGood.add(bean);
										}
									}
									// One shop can end up in both tabs. For example, a shop with
									// three items, two of them with state "1", adds a two-item
									// group to dilist and a one-item group to songlist, and
									// diGoodsNums goes up by 2.
									setShop(i, songGood, diGood);//将商店中的集合放入新的集合
								}
								tv_song.setText("快送("+songGoodsNums+")");
								tv_di.setText("快递("+diGoodsNums+")");
								sumPrice.setText("0.00");
								commit_order.setText("选好了(0)");
								// Reloading keeps the tab the user was on.
								if(currentIndex ==0){
									showList.addAll(songlist);
								}else{
									showList.addAll(dilist);
								}
								// Runs after showList is filled so that every group is expanded
								// and all selections start at "0", which matches the zeroed total
								// and count.
								expandList();//展开所有商店
								mAdapter.notifyDataSetChanged();
								isFrist = false;
							}else{
								no_data.setVisibility(View.VISIBLE);
							}
						}else{
							// A failed load empties the list of the current tab only; showList is
							// cleared just above, so the no-data view below is always shown here.
							showList.clear();
							if(isFrist){
								sumPrice.setText("0.00");
								commit_order.setText("选好了(0)");
								tv_song.setText("快送(0)");
								tv_di.setText("快递(0)");
							}
							if(currentIndex == 0){
								songlist.clear();
								tv_song.setText("快送(0)");
								sumPrice.setText("0.00");
								commit_order.setText("选好了(0)");
							}else if(currentIndex == 1){
								dilist.clear();
								tv_di.setText("快递(0)");
								sumPrice.setText("0.00");
								commit_order.setText("选好了(0)");
							}
							mAdapter.notifyDataSetChanged();
							if(showList.size()==0){//没商品
								no_data.setVisibility(View.VISIBLE);
							}
							isFrist = false;
						}
						break;
					case 2:
						//用户创建订单
						Log.i(TAG, "创建订单"+msg.obj.toString());
						if(result){
							// ResultData is an array of bill ID strings. Each ID is submitted on
							// its own, and every reply comes back as step 5.
							JSONArray resudata = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
							billID  = new String[resudata.length()]; // 订单编号
							for(int i = 0; i < resudata.length(); i++){
								String redata = resudata.getString(i);
								billID[i]= redata;
								finalUitl.getResponse(handler, 5, "http://mall.example/api/Mall/UserSubmitBillNew", new String[]{"UserID="+MyApplication.user.getUserID(),"BillID="+redata});
							}
						}else{
							showLongToast(ErrorMessage);
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
						}
						break;
					case 4://删除和提交订单
						Log.i("remove", msg.obj.toString());
						if(result){
							// Counts removal successes in this batch; the batch is complete once
							// the count equals the size of the list that was sent.
							deletecount ++;
							// On the order path, the last removal opens the payment screen with
							// the bill IDs and closes this cart.
							if(isorderOrCancel){	//订单提交
								if(deletecount == order.size()){
									progressDialog.dismiss();


									Intent intent_order = new Intent(instance,ActivityDistrictChoosePay.class);
									Bundle b = new Bundle();
									b.putStringArray("billID", billID);
									intent_order.putExtras(b);
									startActivity(intent_order);
									instance.finish();
									deletecount = 0;
									overcount =0;
									commit_order.setEnabled(true);
								}
							}else{		//删除购物车商品
								// On the delete path, the last removal reloads the cart as step 0
								// so that the tabs and counts are rebuilt.
								if(deletecount == cancelList.size()){
									showShortToast("删除成功");
									progressDialog.dismiss();
									finalUitl.getResponse(handler, 0, "http://mall.example/api/Mall/GetUserMallCar_New", new String[]{"UserID="+MyApplication.user.getUserID()});
									deletecount = 0;
									tv_delete.setEnabled(true);
								}
							}
						}else{
							// Any failed removal resets the counter and turns both buttons back
							// on.
							deletecount = 0;
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							commit_order.setEnabled(true);
							tv_delete.setEnabled(true);
						}
						mAdapter.notifyDataSetChanged();
						break;
					case 5:
						Log.i(TAG, "订单提交成功"+msg.obj.toString());
						if(result){
							overcount ++;
							List<OrderBean> order2;
							if(isorderOrCancel){
								order2 = order;
							}
							else{
								order2 = cancelList;
							}
							// Only after every bill in billID is accepted are the ordered items
							// removed from the cart, one POST per item, each reported back as step
							// 4.
							if(overcount == billID.length){
								//删除购物车
								for(int i = 0; i<order2.size(); i++){
									OrderBean shopforumBean = order2.get(i);
									String reString = gson.toJson(shopforumBean);
									Log.i("restring", reString);
									AjaxParams params = new AjaxParams();
									params.put("Content-Type", "application/json");
									params.put("User-Agent", "Fiddler");
									// The empty key carries the item serialized as JSON for the
									// request body.
									params.put("", reString);
									finalUitl.postResponse(handler, 4, "http://mall.example/api/Mall/RemoveItemFromMallCar"+"?UserID="+MyApplication.user.getUserID(), params);
								}
								showLongToast("订单提交成功");
							}
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				commit_order.setEnabled(true);
				tv_delete.setEnabled(true);
			}
		};
	};


	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_district_shopping_car, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("购物车");
			edit.setText("编辑");
			tv_no_text.setText("暂无商品");
			iv_no_img.setBackgroundResource(R.drawable.bg_no_good);
			// The adapter holds showList by reference, so every later change to showList only
			// needs notifyDataSetChanged.
			mAdapter = new ShoppingcarAdapter(instance, showList,null);
			lv_shoppingCar.setAdapter(mAdapter);

			// The tab indicator is half the screen width and 4 px high, one half for each tab.
			int itemWidth = getWidth(this)/2;
			Log.i(TAG, itemWidth+"");
			iv_line1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,4));

			back.setOnClickListener(listener);
			edit.setOnClickListener(listener);
			commit_order.setOnClickListener(listener);
			tv_delete.setOnClickListener(listener);
			select_all.setOnClickListener(listener);
			tv_di.setOnClickListener(listener);
			tv_song.setOnClickListener(listener);
			lv_shoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
											int groupPosition, long id) {
					Log.i(TAG, groupPosition + "");
					// Returning false lets the list handle group clicks itself.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// The spinner is opened here and closed by the handler once the cart response arrives.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// Set here and not in initUI, so it refers to the current activity again each time
			// onResume reloads.
			instance =this;
			finalUitl.getResponse(handler, "http://mall.example/api/Mall/GetUserMallCar_New", new String[]{"UserID="+MyApplication.user.getUserID()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 父布局的选择
	 * **/
	public void checkGroup(int groupposition,String ischeck){
		// Marks every item of the group, then the group, and then recomputes the group and
		// select-all flags and the total, so ticking one shop updates the checkbox, the price and
		// the count together.
		List<OrderBean> chiless = showList.get(groupposition).getItems();
		for(int i = 0; i < chiless.size(); i++){
			checkChild(groupposition, i, ischeck);
		}
		showList.get(groupposition).setIsChoose(ischeck);
		childCheckgroup();//父布局影响全选
		setSum();//设置现有的价格
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 子布局的选择
	 * */
	public void  checkChild(int groupposition, int childposition, String ischeck){
		// Changes only the item flag; callers must run childCheckgroup and setSum themselves to
		// refresh the group flags and the total.
		showList.get(groupposition).getItems().get(childposition).setIsChoose(ischeck);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 设置计算商品价格
	 * */
	public void  setSum(){
		// Only items that are selected, have inventory above 0 and have ItemCode "1" are added,
		// each as quantity times price. For example, "12.50" × "2" adds 25.0. The count on the
		// commit button uses getList, which includes every selected item, so it can be higher than
		// the number of items that were priced.
		double sum = 0;
		for(int i = 0; i < showList.size(); i++){
			List<OrderBean> childlist = showList.get(i).getItems();
			for(int j = 0; j < childlist.size(); j++){
				if(childlist.get(j).getIsChoose().equals("1") && Integer.parseInt(childlist.get(j).getInventory())>0 && childlist.get(j).getItemCode().equals("1")){
					double parseDouble = Double.parseDouble(childlist.get(j).getPrice());
					sum += Integer.parseInt(childlist.get(j).getQuity()) *parseDouble;
				}
			}
		}
		String sums = Commons.getPriceSum(sum);
		Log.i(TAG, sums);
		sumPrice.setText(sums);
		commit_order.setText("选好了("+getList().size()+")");
	}
	/***
	 * 给孩子设置数量
	 * **/
	public void setNumber(int groupposition,int childposition,int i){
		// Stores the quantity back as a string, which is the form setSum parses.
		showList.get(groupposition).getItems().get(childposition).setQuity(i+"");
	}
	/**
	 * 返回是否被选中
	 * */
	public boolean getIsCheck() {
		try {
			// Joins every item's IsChoose flag and looks for a "1". If an exception is thrown, the
			// previous isChecking value is returned.
			String ping = "";
			for(int i = 0; i < showList.size(); i++){
				List<OrderBean> childlist = showList.get(i).getItems();
				for(int j = 0; j < childlist.size(); j++){
					ping += childlist.get(j).getIsChoose();
				}
			}
			if(ping.contains("1")){
				isChecking = true;
			}else {
				isChecking = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isChecking;
	}

	public void childCheckgroup() {
		// A group is marked "1" only when all of its items are "1". A group with no items matches
		// 0 == 0 and is marked as well, and an empty showList leaves select-all checked.
		int groupall = 0;// 全选的商店
		int childall = 0;// 全选的商品
		for (int i = 0; i < showList.size(); i++) {
			for (int j = 0; j < showList.get(i).getItems().size(); j++) {
				if (showList.get(i).getItems().get(j).getIsChoose().equals("1"))
					childall++;
			}
			if (childall == showList.get(i).getItems().size()) {
				showList.get(i).setIsChoose("1");
			} else {
				showList.get(i).setIsChoose("0");
			}
			childall = 0;
			if (showList.get(i).getIsChoose().equals("1")) {
				groupall++;
			}
		}
		if (groupall == showList.size()) {
			select_all.setChecked(true);
		} else {
			select_all.setChecked(false);
		}

		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 获取选中的商品集合
	 * **/
	private List<OrderBean> getList(){
		// Gathers the selected items of the visible tab in group order, with no filtering by stock
		// or state.
		List<OrderBean> list = new ArrayList<OrderBean>();
		for(int i = 0; i < showList.size(); i++){
			List<OrderBean> childlist = showList.get(i).getItems();
			for(int j = 0; j < childlist.size(); j++){
				if(childlist.get(j).getIsChoose().equals("1")){
					list.add(childlist.get(j));
				}
			}
		}
		return list;
	}
	/**
	 * 创建订单
	 */
	private void userCreateBill(){
		// The order list is replaced by a fresh selection; steps 4 and 5 later compare their
		// counters against its size.
		order.clear();
		order = getList();
		if(order.size()<=0){
			msgDialog = createMsgDialog(instance, "提示", "至少选择一个商品", "0", null, null);
			msgDialog.show();
			progressDialog.dismiss();
		}
		else{


			List<ShoppingCarMainBean> ChooseList=new ArrayList<ShoppingCarMainBean>();
			HashMap<String, List<OrderBean>> map=new HashMap<String,List<OrderBean>>();
			// Counts selected items dropped because their ItemCode is not "1" or their inventory
			// is "0".
			int hasoutandzero=0;
			for(int i=0;i<order.size();i++){
				String outofdate = order.get(i).getItemCode();
				String invonery =  order.get(i).getInventory();
				// The remaining items are grouped by CompanyID. The groups come from a HashMap, so
				// their order in ChooseList follows the map and not the cart.
				if(outofdate.equals("1") && !invonery.equals("0")){
					if(map.get( order.get(i).getCompanyID())!=null){
						List<OrderBean> theList=map.get( order.get(i).getCompanyID());
						theList.add( order.get(i));
						map.put( order.get(i).getCompanyID(), theList);
					}
					else{
						List<OrderBean> theList=new ArrayList<OrderBean>();
						theList.add( order.get(i));
						map.put( order.get(i).getCompanyID(), theList);
					}
				}else{
					hasoutandzero++;
				}
			}
			for (List<OrderBean> thebean:map.values()) {
				ShoppingCarMainBean bean=new ShoppingCarMainBean();
				// The shop name and ID are taken from the first item in each group.
				bean.setCompanyID(thebean.get(0).getCompanyID());
				bean.setCompanyName(thebean.get(0).getCompanyName());
				bean.setItems(thebean);
				ChooseList.add(bean);
			}
			if(ChooseList.size()>0){
				if(hasoutandzero>0){
					showLongToast("已去除下架或零库存商品");
				}
				Intent intent = new Intent();
				intent.setClass(instance, DistrictOrderPreviewActivity.class);
				// Hands the filtered groups, the displayed total and the tab index to the preview
				// screen with request code 1; onResume reloads the cart when this screen is shown
				// again.
				intent.putExtra("order", (Serializable) ChooseList);
				intent.putExtra("price", sumPrice.getText().toString());
				intent.putExtra("payType", "1");
				intent.putExtra("frightstate", String.valueOf(currentIndex));
				startActivityForResult(intent, 1);
			}else{
				msgDialog = MyBaseActivity.createMsgDialog(instance,
						getResources().getString(R.string.FriendlyReminder),
						"选择的商品下架或者库存量不足，请重新选择", "0", null, null);
				msgDialog.show();
			}
			// On this path the spinner opened by the commit click is closed here.
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.lin_right:
					// Edit mode swaps the checkout bar for the delete button, and the button label
					// tracks which mode is active.
					if (edit.getText().toString().equals("编辑")) {
						ll_order.setVisibility(View.GONE);
						tv_delete.setVisibility(View.VISIBLE);
						edit.setText("完成");
					} else {
						ll_order.setVisibility(View.VISIBLE);
						tv_delete.setVisibility(View.GONE);
						edit.setText("编辑");
					}
					break;
				case R.id.checkBox1:
					//全选 商店和商品
					int size = showList.size();
					// The checkbox state has already toggled when the click arrives, so it gives
					// the target state for every group.
					if (((CheckBox) v).isChecked()) {
						for (int i = 0; i < size; i++) {
							checkGroup(i, "1");
						}
					} else {
						for (int i = 0; i < size; i++) {
							checkGroup(i, "0");
						}
					}
					mAdapter.notifyDataSetChanged();
					break;
				case R.id.tv_song:
					//查看快送
					if (currentIndex == 1) {
						// Each tab reacts only when the other tab is active, so tapping the
						// current tab does nothing.
						changeList(v, R.color.text_gray80, R.color.main_orange,0,songlist);

					}
					break;
				case R.id.tv_di:
					//查看快递
					if (currentIndex == 0) {
						changeList(v, R.color.main_orange, R.color.text_gray80,1,dilist);
					}
					break;
				case R.id.tv_commit_order:
					//创建订单
					progressDialog.show();
					isorderOrCancel = true;
					// An AreaID of "0" brings up a prompt first; its confirm button continues to
					// userCreateBill.
					if(MyApplication.user.getAreaID().toString().equals("0")){
						msgDialog = MyBaseActivity.createMsgDialog(instance, "提示", "请及时完善个人资料", "0", null,
								onDialogTipsClick);
						msgDialog.show();
					}else{
						userCreateBill();
					}
					break;
				case R.id.tv_delete:
					//删除选中的商品
					if (getIsCheck()) {
						// The button stays disabled until the batch ends or fails, which stops a
						// second batch from being sent meanwhile.
						tv_delete.setEnabled(false);
						progressDialog.show();
						isorderOrCancel =false;
						deletecount = 0;
						cancelList.clear();
						cancelList = getList();
						// One removal request per selected item, each reported back as step 4 and
						// counted against cancelList.
						if(cancelList.size()>0){
							for(int i=0;i<cancelList.size();i++){
								OrderBean shopforumBean = cancelList.get(i);
								String reString = gson.toJson(shopforumBean);
								Log.i("restring", reString);
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								finalUitl.postResponse(handler, 4, "http://mall.example/api/Mall/RemoveItemFromMallCar"+"?UserID="+MyApplication.user.getUserID(), params);
							}
						}
					}else{
						msgDialog= MyBaseActivity.createMsgDialog(instance, "提示", "至少选择一个商品进行删除", "0", null, null);
						msgDialog.show();
					}
					break;
			}
		}
	};


	/**
	 * 对话框监听事件
	 */
	View.OnClickListener onDialogTipsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the confirm button is handled; any other button of the dialog does nothing
			// here.
			switch (v.getId()) {
				case R.id.btn_yes:
					//创建订单
					userCreateBill();
					msgDialog.dismiss();
					break;
			}
		}
	};
	/**
	 * 分两种情况：快送和快递：换色、换条
	 */

	private void changeList(View v, int color1, int color2, int i, List<ShoppingCarMainBean> list) {
		// 还原已选择的数据
		int size = showList.size();
		// Clears all selections in the old tab first; checkGroup also calls setSum, so the total
		// drops to 0.00 when the old tab had groups.
		for (int j = 0; j < size; j++) {
			checkGroup(j, "0");
		}
		tv_di.setTextColor(getResources().getColor(color1));
		tv_song.setTextColor(getResources().getColor(color2));
		// The line moves from the last stored position to the tapped view, and the tapped view's
		// left edge is then kept as the next start point.
		Commons.moveLine(v, iv_line1, mCurrentCheckedRadioLeft);
		mCurrentCheckedRadioLeft = v.getLeft();
		showList.clear();
		mAdapter.notifyDataSetChanged();
		showList.addAll(list);
		if (showList.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
		expandList();
		mAdapter.notifyDataSetChanged();
		// currentIndex changes only after showList holds the new tab, and a reload in step 0 reads
		// it to choose which list to show.
		currentIndex = i;
		select_all.setChecked(false);
		commit_order.setText("选好了(0)");
	}

	/**
	 * Builds a songlist or dilist group only if that side has items, copying the shop's fields and
	 * attaching the split item list, and adds its size to the tab count.
	 */
	private void setShop(int i, List<OrderBean> songGood, List<OrderBean> diGood) {
		if(songGood.size() > 0){//第一种情况：快送商品
			ShoppingCarMainBean song = new ShoppingCarMainBean();
			song.setATM(mainlist.get(i).getATM());
			song.setCanOrder(mainlist.get(i).getCanOrder());
			song.setCompanyName(mainlist.get(i).getCompanyName());
			song.setCompanyID(mainlist.get(i).getCompanyID());
			song.setCouponAtm(mainlist.get(i).getCouponAtm());
			song.setCouponChoose(mainlist.get(i).getCouponChoose());
			song.setCouponId(mainlist.get(i).getCouponId());
			song.setCouponName(mainlist.get(i).getCouponName());
			song.setFreight(mainlist.get(i).getFreight());
			song.setIsChoose(mainlist.get(i).getIsChoose());
			song.setItems(songGood);
			songlist.add(song);
			songGoodsNums += songGood.size();
		}
		if(diGood.size() > 0){//第二中情况：快递商品
			ShoppingCarMainBean di = new ShoppingCarMainBean();
			di.setATM(mainlist.get(i).getATM());
			di.setCanOrder(mainlist.get(i).getCanOrder());
			di.setCompanyName(mainlist.get(i).getCompanyName());
			di.setCompanyID(mainlist.get(i).getCompanyID());
			di.setCouponAtm(mainlist.get(i).getCouponAtm());
			di.setCouponChoose(mainlist.get(i).getCouponChoose());
			di.setCouponId(mainlist.get(i).getCouponId());
			di.setCouponName(mainlist.get(i).getCouponName());
			di.setFreight(mainlist.get(i).getFreight());
			di.setIsChoose(mainlist.get(i).getIsChoose());
			di.setItems(diGood);
			dilist.add(di);
			diGoodsNums += diGood.size();
		}
	}
	/**
	 * 展开所有商店并清除选中状态
	 */
	private void expandList() {
		// The group count is read from the adapter, and each index is used on showList as well, so
		// both must have the same size when this runs.
		int size = mAdapter.getGroupCount();
		for (int i = 0; i < size; i++) {
			lv_shoppingCar.expandGroup(i);
			showList.get(i).setIsChoose("0");
			for (int j = 0; j < showList.get(i).getItems().size(); j++) {
				showList.get(i).getItems().get(j).setIsChoose("0");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "haa");
		// Skipped before the first cart response. After that, every return to this screen clears
		// the selection and reloads the cart.
		if (isFrist == false) {
			sumPrice.setText("0.00");
			int size = showList.size();
			for (int i = 0; i < size; i++) {
				checkGroup(i, "0");
			}
			select_all.setChecked(false);
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle only when it still points to this activity, so a newer instance
		// keeps its own.
		if (instance == this) {
			instance = null;
		}
	}
}
