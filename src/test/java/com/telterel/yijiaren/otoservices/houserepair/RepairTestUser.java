package com.telterel.yijiaren.otoservices.houserepair;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logs the seed user (10001, house 30001) in as the login screen would, and reads the app's message dialog. */
final class RepairTestUser {
    private RepairTestUser() { }

    static void login() {
        User u = new User();
        u.setUserID("10001");
        u.setName("张伟");
        u.setLoginTel("13800138000");
        u.setHouseID("30001");
        u.setHouseName("1单元101");
        u.setBuildingName("3号楼");
        u.setCommunityID("40001");
        u.setCommunityName("幸福家园");
        MyApplication.user = u;
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", "10001").putString("houseId", "30001").putString("nickName", "张伟")
                .putString("loginTel", "13800138000").putString("houseName", "1单元101")
                .putString("buildingName", "3号楼").putString("communityName", "幸福家园")
                .putString("communityID", "40001").commit();
    }

    /** The text of the showing message dialog (public_msg_dialog), or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(R.id.tv_content) == null ? null
                : ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }
}
