/*
 * Loads one broadband package by the "autoId" extra, shows its details and passes the chosen
 * package to BroadbandAddress. initData shows a loading dialog and sends request code 0. The
 * handler parses the JSON reply into broadbandDetail, fills the text views, and sets the modem
 * flag and the confirm button's state from the package's preferential type. The click listener
 * toggles the modem flag and checks the phone number before opening the next screen. The text
 * watcher enables confirm only while the phone field has text.
 */
package com.telterel.yijiaren.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.chinanet.CommonsInfo;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadbandDetailBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class BroadbandDetail extends MyBaseActivity {
    /**
     * Refers to this activity once initData has run, and is the context for the dialogs and button
     * styling in the listener, handler and watcher.
     */
    private BroadbandDetail instants;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    private final String TAG = "BroadbandDetail";
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;
    @ViewInject(id = R.id.et_phone)
    private EditText et_phone;
    /**
     * Holds "0" or "1". A checkbox click toggles it, a successful reply replaces it with the
     * server value, and confirm passes it on as an extra.
     */
    private String isBindModern = "0";
    private String autoId;
    private BroadbandDetailBean broadbandDetail;
    private Dialog msgDialog;
    private Dialog progressDialog;
    @ViewInject(id = R.id.tv_define)
    private TextView tv_define;
    @ViewInject(id = R.id.tv_speed)
    private TextView tv_speed;
    @ViewInject(id = R.id.tv_time)
    private TextView tv_time;
    @ViewInject(id = R.id.tv_price)
    private TextView tv_price;
    @ViewInject(id = R.id.tv_morden_price)
    private TextView tv_morden_price;
    @ViewInject(id = R.id.cb_morden)
    private CheckBox cb_morden;
    @ViewInject(id = R.id.tv_address)
    private TextView tv_address;
    @ViewInject(id = R.id.tv_give_money)
    private TextView tv_give_money;

    @ViewInject(id = R.id.ll_give_money)
    private LinearLayout ll_give_money;
    @ViewInject(id = R.id.tv_tips)
    private TextView tv_tips;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_broadband_detail,
                null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("套餐详情");
            back.setOnClickListener(listener);
            btn_confirm.setOnClickListener(listener);
            et_phone.addTextChangedListener(watcher);
            cb_morden.setOnClickListener(listener);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initData() {
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        instants = this;
        // Becomes the AutoId query parameter. The reply arrives in handler with what == 0, which
        // selects the only branch that switch handles.
        autoId = getIntent().getStringExtra("autoId");
        finalUitl.getResponse(handler, 0, "http://service.example/api/BroadbandServices/GetBroadBandDetails",
                new String[]{"AutoId=" + autoId});

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.btn_confirm:
                    // broadbandDetail stays null until a successful reply, so confirm does nothing
                    // before then.
                    if (broadbandDetail == null) {
                        break;
                    }
                    // Only preferential type "1" requires a phone number. An empty field gets one
                    // message and a failed Commons.isPhoneNumberValid check gets another, and both
                    // stop before navigation.
                    if (broadbandDetail.getPreferential_type().equals("1")) {
                        if (et_phone.getText().toString().equals("")) {
                            msgDialog = MyBaseActivity.createMsgDialog(instants,
                                    getResources().getString(R.string.FriendlyReminder), "请填写手机号码", "0", null, null);
                            msgDialog.show();
                            break;
                        } else if (!Commons.isPhoneNumberValid(et_phone.getText().toString())) {
                            msgDialog = MyBaseActivity.createMsgDialog(instants,
                                    getResources().getString(R.string.FriendlyReminder), "请填写合法手机号码", "0", null, null);
                            msgDialog.show();
                            break;
                        }

                    }
                    // The next screen gets the company id, package id, title, price, modem flag
                    // and the typed phone number, which may be empty for types other than "1".
                    Intent intent = new Intent(BroadbandDetail.this, BroadbandAddress.class);
                    intent.putExtra("companyId", broadbandDetail.getCompanyid());
                    intent.putExtra("itemId", broadbandDetail.getAutoid());
                    intent.putExtra("itemName", broadbandDetail.getTitle());
                    intent.putExtra("isBindModern", isBindModern);
                    intent.putExtra("ATM", broadbandDetail.getPrice());
                    intent.putExtra("giveTel", et_phone.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.cb_morden:
                    // Toggles from the stored flag rather than the checkbox's own state, then
                    // forces the box to match. For example, flag "0" becomes checked with flag
                    // "1". When the package forces a modem the box is disabled, so this branch is
                    // never reached.
                    if (isBindModern.equals("1")) {
                        cb_morden.setChecked(false);
                        isBindModern = "0";
                    } else {
                        cb_morden.setChecked(true);
                        isBindModern = "1";
                    }
                    break;
            }

        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 == 1 marks a failed request. After the message is shown, execution still
                // continues into the parsing below, and a body that is not JSON ends in the catch.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(instants,
                            getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                // Any parse failure here, including a body without "Result", lands in the catch
                // below, which closes the loading dialog.
                boolean result = new JSONObject(msg.obj.toString())
                        .getBoolean("Result");
                // The value is discarded, but a reply without "ErrorMessage" throws here and goes
                // to the catch before any view is filled.
                new JSONObject(msg.obj.toString())
                        .getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "套餐详细" + msg.obj.toString());
                        if (result) {
                            BroadbandDetailBean bean = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<BroadbandDetailBean>() {
                                    }.getType());

                            broadbandDetail = new BroadbandDetailBean();
                            broadbandDetail = bean;
                            tv_name.setText("· " + bean.getTitle());//名字
                            tv_speed.setText("· 速率：" + bean.getRate() + "M");//速率
                            tv_time.setText("· 有效期：" + bean.getLongtimeStr());//有效期
                            tv_price.setText("· " + bean.getPriceStr());//价格
                            tv_morden_price.setText("· " + bean.getModem_deposit() + "元押金");//光猫押金
                            // Type "0" hides the gift row and enables a blue confirm. Type "1"
                            // shows the gift row and greys confirm, leaving it to the watcher once
                            // a phone number is typed. Any other type shows the gift row, hides
                            // the phone field and enables confirm.
                            if (broadbandDetail.getPreferential_type().equals("0")) {
                                ll_give_money.setVisibility(View.GONE);
                                btn_confirm.setEnabled(true);
                                Commons.setStyleBackGround(instants, btn_confirm, R.color.telecom_blue);
                            } else if (broadbandDetail.getPreferential_type().equals("1")) {
                                ll_give_money.setVisibility(View.VISIBLE);
                                tv_give_money.setText(broadbandDetail.getGivetermStr());

                                Commons.setStyleBackGround(instants, btn_confirm, R.color.line_gray);
                            } else {
                                ll_give_money.setVisibility(View.VISIBLE);
                                et_phone.setVisibility(View.GONE);
                                tv_give_money.setText(broadbandDetail.getGivetermStr());
                                btn_confirm.setEnabled(true);
                                Commons.setStyleBackGround(instants, btn_confirm, R.color.telecom_blue);
                            }
                            // The server value replaces any choice the user made earlier. "1"
                            // checks the box and disables it so it can't be unticked, while other
                            // values leave the box as it was.
                            isBindModern = bean.getIs_binding_modem();//是否捆绑光猫
                            if (isBindModern.equals("1")) {
                                //若该套餐捆绑光猫即打上对号且不可取消
                                cb_morden.setChecked(true);
                                isBindModern = "1";
                                cb_morden.setEnabled(false);
                            }
                            // The deposit tip text depends only on whether the operator id equals
                            // CommonsInfo.DIANXIN.
                            if (broadbandDetail.getOperatorid().equals(CommonsInfo.DIANXIN)) {
                                tv_tips.setText("注：光猫如退还给电信公司，即将100元押金退还");
                            } else {
                                tv_tips.setText("注：光猫如退还给移动公司，即将100元押金退还");
                            }

                        }
                        // Reached whether Result was true or false, so the loading dialog closes
                        // either way. With false, the views keep their layout defaults.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Guards against a throw before the dialog exists, so an error is never followed
                // by a second one from the cleanup.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }

        ;
    };
    /**
     * 监听et_phone输入手机号码
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads et_phone rather than s, with the same effect. Typing "1" enables a blue
            // confirm and clearing the field greys and disables it again. This happens for every
            // package type, including "0", where the button started enabled.
            if (!et_phone.getText().toString().equals("")) {
                btn_confirm.setEnabled(true);
                Commons.setStyleBackGround(instants, btn_confirm, R.color.telecom_blue);
            } else {
                btn_confirm.setEnabled(false);
                Commons.setStyleBackGround(instants, btn_confirm, R.color.line_gray);
            }
        }
    };
}
