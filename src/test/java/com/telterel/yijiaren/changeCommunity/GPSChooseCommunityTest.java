package com.telterel.yijiaren.changeCommunity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.changeCommunity.activity.GPSChooseCommunityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPSChooseCommunityTest {
    /** GPSChooseCommunityActivity's result codes: COMBINE goes on to the building picker, UNCOMBINE carries the new house. */
    private static final int COMBINE = 2, UNCOMBINE = 3;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        System.clearProperty("location.city");
    }

    private static GPSChooseCommunityActivity locatedInBeijing() {
        System.setProperty("location.lat", "39.92");
        System.setProperty("location.lng", "116.44");
        System.setProperty("location.city", "北京市");
        GPSChooseCommunityActivity a = Robolectric.buildActivity(GPSChooseCommunityActivity.class).setup().get();
        ListView list = a.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return a;
    }

    @Test
    public void joinsANearbyCommunityAndTheNewHouseIsStored() throws Exception {
        GPSChooseCommunityActivity a = locatedInBeijing();
        assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

        CommunityTestUser.tap(a.findViewById(R.id.plv_listview), "阳光小区");
        Screens.await(a::isFinishing);

        assertEquals(UNCOMBINE, shadowOf(a).getResultCode());
        JSONObject info = new JSONObject(shadowOf(a).getResultIntent().getStringExtra("communityInfo"));
        assertEquals("阳光小区", info.getJSONObject("ResultData").getString("CommunityName"));
        boolean stored = false;
        for (JsonObject r : TestBackend.rows("UserHouse")) {
            stored |= "10001".equals(r.get("UserID").getAsString()) && "40002".equals(r.get("CommunityID").getAsString());
        }
        assertTrue(stored);
    }

    @Test
    public void aCooperatingCommunityTheServerRefusesGoesOnToItsBuildings() {
        GPSChooseCommunityActivity a = locatedInBeijing();
        int before = TestBackend.rows("UserHouse").size();

        // the seed user already has a house in 幸福家园: the server answers Result false, no data
        CommunityTestUser.tap(a.findViewById(R.id.plv_listview), "幸福家园");
        Screens.await(a::isFinishing);

        assertEquals(COMBINE, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("40001", data.getStringExtra("communityID"));
        assertEquals("北京市", data.getStringExtra("allchoosename"));
        assertEquals(before, TestBackend.rows("UserHouse").size());
    }

    @Test
    public void withoutALocationFixItSaysLocatingFailed() {
        GPSChooseCommunityActivity a = Robolectric.buildActivity(GPSChooseCommunityActivity.class).setup().get();
        Screens.await(() -> "定位失败".equals(((TextView) a.findViewById(R.id.tv_city)).getText().toString()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("定位失败，请检查是否开启软件定位权限", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
    }
}
