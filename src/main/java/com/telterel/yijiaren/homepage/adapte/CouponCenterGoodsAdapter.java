/*
 * Binds goods coupons to rows in the coupon centre. getLayout inflates item_coupon_center_goods,
 * initViewChild stores its children in the generic ViewHolder slots, and configViewData fills
 * those slots for one position from the CouponBean at that index. The claim label tv6 is styled
 * from the numeric state and, for state 0, from the dolestate string. A click on tv6 goes to
 * onItemViewListener with the row position. If binding throws, tv6 is left without a listener.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 *优惠券中心商品优惠
 */
public class CouponCenterGoodsAdapter<T> extends MyBaseAdapter<T>{

    /**
     * The same object as the datas argument passed to the base class, seen as CouponBean, so
     * configViewData reads whatever that list holds at bind time.
     */
    ArrayList<CouponBean> list;

    public CouponCenterGoodsAdapter(Context context, List<T> datas) {
        super(context, datas);
        // At runtime the cast checks only that datas is an ArrayList. An element that is not a
        // CouponBean fails later, at list.get in configViewData, where the try block catches it.
        list= (ArrayList<CouponBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {

        // Slot mapping that configViewData relies on: iv1 goods image, iv2 coupon background, tv1
        // name, tv2 price, tv3 shop, tv4 discount, tv5 per-person limit, tv6 claim label.
        viewHolder.iv1=convertoImage(converView, R.id.iv_goods_image);
        viewHolder.iv2=convertoImage(converView,R.id.iv_goods_bg);
        viewHolder.tv1=convertoTextView(converView,R.id.tv_goods_name);
        viewHolder.tv2=convertoTextView(converView,R.id.tv_price);
        viewHolder.tv3=convertoTextView(converView,R.id.tv_shop_name);
        viewHolder.tv4=convertoTextView(converView,R.id.tv_coupon_price);
        viewHolder.tv5=convertoTextView(converView,R.id.tv_coupon_number);
        viewHolder.tv6=convertoTextView(converView,R.id.tv_get_coupon);
    }

    @Override
    public View getLayout() {
        // The view is inflated with no parent, so the root's layout_* attributes in the XML are
        // not turned into layout params here.
        return LayoutInflater.from(context).inflate(R.layout.item_coupon_center_goods,null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {
        try{
        CouponBean bean=list.get(position);
        viewHolder.tv1.setText(bean.getGoodsname());
        // Prefixes the yuan sign to the raw price string, so "99.00" shows as "￥99.00".
        viewHolder.tv2.setText("￥"+bean.getPrice());
        viewHolder.tv3.setText(bean.getCompanyname());
        viewHolder.tv4.setText(bean.getDiscountvalue());
        MyApplication.Imageload(bean.getGoodsimg(),viewHolder.iv1);
        String dolenum=bean.getDolenum();
        // Both branches set tv5, so a recycled row never keeps an older row's limit text. "0"
        // blanks it, and "2" shows 每人限领2张. A null dolenum throws here, and the catch handles it.
        if(dolenum.equals("0")){
            viewHolder.tv5.setText("");
        }else {
            viewHolder.tv5.setText("每人限领"+dolenum+"张");
        }
        // A non-numeric state throws NumberFormatException, and the catch skips the rest of
        // binding. A value outside -100, 0, 1, 2 and 3 matches no case, so iv2 and tv6 keep the
        // styling the recycled view last had.
        int state=Integer.parseInt(bean.getState());
        String dolestate=bean.getDolestate();
            switch (state){
                case -100://已删除
                    viewHolder.iv2.setImageResource(R.drawable.coupon_center_cant_use);
                    viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_gray);
                    viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.tv6.setText("已删除");
                    break;
                case 0://可领取
                    // Within state 0, dolestate "0" gives the white 立即领取 button and "100" the grey
                    // 已领取 one. Any other value, such as "1", gives the orange 继续领 style.
                    if(dolestate.equals("0")){//正在领取
                        viewHolder.iv2.setImageResource(R.drawable.coupon_center_good_can_use);
                        viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_white);
                        viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.coupon_text1));
                        viewHolder.tv6.setText("立即领取");
                    }else if(dolestate.equals("100")){//已领取
                        viewHolder.iv2.setImageResource(R.drawable.coupon_center_good_cant_use);
                        viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_gray);
                        viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.white));
                        viewHolder.tv6.setText("已领取");
                    }else {//已经领取过了
                        viewHolder.iv2.setImageResource(R.drawable.coupon_center_good_can_use);
                        viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_orange);
                        viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.coupon_text1));
                        viewHolder.tv6.setText("继续领");
                    }
                    break;
                case 1://已下架
                    viewHolder.iv2.setImageResource(R.drawable.coupon_center_cant_use);
                    viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_gray);
                    viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.tv6.setText("已下架");
                    break;
                case 2://已过期
                    viewHolder.iv2.setImageResource(R.drawable.coupon_center_cant_use);
                    viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_gray);
                    viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.tv6.setText("已过期");
                    break;
                case 3://已领完
                    viewHolder.iv2.setImageResource(R.drawable.coupon_center_cant_use);
                    viewHolder.tv6.setBackgroundResource(R.drawable.bg_circle_both_end_gray);
                    viewHolder.tv6.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.tv6.setText("已领完");
                    break;
            }
        // The listener is set for every state, including the greyed ones, so the receiver must
        // check the item's state itself. position is final so the anonymous class can capture it.
        viewHolder.tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewListener.onItemClick(v,position);
            }
        });
        }catch (Exception e){
            // Clearing the listener stops a recycled tv6 from firing for an earlier row. Other
            // views keep whatever was set before the failure.
            viewHolder.tv6.setOnClickListener(null);
            e.printStackTrace();
        }
    }
}
