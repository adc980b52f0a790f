package com.telterel.yijiaren.changeCommunity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.bean.User;

import org.robolectric.RuntimeEnvironment;

import util.SQLdb;

/** The seed user logged in as the login screen leaves him (MyApplication.user, ehomeUserInfo), and list helpers. */
final class CommunityTestUser {
    private CommunityTestUser() { }

    static void login() {
        User u = new User();
        u.setUserID("10001");
        u.setUserType("1044");
        u.setOwnerId("20001");
        u.setLoginTel("13800138000");
        u.setHouseID("30001");
        u.setHouseName("1单元101");
        u.setCommunityID("40001");
        u.setCommunityName("幸福家园");
        MyApplication.user = u;
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").putString("ownerId", "20001").putString("userType", "1044")
                .putString("houseId", "30001").commit();
        // the login screen's local tables
        SQLdb.CreateNotic(RuntimeEnvironment.getApplication());
        SQLdb.CreateDummy(RuntimeEnvironment.getApplication());
    }

    /** Clicks the row whose item (or its text) is the given name, as a user taps it. */
    static void tap(ListView list, String name) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (name.equals(label(a.getItem(i)))) {
                View row = a.getView(i, null, list);
                list.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String label(Object item) {
        if (item instanceof com.telterel.yijiaren.changeCommunity.bean.ChooseBuildBean) {
            return ((com.telterel.yijiaren.changeCommunity.bean.ChooseBuildBean) item).getBuilddingName();
        }
        if (item instanceof com.telterel.yijiaren.changeCommunity.bean.ChooseHouseBean) {
            return ((com.telterel.yijiaren.changeCommunity.bean.ChooseHouseBean) item).gethHouseName();
        }
        if (item instanceof com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean) {
            return ((com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean) item).getCommunityname();
        }
        return String.valueOf(item);
    }

    static Intent extras(String... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) {
            i.putExtra(kv[k], kv[k + 1]);
        }
        return i;
    }
}
