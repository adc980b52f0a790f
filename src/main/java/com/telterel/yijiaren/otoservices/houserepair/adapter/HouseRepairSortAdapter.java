/*
 * Drives a category list that shows either a main or an assistant column, chosen once by
 * mainOrAss, and highlights one selected row. The selection is stored by setSelectedPosition and
 * only shows up after refresh redraws the rows.
 */
package com.telterel.yijiaren.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.List;

public class HouseRepairSortAdapter<T> extends MyBaseAdapter<T> {
    /**
     * Starts at 0, so the first row is highlighted before any selection.
     */
    private int selectedPosition = 0;
    private String mainOrAss;

    public HouseRepairSortAdapter(Context context, List<T> datas, String mainOrAss) {
        super(context, datas);
        this.mainOrAss = mainOrAss;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.ll_main_list);
        viewHolder.ll2 = (LinearLayout) converView.findViewById(R.id.ll_ass_list);
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_main);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_ass);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(
                R.layout.item_more_good, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {

        // Only tv1 gets the highlight in either mode, white when selected and mine_diliver
        // otherwise.
        if (selectedPosition == position) {
            viewHolder.tv1.setBackgroundResource(R.color.white);
        } else {
            viewHolder.tv1
                    .setBackgroundResource(R.color.mine_diliver);
        }

        // Mode 1 hides ll2 and writes the type name into tv1; any other value hides ll1 and uses
        // tv2. Since mainOrAss is fixed, every row hides the same layout.
        if (mainOrAss.equals("1")) {
            viewHolder.ll2.setVisibility(View.GONE);
            viewHolder.tv1.setText(((HouseRepairSortMainBean) datas.get(position)).getTypeName());
        } else {
            viewHolder.ll1.setVisibility(View.GONE);
            viewHolder.tv2.setText(((HouseRepairSortMainBean) datas.get(position)).getTypeName());
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
