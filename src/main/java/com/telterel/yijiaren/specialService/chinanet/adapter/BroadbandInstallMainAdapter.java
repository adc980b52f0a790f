/*
 * List adapter for broadband offers. Each row shows the bean's title, with backgrounds alternating
 * between two colours, and tapping the row opens BroadbandDetail for that bean's autoId.
 */
package com.telterel.yijiaren.specialService.chinanet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandDetail;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadbandListBean;

import java.util.List;

/**
 * 宽带办理列表adapter
 *
 */
public class BroadbandInstallMainAdapter<T> extends MyBaseAdapter<T> {
    private List<BroadbandListBean> list;

    public BroadbandInstallMainAdapter(Context context, List<T> datas) {
        super(context, datas);
        // Unchecked cast: configViewData assumes every element is a BroadbandListBean.
        list = (List<BroadbandListBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.btn_install);
        viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_bg);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(
                R.layout.item_broadband_install, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        // Even positions get telecom_wathet_blue and odd ones white, so row 0 is blue, row 1
        // white, and so on.
        if (position % 2 == 0) {
            viewHolder.ll1
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.telecom_wathet_blue));
        } else {
            viewHolder.ll1.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }
        // Declared final so that the click listener below captures the bean for this position.
        final BroadbandListBean bean = list.get(position);
        // The button view is restyled with telecom_blue on every bind.
        Commons.setStyleBackGround(context, viewHolder.tv2, R.color.telecom_blue);
        String name = bean.getTitle();
        viewHolder.tv1.setText(name);
        // A new listener is set on each bind, so a reused row view opens the item it currently
        // shows rather than an earlier one.
        viewHolder.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BroadbandDetail.class);
                // The detail screen is told which item to load only through the autoId extra.
                intent.putExtra("autoId", bean.getAutoid());
                context.startActivity(intent);
            }
        });
    }
}
