/*
 * Shows one bill's line items and its unpaid total, and lets the user go on to pay it. initData
 * reads a BillBean from the intent extra "data". It writes the formatted date and unpaid amount
 * into the header and copies the bean's detail items into the list bound to the DetailAdapter
 * built in initUI. The pay button is enabled only when the static BillActivity.detail list has
 * items. A tap on it shows a prompt leading to ChangeCommunityActivity for users whose type
 * matches Commons.PublicUserID. Otherwise, when BillActivity.isCanCharge holds, it starts
 * BillChoosePay with the bill id, unpaid amount and formatted date and closes this screen.
 */
package com.telterel.yijiaren.communityservices.bill.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.communityservices.bill.adapter.DetailAdapter;
import com.telterel.yijiaren.communityservices.bill.bean.BillBean;
import com.telterel.yijiaren.communityservices.bill.bean.DetailInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 账单明细信息
 *
 */
public class DetailInfo extends MyBaseActivity {

    /**
     * TAG标识
     */
    private String TAG = DetailInfo.class.getSimpleName();
    /**
     * 用于添加单个账单信息
     */
    private List<DetailInfoBean> detailBean = new ArrayList<DetailInfoBean>();
    /**
     * 自定义适配器实例
     */
    private DetailAdapter<DetailInfoBean> adapter;
    /**
     * 本类实例
     */
    private DetailInfo instance;
    /**
     * Replaced in initData by the BillBean carried in the intent extra "data".
     */
    private BillBean bean = new BillBean();
    /**
     * 下拉刷新
     */
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    /**
     * listview控件
     */
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listviiew;
    /**
     * 日期
     */
    @ViewInject(id = R.id.tv_date)
    private TextView tv_date;
    /**
     * 金额
     */
    @ViewInject(id = R.id.tv_price)
    private TextView tv_price;
    /**
     * 立即缴费
     */
    @ViewInject(id = R.id.tv_pay)
    private TextView tv_pay;
    @ViewInject(id = R.id.ll_pay)
    private LinearLayout ll_pay;
    /**
     * 明细信息模式的head布局
     */
    @ViewInject(id = R.id.head_view)
    private RelativeLayout head_view;
    /**
     * 明细信息模式的底部加载布局
     */
    @ViewInject(id = R.id.loadmore_view)
    private RelativeLayout loadmore_view;
    /**
     * 账单价格
     */
    private String Price;
    /**
     * 返回按钮
     */
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    /**
     * 标题
     */
    @ViewInject(id = R.id.title_title)
    private TextView title;
    /**
     * 账单ID
     */
    private String billId;
    /**
     * Kept as a field so the dialog's own button listener can dismiss it.
     */
    private Dialog msgDialog;
    /**
     * 未缴款金额 ATM
     */
    private String unpaid;
    /**
     * Year and month as "YYYY年MM月", shown in tv_date and passed to BillChoosePay as the "date"
     * extra.
     */
    private String date;
    /**
     * One-element array wrapping billId, sent to BillChoosePay in a Bundle as the string-array
     * extra "billID".
     */
    private String[] billID;
    private BillActivity billActivity;

    @Override
    public View setContentView() {
        // instance is set here and later serves as the Context for ContextCompat.getColor in
        // initData.
        instance = this;
        return LayoutInflater.from(this).inflate(
                R.layout.activity_bill_detilinfo, null);
    }

    @Override
    public void initUI() {
        title.setText("账单缴费");
        // The adapter holds detailBean itself, so initData fills that list in place instead of
        // replacing it.
        adapter = new DetailAdapter<DetailInfoBean>(this, detailBean);
        plv_listviiew.setAdapter(adapter);
        loadmore_view.setVisibility(View.INVISIBLE);
        head_view.setVisibility(View.INVISIBLE);
        adapter.refresh();
        back.setOnClickListener(listener);
        tv_pay.setOnClickListener(listener);
        refresh_view.setOnRefreshListener(Commons.getNullRefresh());
    }

    @Override
    public void initData() {
        try {
            // Any exception in this block ends the block and leaves later fields and views unset,
            // for example a missing extra or a date shorter than seven characters.
            bean = (BillBean) getIntent().getSerializableExtra("data");
            unpaid = bean.getDispay();
            // Takes characters 0–3 as the year and 5–6 as the month, skipping the separator at
            // index 4; for "YYYY-MM-DD" this gives "YYYY年MM月".
            date = bean.getDate().substring(0, 4) + "年" + bean.getDate().substring(5, 7) + "月";
            // Price holds the ATM value, while the header and the payment screen use unpaid, which
            // comes from getDispay.
            Price = bean.getATM();
            billId = bean.getId();
            billID = new String[1];
            billID[0] = billId;
            tv_date.setText(date);
            // Shows the unpaid amount formatted by Commons.getPriceSum, not Price.
            tv_price.setText(Commons.getPriceSum(unpaid) + "元");
            // Clearing first keeps items from an earlier call from piling up with the new ones.
            detailBean.clear();
            detailBean.addAll(bean.getDetailInfo());
            // The button state follows the static BillActivity.detail list rather than this bill's
            // own items: an empty list gives a gray, disabled button, otherwise it is red and
            // enabled.
            if (BillActivity.detail.size() == 0) {
                tv_pay.setBackgroundColor(ContextCompat.getColor(instance,R.color.line_gray));
                tv_pay.setEnabled(false);
            } else {
                tv_pay.setBackgroundColor(ContextCompat.getColor(instance,R.color.main_red));
                tv_pay.setEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.tv_pay:
                    // Users whose type equals Commons.PublicUserID are not sent to payment; they
                    // get a prompt whose "添加" button opens ChangeCommunityActivity with TAG
                    // "ActivityService" and auto "1".
                    if (MyApplication.user.getUserType().equals(
                            Commons.PublicUserID)) {
                        msgDialog = MyBaseActivity
                                .createMsgDialog(
                                        DetailInfo.this,
                                        "温馨提示",
                                        getResources().getString(
                                                R.string.public_tips), "1", "添加",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_yes:
                                                        startActivity(new Intent(
                                                                DetailInfo.this,
                                                                ChangeCommunityActivity.class)
                                                                .putExtra(
                                                                        "TAG",
                                                                        "ActivityService")
                                                                .putExtra(
                                                                        "auto",
                                                                        "1"));
                                                        msgDialog.dismiss();
                                                        break;
                                                    case R.id.btn_no:
                                                        msgDialog.dismiss();
                                                        break;
                                                }
                                            }
                                        });
                        msgDialog.show();
                    } else {
                        // BillActivity.isCanCharge is a static flag; when it is false only a toast
                        // is shown.
                        if (BillActivity.isCanCharge) {
                            Intent intent = new Intent(DetailInfo.this, BillChoosePay.class);
                            Bundle b = new Bundle();
                            b.putStringArray("billID", billID);
                            intent.putExtras(b);
                            // The amount passed on as "ATM" is unpaid, the getDispay value, not
                            // Price.
                            intent.putExtra("ATM", unpaid);
                            intent.putExtra("date", date);
                            startActivity(intent);
                            // Finishing removes this screen, so leaving the payment screen does
                            // not come back here.
                            finish();
                        } else {
                            showShortToast(getString(R.string.this_user_cannot_pay));
                        }
                    }
                    break;
            }
        }
    };

}
