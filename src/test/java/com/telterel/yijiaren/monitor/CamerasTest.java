package com.telterel.yijiaren.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.monitor.activity.HouseAddMonitorActivity;
import com.telterel.yijiaren.monitor.activity.HouseMonitorActivity;
import com.telterel.yijiaren.monitor.bean.UserCameraDeviceBean;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the user's cameras and binding one by its scanned number. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        MonitorTestUser.login();
    }

    private static HouseAddMonitorActivity devices(int expected) {
        HouseAddMonitorActivity a = Robolectric.buildActivity(HouseAddMonitorActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_device);
        Screens.await(() -> lv.getAdapter().getCount() == expected);
        return a;
    }

    /** Taps "添加", and the scanner answers with the given text. */
    private static void scan(HouseAddMonitorActivity a, String code) {
        a.findViewById(R.id.lin_right).performClick();
        Intent scanner = shadowOf(a).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    private static int devicesOf(String userID) {
        int n = 0;
        for (JsonObject d : TestBackend.rows("Device")) {
            n += userID.equals(d.get("UserID").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aScannedDeviceIsBoundAndListedAndOpensItsVideo() {
        HouseAddMonitorActivity a = devices(1);
        scan(a, "HCAM0099:ddns1571.homca.example");
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("HCAM0099", ((TextView) add.findViewById(R.id.tv_uid)).getText().toString());
        ((EditText) add.findViewById(R.id.et_content)).setText("卧室");
        add.findViewById(R.id.btn_yes).performClick();

        ListView lv = a.findViewById(R.id.lv_device);
        Screens.await(() -> lv.getAdapter().getCount() == 2);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        UserCameraDeviceBean bound = (UserCameraDeviceBean) lv.getAdapter().getItem(1);
        assertEquals("卧室", bound.getDeviceName());

        lv.performItemClick(null, 1, 1);
        Intent watch = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseMonitorActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("HCAM0099", watch.getStringExtra("uid"));
        assertEquals("10001", watch.getStringExtra("deviceUserID"));
    }

    @Test
    public void anEmptyDeviceNumberIsRefusedAndOtherCodesAreNotDevices() {
        HouseAddMonitorActivity a = devices(1);
        scan(a, ":ddns1571.homca.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> "设备号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, devicesOf("10001"));

        scan(a, "http://shop.example/item/1");
        assertEquals("您所扫描的二维码错误\n请扫描指定设备二维码", MonitorTestUser.dialogText());

        Dialog before = ShadowDialog.getLatestDialog();
        scan(a, "");
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutDevicesItSaysSoAndOpensTheScanner() {
        MonitorTestUser.login("10201", "13900139201", "张奶奶");
        HouseAddMonitorActivity a = Robolectric.buildActivity(HouseAddMonitorActivity.class).setup().get();
        Screens.await(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("您还没有添加设备，请扫描设备二维码添加", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(MipcaActivityCapture.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
