package com.telterel.yijiaren.monitor;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A seed user logged in as the login screen leaves him (MyApplication.user, ehomeUserInfo). */
final class MonitorTestUser {
    private MonitorTestUser() { }

    static void login(String userID, String tel, String name) {
        User u = new User();
        u.setUserID(userID);
        u.setUserType("1044");
        u.setOwnerId("20001");
        u.setLoginTel(tel);
        u.setName(name);
        u.setHouseID("30001");
        u.setCommunityID("40001");
        u.setIsChildorElder("0");
        MyApplication.user = u;
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", userID).putString("userType", "1044").putString("houseId", "30001").commit();
    }

    static void login() {
        login("10001", "13800138000", "张伟");
    }

    /** The message of the latest message dialog, or null when the latest dialog is another kind. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
        return t == null ? null : t.getText().toString();
    }
}
