/*
 * Shows the current user's repair orders as a pull-to-refresh list, filtered by one of five state
 * tabs. initData asks the server for the selected tab's state code from StartId=0, and the shared
 * handler either replaces the rows (isRefresh) or appends them (isLoadMore). Buttons on each row
 * reach this activity through the adapter callback and lead to paying, cancelling, reminding,
 * assessing, confirming or viewing a cancel reason. Network actions all post to the same handler,
 * which tells them apart by msg.what: 0 is the list, 2 a reminder, 3 a cancel and 4 a confirm.
 * firstRun stays true until the handler has processed a message; after that onResume reloads the
 * list, and before it onActivityResult does.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.newdistrict.commons.CashierInputFilter;
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseRepairActivity extends MyBaseActivity {
    private String TAG = HouseRepairActivity.class.getSimpleName();
    /**
     * Set in initUI and used as the Context by the listeners, the handler and the dialogs, so it
     * always refers to the most recently created instance.
     */
    public static HouseRepairActivity instance;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listview;
    private HouseRepairAdapter<HouseRepairBean> adapter;
    /**
     * Handed to the adapter when it is created, and the positions from item clicks and row buttons
     * index into it. That is why responses clear and refill it in place instead of assigning a new
     * list.
     */
    List<HouseRepairBean> relistall = new ArrayList<>();
    private Dialog progressDialog;
    private Dialog netErrorDialog;
    public Dialog msgDialog;
    public Dialog editDialog;
    /**
     * One-element array holding the id of the order being paid. It goes to the amount dialog and
     * then, as a Bundle string array, to the payment screen.
     */
    private String[] billID;
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;

    private String content = "-1";
    /**
     * These flags tell the handler whether a list response replaces the rows or appends to them.
     * The handler resets each one once its response arrives, on both the failure and the success
     * path.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    @ViewInject(id = R.id.tv_all)
    private TextView tv_all;
    @ViewInject(id = R.id.tv_wait_order)
    private TextView tv_wait_order;
    @ViewInject(id = R.id.tv_is_order)
    private TextView tv_is_order;
    @ViewInject(id = R.id.tv_is_handle)
    private TextView tv_is_handle;
    @ViewInject(id = R.id.tv_is_complete)
    private TextView tv_is_complete;

    private int COLOR_GRAY;
    private int COLOR_RED;
    private int DRAW_BORAD_GRAY;
    private int DRAW_BORAD_RED;
    /**
     * Holds one of the tab constants below; getState turns it into the State parameter that list
     * requests send.
     */
    private int whichList = 0;
    private static final int ALL = 0;
    private static final int WAIT_GET_ORDER = 1;
    private static final int IS_GET_ORDER = 2;
    private static final int IS_HANDLE = 3;
    private static final int IS_COMPLETE = 4;
    /**
     * Cleared at the end of every handler message, including the network-error and exception
     * paths.
     */
    private boolean firstRun = true;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_house_repair_history, null);
    }

    @Override
    public void initUI() {
        // Any exception here is caught and starts ErrorMessageService instead of letting the
        // activity crash.
        try {
            instance = this;
            // The loading dialog is shown before any request and stays up until the handler
            // dismisses it on a list response or a network error.
            progressDialog = createLoadingDialog(HouseRepairActivity.this, "loading");
            progressDialog.show();
            title.setText("维修历史");
            adapter = new HouseRepairAdapter<>(HouseRepairActivity.this, relistall);
            plv_listview.setAdapter(adapter);
            plv_listview.setDivider(new ColorDrawable(
                    ContextCompat.getColor(instance, R.color.background_gray2)));
            plv_listview.setDividerHeight(Commons.dp2px(10, instance));
            // These drawables and colours are the selected (red) and unselected (gray) tab styles
            // that setButtonBG applies.
            DRAW_BORAD_GRAY = R.drawable.btn_white_center;
            DRAW_BORAD_RED = R.drawable.btn_white_borad_red;
            COLOR_GRAY = ContextCompat.getColor(instance, R.color.text_gray80);
            COLOR_RED = ContextCompat.getColor(instance, R.color.house_repair_text2);

            back.setOnClickListener(listener);
            tv_all.setOnClickListener(listener);
            tv_wait_order.setOnClickListener(listener);
            tv_is_order.setOnClickListener(listener);
            tv_is_handle.setOnClickListener(listener);
            tv_is_complete.setOnClickListener(listener);
            rf_layout.setOnRefreshListener(onRefreshListener);
            plv_listview.setOnItemClickListener(onItemClickListener);
            adapter.setCallback(callback);
        } catch (Exception e) {
            Intent intent = new Intent(instance,
                    ErrorMessageService.class);
            instance.startService(intent);
        }
    }

    @Override
    public void initData() {
        try {
            // Setting isRefresh makes the response clear the old rows. The request always starts
            // at StartId=0 for the current tab; for example, whichList 2 sends State=10.
            isRefresh = true;
            finalUitl.getResponse(handler, "http://service.example/api/O2ORepair/GetUserRepairListsByState",
                    new String[]{"State=" + getState(whichList),
                            "UserId=" + MyApplication.user.getUserID(), "StartId=0"});
        } catch (Exception e) {
            Intent intent = new Intent(instance,
                    ErrorMessageService.class);
            instance.startService(intent);
        }
    }

    /**
     * Back finishes the activity. Each tab passes red for its own slot and gray for the other
     * four, followed by its tab constant. Any exception thrown inside is caught and ignored.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.tv_all:
                        setButtonBG(COLOR_RED, COLOR_GRAY, COLOR_GRAY, COLOR_GRAY, COLOR_GRAY,
                                DRAW_BORAD_RED, DRAW_BORAD_GRAY, DRAW_BORAD_GRAY, DRAW_BORAD_GRAY,
                                DRAW_BORAD_GRAY, ALL);
                        break;
                    case R.id.tv_is_complete:
                        setButtonBG(COLOR_GRAY, COLOR_GRAY, COLOR_GRAY, COLOR_GRAY, COLOR_RED,
                                DRAW_BORAD_GRAY, DRAW_BORAD_GRAY, DRAW_BORAD_GRAY, DRAW_BORAD_GRAY,
                                DRAW_BORAD_RED, IS_COMPLETE);
                        break;
                    case R.id.tv_wait_order:
                        setButtonBG(COLOR_GRAY, COLOR_RED, COLOR_GRAY, COLOR_GRAY, COLOR_GRAY,
                                DRAW_BORAD_GRAY, DRAW_BORAD_RED, DRAW_BORAD_GRAY, DRAW_BORAD_GRAY,
                                DRAW_BORAD_GRAY, WAIT_GET_ORDER);
                        break;
                    case R.id.tv_is_order:
                        setButtonBG(COLOR_GRAY, COLOR_GRAY, COLOR_RED, COLOR_GRAY, COLOR_GRAY,
                                DRAW_BORAD_GRAY, DRAW_BORAD_GRAY, DRAW_BORAD_RED, DRAW_BORAD_GRAY,
                                DRAW_BORAD_GRAY, IS_GET_ORDER);
                        break;
                    case R.id.tv_is_handle:
                        setButtonBG(COLOR_GRAY, COLOR_GRAY, COLOR_GRAY, COLOR_RED, COLOR_GRAY,
                                DRAW_BORAD_GRAY, DRAW_BORAD_GRAY, DRAW_BORAD_GRAY, DRAW_BORAD_RED,
                                DRAW_BORAD_GRAY, IS_HANDLE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e){

            }
        }
    };

    /**
     * The colour and drawable arguments are positional, in the order all, waiting, ordered,
     * handling, complete. whichList must be assigned before initData, because getState reads it to
     * build the request.
     */
    private void setButtonBG(int color1, int color2, int color3, int color4, int color5, int draw1
            , int draw2, int draw3, int draw4, int draw5, int list) {
        tv_all.setTextColor(color1);
        tv_wait_order.setTextColor(color2);
        tv_is_order.setTextColor(color3);
        tv_is_handle.setTextColor(color4);
        tv_is_complete.setTextColor(color5);
        tv_all.setBackgroundResource(draw1);
        tv_wait_order.setBackgroundResource(draw2);
        tv_is_order.setBackgroundResource(draw3);
        tv_is_handle.setBackgroundResource(draw4);
        tv_is_complete.setBackgroundResource(draw5);
        whichList = list;
        progressDialog.show();
        initData();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes relistall directly, so the opened detail screen shows the order
            // on the tapped row.
            String OrderID = relistall.get(position).getOrderID();
            Log.i("OrderID", OrderID);
            startActivity(new Intent(instance,
                    HouseRepairDetail.class).putExtra("OrderID", OrderID));
        }
    };

    // 跳转支付界面
    private void toPay(int position) {
        // Only PayState "0" opens the amount editor. Any other value shows a single-button message
        // dialog instead.
        if (relistall.get(position).getPayState().equals("0")) {
            billID = new String[1];
            billID[0] = relistall.get(position).getOrderID();
            // isNo "1" keeps the cancel button visible in the editor dialog.
            editDialog = createEdittorDialog(HouseRepairActivity.this, "请输入维修费用", "", "1",
                    null, billID);
            editDialog.show();
        } else {
            msgDialog = createMsgDialog(HouseRepairActivity.this, "提示", "该订单已支付", "0", null, null);
            msgDialog.show();
        }
    }

    // 取消订单
    private void cancelOrder(int position) {
        // State "1" is cancelled straight away with an empty Cause. State "10" first opens the
        // reason screen with request code 0, and the list is reloaded when it
        // returns. Any other state does nothing.
        switch (relistall.get(position).getOrderState()) {
            case "1":
                // Sent with what=3, so the handler's cancel branch shows the server message and
                // reloads the list on success.
                finalUitl.getResponse(handler, 3, "http://service.example/api/O2ORepair/CancelOrder",
                        new String[]{"UserID=" + MyApplication.app.getUserID(instance),
                                "OrderID=" + relistall.get(position).getOrderID(), "Cause="});
                break;
            case "10":
                Intent cancelReason = new Intent();
                cancelReason.setClass(instance, HouseRepairCancelOrderActivity.class);
                cancelReason.putExtra("orderId", relistall.get(position).getOrderID());
                startActivityForResult(cancelReason, 0);
                break;
        }
    }

    // 提醒接单
    private void alarm(int position) {
        // Sent with what=2. The handler shows the response's ErrorMessage as a toast whether
        // Result is true or false.
        finalUitl.getResponse(handler, 2, "http://service.example/api/O2ORepair/Reminder",
                new String[]{"OrderId=" + relistall.get(position).getOrderID(),
                        "UserId=" + MyApplication.app.getUserID(instance),
                        "UserName=" + MyApplication.app.getNickname(instance)});
    }

    // 评价
    private void assess(int position) {
        // Uses startActivity without a request code, so the list is reloaded by onResume when the
        // user returns, provided firstRun is already false.
        Intent assess = new Intent();
        assess.setClass(instance, HouseRepairAssessActivity.class);
        assess.putExtra("orderId", relistall.get(position).getOrderID());
        startActivity(assess);
    }

    // 确认订单
    private void confirmOrder(final int position) {
        // position is captured as final and read when the button is clicked. Yes sends the confirm
        // request with what=4 and closes the dialog; No only closes it.
        msgDialog = createMsgDialog(instance, getString(R.string.FriendlyReminder),
                "维修完成后确认订单", "1", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_yes:
                                finalUitl.getResponse(handler, 4, "http://service.example/api/O2ORepair/ConfirmIngOrder",
                                        new String[]{"UserID=" + MyApplication.app.getUserID(instance)
                                                , "OrderID=" + relistall.get(position).getOrderID()});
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

    // 取消原因提示
    private void bussinessCancel(int position) {
        // Opens the same cancel-order screen as cancelOrder's state "10" branch, but not for a
        // result, so onResume does the reload.
        Intent cancelTips = new Intent();
        cancelTips.setClass(instance, HouseRepairCancelOrderActivity.class);
        cancelTips.putExtra("orderId", relistall.get(position).getOrderID());
        startActivity(cancelTips);
    }

    /**
     * Routes row button clicks from the adapter by view id. Ids not listed here do nothing.
     */
    HouseRepairAdapter.BtnClickback callback = new HouseRepairAdapter.BtnClickback() {
        @Override
        public void onTextClick(View view, int position) {
            switch (view.getId()) {
                case R.id.btn_to_pay:
                    toPay(position);
                    break;
                case R.id.ll_warm_cancel_tips:
                    bussinessCancel(position);
                    break;
                case R.id.btn_cancel_order:
                    cancelOrder(position);
                    break;
                case R.id.btn_alarm:
                    alarm(position);
                    break;
                case R.id.btn_assess:
                    assess(position);
                    break;
                case R.id.btn_confirm:
                    confirmOrder(position);
                    break;

            }
        }
    };

    /**
     * arg1 == 1 marks a failed request. The handler hides the loading dialog, creates the error
     * dialog once and reuses it afterwards, finishes any pending pull with status 1, and returns
     * before any JSON is parsed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (netErrorDialog == null) {
                        netErrorDialog = createMsgDialog(instance, getResources()
                                        .getString(R.string.FriendlyReminder),
                                getResources().getString(R.string.network_error), "0", null, null);
                    }
                    if (!netErrorDialog.isShowing()) {
                        netErrorDialog.show();
                    }
                    if (isRefresh) {
                        rf_layout.refreshFinish(1);
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        rf_layout.loadmoreFinish(1);
                        isLoadMore = false;
                    }
                    firstRun = false;
                    return;
                }
                // Result and ErrorMessage are read for every kind of response. A body that is not
                // valid JSON, or lacks these keys, throws into the catch below, which starts
                // ErrorMessageService.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String Errormessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                switch (msg.what) {
                    case 0://维修记录
                        Log.i(TAG,"维修订单"+msg.obj.toString());
                        if (result) {
                            // ResultData is read as a string and parsed by Gson into a list of
                            // beans, using a TypeToken to keep the generic element type.
                            ArrayList<HouseRepairBean> temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString()).getString("ResultData")
                                    , new TypeToken<ArrayList<HouseRepairBean>>() {
                                    }.getType());
                            // On a refresh the rows are cleared before the new page is added, so
                            // the list then holds only that page. On a load-more the page is
                            // appended to the existing rows.
                            if (isRefresh) {
                                rf_layout.refreshFinish(0);
                                isRefresh = false;
                                relistall.clear();
                                adapter.refresh();
                            }

                            if (isLoadMore) {
                                rf_layout.loadmoreFinish(0);
                                isLoadMore = false;
                            }
                            relistall.addAll(temp);

                            // The empty view follows the row count after the append: visible when
                            // there are no rows, hidden otherwise.
                            if (relistall.size() > 0) {
                                no_data.setVisibility(View.GONE);
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                            }
                            adapter.refresh();
                        } else {
                            // When Result is false, a refresh finishes with status 0 and a
                            // load-more with status 2, leaving the existing rows in place.
                            // Whenever the response was not a load-more, the empty view is shown.
                            if (isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                            }
                            if (isLoadMore) {
                                rf_layout.loadmoreFinish(2);
                                isLoadMore = false;
                            } else {
                                no_data.setVisibility(View.VISIBLE);

                            }
                            progressDialog.dismiss();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        firstRun = false;
                        break;
                    case 1://评价
                        Log.i(TAG,"评价"+msg.obj.toString());
                        if (result) {
                            // On success this shows a hint dialog, clears the rows and reloads
                            // from the start. Because initData sets isRefresh, the response
                            // replaces the rows.
                            msgDialog = createMsgDialog(instance, getResources()
                                            .getString(R.string.hints),
                                    "评价成功", "0", null, null);
                            msgDialog.show();
                            relistall.clear();
                            initData();
                        } else {
                            showShortToast(Errormessage);
                        }
                        break;
                    case 2://提醒接单
                        Log.i(TAG,"提醒接单"+msg.obj.toString());
                        if (result) {
                            showShortToast(Errormessage);
                        } else {
                            showShortToast(Errormessage);
                        }
                        break;
                    case 3://取消订单
                        Log.i(TAG,"取消订单"+msg.obj.toString());
                        // After a successful cancel, the loading dialog is shown again while the
                        // list reloads from StartId=0.
                        if (result) {
                            showShortToast(Errormessage);
                            progressDialog.show();
                            initData();
                        } else {
                            showShortToast(Errormessage);
                        }
                        break;
                    case 4://完成订单
                        Log.i(TAG,"完成订单"+msg.obj.toString());
                        if (result) {
                            // A successful confirm is handled the same way as a cancel: the server
                            // message is shown and the list reloads.
                            showShortToast(Errormessage);
                            progressDialog.show();
                            initData();
                        } else {
                            showShortToast(Errormessage);
                        }
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(instance,
                        ErrorMessageService.class);
                instance.startService(intent);
            }
            // Runs after both the normal path and the catch, so even a failed parse ends the
            // firstRun phase.
            firstRun = false;
        }
    };

    /**
     * A pull-down calls initData, which starts again from zero.
     */
    PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            initData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Load-more runs only when rows exist. It passes the last row's OrderID as StartID, so
            // if the last row's id is X the request asks for orders after X. It does not set
            // isRefresh, so the handler appends the results.
            if (relistall.size() > 0) {
                isLoadMore = true;
                finalUitl
                        .getResponse(
                                handler,
                                "http://service.example/api/O2ORepair/GetUserRepairListsByState",
                                new String[]{"State=" + getState(whichList)
                                        , "UserId=" + MyApplication.user.getUserID()
                                        , "StartID=" + relistall.get(relistall.size() - 1).getOrderID()});
            }
        }
    };


    /**
     * Builds a dialog that cannot be cancelled, from the edit layout. The field accepts decimal
     * numbers and uses CashierInputFilter. Confirm checks the amount and then moves to the payment
     * screen.
     */
    public Dialog createEdittorDialog(Context context, String title, String msg, String isNo,
                                      View.OnClickListener listener, final String[] billID) {
        View v = LayoutInflater.from(context).inflate(R.layout.public_edit_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        final EditText et_content = (EditText) v.findViewById(R.id.et_content);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
        //输入框设置为可带小数的数字
        et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //设置不显示取消按钮
        if (isNo.equals("0")) {
            btn_no.setVisibility(View.GONE);
        }
        //设置金额输入过滤器
        InputFilter[] filters = {new CashierInputFilter()};
        et_content.setFilters(filters);
        tv_title.setText(title);

        et_content.setText(msg);
        final Dialog msgDialog = new Dialog(context, R.style.loading_dialog);
        msgDialog.setCancelable(false);
        // -1 is MATCH_PARENT, so the content fills the dialog in both directions.
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field and an amount that parses to zero (such as "0.00") each show a
                // toast and keep the dialog open.
                if (et_content.getText().toString().equals("")) {
                    showLongToast("请填写金额");
                } else if (Double.parseDouble(et_content.getText().toString()) == 0) {
                    showLongToast("金额不能为0元");
                } else {
                    // The payment screen receives the order ids as the "billID" string array and
                    // the raw amount text as "ATM". This activity finishes after it is started.
                    Intent intent = new Intent(instance, HouseRepairChoosePay.class);
                    Bundle b = new Bundle();
                    b.putStringArray("billID", billID);
                    intent.putExtras(b);
                    intent.putExtra("ATM", et_content.getText().toString());
                    startActivity(intent);
                    instance.finish();
                    msgDialog.dismiss();
                }
            }
        });


        // When isNo is "0" the cancel button is hidden, but its listener is still attached.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
        return msgDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the cancel-reason screen started by cancelOrder for orders in
            // state "10".
            case 0:
                progressDialog.show();
                // After the first list response, onResume runs next and reloads the list itself.
                if (firstRun) {
                    initData();
                }
                break;
        }
    }

    /**
     * Maps a tab constant to a server state code: 0 gives "-1", 1 gives "1", 2 gives "10", 3 gives
     * "20", and 4 or any other value gives "100".
     */
    private String getState(int lis) {
        String state;
        switch (lis) {
            case 0:
                state = "-1";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "10";
                break;
            case 3:
                state = "20";
                break;
            default:
                state = "100";
                break;
        }
        return state;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity comes back to the front, once the handler has processed
        // a message. Before that, nothing is requested here.
        if(!firstRun){
            initData();
        }

    }
}
