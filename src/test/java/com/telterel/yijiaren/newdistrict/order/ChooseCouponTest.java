package com.telterel.yijiaren.newdistrict.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.mine.ChooseCouponToUseActivity;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCouponTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    @Test
    public void offersTheShopsCouponsAndOnlyOneTheOrderReachesIsTaken() {
        // the user's two goods of shop 501, as the order preview hands them on: 2 x 12.80 + 1 x 5.50
        ArrayList<OrderBean> goods = new Gson().fromJson(TestBackend.rows("MallCar").subList(0, 2).toString(),
                new TypeToken<ArrayList<OrderBean>>() { }.getType());
        Intent intent = new Intent().putExtra("list", (Serializable) goods).putExtra("position", "0")
                .putExtra("couponChoosed", "0");
        ChooseCouponToUseActivity activity = Robolectric.buildActivity(ChooseCouponToUseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_reclcle);
        // the header row and the two usable coupons of shop 501 (the other user's and the used one stay out)
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        coupon(list, "5").performClick();     // needs an order of 50
        assertEquals("订单金额不满足优惠券使用条件，优惠券暂无法使用", ShadowToast.getTextOfLatestToast());
        coupon(list, "3").performClick();     // needs 20
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("couponAtm"));
    }

    /** The click frame of the coupon row showing value, bound the way the list binds its rows. */
    @SuppressWarnings("unchecked")
    private static View coupon(RecyclerView list, String value) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            if (((android.widget.TextView) row.findViewById(R.id.tv_price)).getText().toString().equals(value)) {
                return row.findViewById(R.id.f_click);
            }
        }
        throw new AssertionError("no coupon of " + value);
    }
}
