package com.telterel.yijiaren.communityservices;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.communityservices.inspection.activity.InspectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static InspectionActivity open() {
        return Robolectric.buildActivity(InspectionActivity.class,
                new Intent().putExtra("menuName", "巡检记录")).setup().get();
    }

    @Test
    public void listsThePatrolRecordsOfTheHouse() {
        InspectionActivity a = open();
        ListView lv = a.findViewById(R.id.lv_public);
        Screens.await(() -> lv.getAdapter() != null);

        assertEquals("巡检记录", ((TextView) a.findViewById(R.id.title_title)).getText().toString());
        assertEquals(2, lv.getAdapter().getCount());     // house 30001's two records, not 30002's
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("地下车库", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("赵磊", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void aHouseWithoutRecordsShowsTheEmptyState() {
        TestUser.login().setHouseID("39999");
        InspectionActivity a = open();
        View noData = a.findViewById(R.id.ll_no_data);
        Screens.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无巡检记录", ((TextView) a.findViewById(R.id.tv_no_text)).getText().toString());
    }

    @Test
    public void aPublicCommunityUserIsTurnedAway() {
        TestUser.login().setUserType("1045");
        int asked = patrolRequests();
        InspectionActivity a = open();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("逸家人小区用户，无权限操作此功能", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
        assertEquals(asked, patrolRequests());
    }

    private static int patrolRequests() {
        int n = 0;
        for (String r : TestBackend.start().requests()) if (r.contains("GetPatrolInfo")) n++;
        return n;
    }
}
