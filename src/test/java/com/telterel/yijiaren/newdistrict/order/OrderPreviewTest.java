package com.telterel.yijiaren.newdistrict.order;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictChoosePay;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPreviewTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    private static List<JsonObject> myBills() {
        List<JsonObject> rows = TestBackend.rows("MallBill");
        rows.removeIf(r -> !r.get("UserID").getAsString().equals("10001"));
        return rows;
    }

    @Test
    public void previewShowsTheDefaultAddressAndCreatesTheOrder() {
        DistrictShoppingCart_New cart = Robolectric.buildActivity(DistrictShoppingCart_New.class).setup().get();
        ExpandableListView list = cart.findViewById(R.id.elv_main_list);
        Screens.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        cart.findViewById(R.id.checkBox1).performClick();
        cart.findViewById(R.id.tv_commit_order).performClick();
        Intent toPreview = shadowOf(cart).getNextStartedActivity();
        assertEquals(DistrictOrderPreviewActivity.class.getName(), toPreview.getComponent().getClassName());

        DistrictOrderPreviewActivity preview = Robolectric.buildActivity(DistrictOrderPreviewActivity.class, toPreview).setup().get();
        TextView name = preview.findViewById(R.id.tv_link_name);
        Screens.await(() -> name.getText().toString().equals("张三"));
        int before = myBills().size();

        preview.findViewById(R.id.tv_confirm_order).performClick();
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(DistrictChoosePay.class.getName(), next[0].getComponent().getClassName());
        assertEquals(before + 1, myBills().size());          // one bill for the one shop
        assertEquals("1", myBills().get(before).get("BillState").getAsString());   // submitted, unpaid
    }
}
