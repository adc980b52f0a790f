/*
 * Shows the splash layout and, one second after initUI posts its task, opens the login screen and
 * finishes itself so that Back from login does not return here.
 */
package com.telterel.yijiaren.welcomepage.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.login.activity.LoginActivity;

public class SplashActivity extends MyBaseActivity {
    /**
     * Posted once to a Handler on the thread running initUI, so the screen change runs there after
     * the delay.
     */
    class splashhandler implements Runnable {

        @Override
        public void run() {
            startActivity(new Intent(getApplication(), LoginActivity.class));
            finish();/* 销毁此界面 */
        }
    }

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_spalsh, null);
    }

    @Override
    public void initUI() {
        Handler handler = new Handler();/* 用来延时操作实现把主页面显示在splash之后 */
        handler.postDelayed(new splashhandler(), 1000);/* 使用handler的postDelayed实现延时跳转 */
    }

    @Override
    public void initData() {

    }

}
