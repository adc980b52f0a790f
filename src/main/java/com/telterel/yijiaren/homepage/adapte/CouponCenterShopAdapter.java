/*
 * Binds shop coupons to rows in the coupon centre. getLayout inflates item_coupon_center_shop,
 * initViewChild stores three text views and one button in the ViewHolder slots, and configViewData
 * fills them from the CouponBean at the row's position. configViewData blanks the texts and clears
 * the button's listener before parsing anything. Because of that, a row whose data throws shows
 * empty fields and an inert button rather than a recycled row's content. The button's style and
 * text come from the state and dolestate strings, and its click goes to onItemViewListener with
 * the position.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券中心 店铺优惠
 */
public class CouponCenterShopAdapter<T> extends MyBaseAdapter<T> {
    /**
     * The same object passed to the base class as datas. The cast in the constructor checks only
     * that it is an ArrayList, not what its elements are.
     */
    ArrayList<CouponBean>list;
    public CouponCenterShopAdapter(Context context, List<T> datas) {
        super(context, datas);
        list= (ArrayList<CouponBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        // Slot mapping that configViewData relies on: tv1 amount, tv2 per-person limit, tv3
        // usage-type text, btn1 claim button.
        viewHolder.tv1=convertoTextView(converView,R.id.tv_coupon_price);
        viewHolder.tv2=convertoTextView(converView,R.id.tv_coupon_number);
        viewHolder.tv3=convertoTextView(converView,R.id.tv_coupon_static);
        viewHolder.btn1=convertoButton(converView,R.id.btn_get_coupon);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_coupon_center_shop,null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {
       try{
           // This reset has to come first. The catch block clears nothing itself, so these lines
           // are what stop stale text and listeners surviving a failed bind.
           viewHolder.tv2.setText("");
           viewHolder.tv3.setText("");
           viewHolder.btn1.setText("");
           viewHolder.btn1.setOnClickListener(null);
           CouponBean bean=list.get(position);
           // Appends 元 to the discount string, so "10" shows as "10元".
           viewHolder.tv1.setText(bean.getDiscountvalue()+"元");
           String dolenum=bean.getDolenum();
           // "0" leaves tv2 blank, and "3" shows (每人限领3张) in brackets. A null dolenum throws here
           // and leaves the reset values in place.
           if(dolenum.equals("0")){
               viewHolder.tv2.setText("");
           }else {
               viewHolder.tv2.setText("(每人限领"+dolenum+"张)");
           }
           viewHolder.tv3.setText(bean.getUsetypestr());
           // A non-numeric state throws and ends binding with the blanked button. A number outside
           // the listed cases matches no case, so btn1 keeps the background and colour of the
           // view's previous use, with empty text.
           int state=Integer.parseInt(bean.getState());
           String dolestate=bean.getDolestate();
           switch (state) {
               case -100://已删除
                   viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
                   viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
                   viewHolder.btn1.setText(context.getString(R.string.is_delete));
                   break;
               case 0://可以领取
                   // For state 0, dolestate "0" shows the receive text and "100" the greyed
                   // received text. Any other value shows receive_again with the same bordered
                   // style as "0".
                   if (dolestate.equals("0")) {//正在领取
                       viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_borad_coupon_text2);
                       viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.coupon_text2));
                       viewHolder.btn1.setText(context.getString(R.string.receive));
                   } else if (dolestate.equals("100")) {//已领取
                       viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
                       viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
                       viewHolder.btn1.setText(context.getString(R.string.is_receive));
                   } else {//已经领取过了
                       viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_borad_coupon_text2);
                       viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.coupon_text2));
                       viewHolder.btn1.setText(context.getString(R.string.receive_again));
                   }
                   break;
               case 1://已下架
                   viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
                   viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
                   viewHolder.btn1.setText(context.getString(R.string.undercarriage));
                   break;
               case 2://已过期
                   viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
                   viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
                   viewHolder.btn1.setText(context.getString(R.string.is_out_date));
                   break;
               case 3://已领完
                   viewHolder.btn1.setBackgroundResource(R.drawable.btn_white_center);
                   viewHolder.btn1.setTextColor(ContextCompat.getColor(context, R.color.line_gray));
                   viewHolder.btn1.setText(context.getString(R.string.receive_over));
                   break;
           }
           // The listener is attached only after the switch completes, and it is attached for
           // greyed states too, so the receiver decides what a click on a finished coupon means.
           viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   onItemViewListener.onItemClick(v,position);
               }
           });
       }catch (Exception e){
           // No view is touched here; the blanks written at the top of configViewData are what the
           // user sees.
           e.printStackTrace();
       }

    }
}
