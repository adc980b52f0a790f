package com.telterel.yijiaren.newdistrict.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    @Test
    public void myCouponsListsTheUsersCouponsAndLeadsToTheCouponCenter() {
        MyCoupon activity = Robolectric.buildActivity(MyCoupon.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_reclcle);
        // the user's coupons and the header row that leads to the coupon introduction
        long mine = TestBackend.rows("UserCoupon").stream().filter(r -> r.get("userid").getAsString().equals("10001")).count();
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + mine);

        activity.findViewById(R.id.lin_right).performClick();
        assertEquals(CouponCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFilterWithNoCouponsShowsNoneOfTheOthers() {
        MyCoupon activity = Robolectric.buildActivity(MyCoupon.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_reclcle);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);   // header + the seed user's 3

        // none of the seed user's coupons has expired
        activity.findViewById(R.id.ll_state).performClick();
        ViewGroup rows = activity.findViewById(R.id.ll_group);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals("已过期")) row.performClick();
        }
        assertEquals(1, list.getAdapter().getItemCount());   // the header alone
    }
}
