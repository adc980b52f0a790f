/*
 * Lists repair masters with photo, name, staff code and company, and lets the user pick one when
 * the hosting HouseRepairMasterActivity allows it. The standard hooks inflate
 * item_house_repair_master, cache its image and text views, and fill them per position; refresh
 * redraws the list after the data changes.
 */
package com.telterel.yijiaren.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairMasterActivity;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterBean;

import java.util.List;

public class HouseRepairMasterAdapter<T> extends MyBaseAdapter<T> {

    /**
     * One listener shared by every row's tv6; it receives the clicked view but no position.
     */
    OnClickListener listener;
    List<MasterBean> list;

    public HouseRepairMasterAdapter(Context context, List<T> datas,
                                    OnClickListener listener) {
        super(context, datas);
        this.listener = listener;
        list = (List<MasterBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {

        viewHolder.iv1 = convertoImage(converView, R.id.iv_master_image);
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_id);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_company);
        viewHolder.tv4 = convertoTextView(converView, R.id.tv_choose_text);
        viewHolder.tv6 = convertoTextView(converView, R.id.tv_choose);

    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(
                R.layout.item_house_repair_master, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {
        MasterBean bean = list.get(position);

        viewHolder.tv1.setText("维修师傅 - " + bean.getName());
        viewHolder.tv2.setText("员工工号:" + bean.getCode());
        viewHolder.tv3.setText("所属公司:" + bean.getCompanyName());
        MyApplication.Imageload(bean.getHeadImage(), viewHolder.iv1);
        // context must be a HouseRepairMasterActivity, else the cast throws. When its isOrder is
        // anything but 0, tv6 gets the choose background, tv4 the pick text and the shared
        // listener; for 0 these views are left untouched.
        if (!((HouseRepairMasterActivity) context).isOrder.equals("0")) {
            viewHolder.tv6.setBackgroundResource(R.drawable.o2ochoosethismaster);
            viewHolder.tv4.setText("指定维修");
            if (listener != null)
                viewHolder.tv6.setOnClickListener(listener);
        }
    }

    @Override
    public void refresh() {
        // Redraws visible rows from the current list.
        notifyDataSetChanged();
    }
}
