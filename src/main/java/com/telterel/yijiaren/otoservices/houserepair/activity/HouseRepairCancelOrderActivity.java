/*
 * Shows a house-repair order's cancellation status and lets the user submit a cancellation
 * request. initUI shows a loading dialog and wires the buttons, then initData fetches the order by
 * the intent's orderId. Both the fetch and the cancel call post their JSON replies to one Handler,
 * which tells them apart by msg.what: 0 for order data, 1 for cancel. On order data the handler
 * stores the parsed bean, and setView picks which widgets to show from its cancel state. commit
 * then sends either the typed reason or the stored remark; the handler relies on initUI having
 * created progressDialog before the first reply arrives.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairDetailBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 类描述：房居维修，申请退单页面
 */
public class HouseRepairCancelOrderActivity extends MyBaseActivity {
    private String TAG = HouseRepairCancelOrderActivity.class.getSimpleName();
    //标题
    @ViewInject(id = R.id.title_title)
    private TextView tv_title;
    //时间
    @ViewInject(id = R.id.tv_time)
    TextView tvTime;
    //友情提示
    @ViewInject(id = R.id.ll_warm_cancel_tips)
    LinearLayout llWarmCancelTips;
    //退单原因输入框
    @ViewInject(id = R.id.et_reason)
    EditText etReason;
    //退单原因文本框
    @ViewInject(id = R.id.tv_reason)
    TextView tvReason;
    //友情提示内容
    @ViewInject(id = R.id.tv_warm_cancel_tips)
    TextView tvWarmCancelTips;
    //考虑一下
    @ViewInject(id = R.id.btn_think_again)
    Button btnThinkAgain;
    //确认提交
    @ViewInject(id = R.id.btn_commit)
    Button btnCommit;
    //返回
    @ViewInject(id = R.id.lin_left)
    private LinearLayout ll_back;
    //对话框
    private Dialog progressDialog;
    /**
     * Created on the first network failure and reused afterwards, so repeated failures show one
     * dialog instead of stacking new ones.
     */
    private Dialog netErrorDialog;
    /**
     * Starts as an empty bean and is replaced by the server's ResultData in the what-0 branch;
     * setView and commit read its cancel state and remark.
     */
    private HouseRepairDetailBean bean = new HouseRepairDetailBean();
    /**
     * Set in initUI and used as the Context for dialogs, the user-id lookup and finish() inside
     * the anonymous handler.
     */
    private HouseRepairCancelOrderActivity instance;
    //订单号
    private String orderId;

    /**
     * 界面加载提示handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 equal to 1 marks a failed request, so the loading dialog is closed and the
                // network-error dialog shown. Parsing of msg.obj below still runs, and any
                // exception from it is swallowed by the catch.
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
                // Both keys come from string resources and are parsed before the switch, so a
                // reply missing either one throws into the catch and no branch runs.
                String errorMessage = new JSONObject(msg.obj.toString()).getString(getResources().getString(R.string.error_message));
                boolean result = new JSONObject(msg.obj.toString()).getBoolean(getResources().getString(R.string.result));
                switch (msg.what) {
                    //获取订单数据
                    case 0:
                        Log.i(TAG, "订单数据" + msg.obj.toString());
                        if (result) {
                            // Only the ResultData object is deserialized into the bean; the Result
                            // flag and message stay in the outer JSON.
                            HouseRepairDetailBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<HouseRepairDetailBean>() {
                            }.getType());
                            bean = temp;
                            setView();
                        } else {
                            showShortToast(errorMessage);
                        }
                        // There is no null check here, so this depends on initUI having created
                        // progressDialog. The dialog is closed whether or not the fetch succeeded.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    //取消订单
                    case 1:
                        Log.i(TAG, "取消订单" + msg.obj.toString());
                        // The server's message is toasted in both outcomes; only a successful
                        // cancel closes the screen.
                        if (result) {
                            showShortToast(errorMessage);
                            instance.finish();
                        } else {
                            showShortToast(errorMessage);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 按钮监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back and "think again" both just close the screen without sending anything.
            switch (view.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                //考虑一下
                case R.id.btn_think_again:
                    finish();
                    break;
                //确认提交
                case R.id.btn_commit:
                    commit();
                    break;
            }
        }
    };

    /**
     * 设置布局
     *
     * @return
     */
    @Override
    public View setContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_house_repair_cancel_order, null);
        return view;
    }

    /**
     * 初始化UI组件
     */
    @Override
    public void initUI() {
        try {
            instance = this;
            // Stays up until the what-0 reply arrives; the handler dismisses it on success, on a
            // server-side failure and on a network failure.
            progressDialog = createLoadingDialog(instance, "loading");
            progressDialog.show();
            //标题
            tv_title.setText(getString(R.string.cancel_order));
            //其他的按钮的监听
            ll_back.setOnClickListener(listener);
            btnCommit.setOnClickListener(listener);
            btnThinkAgain.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        try {
            // Kept in a field because commit sends it again with the cancel request.
            orderId = getIntent().getStringExtra("orderId");
            // Request tagged 0, so its reply is handled by the order-data branch of handler;
            // parameters are passed as key=value strings.
            finalUitl.getResponse(handler, 0, "http://api.service.example/api/O2ORepair/GetUserRepairInfo", new String[]{"UserId=" + MyApplication.app.getUserID(instance), "OrderId=" + orderId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据后更新界面
     */
    private void setView() {
        //取消状态是待处理
        if (bean.getCancelState().equals("2")) {
            // Pending cancellation: the submitted remark is shown read-only in place of the input,
            // and the tips block becomes visible.
            llWarmCancelTips.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.VISIBLE);
            tvReason.setText(bean.getCancelRemark());
            tvReason.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.GONE);

            // The computed value is only logged; the screen shows the raw cancel time below.
            Log.i(TAG, "天数" + Commons.getDate(bean.getCancelTime(), 15));

            tvTime.setText(bean.getCancelTime());

            tvWarmCancelTips.setText(bean.getReminder());
        }
        //退单成功
        else if (bean.getCancelState().equals("3")) {
            // Cancelled: both buttons are hidden, so commit cannot be reached from this state.
            llWarmCancelTips.setVisibility(View.GONE);
            btnThinkAgain.setVisibility(View.GONE);
            btnCommit.setVisibility(View.GONE);
            tvReason.setText(bean.getCancelRemark());
            tvTime.setText(bean.getCancelTime());
            tvReason.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.GONE);
        }
        //没有退单
        else {
            // Any other state, including "1", shows an empty input so the user can type a reason.
            llWarmCancelTips.setVisibility(View.GONE);
            btnCommit.setVisibility(View.VISIBLE);
            btnThinkAgain.setVisibility(View.VISIBLE);
            tvReason.setText("");
            tvReason.setVisibility(View.GONE);
            etReason.setVisibility(View.VISIBLE);
        }
        //提示中“天”前面的数字标红
        if (!bean.getReminder().equals("") && bean.getReminder().contains("天")) {
            // Example: in "请在15天内", 天 is at index 4, one is '1' and two is '5', so the span [2,4)
            // turns "15" red. In "请在5天", 天 is at 3 and one is '在', so only [2,3) is coloured. Only
            // the first 天 is considered, and at most two digits before it are coloured. A 天 at
            // index 0 colours nothing because both chars default to a space.
            SpannableStringBuilder builder = new SpannableStringBuilder(bean.getReminder());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            int qianPosition = bean.getReminder().indexOf("天");
            char one = qianPosition >= 2 ? bean.getReminder().charAt(qianPosition - 2) : ' ';
            char two = qianPosition >= 1 ? bean.getReminder().charAt(qianPosition - 1) : ' ';
            if (two >= '0' && two <= '9') {
                if (one >= '0' && one <= '9') {
                    builder.setSpan(redSpan, qianPosition - 2, qianPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(redSpan, qianPosition - 1, qianPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Set even when no span was added, replacing the plain text from the pending branch
            // with the same reminder.
            tvWarmCancelTips.setText(builder);
        }
    }

    /**
     * 退单确认提交
     */
    private void commit() {
        // Only state "1" reads the input and refuses an empty reason with a toast; any other state
        // resends the remark stored on the bean.
        if (bean.getCancelState().equals("1")) {
            if (etReason.getText().toString().equals("")) {
                showShortToast(getString(R.string.input_cancel_reason));
            } else {
                // Tagged 1, so the reply reaches the cancel branch of handler, which finishes the
                // activity on success.
                finalUitl.getResponse(handler, 1, "http://api.service.example/api/O2ORepair/CancelOrder", new String[]{"UserID=" + MyApplication.app.getUserID(instance), "OrderID=" + orderId, "Cause=" + etReason.getText().toString()});
            }
        } else {
            finalUitl.getResponse(handler, 1, "http://api.service.example/api/O2ORepair/CancelOrder", new String[]{"UserID=" + MyApplication.app.getUserID(instance), "OrderID=" + orderId, "Cause=" + bean.getCancelRemark()});
        }
    }
}
