package com.telterel.yijiaren.newdistrict.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.mine.CouponCenterActivity;
import com.telterel.yijiaren.homepage.mine.MyCoupon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    public void aTakenCouponReadsAsTakenAndShowsInMyCoupons() {
        int before = mine().size();
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screens.await(() -> {
            ListView all = activity.findViewById(R.id.lv_coupon_all);
            return all != null && all.getAdapter() != null && all.getAdapter().getCount() == 1;
        });
        ListView all = activity.findViewById(R.id.lv_coupon_all);
        assertEquals("立即领取", button(all).getText().toString());
        button(all).performClick();

        Screens.await(() -> mine().size() == before + 1);
        assertEquals("701", mine().get(before).get("coupouid").getAsString());
        Screens.await(() -> "已领取".equals(button(all).getText().toString()));   // one a user, and he has it

        activity.findViewById(R.id.tv_to_my_coupon).performClick();
        Intent toMine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCoupon.class.getName(), toMine.getComponent().getClassName());
        MyCoupon my = Robolectric.buildActivity(MyCoupon.class, toMine).setup().get();
        RecyclerView list = my.findViewById(R.id.rv_reclcle);
        Screens.await(() -> list.getAdapter().getItemCount() == 1 + before + 1);
        assertTrue(shown(list).contains("全场店铺通用"));
        // and drawn on the screen under the title bar
        View first = list.getChildAt(1);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        assertTrue(first.getHeight() > 0 && at[1] < my.getWindow().getDecorView().getHeight());
    }

    /** The shop names of the coupon rows, bound the way the list binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> shown(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new java.util.ArrayList<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_shop_name)).getText().toString());
        }
        return names;
    }

    private static TextView button(ListView all) {
        return all.getAdapter().getView(0, null, all).findViewById(R.id.btn_get_coupon);
    }
}
