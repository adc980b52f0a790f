package com.telterel.yijiaren.monitor;

import android.content.Intent;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.monitor.activity.HouseAddMonitorActivity;
import com.telterel.yijiaren.monitor.activity.HouseMonitorActivity;
import com.telterel.yijiaren.monitor.activity.HouseMonitorMainActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the cameras' main screen (joins with the mall's DistrictGoodsDetilActivity). */
@RunWith(RobolectricTestRunner.class)
public class HouseMonitorMainTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        MonitorTestUser.login();
    }

    @Test
    public void theSampleOpensItsVideoAndTheOtherButtonsLeadOn() {
        HouseMonitorMainActivity a = Robolectric.buildActivity(HouseMonitorMainActivity.class).setup().get();
        Screens.await(() -> {
            a.findViewById(R.id.btn_get_example).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            return i != null && i.getStringExtra("uid") != null;
        });
        a.findViewById(R.id.btn_get_example).performClick();
        Intent sample = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseMonitorActivity.class.getName(), sample.getComponent().getClassName());
        assertEquals("DEMO0001", sample.getStringExtra("uid"));
        assertEquals("测试设备", sample.getStringExtra("name"));

        Screens.await(() -> {
            a.findViewById(R.id.btn_buy_device).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(DistrictGoodsDetilActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("70001", buy.getStringExtra("FORUMID"));

        a.findViewById(R.id.btn_to_vedio).performClick();
        assertEquals(HouseAddMonitorActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheDeviceInTheMallItSaysNotYetApproved() {
        TestBackend.start().store.live("MonitorGoods").clear();
        HouseMonitorMainActivity a = Robolectric.buildActivity(HouseMonitorMainActivity.class).setup().get();
        long until = System.currentTimeMillis() + 1000;
        Screens.await(() -> System.currentTimeMillis() > until);
        a.findViewById(R.id.btn_buy_device).performClick();
        assertEquals("商品尚未审核", ShadowToast.getTextOfLatestToast());
    }
}
