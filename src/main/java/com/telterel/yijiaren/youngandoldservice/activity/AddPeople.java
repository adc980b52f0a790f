/*
 * Lets the logged-in user name another phone number as their monitor. The commit button checks
 * that the number is non-empty, passes isPhoneNumberValid and differs from the user's own login
 * number, then shows a confirmation dialog. Confirming sends the number and the user's ID to the
 * SetMonitor endpoint through finalUitl, and handler parses the reply. A true Result shows a
 * success toast and brings up MyMonitorActivity, while a false one shows the server's
 * ErrorMessage. The radio group records an add or remove choice in typeID and in the static
 * addOrRemove text used by Commit(). Exceptions in these UI paths start ErrorMessageService.
 */
package com.telterel.yijiaren.youngandoldservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class AddPeople extends MyBaseActivity {

    private final String TAG = AddPeople.class.getSimpleName();
    Dialog msgDialog;
    /**
     * Static, so the label survives across instances of this activity; it stays empty until a
     * radio button is checked, and until then Commit()'s prompt has no action word.
     */
    private static String addOrRemove = "";
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.commit)
    private Button commit;
    @ViewInject(id = R.id.addorremove)
    private RadioGroup addorremove;
    @ViewInject(id = R.id.monitor)
    private EditText monitor;
    private RadioButton radiobutton;
    private String typeID = "0";

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_add_people, null);
    }

    @Override
    public void initUI() {
        // If any injected view here is null, the call throws and the catch routes the failure to
        // ErrorMessageService instead of letting the activity crash.
        try {
            title.setText("添加监护人");
            back.setOnClickListener(listener);
            commit.setOnClickListener(listener);
            addorremove.setOnCheckedChangeListener(onCheckedChangeListener);
        } catch (Exception ex) {
            Intent serviceIntent = new Intent(AddPeople.this,
                     ErrorMessageService.class);
            startService(serviceIntent);
        }
    }

    @Override
    public void initData() {
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.commit:
                        // Checks run in order (empty, then format, then same as login), and only
                        // the first one that fails is reported.
                        if (monitor.getText().toString().equals("")) {
                            showShortToast("监控人号码不能为空");
                        }else if(!isPhoneNumberValid(monitor.getText().toString())){
                            showLongToast("请输入正确的手机号码");
                        }else if(monitor.getText().toString().equals(MyApplication.user.getLoginTel())){
                            showLongToast("请输入除本登录号码外的手机号码");
                        }else{
                            // The reference is kept in msgDialog because the button listener below
                            // has to dismiss it.
                            msgDialog = createMsgDialog(AddPeople.this, "提示", "您添加"+monitor.getText().toString()+"为您的监护人对方可以在您开启长幼服务的情境下,查看您当前的定位。", "1",null,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                switch (v.getId()) {
                                                    case R.id.btn_yes:
                                                        // Sends the typed number as Mobile, the current
                                                        // user's ID as SourceManID and TypeID=1; handler's
                                                        // what 0 case parses the reply. The dialog is
                                                        // dismissed as soon as getResponse returns.
                                                        finalUitl.getResponse(handler,
                                                                "http://app.example/api/GPS/SetMonitor",
                                                                new String[]{"Mobile="
                                                                        + monitor.getText().toString(),
                                                                        "SourceManID="
                                                                                + MyApplication.user.getUserID(),
                                                                        "TypeID=1"});

                                                        msgDialog.dismiss();
                                                        break;
                                                    case R.id.btn_no:
                                                        msgDialog.dismiss();
                                                        break;
                                                }
                                            } catch (Exception ex) {}
                                        }
                                    });
                            msgDialog.show();
                        }
                        break;

                }
            } catch (Exception ex) {
                Intent serviceIntent = new Intent(AddPeople.this,
                        ErrorMessageService.class);
                startService(serviceIntent);
            }

        }
    };

    /**
     * Builds a non-cancelable confirmation dialog whose prompt includes addOrRemove. Confirming
     * sends the same SetMonitor request as the commit path, finishes this activity and shows a
     * success toast built from addOrRemove right away, whatever the reply turns out to be.
     */
    private Dialog Commit() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提交");
        dialog.setMessage("确认" + addOrRemove + "?");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finalUitl.getResponse(handler, "http://app.example/api/GPS/SetMonitor",
                        new String[]{"Mobile=" + monitor.getText().toString(),
                                "SourceManID=" + MyApplication.user.getUserID(), "TypeID=1"});
                finish();
                showShortToast(addOrRemove + "成功");
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.setCancelable(false);
        return dialog.create();
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                // If the group is cleared, checkedId is -1 and findViewById returns null, so the
                // getText call throws and the catch starts ErrorMessageService.
                radiobutton = (RadioButton) findViewById(checkedId);
                // Only these two labels change the state; any other text leaves typeID and
                // addOrRemove as they were.
                if (radiobutton.getText().equals("添加")) {
                    typeID = "1";
                    addOrRemove = "添加";
                } else if (radiobutton.getText().equals("移除")) {
                    typeID = "0";
                    addOrRemove = "移除";
                }
                Log.i("typeID", typeID);
            } catch (Exception ex) {
                Intent serviceIntent = new Intent(AddPeople.this,
                        ErrorMessageService.class);
                startService(serviceIntent);
            }
        }
    };


    /**
     * Created with the thread that builds the activity, so replies are handled on that thread,
     * where view and toast calls work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // msg.obj must be non-null, or toString throws into the outer catch and
                        // ErrorMessageService is started.
                        Log.i("添加权限", msg.obj.toString());
                        gson = new Gson();
                        try {
                            boolean Result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");

                            // ErrorMessage is read before Result is checked, so a reply without
                            // that key throws JSONException and shows the failure toast even when
                            // Result is true.
                            String ErrorMessage = new JSONObject(msg.obj
                                    .toString()).getString("ErrorMessage");

                            if (Result) {
                                // ResultData must be present as a boolean; otherwise the inner
                                // catch shows the failure toast and no navigation happens.
                                Boolean ResultData = new JSONObject(msg.obj
                                        .toString()).getBoolean("ResultData");
                                showShortToast("添加成功");
                                finish();
                                Intent intent = new Intent(AddPeople.this, MyMonitorActivity.class);
                                // If MyMonitorActivity is already in the task, CLEAR_TOP closes
                                // every activity above it before it is shown.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                showShortToast(ErrorMessage);
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, ex.toString());
                            showShortToast("添加失败");
                        }
                        break;


                }
            } catch (Exception ex) {
                Intent serviceIntent = new Intent(AddPeople.this,
                        ErrorMessageService.class);
                startService(serviceIntent);
            }
        }
    };

    /**
     * matches() needs the whole string to fit, so a country prefix or a trailing space fails. For
     * example, a 15 prefix with 0 as the third digit passes, and eight more digits make 11
     * characters, while a third digit of 4 is rejected by the [^4,\D] class. A null input makes
     * matcher() throw.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // 手机号码：13x、15x（不含154）、18x 开头的 11 位号码
        String expression = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
