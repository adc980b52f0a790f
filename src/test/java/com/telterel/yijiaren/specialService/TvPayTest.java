package com.telterel.yijiaren.specialService;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.widget.timepicker.view.WheelView;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayDetailActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayInventoryActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayStepOneActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TvPayMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The TV fee path through the hub screens TVPayDetailActivity and TVPayActivity (runs once the hub is joined). */
@RunWith(RobolectricTestRunner.class)
public class TvPayTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTests(false);
    }

    private static TVPayDetailActivity detailOf(String cardNo) {
        TvPayMainActivity main = Robolectric.buildActivity(TvPayMainActivity.class).setup().get();
        main.findViewById(R.id.ll_tv_pay).performClick();
        TVPayStepOneActivity one = Robolectric.buildActivity(TVPayStepOneActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
        ((EditText) one.findViewById(R.id.et_card)).setText(cardNo);
        one.findViewById(R.id.btn_next).performClick();
        return Robolectric.buildActivity(TVPayDetailActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
    }

    @Test
    public void renewingTheCardsGoesToPaymentWhichStaysUnpaid() {
        TVPayDetailActivity detail = detailOf("8001000001");
        ListView cards = detail.findViewById(R.id.lv_card);
        Screens.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        detail.findViewById(R.id.btn_next).performClick();        // the two valid cards, one year each
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        TVPayActivity pay = Robolectric.buildActivity(TVPayActivity.class, toPay).setup().get();
        assertEquals("￥420.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

        pay.findViewById(R.id.tv_pay).performClick();
        TVPayInventoryActivity inventory = Robolectric.buildActivity(TVPayInventoryActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        inventory.findViewById(R.id.tv_pay_now).performClick();
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject order = TestBackend.rows("TVChargeOrder").get(0);
        assertEquals("0", order.get("PayState").getAsString());
        assertEquals("8001000001,8001000002", order.get("CardNos").getAsString());
        assertEquals(2, TestBackend.rows("TVChargeHistory").size());
    }

    @Test
    public void aPaidRenewalShowsInTheNextDetail() {
        PayTask.setPaidForTests(true);
        TVPayDetailActivity detail = detailOf("8001000001");
        ListView cards = detail.findViewById(R.id.lv_card);
        Screens.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        shadowOf(cards).performItemClick(0);                      // the main card alone
        TVPayActivity pay = Robolectric.buildActivity(TVPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.tv_pay).performClick();
        TVPayInventoryActivity inventory = Robolectric.buildActivity(TVPayInventoryActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        inventory.findViewById(R.id.tv_pay_now).performClick();
        Screens.await(inventory::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        TVPayDetailActivity again = detailOf("8001000001");
        ListView lv = again.findViewById(R.id.lv_card);
        Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        View main = lv.getAdapter().getView(0, null, lv);
        assertEquals("已续费", ((TextView) main.findViewById(R.id.tv_state)).getText().toString());
    }

    private static void chooseInPicker(TVPayActivity pay, int index) {
        ListView lv = pay.findViewById(R.id.lv_card);
        lv.getChildAt(0).findViewById(R.id.tv_year).performClick();
        View decor = pay.getWindow().getDecorView();
        ((WheelView) decor.findViewById(R.id.options1)).setCurrentItem(index);
        decor.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the picker leaves the window
    }

    @Test
    public void aSecondaryCardMayNotOutlastTheMainCard() {
        TVPayDetailActivity detail = detailOf("8001000001");
        ListView cards = detail.findViewById(R.id.lv_card);
        Screens.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        shadowOf(cards).performItemClick(1);                      // the secondary card ending 2026-12-31
        TVPayActivity pay = Robolectric.buildActivity(TVPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView lv = pay.findViewById(R.id.lv_card);
        Screens.await(() -> lv.getChildCount() == 1);

        chooseInPicker(pay, 5);                                   // 6 months: past the main card's 2027-03-31
        assertEquals("副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        chooseInPicker(pay, 2);                                   // 3 months: up to the main card's end
        assertEquals("￥30.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("续费后到期日：2027-03-31", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void aRefusedPeriodKeepsTheEarlierChoiceAndItsPrice() {
        TVPayDetailActivity detail = detailOf("8001000001");
        ListView cards = detail.findViewById(R.id.lv_card);
        Screens.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        shadowOf(cards).performItemClick(1);
        TVPayActivity pay = Robolectric.buildActivity(TVPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView lv = pay.findViewById(R.id.lv_card);
        Screens.await(() -> lv.getChildCount() == 1);

        chooseInPicker(pay, 2);                                   // 3 months, then 6: refused
        chooseInPicker(pay, 5);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("3个月", ((TextView) row.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("续费后到期日：2027-03-31", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals("￥30.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void anUnknownCardShowsNoData() {
        TVPayDetailActivity detail = detailOf("9999");
        Screens.await(() -> detail.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }
}
