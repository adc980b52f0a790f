/*
 * Shows the user's shopping cart as an expandable list of groups, each holding item beans, and
 * tracks selection with "0"/"1" strings on both groups and items. Those flags drive the total
 * price, the order-button count and the select-all box. Server replies all come back through one
 * handler, keyed by msg.what: 0 reloads the cart, 2 creates bills, 5 submits one bill and 4
 * removes one item. Ordering runs create, then submit every returned bill, then remove each
 * ordered item, then open the payment screen. Deleting posts one removal per selected item and
 * reloads the cart once every removal succeeds. The counters overcount and deletecount, together
 * with the flag isorderOrCancel, carry progress between these replies.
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class DistrictShoppingCart extends MyBaseActivity {

	private static String TAG = "DistrictShoppingCart";
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;// 返回按钮
	@ViewInject(id = R.id.lin_right)
	private TextView edit;
	@ViewInject(id = R.id.tv_price)
	private TextView sumPrice;// 总价
	@ViewInject(id = R.id.tv_commit_order)
	private TextView commit_order;// 提交订单
	@ViewInject(id = R.id.checkBox1)
	private CheckBox select_all;// 全选
	/**
	 * Static flag rewritten by every getIsCheck call; it keeps its previous value if that call
	 * throws.
	 */
	public static boolean isChecking = false;// 是否选择
	private Dialog msgDialog;
	private Dialog progressDialog;
	@ViewInject(id = R.id.elv_main_list)
	private ExpandableListView lv_shoppingCar;// 购物车的列表
	/**
	 * The adapter is built over this list, so it is cleared and refilled in place, and views are
	 * refreshed with notifyDataSetChanged after each change.
	 */
	public List<ShoppingCarMainBean> mainlist = new ArrayList<ShoppingCarMainBean>();
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.iv_no_img)
	private ImageView iv_no_img;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	@ViewInject(id = R.id.btn_to)
	private Button to_add_good;
	private ShoppingcarAdapter mAdapter;
	/**
	 * Items sent in the current order; case 4 compares deletecount against its size to know when
	 * every ordered item has been removed.
	 */
	private List<OrderBean> order = new ArrayList<OrderBean>();
	@ViewInject(id = R.id.tv_delete)
	private TextView tv_delete;
	/**
	 * Items chosen for deletion; case 4 compares deletecount against its size in the delete flow.
	 */
	private List<OrderBean> cancelList = new ArrayList<OrderBean>();
	/**
	 * Bill ids from the create-bill reply; its length is the number of submit replies case 5 waits
	 * for, and it is passed to the payment screen.
	 */
	public static String[] billID;
	/**
	 * Number of successful bill-submit replies in the current order flow.
	 */
	private int overcount = 0;
	/**
	 * True during an order flow, false during a delete flow; decides which list cases 4 and 5
	 * count against.
	 */
	private static boolean isorderOrCancel;
	/**
	 * Number of successful removal replies, reset whenever a flow starts, finishes or fails.
	 */
	private int deletecount = 0;
	@ViewInject(id = R.id.ll_order)
	private LinearLayout ll_order;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_shopping_car, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("购物车");
			edit.setText("编辑");
			tv_no_text.setText("暂无商品");
			iv_no_img.setBackgroundResource(R.drawable.bg_no_good);
			back.setOnClickListener(listener);
			edit.setOnClickListener(listener);
			commit_order.setOnClickListener(listener);
			tv_delete.setOnClickListener(listener);
			select_all.setOnClickListener(listener);
			// Returning false leaves the click unconsumed, so the list still expands or collapses
			// the group itself.
			lv_shoppingCar
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							Log.i(TAG, "" + groupPosition);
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
			// This dialog is reused by the order and delete buttons and by the handler, which
			// dismisses it when a flow ends.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			finalUitl.getResponse(handler,
					"http://mall.example/api/Mall/GetUserMallCar_New",
					new String[] { "UserID=" + MyApplication.user.getUserID() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 is treated as a failed request and reported with a message dialog.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(DistrictShoppingCart.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				// Every reply must be JSON with Result and ErrorMessage; if either is missing the
				// exception is caught at the end and the switch is skipped.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");

				switch (msg.what) {
				case 0:
					Log.i(TAG, "购物车数据：" + msg.obj.toString());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (result) {
						no_data.setVisibility(View.GONE);
						List<ShoppingCarMainBean> temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<List<ShoppingCarMainBean>>() {
										}.getType());
						mainlist.clear();
						if (temp.size() > 0) {
							mainlist.addAll(temp);
							// A fresh adapter is set on each load; every group is expanded and all
							// group and item flags are reset to "0", so a reload starts with
							// nothing selected.
							mAdapter = new ShoppingcarAdapter(
									DistrictShoppingCart.this, mainlist, null);
							lv_shoppingCar.setAdapter(mAdapter);
							int size = mAdapter.getGroupCount();
							for (int groupIndex = 0; groupIndex < size; groupIndex++) {
								lv_shoppingCar.expandGroup(groupIndex);
								mainlist.get(groupIndex).setIsChoose("0");
								for (int j = 0; j < mainlist.get(groupIndex)
										.getItems().size(); j++) {
									mainlist.get(groupIndex).getItems().get(j)
											.setIsChoose("0");
								}
							}
						} else {
							no_data.setVisibility(View.VISIBLE);
							// An empty cart only needs a refresh, because mainlist was already
							// cleared above.
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}
						select_all.setChecked(false);
						// With everything unselected this sets the total to zero and the button
						// count to 0.
						setSum();
					} else {
						// A false Result leaves an empty list on screen with the no-data view
						// shown.
						mainlist.clear();
						mAdapter = new ShoppingcarAdapter(
								DistrictShoppingCart.this, mainlist, null);
						lv_shoppingCar.setAdapter(mAdapter);
						if (mainlist.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}
					}

					break;

				case 2:
					Log.i(TAG, "创建订单" + msg.obj.toString());

					if (result) {
						JSONArray resudata = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");

						// Each returned id is submitted at once with what 5. For example, two ids
						// send two submits, and overcount reaches billID.length on the second
						// success.
						billID = new String[resudata.length()];
						for (int billIndex = 0; billIndex < resudata.length(); billIndex++) {
							String redata = resudata.getString(billIndex);
							billID[billIndex] = redata;

							finalUitl
									.getResponse(
											handler,
											5,
											"http://mall.example/api/Mall/UserSubmitBillNew",
											new String[] {
													"UserID="
															+ MyApplication.user.getUserID(),
													"BillID=" + redata });

						}
					} else {
						// Re-enables the order button that userCreateBill disabled and ends the
						// loading dialog.
						showLongToast(ErrorMessage);
						commit_order.setEnabled(true);

						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					break;

				case 4:
					Log.i("remove", msg.obj.toString());
					if (result) {
						// Removal replies from both flows arrive here; isorderOrCancel tells them
						// apart.
						deletecount++;
						if (isorderOrCancel) {
							// Order flow: when the last ordered item is removed (for example the
							// third of three), open the payment screen with the bill ids and close
							// the cart.
							if (deletecount == order.size()) {

								progressDialog.dismiss();
								Intent intent = new Intent(
										DistrictShoppingCart.this,
										ActivityDistrictChoosePay.class);
								Bundle b = new Bundle();
								b.putStringArray("billID", billID);
								intent.putExtras(b);
								startActivity(intent);
								finish();
								deletecount = 0;
								overcount = 0;
								commit_order.setEnabled(true);
							}
						} else {
							// Delete flow: after the last removal, reload the cart with what 0,
							// which also resets the selection and total.
							if (deletecount == cancelList.size()) {
								showShortToast("删除成功");
								progressDialog.dismiss();
								finalUitl
										.getResponse(
												handler,
												0,
												"http://mall.example/api/Mall/GetUserMallCar_New",
												new String[] { "UserID="
														+ MyApplication.user.getUserID() });

								deletecount = 0;
								tv_delete.setEnabled(true);
							}
						}
					} else {
						// One failed removal resets the counter and re-enables both buttons so the
						// user can retry.
						deletecount = 0;
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						commit_order.setEnabled(true);
						tv_delete.setEnabled(true);
					}
					mAdapter.notifyDataSetChanged();
					break;

				case 5:
					Log.i(TAG, "订单提交成功" + msg.obj.toString());

					if (result) {
						overcount++;

						List<OrderBean> order2;
						if (isorderOrCancel) {
							order2 = order;
						} else {
							order2 = cancelList;
						}

						// Removal starts only once every bill has been submitted; each item is
						// posted separately, and the replies are counted in case 4.
						if (overcount == billID.length) {
							for (int orderIndex = 0; orderIndex < order2.size(); orderIndex++) {
								OrderBean shopforumBean = order2.get(orderIndex);
								String reString = gson.toJson(shopforumBean);
								Log.i("restring", reString);
								AjaxParams params = new AjaxParams();
								// Content-Type and User-Agent are placed as parameters next to an
								// empty-keyed entry holding the item's JSON.
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								finalUitl
										.postResponse(
												handler,
												4,
												"http://mall.example/api/Mall/RemoveItemFromMallCar?UserID="
														+ MyApplication.user.getUserID(),
												params);
							}
							showLongToast("订单提交成功");

						}

					} else {
						showLongToast(ErrorMessage);
						// A failed submit resets the count so the next attempt starts from zero.
						overcount = 0;
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						commit_order.setEnabled(true);
					}

					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.lin_right:
				// The mode is read from the button's own label: in edit mode the order bar hides,
				// the delete button shows and the label becomes "完成".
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
				// Applies checkGroup to every group; each call also recomputes the group flags,
				// the select-all box and the total.
				int size = mainlist.size();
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
			case R.id.tv_commit_order:
				// The loading dialog is shown before the profile check; an AreaID of "0" triggers
				// a prompt whose yes button continues through onDialogTipsClick.
				progressDialog.show();
				isorderOrCancel = true;
				if (MyApplication.user.getAreaID().toString().equals("0")) {
					msgDialog = MyBaseActivity.createMsgDialog(
							DistrictShoppingCart.this, "提示", "请及时完善个人资料", "0",
							null, onDialogTipsClick);
					msgDialog.show();
				} else {
					// 提交订单
					userCreateBill();

				}
				break;
			case R.id.tv_delete:
				// The delete button stays disabled until every removal succeeds or one fails.
				if (getIsCheck()) {
					tv_delete.setEnabled(false);
					progressDialog.show();
					isorderOrCancel = false;
					deletecount = 0;
					cancelList.clear();
					// cancelList is rebuilt from the current selection and deletecount is reset,
					// so case 4 counts from zero.
					cancelList = getList();
					if (cancelList.size() > 0) {
						for (int i = 0; i < cancelList.size(); i++) {
							OrderBean shopforumBean = cancelList.get(i);
							String reString = gson.toJson(shopforumBean);
							Log.i("restring", reString);
							AjaxParams params = new AjaxParams();
							params.put("Content-Type", "application/json");
							params.put("User-Agent", "Fiddler");
							params.put("", reString);
							finalUitl
									.postResponse(
											handler,
											4,
											"http://mall.example/api/Mall/RemoveItemFromMallCar?UserID="
													+ MyApplication.user.getUserID(), params);
						}

					}

				} else {
					msgDialog = MyBaseActivity.createMsgDialog(
							DistrictShoppingCart.this, "提示", "至少选择一个商品进行删除",
							"0", null, null);
					msgDialog.show();

				}

				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener onDialogTipsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the yes button creates the bill; other clicks in the dialog do nothing here.
			if (v.getId() == R.id.btn_yes) {
				userCreateBill();
				msgDialog.dismiss();
			}
		}
	};

	/**
	 * 改变组的check
	 * 
	 * @param groupposition
	 * @param ischeck
	 */
	public void checkGroup(int groupposition, String ischeck) {
		// Items whose ItemCode is "0" are skipped and keep their flag. For example, checking a
		// group with codes "5" and "0" marks only the first, and childCheckgroup then sets the
		// group back to "0" because only 1 of 2 items is selected.
		List<OrderBean> chiless = mainlist.get(groupposition).getItems();
		for (int i = 0; i < chiless.size(); i++) {
			if (!chiless.get(i).getItemCode().equals("0")) {
				checkChild(groupposition, i, ischeck);
			}
		}
		mainlist.get(groupposition).setIsChoose(ischeck);
		childCheckgroup();
		setSum();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 改变子类的check
	 * 
	 * @param groupposition
	 * @param childposition
	 * @param ischeck
	 */
	public void checkChild(int groupposition, int childposition, String ischeck) {
		// Only the item flag changes; group flags, select-all and the total are left for
		// checkGroup or other callers to recompute.
		mainlist.get(groupposition).getItems().get(childposition)
				.setIsChoose(ischeck);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 计算总价
	 */
	public void setSum() {
		// Adds up price times quantity over the selected items; price is parsed as double and
		// quantity as int, and non-numeric text throws. For example, price "12.5" with quantity
		// "2" adds 25.0.
		double sum = 0.0;
		for (int i = 0; i < mainlist.size(); i++) {
			List<OrderBean> childlist = mainlist.get(i).getItems();
			for (int j = 0; j < childlist.size(); j++) {
				if (childlist.get(j).getIsChoose().equals("1")) {
					double parseDouble = Double.parseDouble(childlist.get(j)
							.getPrice());
					sum += Integer.parseInt(childlist.get(j).getQuity())
							* parseDouble;
				}
			}
		}
		String sums = Commons.getPriceSum(sum);
		Log.i(TAG, sums);
		sumPrice.setText(sums);
		// The count on the order button is the number of selected items.
		commit_order.setText("确认下单(" + getList().size() + ")");
	}

	/**
	 * 改变商品数量
	 * 
	 * @param groupposition
	 * @param childposition
	 * @param i
	 */
	public void setNumber(int groupposition, int childposition, int i) {
		// Stores the quantity as text; the total is not recalculated here.
		mainlist.get(groupposition).getItems().get(childposition)
				.setQuity(i + "");
	}

	/**
	 * 判断有没有选中的商品
	 * 
	 * @return
	 */
	public boolean getIsCheck() {
		try {
			// Joins every item flag and looks for "1"; for example, "0010" means at least one item
			// is selected.
			String ping = "";
			for (int i = 0; i < mainlist.size(); i++) {
				List<OrderBean> childlist = mainlist.get(i).getItems();
				for (int j = 0; j < childlist.size(); j++) {
					ping += childlist.get(j).getIsChoose();
				}
			}
			if (ping.contains("1")) {
				isChecking = true;
			} else {
				isChecking = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isChecking;
	}

	/**
	 * 如果所有子类都为true则组为true
	 * 
	 * 如果所有组为true则全选设置true
	 */
	public void childCheckgroup() {
		// A group becomes "1" only when all its items are "1". A group with no items also becomes
		// "1", since 0 equals 0, and an empty cart leaves select-all checked.
		int groupall = 0;
		int childall = 0;
		for (int i = 0; i < mainlist.size(); i++) {
			for (int j = 0; j < mainlist.get(i).getItems().size(); j++) {
				if (mainlist.get(i).getItems().get(j).getIsChoose()
						.equals("1")) {
					childall++;
				}
			}
			if (childall == mainlist.get(i).getItems().size()) {
				mainlist.get(i).setIsChoose("1");
			} else {
				mainlist.get(i).setIsChoose("0");
			}
			// Reset so each group counts only its own items.
			childall = 0;
			if (mainlist.get(i).getIsChoose().equals("1")) {
				groupall++;
			}
		}
		if (groupall == mainlist.size()) {
			select_all.setChecked(true);
		} else {
			select_all.setChecked(false);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择的商品添加到订单
	 * 
	 * @return
	 */
	private List<OrderBean> getList() {
		// Returns the selected OrderBean objects from mainlist in group-then-item order, without
		// copying them.
		List<OrderBean> list = new ArrayList<OrderBean>();
		for (int i = 0; i < mainlist.size(); i++) {
			List<OrderBean> childlist = mainlist.get(i).getItems();
			for (int j = 0; j < childlist.size(); j++) {
				if (childlist.get(j).getIsChoose().equals("1")) {
					list.add(childlist.get(j));
				}
			}
		}
		return list;
	}

	/**
	 * 提交订单
	 */
	private void userCreateBill() {
		// With nothing selected, prompt and dismiss the loading dialog the click handler showed.
		order.clear();
		order = getList();
		if (order.size() <= 0) {
			msgDialog = createMsgDialog(DistrictShoppingCart.this, "提示",
					"至少选择一个商品", "0", null, null);
			msgDialog.show();
			progressDialog.dismiss();
		} else {
			// Blocks repeat taps and resets both counters before all selected items are posted as
			// one JSON array with what 2.
			commit_order.setEnabled(false);
			overcount = 0;
			deletecount = 0;
			String reString1 = gson.toJson(order);
			Log.i("dindan", "" + reString1);
			AjaxParams params1 = new AjaxParams();
			params1.put("Content-Type", "application/json");
			params1.put("User-Agent", "Fiddler");
			params1.put("", reString1);
			finalUitl
					.postResponse(
							handler,
							2,
							"http://mall.example/api/Mall/UserCreateBillNew_New?UserID="
									+ MyApplication.user.getUserID() + "&HouseID="
									+ MyApplication.user.getHouseID(), params1);
		}

	}

}
