package com.telterel.yijiaren.monitor;

import android.content.Intent;
import android.widget.ListView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.monitor.activity.HouseMonitorActivity;
import com.telterel.yijiaren.monitor.activity.HouseMonitorShareActivity;
import com.telterel.yijiaren.monitor.activity.PublicAreaMonitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: watching a camera (the video SDK's stand-in has no picture) and the community's cameras. */
@RunWith(RobolectricTestRunner.class)
public class WatchCameraTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        MonitorTestUser.login();
    }

    private static HouseMonitorActivity watch(String name, String deviceUserID) {
        Intent i = new Intent().putExtra("uid", "HCAM0001").putExtra("url", "ddns1571.homca.example")
                .putExtra("name", name).putExtra("deviceUserID", deviceUserID);
        HouseMonitorActivity a = Robolectric.buildActivity(HouseMonitorActivity.class, i).setup().get();
        Screens.await(() -> MonitorTestUser.dialogText() != null);
        return a;
    }

    @Test
    public void withoutAPictureItSaysTheNetworkOrDeviceIsNotReady() {
        watch("客厅", "10001");
        assertEquals("貌似网络不给力或设备系统更新中", MonitorTestUser.dialogText());
    }

    @Test
    public void onlyTheBindingUserSharesAndTheSampleIsNotOperable() {
        HouseMonitorActivity own = watch("客厅", "10001");
        own.findViewById(R.id.ll_setting).performClick();
        Intent share = shadowOf(own).getNextStartedActivity();
        assertEquals(HouseMonitorShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("HCAM0001", share.getStringExtra("uid"));

        HouseMonitorActivity shared = watch("客厅", "10202");
        shared.findViewById(R.id.ll_setting).performClick();
        assertEquals("该设备只能由绑定的用户分享", ShadowToast.getTextOfLatestToast());

        HouseMonitorActivity sample = watch("测试设备", "");
        sample.findViewById(R.id.ll_photo).performClick();
        assertEquals("演示视频不能操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommunitysCamerasAreListedAndOpenTheirVideo() {
        PublicAreaMonitorActivity a = Robolectric.buildActivity(PublicAreaMonitorActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_device);
        Screens.await(() -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        Intent watch = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseMonitorActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("PUB0002", watch.getStringExtra("uid"));
        assertEquals("地下车库", watch.getStringExtra("name"));
    }
}
