/*
 * RecyclerView adapter for the user's own coupons on a screen that picks one to apply to an
 * amount. onCreateViewHolder inflates item_my_coupon into a MyViewHolder that caches its children,
 * and onBindViewHolder fills them from the CouponBean at the position. Binding runs in three
 * stages: the state sets the type colour and stamp, the objtype sets the type name, shop line and
 * background, and two checks against the activity's littlePrice can then grey the row and stamp it
 * useless. mContext must be a ChooseCouponToUseActivity, because the price checks cast it to read
 * littlePrice.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;
import com.telterel.yijiaren.homepage.mine.ChooseCouponToUseActivity;

import java.util.LinkedList;

/**
 * 我的优惠券
 * CouponUseAdapter
 */

public class CouponUseAdapter extends BaseRecyclerAdapter<CouponBean,CouponUseAdapter.MyViewHolder> {
    public CouponUseAdapter(Context mContext) {
        super(mContext);
    }

    public CouponUseAdapter(Context mContext, LinkedList<CouponBean> mItemLists) {
        super(mContext, mItemLists);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        try{
            CouponBean bean=mItemLists.get(position);
            // Set before any parsing, but the catch removes it again, so a row whose fields fail
            // to parse ends up with no click listener.
            myViewHolder.f_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewListener.onItemClick(v,position);
                }
            });
            // Start and end times are joined as the bean returns them, with no date formatting.
            myViewHolder.tv_time.setText("使用期限："+bean.getStatrtime()+" - "+bean.getEndtime());
            myViewHolder.tv_use_condition.setText("使用条件："+bean.getUsetypestr());
            myViewHolder.tv_price.setText(bean.getDiscountvalue());//抵用券的价格
            // Length counts characters, including a decimal point. "1000" and "9.99" both get
            // 38sp, while "50" gets 45sp.
            if(bean.getDiscountvalue().length()>=4){
                myViewHolder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP,38);
            }else {
                myViewHolder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP,45);
            }
            // State 0 gives an orange type label and hides the stamp. State 1 shows the used
            // stamp, and states 2 and 3 show the same out-of-date stamp. Other values match no
            // case and keep the recycled view's colour and stamp.
            int state= Integer.parseInt(bean.getState());//优惠券状态
            // Stays empty when objtype matches no case; tv_type then shows only the separator.
            String couponType="";
            switch (state){
                case 0://未使用
                    myViewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.main_orange));
                    myViewHolder.iv_state.setVisibility(View.GONE);
                    break;
                case 1://已使用
                    myViewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
                    myViewHolder.iv_state.setVisibility(View.VISIBLE);
                    myViewHolder.iv_state.setImageResource(R.drawable.coupon_used);
                    break;
                case 2://已过期
                    myViewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
                    myViewHolder.iv_state.setVisibility(View.VISIBLE);
                    myViewHolder.iv_state.setImageResource(R.drawable.coupon_out_of_date);
                    break;
                case 3://已过期
                    myViewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
                    myViewHolder.iv_state.setVisibility(View.VISIBLE);
                    myViewHolder.iv_state.setImageResource(R.drawable.coupon_out_of_date);
                    break;
            }
            // Only state 0 gets the usable background; every other state gets the greyed one. For
            // example, objtype 2 with state 1 gives coupon_all_item_cant_use and the shop line
            // 全场店铺通用. A non-numeric objtype throws here, after the state styling has already been
            // applied.
            int objtyep=Integer.parseInt(bean.getObjtype());//券类型
            switch (objtyep){
                case 0://商品
                    couponType="商品优惠券";
                    myViewHolder.tv_shop_name.setText(bean.getCompanyname());
                    if(state==0) {
                        myViewHolder.iv_coupon_bg.setImageResource(R.drawable.coupon_good_item_can_use);
                    }else {
                        myViewHolder.iv_coupon_bg.setImageResource(R.drawable.coupon_good_item_cant_use);
                    }
                    break;
                case 1:
                    couponType="店铺优惠券";
                    myViewHolder.tv_shop_name.setText(bean.getCompanyname());
                    if(state==0) {
                        myViewHolder.iv_coupon_bg.setImageResource(R.drawable.coupon_shop_item_can_use);
                    }else {
                        myViewHolder.iv_coupon_bg.setImageResource(R.drawable.coupon_shop_item_cant_use);
                    }
                    break;
                case 2://全场通用
                    couponType="全场通用券";
                    myViewHolder.tv_shop_name.setText("全场店铺通用");
                    if(state==0) {
                        myViewHolder.iv_coupon_bg.setImageResource(R.drawable.coupon_all_item_can_use);
                    }else {
                        myViewHolder.iv_coupon_bg.setImageResource(R.drawable.coupon_all_item_cant_use);
                    }
                    break;
            }
            // Runs after both switches, so it overrides their colour and background even for state
            // 0. It uses the greyed background matching the objtype. The coupon is
            // marked useless when the amount is at or below its value, e.g. littlePrice "50" with
            // discount "50".
            if((Double.parseDouble(((ChooseCouponToUseActivity)mContext).littlePrice))<=Double.parseDouble(bean.getDiscountvalue())){//抵用券无效
                myViewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
                // Any objtype other than 0 or 2, including 1, gets the greyed shop background.
                myViewHolder.iv_coupon_bg.setImageResource(objtyep==0?R.drawable.coupon_good_item_cant_use:objtyep==2?R.drawable.coupon_all_item_cant_use:R.drawable.coupon_shop_item_cant_use);
                myViewHolder.iv_state.setVisibility(View.VISIBLE);
                myViewHolder.iv_state.setImageResource(R.drawable.coupon_useless);
            }
            // Reductionvalue is the minimum amount, checked strictly. A littlePrice of "80" with a
            // reductionvalue of "100" marks the coupon useless, while "100" against "100" passes.
            // When both checks hit, this one repeats the same styling. If mContext is another
            // activity, the cast throws ClassCastException and the catch runs.
            if((Double.parseDouble(((ChooseCouponToUseActivity)mContext).littlePrice))<Double.parseDouble(bean.getReductionvalue())) {//满减无效
                myViewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.line_gray));
                myViewHolder.iv_coupon_bg.setImageResource(objtyep==0?R.drawable.coupon_good_item_cant_use:objtyep==2?R.drawable.coupon_all_item_cant_use:R.drawable.coupon_shop_item_cant_use);
                myViewHolder.iv_state.setVisibility(View.VISIBLE);
                myViewHolder.iv_state.setImageResource(R.drawable.coupon_useless);
            }
            myViewHolder.tv_type.setText(couponType + "\u2000丨\u2000");
        }catch (Exception e){
            // Removes the listener attached at the start of binding, so a broken row does not
            // report clicks.
            myViewHolder.f_click.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving it to RecyclerView to add the view.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon,viewGroup,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        TextView tv_type;
        TextView tv_shop_name;
        TextView tv_time;
        TextView tv_use_condition;
        TextView tv_price;
        ImageView iv_coupon_bg;
        ImageView iv_state;
        FrameLayout f_click;
        /**
         * Each child is looked up once per holder, so onBindViewHolder only sets values.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_type= (TextView) itemView.findViewById(R.id.tv_type);
            tv_shop_name= (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            tv_use_condition= (TextView) itemView.findViewById(R.id.tv_use_condition);
            tv_price= (TextView) itemView.findViewById(R.id.tv_price);
            iv_coupon_bg= (ImageView) itemView.findViewById(R.id.iv_coupon_bg);
            iv_state= (ImageView) itemView.findViewById(R.id.iv_state);
            f_click= (FrameLayout) itemView.findViewById(R.id.f_click);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }
}
