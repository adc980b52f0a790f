package com.telterel.yijiaren.changeCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.changeCommunity.bean.ChangeCommunityBean;

import java.util.List;

/**
 * 切换小区列表：小区名、楼栋房间、身份，当前房屋打勾
 */
public class ChangeCommunityAdapter<T> extends MyBaseAdapter<T> {

    public ChangeCommunityAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_community_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_house_name);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_user_type);
        viewHolder.iv1 = convertoImage(converView, R.id.iv_choose);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.changecommunity_adapter_item, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        ChangeCommunityBean bean = (ChangeCommunityBean) datas.get(position);
        viewHolder.tv1.setText(bean.getCommunityName());
        viewHolder.tv2.setText((bean.getBuilddingName() == null ? "" : bean.getBuilddingName())
                + (bean.getHouseName() == null ? "" : bean.getHouseName()));
        viewHolder.tv3.setText(bean.getUserTypeName());
        String current = MyApplication.user == null ? null : MyApplication.user.getHouseID();
        viewHolder.iv1.setVisibility(bean.getHouseID() != null && bean.getHouseID().equals(current)
                ? View.VISIBLE : View.INVISIBLE);
    }
}
