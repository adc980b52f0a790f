package com.telterel.yijiaren.otoservices.houseservice;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.mine.MyOrderActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictChoosePay;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceDetailActivity;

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
public class HouseServiceDetailTest {

    private HouseServiceDetailActivity detail;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private void open(String id) {
        detail = Robolectric.buildActivity(HouseServiceDetailActivity.class,
                new Intent().putExtra("FORUMID", id)).setup().get();
        final TextView shop = detail.findViewById(R.id.shop_name);
        Screens.await(() -> shop.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void oneServiceIsShownAndTwoOfItGoIntoTheCart() {
        open("9102");
        assertEquals("空调清洗", ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("洁美家政", ((TextView) detail.findViewById(R.id.shop_name)).getText().toString());

        detail.findViewById(R.id.add).performClick();
        detail.findViewById(R.id.btn_add_shoppingcart).performClick();
        Screens.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        TextView badge = detail.findViewById(R.id.tv_notice);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        List<JsonObject> cart = TestBackend.rows("MallCar");
        JsonObject line = cart.get(cart.size() - 1);
        assertEquals("9102", line.get("ItemID").getAsString());
        assertEquals("2", line.get("Quity").getAsString());
        assertEquals("10001", line.get("UserID").getAsString());
    }

    @Test
    public void aServiceBoughtAtOnceReachesPayUnpaidAndShowsInTheHomeServiceOrders() {
        open("9104");
        detail.findViewById(R.id.btn_to_pay).performClick();
        Intent toPreview = shadowOf(detail).getNextStartedActivity();
        assertEquals(DistrictOrderPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals("300.00", toPreview.getStringExtra("price"));
        @SuppressWarnings("unchecked")
        List<ShoppingCarMainBean> order = (List<ShoppingCarMainBean>) toPreview.getSerializableExtra("order");
        assertEquals("70012", order.get(0).getCompanyID());
        assertEquals("9104", order.get(0).getItems().get(0).getItemID());

        // the preview finds the address and the way to the shop, then submits the order
        DistrictOrderPreviewActivity preview = Robolectric.buildActivity(DistrictOrderPreviewActivity.class, toPreview).setup().get();
        TextView name = preview.findViewById(R.id.tv_link_name);
        Screens.await(() -> name.getText().toString().equals("张三") && !preview.progressDialog.isShowing());
        preview.findViewById(R.id.tv_confirm_order).performClick();
        Intent[] pay = new Intent[1];
        Screens.await(() -> (pay[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(DistrictChoosePay.class.getName(), pay[0].getComponent().getClassName());
        List<JsonObject> bills = TestBackend.rows("MallBill");
        JsonObject bill = bills.get(bills.size() - 1);
        assertEquals(bill.get("BillID").getAsString(), pay[0].getStringArrayExtra("billID")[0]);
        assertEquals("1", bill.get("BillState").getAsString());               // submitted, unpaid

        // 我的订单 → 家政服务订单 lists it
        MyOrderActivity menu = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv_my_order);
        Screens.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 1, 1);
        Intent toOrders = shadowOf(menu).getNextStartedActivity();
        DistrictOrderActivity orders = Robolectric.buildActivity(DistrictOrderActivity.class, toOrders).setup().get();
        ListView list = orders.findViewById(R.id.lv_main_list);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("安心月嫂", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("未付款", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        Screens.await(() -> list.getChildCount() == 1);
        int[] at = new int[2];
        list.getChildAt(0).getLocationInWindow(at);
        assertTrue(at[1] < orders.getWindow().getDecorView().getHeight());   // drawn on the screen
    }

    @Test
    public void aServiceThatIsGoneCannotBeAddedOrBought() {
        open("9999");
        assertEquals("不存在该商品，或商品已经下架", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_add_shoppingcart).performClick();
        assertEquals("该商品已下架，请选择其它商品购买", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_to_pay).performClick();
        assertEquals("该商品已下架，请选择其它商品购买", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(detail).getNextStartedActivity() == null);
    }
}
