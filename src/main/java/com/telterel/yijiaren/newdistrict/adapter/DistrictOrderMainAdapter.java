/*
 * Renders one row per order: the shop name, order date and number, the item count, the freight,
 * the total, a status label with the action views that fit it, and a nested list of the order's
 * items drawn by DistrictOrderChildAdapter. Each time configViewData fills a row it creates a new
 * child adapter that shows at most two items; pressing btn1 rebuilds it with all items. Tapping an
 * item opens a detail screen only when that item's order type is "0". All the action text views
 * share the listener passed to the constructor, so that listener has to tell them apart by the
 * view it receives.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.ChildListView;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.bean.MyOrderChildBean;
import com.telterel.yijiaren.newdistrict.bean.MyOrderMainBean;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DistrictOrderMainAdapter<T> extends MyBaseAdapter<T> {
  /**
   * Holds the items of the row filled most recently; every configViewData call reassigns it, and
   * it is shared by all rows.
   */
  private List<MyOrderChildBean> childList = new ArrayList<MyOrderChildBean>();
  private List<MyOrderMainBean> mainList;
  /**
   * The child adapter created last; it is overwritten for every row and on every expand click, so
   * it does not belong to any one row.
   */
  private DistrictOrderChildAdapter<MyOrderChildBean> mAdapter;
  /**
   * Working list for the truncated or expanded item view; a new instance is made each time it is
   * refilled.
   */
  private List<MyOrderChildBean> list = new ArrayList<MyOrderChildBean>();
  /**
   * Shared click listener for the action views; it may be null.
   */
  private View.OnClickListener listener;

  public DistrictOrderMainAdapter(Context context, List<T> datas,
      View.OnClickListener listene) {
    super(context, datas);
    this.mainList = (List<MyOrderMainBean>) datas;
    this.listener = listene;
  }

  @Override
  public void initViewChild(ViewHolder viewHolder, View converView) {
    viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
    viewHolder.tv2 = convertoTextView(converView, R.id.tv_order_time);
    viewHolder.tv3 = convertoTextView(converView, R.id.tv_state);
    viewHolder.tv4 = convertoTextView(converView, R.id.tv_order_number);
    viewHolder.tv5 = convertoTextView(converView, R.id.tv_all_count);
    viewHolder.tv6 = convertoTextView(converView, R.id.tv_price);
    viewHolder.tv7 = convertoTextView(converView, R.id.tv_refund);
    viewHolder.tv8 = convertoTextView(converView, R.id.tv_toshop);
    viewHolder.tv9 = convertoTextView(converView, R.id.tv_topay);
    viewHolder.tv10 = convertoTextView(converView, R.id.tv_content);
    viewHolder.tv11 = convertoTextView(converView, R.id.tv_cancel_order);
    viewHolder.tv12 = convertoTextView(converView, R.id.tv_freight);
    viewHolder.tv13 = convertoTextView(converView, R.id.tv_order_detail);
    viewHolder.tv14 = convertoTextView(converView, R.id.tv_coupon);
    viewHolder.btn1 = convertoButton(converView, R.id.btn_other);
    // lv1 holds the nested item list that configViewData builds.
    viewHolder.lv1 = (ChildListView) converView.findViewById(R.id.lv_order_ass);
    viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_to_shop);
  }

  @Override
  public View getLayout() {

    return LayoutInflater.from(context).inflate(R.layout.item_order_main, null);
  }

  @Override
  public void configViewData(final ViewHolder viewHolder, final int position) {
    MyOrderMainBean mainBean = mainList.get(position);
    childList = mainBean.getItems();
    // Precondition: every order has at least one item, because the freight below is read from
    // get(0).
    final int count = childList.size();
    viewHolder.tv1.setText(mainBean.getComapnyName());
    viewHolder.tv2.setText("下单时间:" + mainBean.getBillDate());
    viewHolder.tv4.setText("订单号:" + mainBean.getBillNO());
    viewHolder.tv5.setText("共" + count + "件商品");
    // Freight comes only from the first item. If it is null, tv12 is cleared.
    if (mainBean.getItems().get(0).getItemInfo().getFreight() != null)
      viewHolder.tv12.setText("运费:￥"
          + Commons.getPriceSum(mainBean.getItems().get(0).getItemInfo().getFreight()));
    else
      viewHolder.tv12.setText("");

    // Order type "0" shows the bill amount, with a coupon note when the coupon id is not "0". For
    // example, id "12" with amount "5" gives " (优惠券已减5元)". Any other type shows the due amount.
    // tv14 gets the reckon-type text in both branches but is visible only when the reduction
    // amount is neither "0" nor empty.
    if (mainBean.getOrderType().equals("0")) {
      if (!mainBean.getCoupon_Use_Id().equals("0")) {
        viewHolder.tv14.setVisibility(View.VISIBLE);
        viewHolder.tv14.setText(" (优惠券已减" + mainBean.getCoupon_Atm() + "元)");
      }
      else {
        viewHolder.tv14.setVisibility(View.GONE);
      }
      viewHolder.tv6.setText("¥ " + Commons.getPriceSum(mainBean.getBillAtm()));
    }
    else {
      if (!mainBean.getReductionAtm().equals("0")
          && !mainBean.getReductionAtm().equals("")) {
        viewHolder.tv14.setVisibility(View.VISIBLE);
        viewHolder.tv14.setText(" (" + mainBean.getPayreckonTypeStr() + ")");
      }
      else {
        viewHolder.tv14.setVisibility(View.GONE);
        viewHolder.tv14.setText(" (" + mainBean.getPayreckonTypeStr() + ")");
      }
      viewHolder.tv6.setText("¥ " + Commons.getPriceSum(mainBean.getDueAtm()));
    }

    // Every branch sets the visibility of tv7, tv9, tv10, tv11 and tv13, so a reused row never
    // keeps another state's actions. States "0" and "1" show pay and cancel. "90", "99" and "100"
    // show only the detail view, and "-1" shows none of them. Any other state shows the refund
    // view and the detail view. tv10 is hidden in every state.
    if (mainList.get(position).getBillState().equals("0")) {
      viewHolder.tv9.setVisibility(View.VISIBLE);
      viewHolder.tv7.setVisibility(View.GONE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.VISIBLE);
      viewHolder.tv3.setText("未确认订单");
      viewHolder.tv9.setText("前往付款");
      viewHolder.tv13.setVisibility(View.GONE);
    }
    else if (mainList.get(position).getBillState().equals("1")) {
      viewHolder.tv9.setVisibility(View.VISIBLE);
      viewHolder.tv7.setVisibility(View.GONE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.VISIBLE);
      viewHolder.tv3.setText("未付款");
      viewHolder.tv9.setText("前往付款");
      viewHolder.tv13.setVisibility(View.GONE);
    }
    else if (mainList.get(position).getBillState().equals("90")) {
      viewHolder.tv9.setVisibility(View.GONE);
      viewHolder.tv7.setVisibility(View.GONE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.GONE);
      viewHolder.tv3.setText("已申请退款");
      viewHolder.tv9.setText("前往付款");
      viewHolder.tv13.setVisibility(View.VISIBLE);
    }
    else if (mainList.get(position).getBillState().equals("99")) {
      viewHolder.tv9.setVisibility(View.GONE);
      viewHolder.tv7.setVisibility(View.GONE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.GONE);
      viewHolder.tv3.setText("退款成功");
      viewHolder.tv9.setText("前往付款");
      viewHolder.tv13.setVisibility(View.VISIBLE);
    }
    else if (mainList.get(position).getBillState().equals("100")) {
      viewHolder.tv9.setVisibility(View.GONE);
      viewHolder.tv7.setVisibility(View.GONE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.GONE);
      viewHolder.tv3.setText("交易成功");
      viewHolder.tv9.setText("前往付款");
      viewHolder.tv13.setVisibility(View.VISIBLE);
    }
    else if (mainList.get(position).getBillState().equals("-1")) {
      viewHolder.tv9.setVisibility(View.GONE);
      viewHolder.tv7.setVisibility(View.GONE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.GONE);
      viewHolder.tv3.setText("已取消");
      viewHolder.tv9.setText("前往付款");
      viewHolder.tv13.setVisibility(View.GONE);
    }
    else {
      viewHolder.tv9.setVisibility(View.GONE);
      viewHolder.tv7.setVisibility(View.VISIBLE);
      viewHolder.tv10.setVisibility(View.GONE);
      viewHolder.tv11.setVisibility(View.GONE);
      viewHolder.tv7.setText("退款");

      viewHolder.tv3.setText("已付款");
      viewHolder.tv9.setText("确认收货");
      viewHolder.tv13.setVisibility(View.VISIBLE);
    }
    Log.i("TAG", "" + count);
    // With two or fewer items, the whole list is shown and the expand button is hidden. For
    // example, 5 items show the first two plus a button reading "显示其余3件 ▼" (5 - 2 = 3).
    if (count <= 2) {
      viewHolder.btn1.setVisibility(View.GONE);
      mAdapter = new DistrictOrderChildAdapter<MyOrderChildBean>(context, childList);
      viewHolder.lv1.setAdapter(mAdapter);
      mAdapter.refresh();
    }
    else {
      // Only the first two items are shown until the button expands the list
      list = new ArrayList<MyOrderChildBean>();
      viewHolder.btn1.setVisibility(View.VISIBLE);
      viewHolder.btn1.setText("显示其余" + (count - 2) + "件 ▼");
      for (int i = 0; i < 2; i++) {
        list.add(childList.get(i));
      }
      mAdapter = new DistrictOrderChildAdapter<MyOrderChildBean>(context, list);
      viewHolder.lv1.setAdapter(mAdapter);
      mAdapter.refresh();
    }
    // The handler re-reads this order's items from mainList through the final position rather than
    // from the shared childList, which by click time may hold another row's items. It then shows
    // all of them in a new adapter and hides the button.
    viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        viewHolder.btn1.setVisibility(View.GONE);
        list = new ArrayList<MyOrderChildBean>();
        list.addAll(mainList.get(position).getItems());
        mAdapter = new DistrictOrderChildAdapter<MyOrderChildBean>(context, list);
        viewHolder.lv1.setAdapter(mAdapter);
        mAdapter.refresh();
      }
    });

    // position2 indexes the list as displayed. The truncated list keeps the first two items in
    // their original order, so the index maps directly onto getItems(). Goods-type items target
    // the goods detail screen and all others the house service screen, but the screen is started
    // only when the item's order type is "0".
    viewHolder.lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position2,
          long arg3) {
        Intent intent;
        if (mainList.get(position).getItems().get(position2).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
          intent = new Intent(context, DistrictGoodsDetilActivity.class);
        }
        else {
          intent = new Intent(context, HouseServiceDetailActivity.class);
        }
        if (mainList.get(position).getItems().get(position2).getOrderType().equals("0")) {
          // Passes the item id under FORUMID and the item type under itemType.
          intent.putExtra("FORUMID",
              mainList.get(position).getItems().get(position2).getItemInfo().getItemID());
          intent.putExtra("itemType",
              mainList.get(position).getItems().get(position2).getItemInfo().getItemType());
          context.startActivity(intent);
        }
      }
    });
    // The one listener is attached to all six action views, and only when it is non-null.
    if (listener != null) {
      viewHolder.tv7.setOnClickListener(listener);
      viewHolder.tv8.setOnClickListener(listener);
      viewHolder.tv9.setOnClickListener(listener);
      viewHolder.tv10.setOnClickListener(listener);
      viewHolder.tv11.setOnClickListener(listener);
      viewHolder.tv13.setOnClickListener(listener);
    }
  }

  /**
   * Redraws all rows from mainList as it stands now.
   */
  public void refresh() {
    notifyDataSetChanged();
  }
}
