/*
 * List adapter that shows one broadband history record per row. The constructor keeps the data
 * list cast to BroadbandHistoryBean, initViewChild binds the row's views into the ViewHolder, and
 * configViewData turns each record's type, pay-state and state codes into Chinese labels and sets
 * the title and image.
 */
package com.telterel.yijiaren.specialService.chinanet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadbandHistoryBean;

import java.util.List;

/**
 * 宽带历史记录
 */
public class BroadbandHistoryAdapter<T> extends MyBaseAdapter<T> {
    List<BroadbandHistoryBean> list;

    public BroadbandHistoryAdapter(Context context, List<T> datas) {
        super(context, datas);
        // An unchecked cast: the list is only usable if its elements really are
        // BroadbandHistoryBean, otherwise list.get fails in configViewData and that row's
        // exception is caught there.
        list = (List<BroadbandHistoryBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_type);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_state);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_content);
        viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(
                R.layout.item_broadband_history, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try {
            BroadbandHistoryBean bean = list.get(position);
            String paystate = bean.getPayState();
            String paystatename = "";
            String type = bean.getType();
            String typename;
            // Only type "2" gets a pay-state suffix, "(未付款)" for pay state "0" and "(已付款)" for
            // anything else; any type other than "2" or "3" is labelled 宽带续费.
            if (type.equals("2")) {
                typename = "宽带报装";
                if (paystate.equals("0")) {
                    paystatename = "(未付款)";
                } else {
                    paystatename = "(已付款)";
                }
            } else if (type.equals("3")) {
                typename = "宽带报障";
            } else {
                typename = "宽带续费";
            }
            viewHolder.tv1.setText(typename);

            String state = bean.getState();
            String statename = "";
            // A state code not in this chain leaves statename empty, so only the pay suffix, if
            // any, is shown.
            if (state.equals("1")) {
                statename = "已受理";
            } else if (state.equals("10")) {
                statename = "处理中";
            } else if (state.equals("31")) {
                statename = "已处理";
            } else if (state.equals("100")) {
                statename = "已完成";
            } else if (state.equals("-1")) {
                statename = "已取消";
            } else if (state.equals("-2")) {
                statename = "工单反馈";
            }
            // For example, type "2", state "1" and pay state "0" give "已受理(未付款)".
            viewHolder.tv2.setText(statename + paystatename);
            viewHolder.tv3.setText(bean.getTitle());
            MyApplication.Imageload(bean.getImageUrl(), viewHolder.iv1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
