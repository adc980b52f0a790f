package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 类描述：房居维修，评价订单（extra "orderId"）
 */
public class HouseRepairAssessActivity extends MyBaseActivity {

    private String TAG = HouseRepairAssessActivity.class.getSimpleName();
    @ViewInject(id = R.id.title_title)
    private TextView tv_title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout ll_back;
    @ViewInject(id = R.id.rb_star)
    private RatingBar rbStar;
    @ViewInject(id = R.id.et_content)
    private EditText etContent;
    @ViewInject(id = R.id.btn_commit)
    private Button btnCommit;

    private Dialog netErrorDialog;
    private String orderId;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 1) {
                    if (netErrorDialog == null) {
                        netErrorDialog = createMsgDialog(HouseRepairAssessActivity.this, getResources().getString(R.string.FriendlyReminder), getResources().getString(R.string.network_error), "0", null, null);
                    }
                    if (!netErrorDialog.isShowing()) {
                        netErrorDialog.show();
                    }
                    return;
                }
                Log.i(TAG, "评价" + msg.obj.toString());
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getBoolean("Result")) {
                    showShortToast("评价成功");
                    finish();
                } else {
                    showShortToast(json.getString("ErrorMessage"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.btn_commit:
                    commit();
                    break;
            }
        }
    };

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_house_repair_assess, null);
    }

    @Override
    public void initUI() {
        tv_title.setText(getString(R.string.assess));
        ll_back.setOnClickListener(listener);
        btnCommit.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void commit() {
        if (rbStar.getRating() == 0) {
            showShortToast("请为本次维修打分");
        } else if (etContent.getText().toString().trim().equals("")) {
            showShortToast("请填写评价内容");
        } else {
            finalUitl.getResponse(handler, "http://service.example/api/O2ORepair/EvaluateOrder",
                    new String[]{"UserID=" + MyApplication.user.getUserID(), "OrderID=" + orderId,
                            "Score=" + (int) rbStar.getRating(), "Content=" + etContent.getText().toString()});
        }
    }
}
