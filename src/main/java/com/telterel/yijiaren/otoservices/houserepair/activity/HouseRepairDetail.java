/*
 * Shows one repair order's details and lets the user act on it. initData and onResume request the
 * order for the OrderID intent extra, and handler parses the JSON reply into bean and calls
 * setView. setView fills the text views and image grid, then picks which buttons and panels are
 * visible from the order, pay, evaluation and cancel state codes. Clicks go through one listener
 * to action methods that post further requests with codes 2–4 to the same handler, open other
 * screens, or show dialogs. A successful cancel or confirm re-requests the details, so the screen
 * redraws from the new bean.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.adapter.ImageAdapter;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.view.MyGridView;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairDetailBean;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * Detail screen for one repair order, driven by the order id passed in the starting intent.
 */
public class HouseRepairDetail extends MyBaseActivity {
    @ViewInject(id = R.id.lin_left)
    private LinearLayout ll_back;
    @ViewInject(id = R.id.title_title)
    private TextView tv_title;

    /**
     * Inflates the detail layout with no parent and returns it to the base activity, which uses it
     * as the content view.
     */
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_house_repair_detail, null);
    }

    private String TAG = HouseRepairDetail.class.getSimpleName();
    /**
     * Starts as an empty bean and is replaced on each successful load; the action methods read
     * order id, states and phone numbers from it, so before the first reply they see the empty
     * bean.
     */
    private HouseRepairDetailBean bean = new HouseRepairDetailBean();

    /**
     * Set to this in initUI and used as the Context for dialogs, intents and user lookups,
     * including inside anonymous listeners.
     */
    private HouseRepairDetail instance;
    private Dialog progressDialog;
    private Dialog netErrorDialog;
    private Dialog permissionDialog;
    private Dialog msgDialog;

    @ViewInject(id = R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(id = R.id.tv_company_name)
    private TextView tvCompanyName;
    @ViewInject(id = R.id.tv_project)
    private TextView tvProject;
    @ViewInject(id = R.id.tv_consult_price)
    private TextView tvConsultPrice;
    @ViewInject(id = R.id.tv_content)
    private TextView tvContent;
    @ViewInject(id = R.id.tv_order_time)
    private TextView tvOrderTime;
    @ViewInject(id = R.id.mgv_gridview)
    private MyGridView mgvGridview;
    @ViewInject(id = R.id.tv_link_name)
    private TextView tvLinkName;
    @ViewInject(id = R.id.tv_link_tel)
    private TextView tvLinkTel;
    @ViewInject(id = R.id.tv_order_no)
    private TextView tvOrderNo;
    @ViewInject(id = R.id.tv_date_time)
    private TextView tvDateTime;
    @ViewInject(id = R.id.tv_link_address)
    private TextView tvLinkAddress;
    @ViewInject(id = R.id.tv_master_name)
    private TextView tvMasterName;
    @ViewInject(id = R.id.tv_master_tel)
    private TextView tvMasterTel;
    @ViewInject(id = R.id.tv_master_id)
    private TextView tvMasterId;
    @ViewInject(id = R.id.tv_rem)
    private TextView tvRem;
    @ViewInject(id = R.id.tv_warm_cancel_tips)
    private TextView tvWrmCancelTips;
    @ViewInject(id = R.id.ll_warm_cancel_tips)
    private LinearLayout llWrmCancelTips;
    @ViewInject(id = R.id.tv_state)
    private TextView tvState;
    @ViewInject(id = R.id.tv_pay_state)
    private TextView tvPayState;
    @ViewInject(id = R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(id = R.id.tv_warm_tips)
    private TextView tvWarmTips;

    @ViewInject(id = R.id.btn_cancel_order)
    private Button btnCancelOrder;
    @ViewInject(id = R.id.btn_alarm)
    private Button btnAlarm;
    @ViewInject(id = R.id.btn_assess)
    private Button btnAssess;
    @ViewInject(id = R.id.btn_to_pay)
    private Button btnToPay;
    @ViewInject(id = R.id.btn_confirm)
    private Button btnConfirm;
    @ViewInject(id = R.id.btn_connect_master)
    private Button btnConnectMaster;

    @ViewInject(id = R.id.ll_repair_master)
    private LinearLayout llRepairMaster;
    @ViewInject(id = R.id.ll_control)
    private LinearLayout llControl;
    @ViewInject(id = R.id.ll_warm_tips)
    private LinearLayout llWarmTips;

    /**
     * Read from the intent in initData and used for every detail request and as the bill id in
     * toPay; the action requests send bean.getOrderID() instead.
     */
    private String OrderID;

    private ImageAdapter<String> mAdapter;
    private ArrayList<String> imageList = new ArrayList<String>();
    private Dialog editDialog;

    /**
     * Array copy of imageList handed to the image pager; it is rebuilt only when the loaded order
     * has images.
     */
    String[] mris;

    /**
     * Shows the loading dialog before any data arrives; handler dismisses it after the detail
     * reply or on a network error.
     */
    @Override
    public void initUI() {
        try {
            instance = this;
            progressDialog = createLoadingDialog(instance, "loading");
            progressDialog.show();
            tv_title.setText(getString(R.string.repair_detail));
            // The cancel-tips link is shown underlined through HTML so it reads as a link.
            tvWrmCancelTips.setText(Html.fromHtml("<u>查看详情></u>"));

            mAdapter = new ImageAdapter<String>(instance, imageList);
            mgvGridview.setAdapter(mAdapter);

            // Four thumbnails per row after a 50dp margin, e.g. a 1080px screen at density 3 gives
            // (1080 - 150) / 4 = 232px per image.
            int width = (getWidth(instance) - Commons.dp2px(50, instance)) / 4;
            mAdapter.setWidth(width);

            // Every clickable view shares one listener that dispatches on the view id.
            ll_back.setOnClickListener(listener);
            btnAlarm.setOnClickListener(listener);
            btnAssess.setOnClickListener(listener);
            btnCancelOrder.setOnClickListener(listener);
            btnConfirm.setOnClickListener(listener);
            btnToPay.setOnClickListener(listener);
            btnConnectMaster.setOnClickListener(listener);
            tvWrmCancelTips.setOnClickListener(listener);

            mAdapter.setOnItemViewListener(onItemViewListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        try {
            Intent intent = getIntent();
            OrderID = intent.getStringExtra("OrderID");
            // Request code 0 is the detail load; the reply reaches handler case 0, which rebuilds
            // the view.
            finalUitl.getResponse(handler, 0, "http://api.repair.example/api/O2ORepair/GetUserRepairInfo", new String[]{"UserId=" + MyApplication.app.getUserID(instance), "OrderId=" + OrderID});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // On the network-error path the loading dialog is closed and the error dialog is
                // created once and reused, and shown only if not already visible.
                if (msg.arg1 == 1) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (netErrorDialog == null) {
                        netErrorDialog = createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), getResources().getString(R.string.network_error), "0", null, null);
                    }
                    if (!netErrorDialog.isShowing()) {
                        netErrorDialog.show();
                    }
                }
                // The JSON keys for the message and the success flag come from string resources;
                // the message is used as toast text whether the call succeeded or failed.
                String status = new JSONObject(msg.obj.toString()).getString(getResources().getString(R.string.error_message));

                boolean result = new JSONObject(msg.obj.toString()).getBoolean(getResources().getString(R.string.result));


                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "维修信息详情" + msg.obj.toString());
                        if (result) {

                            // Only the ResultData field is deserialised with Gson into a fresh
                            // bean, which replaces the old one before setView redraws.
                            HouseRepairDetailBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<HouseRepairDetailBean>() {
                            }.getType());
                            bean = temp;
                            setView();
                        } else {
                            showShortToast(status);
                        }
                        // The loading dialog is closed after the detail reply whether or not it
                        // succeeded.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    // Reminder reply: the server message is shown as a toast in both outcomes and
                    // nothing is reloaded.
                    case 2:
                        Log.i(TAG, "提醒接单" + msg.obj.toString());
                        if (result) {
                            showShortToast(status);
                        } else {
                            showShortToast(status);
                        }
                        break;
                    case 3:
                        Log.i(TAG, "取消订单" + msg.obj.toString());
                        if (result) {
                            showShortToast(status);
                            // After a successful cancel the detail is fetched again with code 0 so
                            // the new state drives setView.
                            finalUitl.getResponse(handler, 0, "http://api.repair.example/api/O2ORepair/GetUserRepairInfo", new String[]{"UserId=" + MyApplication.app.getUserID(instance), "OrderId=" + OrderID});

                        } else {
                            showShortToast(status);
                        }
                        break;
                    case 4:
                        Log.i(TAG, "完成订单" + msg.obj.toString());
                        if (result) {
                            showShortToast(status);
                            // After a successful confirm the detail is reloaded the same way so
                            // buttons match the new order state.
                            finalUitl.getResponse(handler, 0, "http://api.repair.example/api/O2ORepair/GetUserRepairInfo", new String[]{"UserId=" + MyApplication.app.getUserID(instance), "OrderId=" + OrderID});
                        } else {
                            showShortToast(status);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Maps each clickable view id to its action; ids not listed do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.btn_confirm:
                    confirmOrder();
                    break;
                case R.id.btn_to_pay:
                    toPay();
                    break;
                case R.id.tv_warm_cancel_tips:
                    cancelTips();
                    break;
                case R.id.btn_cancel_order:
                    cancelOrder();
                    break;
                case R.id.btn_alarm:
                    alarm();
                    break;
                case R.id.btn_connect_master:
                    connectMaster();
                    break;
                case R.id.btn_assess:
                    assess();
                    break;
            }
        }
    };

    /**
     * Copies the loaded bean into the views; any exception, such as a non-numeric state or a null
     * field, stops the rest of the update and is only logged.
     */
    private void setView() {
        try {
            MyApplication.Imageload(bean.getServiceMallImg(), ivImage);
            tvCompanyName.setText(bean.getServiceCompanyName());
            tvProject.setText(getString(R.string.repair_project) + "：" + bean.getServiceMallName());
            tvConsultPrice.setText(getString(R.string.price_consult) + "：" + bean.getServiceMallATM() + "元/次");
            tvContent.setText(bean.getContect());
            tvOrderTime.setText(bean.getBillTime());
            tvLinkName.setText(getString(R.string.link_name) + "：" + bean.getLinkUserName());
            tvLinkTel.setText(getString(R.string.link_tel) + "：" + bean.getLinkTel());
            tvOrderNo.setText(getString(R.string.order_no) + "：" + bean.getOrderNO());
            // Date line reads like "label：date begin-end", with an en-quad space between the date
            // and the time range.
            tvDateTime.setText(getString(R.string.date_time) + "：" + bean.getOrderDate() + "\u2000" + bean.getOrderBeginTime() + "-" + bean.getOrderEndTime());
            tvLinkAddress.setText(getString(R.string.repair_address) + "：" + bean.getAddress());
            tvMasterName.setText(getString(R.string.repair_master) + "：" + bean.getRepairManName());
            tvMasterTel.setText(getString(R.string.link_tel) + "：" + bean.getRepairManTel());
            tvMasterId.setText(getString(R.string.id_card) + "：" + bean.getRepairManCID());
            tvRem.setText(bean.getOrderRemark());
            tvWarmTips.setText(bean.getReminder());


            // With images the list is replaced and mirrored into mris for the pager; with none the
            // grid is hidden and mris keeps its previous value.
            if (bean.getOrderImages() != null && bean.getOrderImages().size() > 0) {
                imageList.clear();
                imageList.addAll(bean.getOrderImages());
                mris = new String[imageList.size()];
                imageList.toArray(mris);
                mAdapter.refresh();
            } else {
                mgvGridview.setVisibility(View.GONE);
            }

            String stateName = "";
            // parseInt throws on a non-numeric state, which skips every step below through the
            // outer catch.
            int orderState = Integer.parseInt(bean.getOrderState());
            // Each known state code sets its label and button visibility; a code not listed leaves
            // the label empty and visibility as it was.
            switch (orderState) {
                case 0:
                    stateName = getString(R.string.is_cancel);
                    btnCancelOrder.setVisibility(View.GONE);
                    btnAlarm.setVisibility(View.GONE);
                    btnToPay.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                    btnAssess.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    stateName = getString(R.string.wait_order);
                    btnCancelOrder.setVisibility(View.VISIBLE);
                    btnConnectMaster.setVisibility(View.GONE);
                    btnAlarm.setVisibility(View.VISIBLE);
                    btnToPay.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                    btnAssess.setVisibility(View.GONE);
                    break;
                case 10:
                    stateName = getString(R.string.is_order);
                    llRepairMaster.setVisibility(View.VISIBLE);
                    btnCancelOrder.setVisibility(View.VISIBLE);
                    btnConnectMaster.setVisibility(View.VISIBLE);
                    btnAlarm.setVisibility(View.GONE);
                    btnToPay.setVisibility(View.VISIBLE);
                    btnConfirm.setVisibility(View.GONE);
                    btnAssess.setVisibility(View.GONE);
                    break;
                case 20:
                    stateName = getString(R.string.is_handle);
                    llRepairMaster.setVisibility(View.VISIBLE);
                    llWarmTips.setVisibility(View.VISIBLE);
                    btnCancelOrder.setVisibility(View.GONE);
                    btnConnectMaster.setVisibility(View.GONE);
                    btnAlarm.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.VISIBLE);
                    btnAssess.setVisibility(View.GONE);
                    // In state 20 the pay button is visible only while PayState is "0", i.e. the
                    // same unpaid code toPay checks.
                    if (bean.getPayState().equals("0")) {
                        btnToPay.setVisibility(View.VISIBLE);
                    } else {
                        btnToPay.setVisibility(View.GONE);
                    }
                    break;
                // State 100 shows the assess button and shows the pay button only while PayState
                // is "0".
                case 100:
                    stateName = getString(R.string.is_complete);
                    llRepairMaster.setVisibility(View.VISIBLE);
                    llWarmTips.setVisibility(View.GONE);
                    btnCancelOrder.setVisibility(View.GONE);
                    btnAlarm.setVisibility(View.GONE);
                    if (bean.getPayState().equals("0")) {
                        btnToPay.setVisibility(View.VISIBLE);
                    } else {
                        btnToPay.setVisibility(View.GONE);
                    }
                    btnConfirm.setVisibility(View.GONE);
                    btnAssess.setVisibility(View.VISIBLE);
                    break;
            }
            tvState.setText(stateName);

            // PayState "0" shows the unpaid label; "100" picks online for methods "1" or "2",
            // offline otherwise, and also fills the paid amount; any other value shows the refund
            // label.
            String payState = bean.getPayState();
            if (payState.equals("0")) {
                tvPayState.setText(getString(R.string.never_pay));
            } else if (payState.equals("100")) {
                if (bean.getPayMentMethod().equals("1") || (bean.getPayMentMethod().equals("2"))) {
                    tvPayState.setText(getString(R.string.is_online_pay));
                } else {
                    tvPayState.setText(getString(R.string.is_offline_pay));
                }
                // The price line is only written for PayState "100", so other states leave tvPrice
                // as laid out.
                tvPrice.setText(getString(R.string.pay_price) + ":" + bean.getPayAmount() + "元");
            } else {
                tvPayState.setText(getString(R.string.refund));
            }

            // EvaluationState "1" labels the button assess, any other value labels it
            // follow_assess.
            if (bean.getEvaluationState().equals("1")) {
                btnAssess.setText(getString(R.string.assess));
            } else {
                btnAssess.setText(getString(R.string.follow_assess));
            }

            // CancelState "2" and any unknown value show the cancel tips and hide the control row;
            // "1" hides the tips and shows the controls unless the order state is 0.
            if (bean.getCancelState().equals("2")) {
                llWrmCancelTips.setVisibility(View.VISIBLE);
                llControl.setVisibility(View.GONE);
            } else if (bean.getCancelState().equals("1")) {
                llWrmCancelTips.setVisibility(View.GONE);
                if (orderState == 0) {
                    llControl.setVisibility(View.GONE);
                } else {
                    llControl.setVisibility(View.VISIBLE);
                }
            } else {
                llWrmCancelTips.setVisibility(View.VISIBLE);
                llControl.setVisibility(View.GONE);
            }


            // Colours the one- or two-digit number just before the first 天 red, e.g. "剩余12天": 天 is
            // at index 4, chars 2 and 3 are digits, so span [2,4) turns red.
            if (!bean.getReminder().equals("") && bean.getReminder().contains("天")) {
                SpannableStringBuilder builder = new SpannableStringBuilder(bean.getReminder());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                int tianPosition = bean.getReminder().indexOf("天");
                // Positions before the start of the text become a space, which fails the digit
                // test, so a 天 at index 0 or 1 is handled without going out of range.
                char one = tianPosition >= 2 ? bean.getReminder().charAt(tianPosition - 2) : ' ';
                char two = tianPosition >= 1 ? bean.getReminder().charAt(tianPosition - 1) : ' ';
                if (two >= '0' && two <= '9') {
                    if (one >= '0' && one <= '9') {
                        //输入的是两位数
                        builder.setSpan(redSpan, tianPosition - 2, tianPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        //输入的是一位数
                        builder.setSpan(redSpan, tianPosition - 1, tianPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The spanned text replaces the plain reminder set earlier; if no digit precedes 天
                // it is shown with no colour.
                tvWarmTips.setText(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reminder with code 2, passing order id, user id and nickname; the outcome is only
     * toasted.
     */
    private void alarm() {
        finalUitl.getResponse(handler, 2, "http://api.repair.example/api/O2ORepair/Reminder", new String[]{"OrderId=" + bean.getOrderID(), "UserId=" + MyApplication.app.getUserID(instance), "UserName=" + MyApplication.app.getNickname(instance)});
    }

    /**
     * With an empty repairman phone only a toast is shown; otherwise a two-button dialog asks
     * first, and only the yes button places the call.
     */
    private void connectMaster() {
        try {
            if (!bean.getRepairManTel().equals("")) {
                msgDialog = createMsgDialog(instance, getString(R.string.FriendlyReminder), getString(R.string.connect_master) + ":" + bean.getRepairManName(), "1", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                Commons.makeCall(instance, bean.getRepairManTel());
                                msgDialog.dismiss();
                                break;
                            case R.id.btn_no:
                                msgDialog.dismiss();
                                break;
                        }
                    }
                });
                if (!msgDialog.isShowing()) {
                    msgDialog.show();
                }
            } else {
                showShortToast(getString(R.string.no_master_tel));
            }

        } catch (Exception e) {
            // Any exception while building or showing the dialog, or from the call, ends in the
            // no-call-permission dialog.
            e.printStackTrace();
            permissionDialog = createMsgDialog(instance, getString(R.string.FriendlyReminder), getString(R.string.no_call_permission), "0", null, null);
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Unpaid orders open an amount-entry dialog built by HouseRepairActivity.instance with OrderID
     * as the bill id, so that static instance must be set; paid orders only get a notice.
     */
    private void toPay() {
        if (bean.getPayState().equals("0")) {
            String[] billID = new String[]{OrderID};
            editDialog = HouseRepairActivity.instance.createEdittorDialog(instance, "请输入维修费用", "", "1", null, billID);
            editDialog.show();
        } else {
            msgDialog = createMsgDialog(instance, "提示", "该订单已支付", "0", null, null);
            msgDialog.show();
        }
    }

    /**
     * State "1" cancels at once with an empty Cause and code 3; state "10" opens the cancel screen
     * for result code 0; other states do nothing.
     */
    private void cancelOrder() {
        if (bean.getOrderState().equals("1")) {
            finalUitl.getResponse(handler, 3, "http://api.repair.example/api/O2ORepair/CancelOrder", new String[]{"UserID=" + MyApplication.app.getUserID(instance), "OrderID=" + bean.getOrderID(), "Cause="});
        } else if (bean.getOrderState().equals("10")) {
            Intent intent = new Intent();
            intent.setClass(instance, HouseRepairCancelOrderActivity.class);
            intent.putExtra("orderId", bean.getOrderID());
            // Its result returns to onActivityResult with request code 0, which reloads the order.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Opens the assess screen for the current order; nothing is reloaded on return except by
     * onResume.
     */
    private void assess() {
        Intent intent = new Intent();
        intent.setClass(instance, HouseRepairAssessActivity.class);
        intent.putExtra("orderId", bean.getOrderID());
        startActivity(intent);
    }

    /**
     * Opens the same cancel screen as cancelOrder but without waiting for a result.
     */
    private void cancelTips() {
        Intent intent = new Intent();
        intent.setClass(instance, HouseRepairCancelOrderActivity.class);
        intent.putExtra("orderId", bean.getOrderID());
        startActivity(intent);
    }

    /**
     * Asks before confirming; only the yes button sends the request with code 4, and both buttons
     * close the dialog.
     */
    private void confirmOrder() {
        msgDialog = createMsgDialog(instance, getString(R.string.FriendlyReminder), "维修完成后确认订单", "1", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        finalUitl.getResponse(handler, 4, "http://api.repair.example/api/O2ORepair/ConfirmIngOrder", new String[]{"UserID=" + MyApplication.app.getUserID(instance), "OrderID=" + bean.getOrderID()});
                        msgDialog.dismiss();
                        break;
                    case R.id.btn_no:
                        msgDialog.dismiss();
                        break;
                }
            }
        });
        msgDialog.show();
    }

    /**
     * Only onItemNumberClick acts: it opens the pager on mris at the tapped position; plain and
     * long clicks are ignored.
     */
    MyBaseAdapter.OnItemViewListener onItemViewListener = new MyBaseAdapter.OnItemViewListener() {

        @Override
        public void onItemClick(View v, int position) {

        }

        @Override
        public void onItemNumberClick(View v, int position, int number) {
            Intent intent = new Intent(HouseRepairDetail.this.instance, ImagePagerActivity.class);
            intent.putExtra("image_urls", mris);
            intent.putExtra("image_index", position);
            intent.putExtra("image_name", "");
            HouseRepairDetail.this.instance.startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View v, int position) {
            return false;
        }
    };

    /**
     * Any result from request 0 shows the loading dialog and reloads, regardless of resultCode or
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                progressDialog.show();
                initData();
                break;
        }
    }

    /**
     * Reloads the order on every resume with the OrderID read in initData, so changes made on
     * other screens appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        finalUitl.getResponse(handler, 0, "http://api.repair.example/api/O2ORepair/GetUserRepairInfo", new String[]{"UserId=" + MyApplication.app.getUserID(instance), "OrderId=" + OrderID});
    }
}
