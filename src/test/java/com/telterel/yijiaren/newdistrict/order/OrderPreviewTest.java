package com.telterel.yijiaren.newdistrict.order;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictChoosePay;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    public void aCartWithGoodsOfTwoShopsReachesPayWithOneBillAShop() {
        // a good of a second shop, added from its page
        DistrictGoodsDetilActivity good = Robolectric.buildActivity(DistrictGoodsDetilActivity.class,
                new Intent().putExtra("FORUMID", "9005")).setup().get();
        TextView shop = good.findViewById(R.id.shop_name);
        Screens.await(() -> shop.length() > 0);
        good.findViewById(R.id.btn_add_shoppingcart).performClick();
        Screens.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        DistrictShoppingCart_New cart = Robolectric.buildActivity(DistrictShoppingCart_New.class).setup().get();
        ExpandableListView list = cart.findViewById(R.id.elv_main_list);
        Screens.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        cart.findViewById(R.id.checkBox1).performClick();
        cart.findViewById(R.id.tv_commit_order).performClick();
        Intent toPreview = shadowOf(cart).getNextStartedActivity();
        assertEquals(DistrictOrderPreviewActivity.class.getName(), toPreview.getComponent().getClassName());

        // the address, then the way to each shop and the freight
        DistrictOrderPreviewActivity preview = Robolectric.buildActivity(DistrictOrderPreviewActivity.class, toPreview).setup().get();
        TextView name = preview.findViewById(R.id.tv_link_name);
        Screens.await(() -> name.getText().toString().equals("张三") && !preview.progressDialog.isShowing());
        int before = myBills().size();

        preview.findViewById(R.id.tv_confirm_order).performClick();
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(DistrictChoosePay.class.getName(), next[0].getComponent().getClassName());
        assertEquals(before + 2, myBills().size());          // one bill for each shop
        assertEquals(2, next[0].getStringArrayExtra("billID").length);
        for (JsonObject bill : myBills().subList(before, before + 2)) {
            assertEquals("1", bill.get("BillState").getAsString());   // submitted, unpaid
        }
        assertTrue(cart.isFinishing());                        // the ordered goods left the cart
        assertTrue(TestBackend.rows("MallCar").stream().noneMatch(r -> r.get("UserID").getAsString().equals("10001")));
    }
}
