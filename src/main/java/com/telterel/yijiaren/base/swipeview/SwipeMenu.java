package com.telterel.yijiaren.base.swipeview;

import android.content.Context;

/**
 * 侧滑菜单，由SwipeMenuCreator填充
 */
public class SwipeMenu {

    private final Context mContext;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
