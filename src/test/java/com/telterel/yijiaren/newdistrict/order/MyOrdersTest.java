package com.telterel.yijiaren.newdistrict.order;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    private static List<JsonObject> mine() {
        List<JsonObject> rows = TestBackend.rows("MallBill");
        rows.removeIf(r -> !r.get("UserID").getAsString().equals("10001"));
        return rows;
    }

    @Test
    public void ordersAreListedByStateAndACancelledOneLeavesTheList() {
        Intent intent = new Intent().putExtra("whichList", "1");
        DistrictOrderActivity activity = Robolectric.buildActivity(DistrictOrderActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_main_list);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine().size());

        activity.findViewById(R.id.ll_select2).performClick();    // 待付款: the unpaid one only
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.ll_select4).performClick();    // 已完成
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.ll_select1).performClick();    // all, then cancel the unpaid order
        Screens.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> mine().size() == 1);
        assertEquals("82", mine().get(0).get("BillID").getAsString());
        assertEquals(3 - 1, TestBackend.rows("MallBill").size());
    }
}
