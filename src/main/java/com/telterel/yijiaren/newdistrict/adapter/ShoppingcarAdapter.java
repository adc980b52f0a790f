/*
 * Feeds a two-level shopping cart list in which each group is a shop from mainList and each child
 * is one of that shop's items. Group and child rows are inflated once, their views are cached in a
 * holder stored as the row's tag, and every bind refills them from the beans. Checkbox and
 * quantity clicks do not edit the beans here. They call back into the hosting
 * DistrictShoppingCart_New, so the context passed in must be that activity, or the cast throws
 * when a control is clicked. The static checklist1 collects ids of items ticked one by one and is
 * shared by every instance.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopDetail;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingcarAdapter extends BaseExpandableListAdapter {
	private List<ShoppingCarMainBean> mainList ;
	private Context context;
	/**
	 * Scratch quantity shared by the minus and plus listeners of all rows. Each click re-reads it
	 * from the bean before changing it, so no value carries over between clicks.
	 */
	private int i;
	/**
	 * Static, so it outlives the adapter. Each tick appends an id and each untick removes one
	 * occurrence, so an id ticked twice without an untick is stored twice.
	 */
	public static List<String> checklist1 = new ArrayList<String>();
	private OnClickListener Listener;
	/**
	 * The list is kept by reference, so changes the activity makes to the beans are read on the
	 * next getGroupView or getChildView call.
	 */
	public ShoppingcarAdapter(Context context, List<ShoppingCarMainBean> mainList,OnClickListener Listener) {
		this.context = context;
		this.mainList = mainList;
		this.Listener=Listener;
	}
	@Override
	public int getGroupCount() {
		return mainList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the shop's own item list, the same list that getChild and
		// getChildView index into.
		return mainList.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mainList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mainList.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0 and hasStableIds returns false, so rows are
		// identified by position only.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Caches the shop row's views so that a recycled row skips findViewById.
	 */
	public static class ViewHolder{
		private TextView tv1;
		private CheckBox cb1;
		private LinearLayout tv_to_shop;	
	}
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		try {			
			ViewHolder holder = null;
			// A null convertView means there is no row to recycle, so a new one is inflated and
			// cached; otherwise the holder is taken from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_main, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv_shop_name);
				holder.cb1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.tv_to_shop=(LinearLayout) convertView.findViewById(R.id.tv_to_shop);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			 holder.tv1.setText(mainList.get(groupPosition)
					.getCompanyName());
			// Only the string "1" checks the box; any other value unchecks it. setChecked does not
			// fire the OnClickListener attached below, so binding does not call back into the
			// activity.
			if (mainList.get(groupPosition).getIsChoose().equals("1")) {
				holder.cb1.setChecked(true);
			} else {
				holder.cb1.setChecked(false);
			}
			// A new listener is attached on every bind because a recycled row now stands for a
			// different groupPosition. By the time onClick runs, the box already shows its new
			// state, so isChecked tells which flag to send for the whole shop.
			holder.cb1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						// 自动选中所有的子元素
						((DistrictShoppingCart_New) context)
								.checkGroup(groupPosition, "1");
					} else {
						((DistrictShoppingCart_New) context).checkGroup(
								groupPosition, "0");
					}
				}
			});
			
			holder.tv_to_shop.setOnClickListener(new OnClickListener() { // 根据ID查到商铺详情
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, DistrictShopDetail.class);
							intent.putExtra("company", mainList.get(
									groupPosition).getCompanyID());
							context.startActivity(intent);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the item row's views. cLl1 and cLl2 are the minus and plus controls, cEt is the
	 * quantity field, cTV5 is the stock count, cTV4 is the market price and out_of_date is the
	 * banner.
	 */
	static public class ViewHolderChile {

		private LinearLayout cLl1;
		private LinearLayout cLl2;
		private TextView cTv1;
		private TextView cTV2;
		private TextView cTV3;
		private TextView cTV4;
		private TextView cTV5;
		private ImageView cImage;
		private CheckBox cCb1;
		private EditText cEt;
		private Button btn1;
		private LinearLayout bgLl;
		private LinearLayout out_of_date;
		}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		try {
			ViewHolderChile viewholder = null;
			if (convertView == null) {
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_shopping_car_child, null);
				viewholder = new ViewHolderChile();
				viewholder.cCb1 = (CheckBox) convertView
						.findViewById(R.id.checkBox2);
				viewholder.cImage = (ImageView) convertView
						.findViewById(R.id.iv_vegetaleitem);
				viewholder.cTv1 = (TextView) convertView
						.findViewById(R.id.tv_vegetaleitem_name);
				viewholder.cTV2 = (TextView) convertView
						.findViewById(R.id.tv_vegetaleitem_pr);
				viewholder.cTV3 = (TextView) convertView
						.findViewById(R.id.tv_not_exist);
				viewholder.cTV4 = (TextView) convertView
						.findViewById(R.id.tv_orign_price);
				viewholder.cTV5 = (TextView) convertView
						.findViewById(R.id.tv_inventory);
				viewholder.cLl1 = (LinearLayout) convertView
						.findViewById(R.id.minus);
				viewholder.bgLl = (LinearLayout) convertView
						.findViewById(R.id.ll_childlayout);
				viewholder.cLl2 = (LinearLayout) convertView
						.findViewById(R.id.add);
				viewholder.out_of_date = (LinearLayout) convertView
						.findViewById(R.id.ll_out_of_date);
				viewholder.cEt = (EditText) convertView
						.findViewById(R.id.dis_nums);
				viewholder.btn1 = (Button) convertView
						.findViewById(R.id.btn_cancel);

				convertView.setTag(viewholder);

			} else {
				viewholder = (ViewHolderChile) convertView.getTag();
			}

			String outofdate = mainList.get(groupPosition).getItems().get(childPosition).getItemCode();
			String inventory = mainList.get(groupPosition).getItems().get(childPosition).getInventory();
			// "1" hides the banner and "-2" shows it. Any other code leaves whatever visibility
			// the recycled row already had.
			if (outofdate.equals("1")) {
				// 正常
				viewholder.out_of_date.setVisibility(View.INVISIBLE);

			} else if (outofdate.equals("-2")) {
				// 失效
				viewholder.out_of_date.setVisibility(View.VISIBLE);
			}

			MyApplication.Imageload(
					mainList.get(groupPosition).getItems().get(childPosition)
							.getsMallImage(), viewholder.cImage);
			viewholder.cTv1.setText(mainList.get(groupPosition).getItems()
					.get(childPosition).getItemName());
			viewholder.cTV2.setText(mainList.get(groupPosition).getItems()
					.get(childPosition).getPrice());
			// This quantity is replaced below: it becomes "0" when stock is zero or less, and is
			// set again from the bean otherwise.
			viewholder.cEt.setText(mainList.get(groupPosition).getItems()
					.get(childPosition).getQuity());
			viewholder.cTV5.setText(inventory);

			// If inventory is not a number, parseInt throws. The catch below then leaves the
			// prices, the checkbox and the listeners of this row unbound.
			if (Integer.parseInt(inventory) <= 0) {
				viewholder.cEt.setText("0");
				viewholder.cTV5.setText("0");
				viewholder.cTV5.setTextColor(context.getResources().getColor(
						R.color.red));
				viewholder.cLl1.setEnabled(false);
				viewholder.cLl2.setEnabled(false);
			} else {
				viewholder.cEt.setText(mainList.get(groupPosition).getItems()
						.get(childPosition).getQuity());
				viewholder.cTV5.setText(inventory);
				viewholder.cTV5.setTextColor(context.getResources().getColor(
						R.color.text_gray80));
				viewholder.cLl1.setEnabled(true);
				viewholder.cLl2.setEnabled(true);

			}

			// FLAGS设置中划线
			if (mainList.get(groupPosition).getItems().get(childPosition)
					.getMarket_Price().equals("0")) {
				// A market price of "0" hides the original-price label. Any other value is parsed
				// as a double and shown through Commons.getPriceSum with a ¥ prefix.
				viewholder.cTV4.setVisibility(View.INVISIBLE);
			} else {
				viewholder.cTV4.setVisibility(View.VISIBLE);
				double marketprice = Double.parseDouble(mainList
						.get(groupPosition).getItems().get(childPosition)
						.getMarket_Price());
				viewholder.cTV4.setText("¥"
						+ Commons.getPriceSum(marketprice));
				// Strike-through is added to the paint's existing flags.
				viewholder.cTV4.getPaint().setFlags(
						viewholder.cTV4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			if (mainList.get(groupPosition).getItems().get(childPosition)
					.getIsChoose().equals("1")) {
				// The item's checkbox follows the bean's isChoose flag, and as with the shop row,
				// only "1" counts as chosen.
				viewholder.cCb1.setChecked(true);
			} else {
				viewholder.cCb1.setChecked(false);
			}
			// 进店 , 根据类型进人机构店铺
			viewholder.cImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					Log.i("进店", "进店");
					// Items whose type equals Commons.GOODSTYPE open the goods detail screen and
					// every other type opens the house-service detail. Both screens receive the
					// item id under "FORUMID".
					if (mainList.get(groupPosition).getItems()
							.get(childPosition).getItemType().equals(Commons.GOODSTYPE)) {
						intent = new Intent(context,DistrictGoodsDetilActivity.class);
					} else  {
						 intent = new Intent(context,HouseServiceDetailActivity.class);
					} 
					intent.putExtra("FORUMID", mainList.get(groupPosition).getItems().get(childPosition).getItemID());
					context.startActivity(intent);
				}
			});

			// 单个选中
			viewholder.cCb1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches call the activity in the same order: first checkChild with "1"
					// or "0", then checklist1 is updated, then setSum, then childCheckgroup.
					if (((CheckBox) v).isChecked()) {// 如果选中

						((DistrictShoppingCart_New) context).checkChild(
								groupPosition, childPosition, "1");
						String itemid = mainList.get(groupPosition).getItems()
								.get(childPosition).getItemID();// 获取当前位置的id
						checklist1.add(itemid);// 装进托管类表
						((DistrictShoppingCart_New) context).setSum(); // 重新获取总价
						((DistrictShoppingCart_New) context).childCheckgroup();
					} else {
						((DistrictShoppingCart_New) context).checkChild(
								groupPosition, childPosition, "0");
						String itemid = mainList.get(groupPosition).getItems()
								.get(childPosition).getItemID();
						// List.remove(Object) drops only the first equal id and leaves the list
						// unchanged if the id is absent.
						checklist1.remove(itemid);
						((DistrictShoppingCart_New) context).setSum();
						((DistrictShoppingCart_New) context).childCheckgroup();
					}
				}
			});
			// Final copy so the stepper listeners can write into this row's quantity field.
			final ViewHolderChile chile=viewholder;
			// 商品数量减1
			viewholder.cLl1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The quantity is read from the bean, not from cEt, so typed text is not used
					// here. Only values above 1 go down: 3 becomes 2 and is sent via setNumber,
					// while 1 stays 1 and nothing is sent.
					i = Integer.parseInt(mainList.get(groupPosition).getItems()
							.get(childPosition).getQuity());
					if (i > 1) {
						i = i - 1;
						chile.cEt.setText("" + i);
						((DistrictShoppingCart_New) context).setNumber(
								groupPosition, childPosition, i);
						// The total is recomputed only when the activity's getIsCheck returns
						// true.
						if (((DistrictShoppingCart_New) context).getIsCheck()) {
							((DistrictShoppingCart_New) context).setSum();
						}
					}
				}
			});

			// 商品数量加1
			viewholder.cLl2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					i = Integer.parseInt(mainList.get(groupPosition).getItems()
							.get(childPosition).getQuity());
					i = i + 1;
					// The 1000 check comes first, so reaching 1000 resets the quantity to 1
					// whatever the stock. With stock 50, quantity 5 becomes 6 and is stored, while
					// quantity 49 gives 50, which meets the stock, so 50 is stored.
					if (i == 1000) {
						chile.cEt.setText("1");
						((DistrictShoppingCart_New) context).setNumber(
								groupPosition, childPosition, 1);
					} else if (i >= Integer.parseInt(mainList
							.get(groupPosition).getItems().get(childPosition)
							.getInventory())) {
						chile.cEt.setText(mainList.get(groupPosition)
								.getItems().get(childPosition).getInventory());
						((DistrictShoppingCart_New) context).setNumber(
								groupPosition,
								childPosition,
								Integer.parseInt(mainList.get(groupPosition)
										.getItems().get(childPosition)
										.getInventory()));
					} else {
						chile.cEt.setText("" + i);
						((DistrictShoppingCart_New) context).setNumber(
								groupPosition, childPosition, i);
					}
					// Unlike minus, plus always calls setNumber, even when the quantity is already
					// at stock.
					if (((DistrictShoppingCart_New) context).getIsCheck()) {
						((DistrictShoppingCart_New) context).setSum();
					}
				}
			});

			// Restyles both stepper controls with the line_gray colour on every bind.
			Commons.setShape(context, viewholder.cLl1,context.getResources().getColor(R.color.line_gray), 0, 0);
			Commons.setShape(context, viewholder.cLl2,context.getResources().getColor(R.color.line_gray), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report themselves as selectable, so the list can deliver child click events.
		return true;
	}

}
