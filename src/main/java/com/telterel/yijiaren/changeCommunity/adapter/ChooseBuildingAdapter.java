package com.telterel.yijiaren.changeCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.changeCommunity.bean.ChooseBuildBean;
import com.telterel.yijiaren.changeCommunity.bean.ChooseHouseBean;
import com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean;

import java.util.List;

/**
 * 选择小区/楼栋/房间的列表适配器：每行一个名称
 */
public class ChooseBuildingAdapter<T> extends MyBaseAdapter<T> {

    public ChooseBuildingAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.chooseroom_item, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        T item = datas.get(position);
        if (item instanceof ChooseBuildBean) {
            viewHolder.tv1.setText(((ChooseBuildBean) item).getBuilddingName());
        } else if (item instanceof ChooseHouseBean) {
            viewHolder.tv1.setText(((ChooseHouseBean) item).gethHouseName());
        } else if (item instanceof GPSCommunityBean) {
            viewHolder.tv1.setText(((GPSCommunityBean) item).getCommunityname());
        }
    }
}
