/*
 * Renders the house-repair order list, where each row shows company, state label, time slot,
 * project, price and an image. A control bar under these holds buttons that depend on the order,
 * payment, cancel and evaluation states. getLayout inflates item_house_repair, initViewChild
 * caches its text views, image, two bars and five buttons in the ViewHolder, and configViewData
 * fills them for one position. Every button and the cancel-tips bar report taps through one
 * BtnClickback with the row position, so the host screen decides what each one does.
 */
package com.telterel.yijiaren.otoservices.houserepair.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * @function 家修订单列表的listviewadapter
 */

public class HouseRepairAdapter<T> extends MyBaseAdapter<T> {

    /**
     * Same list object as the inherited datas, cast to the bean type; the cast is unchecked, so a
     * wrong element type only fails inside configViewData, where the exception is caught and
     * dropped.
     */
    private List<HouseRepairBean> list;
    /**
     * Set through setCallback; every click handler in configViewData calls it directly, so it has
     * to be set before the user taps a row.
     */
    private BtnClickback callback;
    DisplayImageOptions options;

    public HouseRepairAdapter(Context context, List<T> datas) {
        super(context, datas);
        this.list = (List<HouseRepairBean>) datas;
        // Built once and shared by every row's image load.
        options = Commons.getOptions(R.drawable.cacheloading,
                R.drawable.cacheloading, R.drawable.cacheloading);
    }

    // ====================================初始化-1 声明变量 =====================================

    /**
     * @functon 初始化重用视图
     * @param viewHolder
     * @param converView
     */

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {

        viewHolder.tv1 = convertoTextView(converView, R.id.tv_company_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_state);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_time);
        viewHolder.tv4 = convertoTextView(converView, R.id.tv_project);
        viewHolder.tv5 = convertoTextView(converView, R.id.tv_price);
        viewHolder.tv6 = convertoTextView(converView, R.id.tv_warm_cancel_tips);
        viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
        viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_control);
        viewHolder.ll2 = convertoLinearLayout(converView, R.id.ll_warm_cancel_tips);
        viewHolder.btn1 = convertoButton(converView, R.id.btn_cancel_order);
        viewHolder.btn2 = convertoButton(converView, R.id.btn_alarm);
        viewHolder.btn3 = convertoButton(converView, R.id.btn_to_pay);
        viewHolder.btn4 = convertoButton(converView, R.id.btn_confirm);
        viewHolder.btn5 = convertoButton(converView, R.id.btn_assess);
    }

    // ====================================初始化-2 定义布局 =====================================
    /**
     * @function 获取到视图布局
     * @return
     */
    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_house_repair,
                null);
    }

    // ====================================初始化-3 功能实现=====================================

    /**
     * @function 为组件填充数据
     * @param viewHolder
     * @param position
     */

    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {

        try {

            HouseRepairBean bean = list.get(position);
            // Html.fromHtml turns the u tag into an underline span on the tips text.
            viewHolder.tv6.setText(Html.fromHtml("<u>查看详情></u>"));

            // A non-numeric or null order state throws here; the catch at the end takes it and the
            // rest of the row is left unfilled.
            int states = Integer.parseInt(bean.getOrderState());
            String payState = bean.getPayState();
            String stateName = "";

            // Maps the order state to its label and button set: 0 hides the control bar, 1 shows
            // cancel and alarm, 10 shows cancel and pay, 20 shows confirm with pay as the payment
            // state allows, and 100 shows assess only. Any other value leaves the label empty and
            // the buttons as the recycled row had them.
            switch (states) {
                case 0:
                    stateName = context.getString(R.string.is_cancel);
                    viewHolder.ll1.setVisibility(View.GONE);
                    break;
                case 1:
                    stateName = context.getString(R.string.wait_order);
                    viewHolder.ll1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setVisibility(View.VISIBLE);
                    viewHolder.btn3.setVisibility(View.GONE);
                    viewHolder.btn4.setVisibility(View.GONE);
                    viewHolder.btn5.setVisibility(View.GONE);
                    break;
                case 10:
                    stateName = context.getString(R.string.is_order);
                    viewHolder.ll1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setVisibility(View.VISIBLE);
                    viewHolder.btn2.setVisibility(View.GONE);
                    viewHolder.btn3.setVisibility(View.VISIBLE);
                    viewHolder.btn4.setVisibility(View.GONE);
                    viewHolder.btn5.setVisibility(View.GONE);
                    break;
                case 20:
                    stateName = context.getString(R.string.is_handle);
                    viewHolder.ll1.setVisibility(View.VISIBLE);
                    // Pay shows for payment state 0 and hides for 100; any other value leaves btn3
                    // as it was on the recycled view.
                    if (payState.equals("0")) {
                        viewHolder.btn3.setVisibility(View.VISIBLE);
                    } else if (payState.equals("100")) {
                        viewHolder.btn3.setVisibility(View.GONE);
                    }
                    viewHolder.btn1.setVisibility(View.GONE);
                    viewHolder.btn2.setVisibility(View.GONE);
                    viewHolder.btn4.setVisibility(View.VISIBLE);
                    viewHolder.btn5.setVisibility(View.GONE);
                    break;
                case 100:
                    stateName = context.getString(R.string.is_complete);
                    viewHolder.ll1.setVisibility(View.VISIBLE);
                    viewHolder.btn1.setVisibility(View.GONE);
                    viewHolder.btn2.setVisibility(View.GONE);
                    viewHolder.btn3.setVisibility(View.GONE);
                    viewHolder.btn4.setVisibility(View.GONE);
                    viewHolder.btn5.setVisibility(View.VISIBLE);
                    break;
            }

            // Runs after the switch and sets ll1 in every branch, so it has the last word on the
            // control bar. Example: state 10 with cancel state 0 first shows ll1 with cancel and
            // pay, then falls to the last branch here and hides it.
            String cancelState = bean.getCancelState();
            if (cancelState.equals("1")) {//取消通过
                viewHolder.ll2.setVisibility(View.GONE);
                if (states == 0) {//如果是已取消，则控制栏隐藏
                    viewHolder.ll1.setVisibility(View.GONE);
                } else {
                    viewHolder.ll1.setVisibility(View.VISIBLE);
                }
            } else if (cancelState.equals("2")) {//审核中
                viewHolder.ll2.setVisibility(View.VISIBLE);
                viewHolder.ll1.setVisibility(View.GONE);
            } else {//未申请取消
                viewHolder.ll2.setVisibility(View.GONE);
                viewHolder.ll1.setVisibility(View.GONE);
            }

            // Evaluation state 1 labels btn5 with the assess text; anything else gets the
            // follow-up assess text.
            if (bean.getEvaluationState().equals("1")) {
                viewHolder.btn5.setText(context.getString(R.string.assess));
            } else {
                viewHolder.btn5.setText(context.getString(R.string.follow_assess));
            }

            viewHolder.tv1.setText(bean.getServiceCompanyName());
            viewHolder.tv2.setText(stateName);
            // The line reads as the label, a full-width colon, the date, a U+2000 space, then
            // begin-end.
            viewHolder.tv3.setText(context.getString(R.string.date_time) + "：" + bean.getOrderDate() +
                    "\u2000" + bean.getOrderBeginTime() + "-" + bean.getOrderEndTime());
            viewHolder.tv4.setText(context.getString(R.string.repair_project) + "：" + bean.getServiceMallName());
            viewHolder.tv5.setText(context.getString(R.string.price_consult) + "：" + bean.getServiceMallATM());
            MyApplication.Imageload(bean.getServiceMallImg(), viewHolder.iv1, options);
            // position is final so the anonymous listeners can capture it; all five buttons and
            // ll2 pass their own view, letting the callback tell them apart by view while sharing
            // the row index.
            viewHolder.btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onTextClick(view, position);
                }
            });
            viewHolder.btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onTextClick(view, position);
                }
            });
            viewHolder.btn3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onTextClick(view, position);
                }
            });
            viewHolder.btn4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onTextClick(view, position);
                }
            });
            viewHolder.btn5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onTextClick(view, position);
                }
            });
            viewHolder.ll2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onTextClick(view, position);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Receives the tapped view and the row position for every button and the cancel-tips bar of a
     * row.
     */
    public interface BtnClickback {
        void onTextClick(View view, int position);
    }

    /**
     * Replaces any earlier callback; rows bound before or after this call all use the current one,
     * since handlers read the field at tap time.
     */
    public void setCallback(BtnClickback callback) {
        this.callback = callback;
    }
}
