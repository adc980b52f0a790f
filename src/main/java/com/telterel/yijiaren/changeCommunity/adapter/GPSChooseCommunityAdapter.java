package com.telterel.yijiaren.changeCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean;

import java.util.List;

/**
 * 选择小区（定位）列表：小区名、地址，合作小区与非合作小区用不同标记
 */
public class GPSChooseCommunityAdapter<T> extends MyBaseAdapter<T> {

    public GPSChooseCommunityAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_community_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_address);
        viewHolder.iv1 = convertoImage(converView, R.id.iv_state);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_gps_community, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        GPSCommunityBean bean = (GPSCommunityBean) datas.get(position);
        viewHolder.tv1.setText(bean.getCommunityname());
        viewHolder.tv2.setText(bean.getAddress());
        viewHolder.iv1.setImageResource("1".equals(bean.getState())
                ? R.drawable.cooperation_community : R.drawable.discooperation_community);
    }
}
