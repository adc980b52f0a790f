package com.telterel.yijiaren.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.monitor.bean.HouseMonitorSharePersonBean;

import java.util.List;

/**
 * 设备分享的人：姓名、手机号，"移除"交给界面的监听（界面按所在行找出是谁）
 */
public class HouseMonitorSharePersonAdapter<T> extends MyBaseAdapter<T> {

    private final View.OnClickListener listener;

    public HouseMonitorSharePersonAdapter(Context context, List<T> datas, int type, View.OnClickListener listener) {
        super(context, datas);
        this.listener = listener;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_mobile);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_cancel);
        viewHolder.tv3.setOnClickListener(listener);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_house_monitor_share_person, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        HouseMonitorSharePersonBean bean = (HouseMonitorSharePersonBean) datas.get(position);
        viewHolder.tv1.setText(bean.getName());
        viewHolder.tv2.setText(bean.getMobile());
    }
}
