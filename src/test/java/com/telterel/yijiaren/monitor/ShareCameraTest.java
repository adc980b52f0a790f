package com.telterel.yijiaren.monitor;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.monitor.activity.HouseMonitorShareActivity;
import com.telterel.yijiaren.monitor.bean.HouseMonitorSharePersonBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;

/** Job 2: who sees a camera; sharing it by phone number and removing one. */
@RunWith(RobolectricTestRunner.class)
public class ShareCameraTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        MonitorTestUser.login();
    }

    private static HouseMonitorShareActivity sharesOf(String uid) {
        HouseMonitorShareActivity a = Robolectric.buildActivity(HouseMonitorShareActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        ListView lv = a.findViewById(R.id.lv_device);
        Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        return a;
    }

    private static String nameAt(ListView lv, int i) {
        return ((HouseMonitorSharePersonBean) lv.getAdapter().getItem(i)).getName();
    }

    @Test
    public void sharingByPhoneAddsThePersonAndRemovingTakesThemOff() {
        HouseMonitorShareActivity a = sharesOf("HCAM0001");
        ListView lv = a.findViewById(R.id.lv_device);
        assertEquals("李娜", nameAt(lv, 0));

        ((EditText) a.findViewById(R.id.et_share_mobile)).setText("13900139201");
        a.findViewById(R.id.tv_add_share).performClick();
        Screens.await(() -> lv.getAdapter().getCount() == 2);
        assertEquals("张奶奶", nameAt(lv, 1));
        assertEquals(2, TestBackend.rows("DeviceShare").size());

        Screens.await(() -> lv.getChildCount() == 2);
        lv.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        assertEquals("是否继续移除监控权限", MonitorTestUser.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张奶奶", nameAt(lv, 0));
        assertEquals("13900139201", TestBackend.rows("DeviceShare").get(0).get("Mobile").getAsString());
    }

    @Test
    public void anUnregisteredPhoneIsNotAdded() {
        HouseMonitorShareActivity a = sharesOf("HCAM0001");
        ((EditText) a.findViewById(R.id.et_share_mobile)).setText("13700000000");
        a.findViewById(R.id.tv_add_share).performClick();
        Screens.await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestBackend.rows("DeviceShare").size());
    }
}
