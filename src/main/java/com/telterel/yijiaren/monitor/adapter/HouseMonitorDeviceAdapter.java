package com.telterel.yijiaren.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.monitor.bean.UserCameraDeviceBean;

import java.util.List;

/**
 * 摄像头列表：设备名称与设备号
 */
public class HouseMonitorDeviceAdapter<T> extends MyBaseAdapter<T> {

    public HouseMonitorDeviceAdapter(Context context, List<T> datas, int type, View.OnClickListener listener) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_device_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_device_uid);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_house_monitor_device, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        UserCameraDeviceBean bean = (UserCameraDeviceBean) datas.get(position);
        viewHolder.tv1.setText(bean.getDeviceName());
        viewHolder.tv2.setText(bean.getUID());
    }
}
