/*
 * Binds BillBean items to the month rows of a bill list. Each row shows the month and "/year"
 * taken from the bill date, the ATM value, and the Dispay value formatted by Commons.getPriceSum.
 * The Dispay text is gray when the bill state is "100" and orange otherwise. Any failure while
 * binding a row is logged under TAG, and the views after the failing step are not set for that
 * row.
 */
package com.telterel.yijiaren.communityservices.bill.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.communityservices.bill.bean.BillBean;
import com.telterel.yijiaren.communityservices.bill.bean.DetailInfoBean;

import java.util.List;

/**
 * 账单适配器
 */
public class BillAdapter<T> extends MyBaseAdapter<T> {

    public DetailInfoBean detailInfoBean;
    private final String TAG = "BillAdapter";

    public BillAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.month);
        viewHolder.tv2 = convertoTextView(converView, R.id.year);
        viewHolder.tv3 = convertoTextView(converView, R.id.pay);
        viewHolder.tv4 = convertoTextView(converView, R.id.unpay);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context)
                .inflate(R.layout.bill_list_item, null);
    }

    /**
     * Items must be BillBean despite the generic T. For a date "YYYY-MM-DD", tv1 gets "MM" from
     * indices 5–6 and tv2 gets "/YYYY" from indices 0–3.
     */
    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try {
            viewHolder.tv1.setText(((BillBean) datas.get(position)).getDate()
                    .substring(5, 7));
            viewHolder.tv2.setText("/"
                    + ((BillBean) datas.get(position)).getDate().substring(0, 4));
            viewHolder.tv3.setText(((BillBean) datas.get(position)).getATM());
            // Only the exact state "100" gets the gray colour; every other state string gets
            // orange.
            if (!((BillBean) datas.get(position)).getState().equals("100")) {
                viewHolder.tv4.setTextColor(context.getResources().getColor(R.color.main_orange));
            } else {
                viewHolder.tv4.setTextColor(context.getResources().getColor(R.color.text_gray80));
            }
            viewHolder.tv4.setText(Commons.getPriceSum(((BillBean) datas.get(position))
                    .getDispay()));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Redraws the rows from the current datas list; it does not reload anything.
     */
    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

}
