package com.telterel.yijiaren.newdistrict.order;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;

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
public class ShoppingCartTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    private static List<JsonObject> mine() {
        List<JsonObject> rows = TestBackend.rows("MallCar");
        rows.removeIf(r -> !r.get("UserID").getAsString().equals("10001"));
        return rows;
    }

    @Test
    public void cartListsTheUsersGoodsSumsTheChosenOnesAndRemovesThem() {
        DistrictShoppingCart_New activity = Robolectric.buildActivity(DistrictShoppingCart_New.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elv_main_list);
        Screens.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);

        assertEquals(1, list.getExpandableListAdapter().getGroupCount());       // one shop
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));   // its two goods
        TextView price = activity.findViewById(R.id.tv_price);
        assertEquals("0.00", price.getText().toString());

        // nothing chosen: removing is refused
        activity.findViewById(R.id.lin_right).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, mine().size());

        // nothing chosen: submitting is refused
        activity.findViewById(R.id.tv_commit_order).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // all chosen: 2 x 12.80 + 1 x 5.50
        // 全选 sits in the bottom bar beside ll_order (each shop row has a checkBox1 too)
        ((View) activity.findViewById(R.id.ll_order).getParent()).findViewById(R.id.checkBox1).performClick();
        assertEquals("31.10", price.getText().toString());

        activity.findViewById(R.id.tv_delete).performClick();
        Screens.await(() -> mine().isEmpty());
        assertEquals(1, TestBackend.rows("MallCar").size());   // the other user's cart stays
    }

    @Test
    public void anEmptyCartShowsTheEmptyCartNotice() {
        TestBackend.start().store.live("MallCar").clear();
        DistrictShoppingCart_New activity = Robolectric.buildActivity(DistrictShoppingCart_New.class).setup().get();
        View empty = activity.findViewById(R.id.ll_no_data);
        Screens.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ExpandableListView) activity.findViewById(R.id.elv_main_list)).getExpandableListAdapter().getGroupCount());
    }
}
