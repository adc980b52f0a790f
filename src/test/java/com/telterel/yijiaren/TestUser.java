package com.telterel.yijiaren;

import android.content.Context;

import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.bean.User;

import org.robolectric.RuntimeEnvironment;

import util.SQLdb;

/** Logs the seed user (10001, house 30001) in as the login screen would: MyApplication.user, the ehomeUserInfo preferences and its local tables. */
public final class TestUser {
    private TestUser() { }

    public static User login() {
        User u = new User();
        u.setUserID("10001");
        u.setUserType("1044");
        u.setOwnerId("20001");
        u.setName("张伟");
        u.setLoginTel("13800138000");
        u.setHouseID("30001");
        u.setHouseName("1单元101");
        u.setBuildingName("3号楼");
        u.setCommunityID("40001");
        u.setCommunityName("幸福家园");
        u.setCommunityType("1");
        MyApplication.user = u;
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").putString("ownerId", "20001").putString("userType", "1044")
                .putString("nickName", "张伟").putString("loginTel", "13800138000")
                .putString("houseId", "30001").putString("houseName", "1单元101")
                .putString("buildingName", "3号楼").putString("communityName", "幸福家园")
                .putString("communityID", "40001").putString("communityType", "1").commit();
        SQLdb.CreateNotic(RuntimeEnvironment.getApplication());
        SQLdb.CreateDummy(RuntimeEnvironment.getApplication());
        return u;
    }
}
