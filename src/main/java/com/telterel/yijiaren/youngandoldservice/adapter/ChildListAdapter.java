package com.telterel.yijiaren.youngandoldservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.youngandoldservice.bean.ChildListBean;

import java.util.List;

/**
 * 亲属/监护人列表：姓名与手机号
 */
public class ChildListAdapter<T> extends MyBaseAdapter<T> {

    public ChildListAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_child_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_mobile);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_youngandelder, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        ChildListBean bean = (ChildListBean) datas.get(position);
        viewHolder.tv1.setText(bean.getName());
        viewHolder.tv2.setText(bean.getMobile());
    }
}
