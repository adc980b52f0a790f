package com.telterel.yijiaren.newdistrict.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.newdistrict.activity.DistrictLocationActivity;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressChooseActivity_New;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressEditActivity_New;
import com.telterel.yijiaren.newdistrict.activity.DistrictChoosePay;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShoppingCart_New;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /** The preview of the whole cart (all its shops chosen), its default address shown and the freight of each shop in. */
    private static DistrictOrderPreviewActivity preview(DistrictShoppingCart_New cart, int shops) {
        ExpandableListView list = cart.findViewById(R.id.elv_main_list);
        Screens.await(() -> list.getExpandableListAdapter().getGroupCount() == shops);
        // 全选 sits in the bottom bar beside ll_order (each shop row has a checkBox1 too)
        ((View) cart.findViewById(R.id.ll_order).getParent()).findViewById(R.id.checkBox1).performClick();
        cart.findViewById(R.id.tv_commit_order).performClick();
        Intent toPreview = shadowOf(cart).getNextStartedActivity();
        assertEquals(DistrictOrderPreviewActivity.class.getName(), toPreview.getComponent().getClassName());

        DistrictOrderPreviewActivity preview = Robolectric.buildActivity(DistrictOrderPreviewActivity.class, toPreview).setup().get();
        TextView name = preview.findViewById(R.id.tv_link_name);
        Screens.await(() -> name.getText().toString().equals("张三") && !preview.progressDialog.isShowing());
        return preview;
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
        DistrictOrderPreviewActivity preview = preview(cart, 2);
        int before = myBills().size();

        preview.findViewById(R.id.tv_confirm_order).performClick();
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(DistrictChoosePay.class.getName(), next[0].getComponent().getClassName());
        assertEquals(before + 2, myBills().size());          // one bill for each shop
        assertEquals(2, next[0].getStringArrayExtra("billID").length);
        for (JsonObject bill : myBills().subList(before, before + 2)) {
            assertEquals("1", bill.get("BillState").getAsString());   // submitted, unpaid
            assertEquals("朝阳区幸福路1号幸福家园3号楼1单元101", bill.get("LinkAddress").getAsString());
        }
        assertTrue(cart.isFinishing());                        // the ordered goods left the cart
        assertTrue(TestBackend.rows("MallCar").stream().noneMatch(r -> r.get("UserID").getAsString().equals("10001")));
    }

    /** Opens the screen that the activity started last, and hands its result back when it finishes. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void back(Activity from, Activity to) {
        Screens.await(to::isFinishing);
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void anAddressPlacedOnTheMapNearTheShopIsAddedAndChosen() {
        DistrictOrderPreviewActivity preview = preview(Robolectric.buildActivity(DistrictShoppingCart_New.class).setup().get(), 1);
        // the sum beside 提交订单 is the goods' alone: the default address is within the shop's range
        View bottom = (View) preview.findViewById(R.id.tv_confirm_order).getParent();
        assertEquals("31.10", ((TextView) bottom.findViewById(R.id.tv_price)).getText().toString());
        preview.findViewById(R.id.ll_choose_address).performClick();
        DeliveryAddressChooseActivity_New choose = next(preview, DeliveryAddressChooseActivity_New.class);
        ListView able = choose.findViewById(R.id.lv_address_able), unable = choose.findViewById(R.id.lv_address_unable);
        // the default address is near the shop; the other is at the user's Guangzhou house, too far for its goods
        Screens.await(() -> unable.getAdapter().getCount() == 1);
        assertEquals(1, able.getAdapter().getCount());

        choose.findViewById(R.id.lin_right).performClick();
        DeliveryAddressEditActivity_New edit = next(choose, DeliveryAddressEditActivity_New.class);
        edit.findViewById(R.id.ll_area).performClick();
        MyApplication.user.setCityName("北京市");
        System.setProperty("location.lat", "39.928");
        System.setProperty("location.lng", "116.446");
        DistrictLocationActivity picker = next(edit, DistrictLocationActivity.class);
        ListView places = picker.findViewById(R.id.plv_listview);
        Screens.await(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        back(edit, picker);
        assertEquals("北京市住宅", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.et_tel)).setText("13612345678");
        ((EditText) edit.findViewById(R.id.et_address)).setText("3号楼1单元101");
        edit.findViewById(R.id.tv_save).performClick();
        back(choose, edit);
        List<JsonObject> rows = TestBackend.rows("Shippingaddress");
        assertEquals("116.446,39.928", rows.get(rows.size() - 1).get("latitudeandlongitude").getAsString());

        Screens.await(() -> able.getAdapter().getCount() == 2);
        able.performItemClick(able.getAdapter().getView(1, null, able), 1, 1);
        back(preview, choose);
        TextView name = preview.findViewById(R.id.tv_link_name);
        Screens.await(() -> name.getText().toString().equals("赵六"));
    }
}
