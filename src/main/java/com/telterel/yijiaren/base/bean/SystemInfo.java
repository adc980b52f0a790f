package com.telterel.yijiaren.base.bean;

import android.content.res.Resources;

import java.io.Serializable;

/**
 * 系统信息
 */
public class SystemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean startHomepage = false; // 是否已进入首页

    public boolean isStartHomepage() {
        return startHomepage;
    }

    public void setStartHomepage(boolean startHomepage) {
        this.startHomepage = startHomepage;
    }

    /**
     * 屏幕宽度(px)
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
