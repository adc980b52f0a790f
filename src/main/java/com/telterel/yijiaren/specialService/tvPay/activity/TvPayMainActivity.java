/*
 * Entry menu for TV payment. It takes its title from the "menuName" extra and routes each row
 * through one shared click listener: the pay row opens TVPayStepOneActivity, the check row opens
 * TVPayCheckActivity, and the more row only shows a "not yet available" message dialog. No data is
 * loaded, so initData is empty.
 */
package com.telterel.yijiaren.specialService.tvPay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class TvPayMainActivity extends MyBaseActivity {

    private final String TAG = TvPayMainActivity.class.getSimpleName();

    @ViewInject(id = R.id.ll_tv_pay)
    private LinearLayout ll_tv_pay;
    @ViewInject(id = R.id.ll_pay_check)
    private LinearLayout ll_pay_check;
    @ViewInject(id = R.id.ll_more)
    private LinearLayout ll_more;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    public Dialog progressDialog;
    private Dialog msgDialog;

    @Override
    public View setContentView() {

        return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_main,
                null);
    }

    @Override
    public void initUI() {
        try {

            // The title comes entirely from the launching intent, so callers must supply
            // "menuName" for the header to show text.
            title.setText(getIntent().getStringExtra("menuName"));
            back.setOnClickListener(listener);
            ll_tv_pay.setOnClickListener(listener);
            ll_pay_check.setOnClickListener(listener);
            ll_more.setOnClickListener(listener);
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {

    }

    /**
     * One listener serves all four clickable views and dispatches on the view id; ids not listed
     * fall through without action.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.ll_tv_pay:
                    Intent tvpay = new Intent(TvPayMainActivity.this,
                            TVPayStepOneActivity.class);
                    startActivity(tvpay);

                    break;
                case R.id.ll_pay_check:
                    Intent tvpaycheck = new Intent(TvPayMainActivity.this,
                            TVPayCheckActivity.class);

                    startActivity(tvpaycheck);
                    break;
                case R.id.ll_more:
                    // Each tap builds a fresh dialog and overwrites msgDialog, so only the latest
                    // dialog is referenced.
                    msgDialog = createMsgDialog(TvPayMainActivity.this, "温馨提示",
                            "暂未开通,敬请期待", "0", null, null);
                    msgDialog.show();

                    break;

            }
        }
    };

}
