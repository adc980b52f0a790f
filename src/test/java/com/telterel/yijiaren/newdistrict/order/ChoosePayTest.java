package com.telterel.yijiaren.newdistrict.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictChoosePay;
import com.telterel.yijiaren.newdistrict.adapter.ChoosePayShopAdapter;
import com.telterel.yijiaren.newdistrict.bean.MyOrderMainBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePayTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() {
        // the unpaid bill 81, as the order preview hands it on
        Intent intent = new Intent().putExtra("billID", new String[] {"81"});
        DistrictChoosePay activity = Robolectric.buildActivity(DistrictChoosePay.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.tv_total_price);
        Screens.await(() -> total.getText().toString().equals("¥25.60"));

        activity.findViewById(R.id.tv_pay_now).performClick();     // stock check, then the pay ways
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ways.getContentView().findViewById(R.id.ll_alipay_pay).performClick();

        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TestBackend.rows("MallBill").get(0).get("BillState").getAsString());
    }

    @Test
    public void aShopRowOfTheOrderToConfirmShowsTheShop() {
        // bill 81 as the order confirm screen holds it: its shop with the shop's lines
        MyOrderMainBean shop = new Gson().fromJson(TestBackend.rows("MallBill").get(0), MyOrderMainBean.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ChoosePayShopAdapter<MyOrderMainBean>(activity, new ArrayList<>(List.of(shop)), null));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("邻家果蔬店", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void confirmingReceiptOfAnOrderOfTwoBillsCompletesBoth() {
        // the user's bills 81 and 82, paid and shipped
        for (JsonObject bill : TestBackend.start().store.live("MallBill")) {
            if (!bill.get("UserID").getAsString().equals("10001")) continue;
            bill.addProperty("BillState", "2");
            bill.getAsJsonArray("Items").get(0).getAsJsonObject().addProperty("ItemState", "1");
        }
        Intent intent = new Intent().putExtra("billID", new String[] {"81", "82"});
        DistrictChoosePay activity = Robolectric.buildActivity(DistrictChoosePay.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.tv_total_price);
        Screens.await(() -> total.getText().toString().equals("¥51.20"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_confirm_order).getVisibility());

        activity.findViewById(R.id.tv_confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(activity::isFinishing);
        for (JsonObject bill : TestBackend.rows("MallBill")) {
            if (bill.get("UserID").getAsString().equals("10001")) assertEquals("100", bill.get("BillState").getAsString());
        }
    }
}
