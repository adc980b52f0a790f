/*
 * Collects a visitor's name and sex and sends a ShareOpenDoor request that shares door opening for
 * the current user's house. The sex is picked from a popup of two labels, and the callback copies
 * the chosen label into a TextView. When the share button is pressed, that label is turned into a
 * code and sent with the house id, user id, trimmed name and user type. The reply comes back on a
 * Handler that closes the screen on success or shows the server's error message.
 */
package com.telterel.yijiaren.specialService.unlocking.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChooseTextPopupwindow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 功能描述:添加分享
 */
public class UnLockShareActivity extends MyBaseActivity {
    private String TAG = UnLockShareActivity.class.getSimpleName();
    /**
     * Set to this activity in initData and used as Context for the popup, window dimming and
     * dialogs.
     */
    private UnLockShareActivity instant;
    private static String sexchoose;
    public Dialog progressDialog;
    private Dialog msgDialog;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.et_name)
    private EditText et_name;
    @ViewInject(id = R.id.ll_choose_sex)
    private LinearLayout ll_choose_sex;
    @ViewInject(id = R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(id = R.id.btn_share)
    private Button btn_share;
    /**
     * The two labels in popup order; the popup's callback position indexes this list directly.
     */
    private List<String> sexList = new ArrayList<>();
    private ChooseTextPopupwindow textPopup;

    /**
     * Only msg.what 0, the share reply, is handled; arg1 == 1 means the network call failed and
     * shows an error dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instant, getResources().getString(
                            R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();// 提示对话框
                }
                // A reply without Result or ErrorMessage throws here and is only logged by the
                // catch block.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    //分享结果
                    case 0:
                        Log.i(TAG, "分享" + msg.obj.toString());
                        if (result) {
                            UnLockShareActivity.this.showLongToast("添加成功");
                            // Closing the screen after success returns the user to the screen that
                            // opened it.
                            UnLockShareActivity.this.instant.finish();
                        }else {
                            UnLockShareActivity.this.showLongToast(ErrorMessage);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    UnLockShareActivity.this.finish();
                    break;
                case R.id.ll_choose_sex:
                    // Dims the window to 0.6 alpha while the bottom popup is open.
                    Commons.backgroundAlpha(0.6f, instant);
                    // The popup is anchored to the root view with id main and placed at the
                    // bottom.
                    textPopup.showAtLocation((View) instant.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.btn_share:
                    // Only an empty name is rejected here; a name made only of spaces passes this
                    // check.
                    if (et_name.getText().toString().equals("")) {
                        UnLockShareActivity.this.showLongToast("请输入访客名字");
                    }else {
                        // Maps the shown label to the server code: 男 gives "1", 女 gives "0", and
                        // any other text leaves sex empty, so the request carries "Sex=".
                        String sex = "";
                        if (tv_sex.getText().toString().equals("男")) {
                            sex = "1";
                        }else if (tv_sex.getText().toString().equals("女")) {
                            sex = "0";
                        }
                        // The name goes through Commons.replaceBlank before it is sent; the
                        // handler's case 0 receives the reply.
                        finalUitl.getResponse(handler, "http://door-api.example/api/Door/ShareOpenDoor",
                                new String[]{
                                        "HouseId=" + MyApplication.user.getHouseID(),
                                        "UserId=" + MyApplication.user.getUserID(),
                                        "UserName=" + Commons.replaceBlank(et_name.getText().toString()),
                                        "Sex=" + sex,
                                        "UserType=" + MyApplication.user.getUserType()
                                });
                    }
                    break;
            }
        }
    };

    private ChooseTextPopupwindow.TextClickback itemClickback = new ChooseTextPopupwindow.TextClickback() {

        @Override
        public void onTextClick(View view, int position, int what) {
            // For example, position 0 sets 男 and position 1 sets 女, matching the order in which
            // initUI adds them.
            tv_sex.setText(sexList.get(position));
        }
    };

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_unlock_share, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("添加分享");
            // Gives the share button the text_unlock colour through Commons.setShape.
            Commons.setShape(instant, btn_share, getResources().getColor(R.color.text_unlock), 0, 10);
            sexList.add("男");
            sexList.add("女");
            // The popup shows sexList under the prompt asking for the visitor's sex, and choices
            // reach itemClickback.
            textPopup = new ChooseTextPopupwindow(instant, sexList, "请选择访客性别", 0);
            textPopup.setCallback(itemClickback);
            back.setOnClickListener(listener);
            ll_choose_sex.setOnClickListener(listener);
            btn_share.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        try {
            instant = this;
            progressDialog = createLoadingDialog(instant, "loading");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
