package com.telterel.yijiaren.newdistrict.order;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.mine.CouponCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponCenterTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    private static List<JsonObject> mine() {
        List<JsonObject> rows = TestBackend.rows("UserCoupon");
        rows.removeIf(r -> !r.get("userid").getAsString().equals("10001"));
        return rows;
    }

    @Test
    public void takingACouponPutsItAmongTheUsersCoupons() {
        int before = mine().size();
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screens.await(() -> {
            ListView all = activity.findViewById(R.id.lv_coupon_all);
            return all != null && all.getAdapter() != null && all.getAdapter().getCount() == 1;
        });
        ListView all = activity.findViewById(R.id.lv_coupon_all);
        all.getAdapter().getView(0, null, all).findViewById(R.id.btn_get_coupon).performClick();

        Screens.await(() -> mine().size() == before + 1);
        assertEquals("701", mine().get(before).get("coupouid").getAsString());
        assertEquals("9", TestBackend.rows("Coupon").get(0).get("dolenum").getAsString());
    }
}
