package com.telterel.yijiaren.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.activityfeedback.Activityfeedback;
import com.telterel.yijiaren.activityforum.activityvote.ActivityVote;
import com.telterel.yijiaren.activityforum.information.ActivityInformation;
import com.telterel.yijiaren.communityservices.bill.activity.BillActivity;
import com.telterel.yijiaren.communityservices.inspection.activity.InspectionActivity;
import com.telterel.yijiaren.convenienceservices.activity.ConvenienceServicesActivity;
import com.telterel.yijiaren.exampleRepair.activity.ActivityRepair;
import com.telterel.yijiaren.monitor.activity.HouseMonitorMainActivity;
import com.telterel.yijiaren.monitor.activity.PublicAreaMonitorActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairMainActivity;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceMainActivity;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandHisory;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandMainActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayCheckActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TvPayMainActivity;
import com.telterel.yijiaren.youngandoldservice.activity.LinkmanList;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共常量与工具方法
 */
public class Commons {

    // ------------------------------------------------------------------
    // 用户类型 (UserTypeID)
    // ------------------------------------------------------------------
    /** 业主 */
    public static final String OwnerUserID = "0";
    /** 公众用户（未认证小区的注册用户） */
    public static final String PublicUserID = "1045";
    /** 游客 */
    public static final String VisitorID = "1100";

    /** 硫磺小区的小区ID（该小区的提示文字与其他小区不同） */
    public static final String LIUHUANGID = "1001";

    // ------------------------------------------------------------------
    // 商家类型 (CompanyType)
    // ------------------------------------------------------------------
    /** 商家（商城） */
    public static final String COMPANY_BUSINESS = "1";
    /** 家政服务 */
    public static final String COMPANY_SERVICE = "2";
    /** 家居维修 */
    public static final String COMPANY_REPAIR = "3";

    // ------------------------------------------------------------------
    // 商品类型 (ItemType / businessinfoid)
    // ------------------------------------------------------------------
    /** 商品，同时也是"我的订单"中商城订单的菜单编码 */
    public static final String GOODSTYPE = "1";
    /** 家政服务项目 */
    public static final String HOUSESERVICETYPE = "2";
    /** 家居维修项目 */
    public static final String HOUSEREPAIRTYPE = "3";

    // ------------------------------------------------------------------
    // 支付订单号前缀/后缀 (out_trade_no = 前缀 + 订单号 + forAndroid)
    // ------------------------------------------------------------------
    /** 商城/家政订单 */
    public static final String DISTRICT_TYPE = "DS";
    /** 维修订单 */
    public static final String REPAIR_TYPE = "RP";
    /** 物业账单 */
    public static final String BILL_TYPE = "BL";
    /** 安卓端标识 */
    public static final String forAndroid = "_A";

    // ------------------------------------------------------------------
    // 论坛类型ID (ForumsType Id)
    // ------------------------------------------------------------------
    /** 新闻头条 */
    public static final String NEWSHEADLINES = "1";
    /** 精选 */
    public static final String CHOICENESS = "2";
    /** 邻里圈 */
    public static final String NEAR = "3";
    /** 温馨时刻 */
    public static final String WARMMOMENT = "4";

    // ------------------------------------------------------------------
    // 菜单编码 (AppMenu code)
    // ------------------------------------------------------------------
    /** 社区服务 */
    public static final String COMMUNITYSERVICE = "01";
    /** 特色服务 */
    public static final String SPECIALSERVICE = "02";
    /** 便民服务 */
    public static final String CONVENIENCESERVICE = "03";

    // 社区服务
    /** 小区消息 */
    public static final String MESSAGE = "0101";
    /** 投票 */
    public static final String VOTE = "0102";
    /** 物业报修 */
    public static final String REPAIR = "0103";
    /** 意见反馈 */
    public static final String FEEDBACK = "0104";
    /** 物业账单 */
    public static final String BILL = "0105";
    /** 巡检 */
    public static final String INSPECTION = "0106";
    /** 公共区域监控 */
    public static final String MONITOR = "0107";
    /** 电话簿 */
    public static final String TELEPHONE = "0108";

    // 特色服务
    /** 家居维修 */
    public static final String HOUSEREPAIR = "0201";
    /** 家政服务 */
    public static final String HOUSESERVICE = "0202";
    /** 电信宽带 */
    public static final String BROADBAND = "0203";
    /** 有线电视缴费 */
    public static final String TVPAY = "0204";
    /** 一老一小 */
    public static final String YOUNGANDOLD = "0205";
    /** 居家安防 */
    public static final String HOMEMONITOR = "0206";

    // 便民服务（以菜单名称作为周边搜索关键字）
    /** 银行 */
    public static final String BANK = "0301";
    /** 公交站 */
    public static final String BUSSTOP = "0302";
    /** 医院 */
    public static final String HOSPITAL = "0303";
    /** 酒店 */
    public static final String HOTEL = "0304";
    /** 药店 */
    public static final String PHARMACY = "0305";
    /** 娱乐 */
    public static final String ENTERTAINMENT = "0306";
    /** 回收站 */
    public static final String RECYCLE = "0307";
    /** 火车票代售 */
    public static final String TRAINTICKETS = "0308";
    /** 充值缴费 */
    public static final String PREPAIDRECHARGE = "0309";
    /** 停车场 */
    public static final String PARKING = "0310";

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 根据菜单编码获取跳转的界面，没有对应界面时返回null
     */
    public static Class<?> getClass(String code) {
        if (MESSAGE.equals(code)) {
            return ActivityInformation.class;
        } else if (VOTE.equals(code)) {
            return ActivityVote.class;
        } else if (REPAIR.equals(code)) {
            return ActivityRepair.class;
        } else if (FEEDBACK.equals(code)) {
            return Activityfeedback.class;
        } else if (BILL.equals(code)) {
            return BillActivity.class;
        } else if (INSPECTION.equals(code)) {
            return InspectionActivity.class;
        } else if (MONITOR.equals(code)) {
            return PublicAreaMonitorActivity.class;
        } else if (HOUSEREPAIR.equals(code)) {
            return HouseRepairMainActivity.class;
        } else if (HOUSESERVICE.equals(code)) {
            return HouseServiceMainActivity.class;
        } else if (BROADBAND.equals(code)) {
            return BroadbandMainActivity.class;
        } else if (TVPAY.equals(code)) {
            return TvPayMainActivity.class;
        } else if (YOUNGANDOLD.equals(code)) {
            return LinkmanList.class;
        } else if (HOMEMONITOR.equals(code)) {
            return HouseMonitorMainActivity.class;
        } else if (code != null && code.startsWith(CONVENIENCESERVICE)) {
            return ConvenienceServicesActivity.class;
        }
        return null;
    }

    /**
     * 根据"我的订单"菜单编码获取订单列表界面，没有对应界面时返回null
     */
    public static Class<?> getMyOrderClass(String code) {
        if (GOODSTYPE.equals(code) || HOUSESERVICE.equals(code)) {
            return DistrictOrderActivity.class;
        } else if (HOUSEREPAIR.equals(code)) {
            return HouseRepairActivity.class;
        } else if (REPAIR.equals(code)) {
            return ActivityRepair.class;
        } else if (BROADBAND.equals(code)) {
            return BroadbandHisory.class;
        } else if (TVPAY.equals(code)) {
            return TVPayCheckActivity.class;
        }
        return null;
    }

    /**
     * "我的订单"菜单图标
     */
    public static int getMyOrderIcon(String code) {
        if (GOODSTYPE.equals(code)) {
            return R.drawable.icon_order_shop;
        } else if (HOUSESERVICE.equals(code)) {
            return R.drawable.icon_order_house_service;
        } else if (HOUSEREPAIR.equals(code)) {
            return R.drawable.icon_order_house_repair;
        } else if (REPAIR.equals(code)) {
            return R.drawable.icon_order_repair;
        } else if (BROADBAND.equals(code)) {
            return R.drawable.icon_order_broadband;
        } else if (TVPAY.equals(code)) {
            return R.drawable.icon_order_tvcharge;
        }
        return R.drawable.icon_order_shop;
    }

    /**
     * "我的订单"菜单颜色（颜色资源ID）
     */
    public static int getMyOrderColor(String code) {
        if (GOODSTYPE.equals(code)) {
            return R.color.order_shop;
        } else if (HOUSESERVICE.equals(code)) {
            return R.color.order_house_service;
        } else if (HOUSEREPAIR.equals(code)) {
            return R.color.order_house_repair;
        } else if (REPAIR.equals(code)) {
            return R.color.order_repair;
        } else if (BROADBAND.equals(code)) {
            return R.color.order_broadband;
        } else if (TVPAY.equals(code)) {
            return R.color.order_tv;
        }
        return R.color.main_orange;
    }

    /**
     * 首页菜单图标，未知编码返回0（不显示图标）
     */
    public static int getHomeImage(String code) {
        if (code == null) {
            return 0;
        }
        if (code.equals(MESSAGE)) {
            return R.drawable.service_message2;
        } else if (code.equals(VOTE)) {
            return R.drawable.service_vote;
        } else if (code.equals(REPAIR)) {
            return R.drawable.service_tool;
        } else if (code.equals(FEEDBACK)) {
            return R.drawable.service_message3;
        } else if (code.equals(BILL)) {
            return R.drawable.service_money;
        } else if (code.equals(INSPECTION)) {
            return R.drawable.service_inspection;
        } else if (code.equals(MONITOR)) {
            return R.drawable.service_video;
        } else if (code.equals(HOUSEREPAIR)) {
            return R.drawable.service_house_repair;
        } else if (code.equals(HOUSESERVICE)) {
            return R.drawable.service_house;
        } else if (code.equals(BROADBAND)) {
            return R.drawable.service_china_net;
        } else if (code.equals(YOUNGANDOLD)) {
            return R.drawable.service_child;
        } else if (code.equals(HOMEMONITOR)) {
            return R.drawable.service_homemoniter;
        }
        return getImage(code);
    }

    /**
     * 服务页菜单图标，未知编码返回0（不显示图标）
     */
    public static int getImage(String code) {
        if (code == null) {
            return 0;
        }
        if (code.equals(MESSAGE)) {
            return R.drawable.service_message2_old;
        } else if (code.equals(VOTE)) {
            return R.drawable.service_vote_old;
        } else if (code.equals(REPAIR)) {
            return R.drawable.service_tool_old;
        } else if (code.equals(FEEDBACK)) {
            return R.drawable.service_message3_old;
        } else if (code.equals(BILL)) {
            return R.drawable.service_money_old;
        } else if (code.equals(INSPECTION)) {
            return R.drawable.service_inspection_old;
        } else if (code.equals(MONITOR)) {
            return R.drawable.service_video_old;
        } else if (code.equals(TELEPHONE)) {
            return R.drawable.service_telephone;
        } else if (code.equals(HOUSEREPAIR)) {
            return R.drawable.service_house_repair_old;
        } else if (code.equals(HOUSESERVICE)) {
            return R.drawable.service_house_old;
        } else if (code.equals(BROADBAND)) {
            return R.drawable.service_china_net_old;
        } else if (code.equals(TVPAY)) {
            return R.drawable.service_tvcharge;
        } else if (code.equals(YOUNGANDOLD)) {
            return R.drawable.service_child_old;
        } else if (code.equals(HOMEMONITOR)) {
            return R.drawable.service_homemoniter_old;
        } else if (code.equals(BANK)) {
            return R.drawable.service_bank;
        } else if (code.equals(BUSSTOP)) {
            return R.drawable.service_bustop;
        } else if (code.equals(HOSPITAL)) {
            return R.drawable.service_hospital;
        } else if (code.equals(HOTEL)) {
            return R.drawable.service_hotel;
        } else if (code.equals(PHARMACY)) {
            return R.drawable.service_pharmacy;
        } else if (code.equals(ENTERTAINMENT)) {
            return R.drawable.service_entertainment;
        } else if (code.equals(RECYCLE)) {
            return R.drawable.service_recycle;
        } else if (code.equals(TRAINTICKETS)) {
            return R.drawable.service_traintricks;
        } else if (code.equals(PREPAIDRECHARGE)) {
            return R.drawable.service_prepaidrecharge;
        } else if (code.equals(PARKING)) {
            return R.drawable.service_p;
        } else if (code.startsWith(CONVENIENCESERVICE)) {
            return R.drawable.service_more;
        }
        return 0;
    }

    // ------------------------------------------------------------------
    // 尺寸与布局
    // ------------------------------------------------------------------

    /**
     * dp转px
     */
    public static int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusHeight <= 0) {
            statusHeight = dp2px(25, context);
        }
        return statusHeight;
    }

    /**
     * 修改控件已有的LayoutParams的宽高
     */
    public static ViewGroup.LayoutParams getParams(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        return params;
    }

    /**
     * 新建LinearLayout的LayoutParams
     */
    public static LinearLayout.LayoutParams getLinParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * 沉浸式状态栏：布局中的v_title填充为状态栏高度
     */
    public static void setTranslucentStatus(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        View titleview = view.findViewById(R.id.v_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
            if (titleview != null) {
                titleview.setVisibility(View.VISIBLE);
                titleview.setBackgroundColor(activity.getResources().getColor(R.color.line_gray));
                titleview.setLayoutParams(getLinParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getStatusHeight(activity)));
            }
        } else if (titleview != null) {
            titleview.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public static void backgroundAlpha(float bgAlpha, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    /**
     * 弹出框消失时恢复窗口透明度
     */
    public static PopupWindow.OnDismissListener getDisminssListener(final Context context) {
        return new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f, context);
            }
        };
    }

    /**
     * 不做刷新与加载的监听，立即结束
     */
    public static PullToRefreshLayout.OnRefreshListener getNullRefresh() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.refreshFinish(-1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFinish(-1);
            }
        };
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ------------------------------------------------------------------
    // 样式
    // ------------------------------------------------------------------

    /**
     * 设置边框、填充色与圆角(dp)
     *
     * @param strokeColor 边框颜色，0为无边框
     * @param fillColor   填充颜色，0为透明
     * @param radius      圆角dp
     */
    public static void setShape(Context context, View view, int strokeColor, int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp2px(radius, context));
        drawable.setColor(fillColor);
        if (strokeColor != 0) {
            drawable.setStroke(dp2px(1, context), strokeColor);
        }
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 设置圆角填充背景
     *
     * @param colorRes 颜色资源ID
     */
    public static void setStyleBackGround(Context context, View view, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp2px(5, context));
        drawable.setColor(context.getResources().getColor(colorRes));
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 图片加载参数
     *
     * @param loading 加载中图片，<=0不显示
     * @param empty   地址为空时图片，<=0不显示
     * @param fail    加载失败图片，<=0不显示
     */
    public static DisplayImageOptions getOptions(int loading, int empty, int fail) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (loading > 0) {
            builder.showImageOnLoading(loading);
        }
        if (empty > 0) {
            builder.showImageForEmptyUri(empty);
        }
        if (fail > 0) {
            builder.showImageOnFail(fail);
        }
        return builder.cacheInMemory(false).cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .delayBeforeLoading(100).build();
    }

    // ------------------------------------------------------------------
    // 动画
    // ------------------------------------------------------------------

    /**
     * 相对自身的平移动画
     */
    public static TranslateAnimation mtraAnimationToLeft(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 列表项依次进入的动画
     */
    public static LayoutAnimationController getListAnim(float fromX, float toX, float fromY,
                                                        float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * 标签下划线从上一个标签的位置移动到当前标签
     *
     * @param v        当前选中的标签
     * @param line     下划线
     * @param lastLeft 上一个标签的左边距
     */
    public static void moveLine(View v, View line, float lastLeft) {
        TranslateAnimation animation = new TranslateAnimation(lastLeft, v.getLeft(), 0f, 0f);
        animation.setInterpolator(new android.view.animation.LinearInterpolator());
        animation.setDuration(200);
        animation.setFillAfter(true);
        line.startAnimation(animation);
    }

    /**
     * 渐隐动画
     */
    public static void setHideAnimation(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    // ------------------------------------------------------------------
    // 价格
    // ------------------------------------------------------------------

    /**
     * 价格保留两位小数
     */
    public static String getPriceSum(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * 价格保留两位小数，空值为0.00，非数字原样返回
     */
    public static String getPriceSum(String price) {
        if (price == null || price.trim().equals("")) {
            return getPriceSum(0d);
        }
        try {
            return getPriceSum(Double.parseDouble(price.trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 价格显示：￥符号与小数部分字号较小
     */
    public static SpannableString getPrice(Context context, String price) {
        String text = "￥" + getPriceSum(price);
        SpannableString spannable = new SpannableString(text);
        int small = dp2px(12, context);
        spannable.setSpan(new AbsoluteSizeSpan(small), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int point = text.indexOf('.');
        if (point > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(small), point, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 元转分（微信支付金额），如"12.5"为"1250"
     */
    public static String fromYuanToFen(String yuan) {
        if (yuan == null || yuan.trim().equals("")) {
            return "0";
        }
        BigDecimal fen = new BigDecimal(yuan.trim()).multiply(new BigDecimal(100));
        return fen.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------
    // 文本
    // ------------------------------------------------------------------

    /**
     * 去掉空格、制表符与换行
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 手机号码校验：1开头的11位数字
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        return Pattern.compile("^1[3-9]\\d{9}$").matcher(phoneNumber).matches();
    }

    // ------------------------------------------------------------------
    // 日期
    // ------------------------------------------------------------------

    /**
     * 从今天起7天的日期（yyyy-MM-dd），预约时间选择用
     */
    public static ArrayList<String> getDate() {
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            list.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 日期加上年数与月数，返回yyyy-MM-dd；无法解析时返回null
     */
    public static String getDate(String date, int years, int months) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.YEAR, years);
            calendar.add(Calendar.MONTH, months);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 日期加上天数，返回yyyy-MM-dd；无法解析时返回null
     */
    public static String getDate(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 第一个日期是否晚于第二个日期
     */
    public static boolean compareDate(Date date1, Date date2) {
        return date1.getTime() > date2.getTime();
    }

    /**
     * 两个日期相差的月数（只按年月计算）
     */
    public static int getMonth(Date start, Date end) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(start);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(end);
        return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
                + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
    }

    /**
     * 日期（yyyy-MM-dd）对应的星期，如"星期一"；无法解析时返回""
     */
    public static String getWeek(String date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        } catch (NullPointerException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------
    // 其他
    // ------------------------------------------------------------------

    /**
     * 拨打电话
     */
    public static void makeCall(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 退出登录：清除保存的登录信息（保留登录手机号）与缓存
     */
    public static void logout(Context context, ACache cache) {
        SharedPreferences sp = context.getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE);
        String loginTel = sp.getString("loginTel", "");
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.putString("loginTel", loginTel);
        edit.commit();
        if (cache != null) {
            cache.clear();
        }
    }
}
