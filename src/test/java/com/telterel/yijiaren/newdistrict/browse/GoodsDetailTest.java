package com.telterel.yijiaren.newdistrict.browse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static DistrictGoodsDetilActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictGoodsDetilActivity.class).putExtra("FORUMID", id);
        DistrictGoodsDetilActivity activity = Robolectric.buildActivity(DistrictGoodsDetilActivity.class, intent).setup().get();
        TextView shop = activity.findViewById(R.id.shop_name);
        Screens.await(() -> shop.getText().length() > 0);
        return activity;
    }

    /** The user's cart rows for one good. */
    private static List<JsonObject> inCart(String item) {
        List<JsonObject> rows = TestBackend.rows("MallCar");
        rows.removeIf(r -> !r.get("UserID").getAsString().equals("10001") || !r.get("ItemID").getAsString().equals(item));
        return rows;
    }

    private static void add(DistrictGoodsDetilActivity activity, String count) {
        ((TextView) activity.findViewById(R.id.dis_nums)).setText(count);
        activity.findViewById(R.id.btn_add_shoppingcart).performClick();
        Screens.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheGoodAndAddsItToTheCart() {
        DistrictGoodsDetilActivity activity = open("9004");
        assertEquals("抽纸三包装", ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("好邻居便利店", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());

        add(activity, "2");
        List<JsonObject> car = inCart("9004");
        assertEquals(1, car.size());
        assertEquals("2", car.get(0).get("Quity").getAsString());
        assertEquals("502", car.get(0).get("CompanyID").getAsString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());
    }

    @Test
    public void aGoodAlreadyInTheCartRaisesItsCount() {
        int before = Integer.parseInt(inCart("9001").get(0).get("Quity").getAsString());
        add(open("9001"), "1");
        assertEquals(1, inCart("9001").size());
        assertEquals(String.valueOf(before + 1), inCart("9001").get(0).get("Quity").getAsString());
    }

    @Test
    public void aGoodOutOfStockIsNotAdded() {
        DistrictGoodsDetilActivity activity = open("9003");
        activity.findViewById(R.id.btn_add_shoppingcart).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品暂无库存，商家进行补货中", ShadowToast.getTextOfLatestToast());
        assertTrue(inCart("9003").isEmpty());
    }

    @Test
    public void aGoodTakenOffSaleMeanwhileIsNotReportedAdded() {
        DistrictGoodsDetilActivity activity = open("9004");
        TestBackend.start().store.live("MallGood").removeIf(g -> g.get("Id").getAsString().equals("9004"));
        ((TextView) activity.findViewById(R.id.dis_nums)).setText("1");
        activity.findViewById(R.id.btn_add_shoppingcart).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("不存在该商品，或商品已经下架", ShadowToast.getTextOfLatestToast());
        assertTrue(View.VISIBLE != activity.findViewById(R.id.tv_notice).getVisibility());
        assertTrue(inCart("9004").isEmpty());
    }
}
