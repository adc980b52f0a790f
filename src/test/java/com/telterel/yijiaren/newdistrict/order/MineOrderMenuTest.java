package com.telterel.yijiaren.newdistrict.order;

import android.widget.GridView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.mine.ActivityMineJiFen;
import com.telterel.yijiaren.homepage.mine.CouponIntroductionActivity;
import com.telterel.yijiaren.homepage.mine.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineOrderMenuTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    @Test
    public void orderMenuPutsTheMallFirstThenTheHousesMenus() {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_my_order);
        Screens.await(() -> grid.getAdapter().getCount() > 0);

        assertEquals(3, grid.getAdapter().getCount());   // 商城订单 + the two menus of house 30001
        assertEquals("商城订单", name(grid, 0));
        assertEquals("家政服务订单", name(grid, 1));
        assertEquals("房屋维修订单", name(grid, 2));
    }

    @Test
    public void pointsPageShowsItsTitleAndGoesBack() {
        ActivityMineJiFen activity = Robolectric.buildActivity(ActivityMineJiFen.class).setup().get();
        assertEquals("积分攻略", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
        activity.findViewById(R.id.lin_left).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void couponIntroductionShowsItsTitleAndGoesBack() {
        CouponIntroductionActivity activity = Robolectric.buildActivity(CouponIntroductionActivity.class).setup().get();
        assertEquals("优惠券说明", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
        activity.findViewById(R.id.lin_left).performClick();
        assertEquals(true, activity.isFinishing());
    }

    private static String name(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString();
    }
}
