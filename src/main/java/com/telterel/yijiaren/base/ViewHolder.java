package com.telterel.yijiaren.base;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.yijiaren.base.view.ChildListView;
import com.telterel.yijiaren.base.view.MyTextView;
import com.telterel.yijiaren.base.view.RoundRectImageView;

/**
 * 列表项控件的通用持有者，供MyBaseAdapter的子类使用
 */
public class ViewHolder {

    public TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14;
    public TextView connt, data, num;
    public MyTextView tv_no;

    public ImageView iv1, iv2;
    public RoundRectImageView riv;

    public LinearLayout ll1, ll2, ll3;
    public RelativeLayout rl1;

    public Button btn1, btn2, btn3, btn4, btn5;
    public CheckBox cb1;
    public RatingBar rtb;

    public ChildListView lv1;
}
