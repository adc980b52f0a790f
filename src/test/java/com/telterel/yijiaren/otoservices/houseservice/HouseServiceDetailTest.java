package com.telterel.yijiaren.otoservices.houseservice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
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
        assertEquals("清风家电服务", ((TextView) detail.findViewById(R.id.shop_name)).getText().toString());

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
    public void buyingAtOnceOpensTheOrderPreviewWithTheService() {
        open("9104");
        detail.findViewById(R.id.btn_to_pay).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(DistrictOrderPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("300.00", preview.getStringExtra("price"));
        @SuppressWarnings("unchecked")
        List<ShoppingCarMainBean> order = (List<ShoppingCarMainBean>) preview.getSerializableExtra("order");
        assertEquals("70002", order.get(0).getCompanyID());
        assertEquals("9104", order.get(0).getItems().get(0).getItemID());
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
