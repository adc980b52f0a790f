/*
 * Lists the charge items of a repair service, one row per NextLevelBean2. Each row has a rotated
 * sequence label, title, material, working hours and a styled remark. The standard hooks inflate
 * item_house_repair_charge, cache its views and fill them per position.
 */
package com.telterel.yijiaren.otoservices.houserepair.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.MyTextView;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairChargeBean;

import java.util.ArrayList;
import java.util.List;

public class HouseRepairChargeAdapter<T> extends MyBaseAdapter<T> {

    private List<HouseRepairChargeBean.NextLevelBean2> list;
    public HouseRepairChargeAdapter(Context context, List<T> datas) {
        super(context, datas);
        // The cast to ArrayList is checked at runtime, so datas must be an ArrayList or
        // construction throws ClassCastException; the element type is not checked.
        this.list = (ArrayList<HouseRepairChargeBean.NextLevelBean2>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv_no = (MyTextView) converView.findViewById(R.id.tv_no);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_title);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_material);
        viewHolder.tv4 = convertoTextView(converView, R.id.tv_time);
        viewHolder.tv5 = convertoTextView(converView, R.id.tv_remark);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_house_repair_charge,
                null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {
        try {
            HouseRepairChargeBean.NextLevelBean2 bean = list.get(position);
            viewHolder.tv_no.setDegrees(-90);
            // Numbers are one-based and padded to two digits: position 4 gives List 05, position
            // 11 gives List 12.
            int lastpositon = position + 1;
            if (lastpositon < 10) {
                viewHolder.tv_no.setText("List 0" + lastpositon);
            } else {
                viewHolder.tv_no.setText("List " + lastpositon);
            }
            viewHolder.tv2.setText(bean.getTitle());
            viewHolder.tv3.setText(bean.getMaterial());
            viewHolder.tv4.setText(bean.getWorkinghours());
            // The label is two characters followed by three spaces. Span 0 to 2 styles just the
            // label with textStyle2, and span 2 to the end styles the spaces and standards text
            // with textStyle3. A null standards value appears as the text null.
            String remark = "备注   " + bean.getServicestandards();
            SpannableString styledText = new SpannableString(remark);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.textStyle2), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.textStyle3), 2, remark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv5.setText(styledText, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
        }
    }
}
