package com.telterel.yijiaren.specialService;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.bean.User;

/** Logs the seed user in as the login screen would: MyApplication.user and the ehomeUserInfo preferences. */
final class SpecialTestUser {
    private SpecialTestUser() { }

    static void login() {
        User u = new User();
        u.setUserID("10001");
        u.setUserType("1");
        u.setOwnerId("10001");
        u.setName("张三");
        u.setLoginTel("13800138000");
        u.setHouseID("30001");
        u.setCommunityID("40001");
        MyApplication.user = u;
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").putString("ownerId", "10001").putString("userType", "1")
                .putString("houseId", "30001").commit();
    }
}
