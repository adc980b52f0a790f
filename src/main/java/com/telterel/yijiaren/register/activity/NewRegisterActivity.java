/*
 * Runs the first step of phone-number registration. The user enters a phone number, solves an
 * image captcha to request an SMS code, and types that code back. When the code matches and the
 * agreement flag is set, the number and code go to NewAccountInformation and this screen closes.
 * Requests go through finalUitl.getResponse with code 2 (image captcha) or 0 (SMS code), and each
 * reply reaches the single handler, which branches on msg.what. The paths share state through
 * fields: vrCode, imageCodeId, isCommit and getCodeCount.
 */
package com.telterel.yijiaren.register.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class NewRegisterActivity extends MyBaseActivity {

    private final String TAG = "NewRegisterActivity";

    /**
     * Flipped by onCheckedListener on every checkbox change rather than copied from isChecked, so
     * it matches the box only because initUI sets both to true together.
     */
    private boolean isCommit = false;
    /**
     * Stays empty until a successful case 0 reply stores the server's result data; registerconfirm
     * treats empty as "no code requested" and compares the typed code against it.
     */
    private String vrCode = "";
    //记录获取验证码次数
    private int getCodeCount = 0;

    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.edittextAccount)
    private EditText account;
    @ViewInject(id = R.id.buttonGetVerificationCode)
    private Button getVerificationCode;
    @ViewInject(id = R.id.buttonconfirm)
    private Button confirm;
    @ViewInject(id = R.id.edittextVerificationCode)
    private EditText verificationcode;
    @ViewInject(id = R.id.tv_commit_register)
    private TextView commit_register;
    @ViewInject(id = R.id.checkBox1)
    private CheckBox cb_commit;
    /**
     * Created in initUI, started only after the server confirms an SMS was sent, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private Dialog progressdialog;
    private Dialog msgDialog;
    private EditText et_image_result;
    /**
     * Both this and et_image_result are assigned only inside createImageCodeDialog, so they stay
     * null until the first successful captcha reply builds that dialog.
     */
    private ImageView iv_image_code;
    private DisplayImageOptions options;
    private Dialog netErrorDialog;
    private Dialog imageCodeDialog;
    /**
     * First comma-separated part of the captcha reply; sent back as ImgCodeId together with the
     * user's answer.
     */
    private String imageCodeId;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_register, null);
    }

    @Override
    public void initUI() {
        try {
            progressdialog = createLoadingDialog(this, "loading");
            // The same options object is reused for every captcha image load in case 2.
            options = Commons.getOptions(R.drawable.cacheloading1, R.drawable.cacheloading1, R.drawable.cacheloading1);
            title.setText("注册");
            // The checkbox and isCommit must start equal, because the listener toggles the flag
            // instead of reading the box.
            cb_commit.setChecked(true);
            isCommit = true;
            // 60000 ms in total with a tick every 1000 ms, so the button counts down for about a
            // minute.
            time = new TimeCount(60000, 1000);
            commit_register.setText(Html.fromHtml("<u>用户注册协议</u>"));
            back.setOnClickListener(onClickListener);
            getVerificationCode.setOnClickListener(onClickListener);
            confirm.setOnClickListener(onClickListener);
            commit_register.setOnClickListener(onClickListener);
            // The listener is attached after setChecked(true), so that initial check does not fire
            // it and flip isCommit back to false.
            cb_commit.setOnCheckedChangeListener(onCheckedListener);
        } catch (Exception ex) {
            Intent serverIntent = new Intent(this, ErrorMessageService.class);
            startService(serverIntent);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick no longer updates the button after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 == 1 marks a failed request; the dialog is built once, reused, and shown
                // only if not already visible, so repeated failures never stack dialogs. The
                // return skips the JSON parsing below.
                if (msg.arg1 == 1) {
                    if (progressdialog != null && progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    if (netErrorDialog == null) {
                        netErrorDialog = createMsgDialog(NewRegisterActivity.this, getString(R.string.FriendlyReminder), getResources().getString(R.string.network_error),
                                "0", null, null);
                    }
                    if (!netErrorDialog.isShowing()) {
                        netErrorDialog.show();
                    }
                    return;
                }
                // Every normal reply is parsed as JSON with a boolean Result and a string
                // ErrorMessage; a missing key throws and lands in the catch at the bottom, which
                // starts ErrorMessageService.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "短信验证码" + msg.obj.toString());
                        if (result) {
                            // The countdown begins only after the server reports success, so a
                            // rejected captcha answer leaves the get-code button usable.
                            time.start();
                            showShortToast("已发送");
                            vrCode = new JSONObject(msg.obj.toString())
                                    .getString(getString(R.string.result_data));
                            if (imageCodeDialog.isShowing()) {
                                imageCodeDialog.dismiss();
                            }
                        } else {
                            // On failure a fresh captcha is requested with code 2, so the next
                            // attempt uses a new image and a new imageCodeId.
                            Log.i(TAG, ErrorMessage);
                            showShortToast(ErrorMessage);
                            //重新获取图片验证码
                            finalUitl.getResponse(handler, 2, "http://app.example/api/User/GetImgCode", new String[0]);
                        }
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        break;
                    case 1:
                        Log.i(TAG, "注册" + msg.obj.toString());
                        // On success this branch starts NewAccountInformation with the same two
                        // extras that registerconfirm sends.
                        if (result) {
                            Log.i(TAG, "验证成功");
                            progressdialog.dismiss();
                            //注册
                            Intent intent = new Intent(NewRegisterActivity.this, NewAccountInformation.class);
                            intent.putExtra("account", account.getText().toString());
                            intent.putExtra("vernumber", verificationcode.getText().toString());
                            startActivity(intent);
                            finish();
                        } else {
                            progressdialog.dismiss();
                            showShortToast(ErrorMessage);
                        }
                        break;
                    case 2:
                        Log.i(TAG, "图片验证码" + msg.obj.toString());
                        if (result) {
                            // Example: result data "a,b" gives imageCodeId "a", and the captcha
                            // image is loaded from "b".
                            String[] sub = new JSONObject(msg.obj.toString()).getString(getString(R.string.result_data)).split(",");
                            imageCodeId = sub[0];
                            if (progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                            // The dialog is built once and reused, so a refreshed captcha is
                            // loaded into the same iv_image_code as the earlier one.
                            if (imageCodeDialog == null) {
                                imageCodeDialog = createImageCodeDialog(NewRegisterActivity.this);
                            }
                            if (imageCodeDialog != null && !imageCodeDialog.isShowing()) {
                                imageCodeDialog.show();
                            }
                            // The image loads only while the dialog is visible, since
                            // iv_image_code belongs to that dialog's layout.
                            if (imageCodeDialog.isShowing()) {
                                MyApplication.Imageload(sub[1], iv_image_code, options);
                            }
                        } else {
                            showShortToast(ErrorMessage);
                            if (progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                        }
                        break;
                }
            } catch (Exception ex) {
                Intent serverIntent = new Intent(NewRegisterActivity.this, ErrorMessageService.class);
                startService(serverIntent);
            }
        }
    };

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        // 后退
                        finish();
                        break;
                    case R.id.buttonGetVerificationCode:
                        // 获取验证码
                        if (!Commons.isPhoneNumberValid(account.getText().toString())) {
                            showShortToast("请输入正确的11位手机号码账号");
                        } else {
                            // The counter rises before the limit check and never falls in this
                            // class. The first three valid taps request a captcha; on the fourth,
                            // 4 > 3, so only the toast is shown.
                            getCodeCount++;
                            if (getCodeCount > 3) {
                                showLongToast("操作太频繁，请稍后再试");
                                return;
                            }
                            finalUitl.getResponse(handler, 2, "http://app.example/api/User/GetImgCode", new String[0]);
                            // The loading dialog is shown after the request is issued and
                            // dismissed in whichever handler branch receives the reply.
                            progressdialog.show();
                        }
                        break;
                    case R.id.buttonconfirm:
                        // 下一步
                        registerconfirm();
                        break;
                    case R.id.tv_commit_register:
                        //协议
                        createMsgDialog().show();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                Intent serverIntent = new Intent(NewRegisterActivity.this, ErrorMessageService.class);
                startService(serverIntent);
            }
        }
    };

    OnCheckedChangeListener onCheckedListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This condition is always true, so the body runs on every check change.
            if (1 != 0) {
                // The confirm button stays clickable either way; only its background changes, and
                // registerconfirm rejects the tap when isCommit is false.
                isCommit = !isCommit;
                if (isCommit) {
                    confirm.setBackgroundResource(R.drawable.btu_borad_main_red);
                } else {
                    confirm.setBackgroundResource(R.color.line_gray);
                }
            }
        }
    };

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns. Example:
     * with vrCode "1234" and typed "1243", the flow stops at "incorrect code" before the agreement
     * check. The comparison uses the stored vrCode, with no extra request.
     */
    public void registerconfirm() {
        try {
            if (account.getText().toString().equals("")) {
                showShortToast("请输入账号");
                return;
            }
            if (!Commons.isPhoneNumberValid(account.getText().toString())) {
                showLongToast("请输入正确的手机号码");
                return;
            }
            if (vrCode.equals("")) {
                showShortToast("请获取验证码");
                return;
            }
            if (verificationcode.getText().toString().equals("")) {
                showShortToast("请输入验证码");
                return;
            }
            if (!vrCode.equals(verificationcode.getText().toString())) {
                showLongToast("验证码不正确");
                return;
            }
            if (!isCommit) {
                showShortToast("请同意注册协议后进行注册");
                return;
            }
            // The progress dialog is shown and dismissed in the same call, around startActivity,
            // before the activity finishes.
            progressdialog.show();

            Intent intent = new Intent(this, NewAccountInformation.class);
            intent.putExtra("account", account.getText().toString());
            intent.putExtra("vernumber", verificationcode.getText().toString());
            startActivity(intent);
            progressdialog.dismiss();
            finish();
        } catch (Exception ex) {
            Intent serverIntent = new Intent(this, ErrorMessageService.class);
            startService(serverIntent);
        }
    }

    /**
     * 用户注册协议
     */
    private Dialog createMsgDialog() {
        // A new agreement dialog is built on each tap of the agreement link; btn_no is hidden, and
        // the dialog is not cancelable, so btn_yes is its only way out.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
        btn_no.setVisibility(View.GONE);
        tv_title.setText("用户注册协议");
        tv_content.setText(getResources().getString(R.string.useragreement));
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        // This local dialog shadows the msgDialog field, which is left untouched here.
        final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
        msgDialog.setCancelable(false);
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
        return msgDialog;
    }

    /**
     * 图形验证码dialog
     */
    public Dialog createImageCodeDialog(final Context context) {
        // Assigns the et_image_result and iv_image_code fields that handler case 2 and the click
        // listener below rely on. Unlike the agreement dialog, this one can be cancelled.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_image_code, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        et_image_result = (EditText) v.findViewById(R.id.et_image_result);
        iv_image_code = (ImageView) v.findViewById(R.id.iv_image_code);
        LinearLayout ll_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        TextView tv_get_other_image_code = (TextView) v.findViewById(R.id.tv_get_other_image_code);
        View v_view = v.findViewById(R.id.v_view);
        tv_get_other_image_code.setText(Html.fromHtml("<u>" + getString(R.string.get_other_image_code) + "</u>"));
        final Dialog msgDialog = new Dialog(context, R.style.loading_dialog);
        msgDialog.setCancelable(true);
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //点击监听
        android.view.View.OnClickListener dialogClick = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        // A blank answer shows a toast and sends nothing. Otherwise code 0
                        // requests the SMS with the trimmed phone number, type 0, the stored
                        // imageCodeId and the trimmed answer, and handler case 0 handles the
                        // reply.
                        if (et_image_result.getText().toString().equals("")) {
                            showShortToast(getString(R.string.enter_image_result));
                            break;
                        }

                        //获取验证码
                        finalUitl.getResponse(handler, 0, "http://app.example/api/User/GetVerification",
                                new String[]{"PhoneNum=" + account.getText().toString().trim(),
                                "type=" + 0,
                                "ImgCodeId=" + imageCodeId,
                                "ImgAnswer=" + et_image_result.getText().toString().trim()});
                        break;
                    // Requests another captcha with code 2; case 2 then loads the new image into
                    // the dialog that is already open and replaces imageCodeId.
                    case R.id.tv_get_other_image_code:
                        finalUitl.getResponse(handler, 2, "http://app.example/api/User/GetImgCode", new String[0]);
                        break;
                    default:
                        break;
                }
            }
        };
        ll_yes.setOnClickListener(dialogClick);
        tv_get_other_image_code.setOnClickListener(dialogClick);
        return msgDialog;
    }

    /**
     * Dismisses the msgDialog field when btn_yes is clicked; that field is separate from the local
     * dialogs created in createMsgDialog and createImageCodeDialog.
     */
    private final class ondialogClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_yes) {
                msgDialog.dismiss();
            }
        }
    }

    /**
     * Locks the get-code button and shows the remaining seconds until the countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // Runs on every tick, so the button stays unclickable for the whole countdown.
            getVerificationCode.setClickable(false);
            // Integer division drops the remainder: 59999 ms left shows "59".
            getVerificationCode.setText(millisUntilFinished / 1000 + "");
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            // Restores the label and makes the button clickable again; getCodeCount is not reset
            // here.
            getVerificationCode.setText("获取验证码");
            getVerificationCode.setClickable(true);
        }
    }
}
