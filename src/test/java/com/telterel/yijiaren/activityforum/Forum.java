package com.telterel.yijiaren.activityforum;

import android.view.View;
import android.widget.AdapterView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.TestBackend;
import util.SQLdb;

/** What the forum tests share: the logged-in seed user, a user's pull gestures and clicks on a list. */
final class Forum {
    private Forum() { }

    /** Restores the seed data and logs in the seed user as the login screen would. */
    static void login() {
        TestBackend.reset();
        TestUser.login();
        // the home page's local tables (read marks, likes)
        SQLdb.InsetrNotic(RuntimeEnvironment.getApplication(), "30001");
        SQLdb.CreateGoodPoint(RuntimeEnvironment.getApplication());
    }

    /** The pull-down (true) or pull-up (false) gesture's end: the listener the screen registered. */
    static void pull(PullToRefreshLayout layout, boolean down) {
        PullToRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(layout, "mListener");
        if (down) {
            l.onRefresh(layout);
        } else {
            l.onLoadMore(layout);
        }
    }

    /** A tap on a list's row. */
    static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
