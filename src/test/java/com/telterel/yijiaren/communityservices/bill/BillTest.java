package com.telterel.yijiaren.communityservices.bill;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.communityservices.bill.activity.BillActivity;
import com.telterel.yijiaren.communityservices.bill.activity.BillChoosePay;
import com.telterel.yijiaren.communityservices.bill.activity.BillPayAdvanceActivity;
import com.telterel.yijiaren.communityservices.bill.activity.DetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills, a bill's items, paying it, and prepaying: all payments end unpaid (the pay stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static String chargeState(String id) {
        for (com.google.gson.JsonObject c : TestBackend.rows("Charge")) {
            if (c.get("Id").getAsString().equals(id)) return c.get("State").getAsString();
        }
        throw new AssertionError("no bill " + id);
    }

    /** The bill screen once its bills and the answer whether the house can pay online are in. */
    private static BillActivity openBills(boolean canPay) {
        BillActivity.isCanCharge = !canPay;
        BillActivity a = Robolectric.buildActivity(BillActivity.class,
                new Intent().putExtra("menuName", "物业缴费")).setup().get();
        ListView all = allBills(a).findViewById(R.id.lv_bill);
        Screens.await(() -> all.getAdapter().getCount() > 0 && BillActivity.isCanCharge == canPay);
        return a;
    }

    private static BillActivity openBills() {
        return openBills(true);
    }

    /** The page of the bill screen's pager that lists all bills (the other lists prepays). */
    private static View allBills(BillActivity a) {
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.vPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView lv = pager.getChildAt(i).findViewById(R.id.lv_bill);
            if (lv.getAdapter() instanceof com.telterel.yijiaren.communityservices.bill.adapter.BillAdapter) return pager.getChildAt(i);
        }
        throw new AssertionError("no bill list");
    }

    private static void clickPopup(int id) {
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id) != null);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(id).performClick();
    }

    @Test
    public void anOwedBillIsShownItemisedAndItsPaymentEndsUnpaid() {
        BillActivity bills = openBills();
        ListView all = allBills(bills).findViewById(R.id.lv_bill);
        assertEquals(2, all.getAdapter().getCount());
        assertEquals("未交费金额合计：356.50元", ((TextView) bills.findViewById(R.id.shouldpay)).getText().toString());

        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        Intent detailIntent = shadowOf(bills).getNextStartedActivity();
        assertEquals(DetailInfo.class.getName(), detailIntent.getComponent().getClassName());
        DetailInfo detail = Robolectric.buildActivity(DetailInfo.class, detailIntent).setup().get();
        ListView items = detail.findViewById(R.id.plv_listview);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("2026年11月", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("356.50元", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        detail.findViewById(R.id.tv_pay).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(BillChoosePay.class.getName(), payIntent.getComponent().getClassName());
        assertArrayEquals(new String[] {"501"}, payIntent.getStringArrayExtra("billID"));
        assertEquals("356.50", payIntent.getStringExtra("ATM"));

        BillChoosePay pay = Robolectric.buildActivity(BillChoosePay.class, payIntent).setup().get();
        assertEquals("¥356.50", ((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString());
        pay.findViewById(R.id.tv_pay_now).performClick();
        clickPopup(R.id.ll_alipay_pay);
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", chargeState("501"));
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.tv_pay_now).performClick();
        clickPopup(R.id.ll_wechat_pay);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHouseThatCannotPayOnlineIsToldSo() {
        TestBackend.start().store.live("ChargeHouse").clear();
        BillActivity bills = openBills(false);
        assertEquals("该房屋暂未开通在线缴费", ShadowToast.getTextOfLatestToast());

        ListView all = allBills(bills).findViewById(R.id.lv_bill);
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        DetailInfo detail = Robolectric.buildActivity(DetailInfo.class,
                shadowOf(bills).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_pay).performClick();
        assertEquals("该房屋暂不支持在线缴费", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aHouseWithoutBillsShowsTheEmptyState() {
        TestUser.login().setHouseID("39999");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class,
                new Intent().putExtra("menuName", "物业缴费")).setup().get();
        View noData = allBills(bills).findViewById(R.id.ll_no_data);
        Screens.await(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPrepayIsPricedByTheMonthsChosenAndEndsUnpaid() {
        BillActivity bills = openBills();
        bills.findViewById(R.id.unpaid).performClick();
        ListView[] lists = new ListView[1];
        android.support.v4.view.ViewPager pager = bills.findViewById(R.id.vPager);
        Screens.await(() -> findPrepayList(pager, lists));
        assertEquals(2, lists[0].getAdapter().getCount());     // the "add" row and the one paid prepay
        lists[0].performItemClick(lists[0].getAdapter().getView(0, null, lists[0]), 0, 0);
        Intent advanceIntent = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillPayAdvanceActivity.class.getName(), advanceIntent.getComponent().getClassName());

        BillPayAdvanceActivity a = Robolectric.buildActivity(BillPayAdvanceActivity.class, advanceIntent).setup().get();
        openPicker(a, R.id.ll_advance_project);
        submitPicker(a);
        assertEquals("物业费预交", ((TextView) a.findViewById(R.id.tv_advance_project)).getText().toString());
        a.findViewById(R.id.ll_advance_start_time).performClick();
        submitPicker(a);
        a.findViewById(R.id.ll_choose_end_time).performClick();
        submitPicker(a);
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_month)).getText().toString());
        TextView price = a.findViewById(R.id.tv_advance_price);
        Screens.await(() -> price.getText().length() > 0);
        assertEquals("245.00元", price.getText().toString());

        a.findViewById(R.id.btn_confirm_pay).performClick();
        Screens.await(() -> TestBackend.rows("Prepay").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        clickPopup(R.id.ll_alipay_pay);
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TestBackend.rows("Prepay").get(1).get("State").getAsString());
        assertEquals("245.00", TestBackend.rows("Prepay").get(1).get("PayAtm").getAsString());
    }

    @Test
    public void aParkingPrepayNeedsAParkingSpace() {
        openBills();
        BillPayAdvanceActivity a = Robolectric.buildActivity(BillPayAdvanceActivity.class).setup().get();
        // each picker opens once its list has come (before, a tap only says there is none)
        openPicker(a, R.id.ll_advance_project);
        // the second rule is the parking one
        pickSecond(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_park).getVisibility());
        openPicker(a, R.id.ll_park);
        submitPicker(a);
        assertEquals("B1-023", ((TextView) a.findViewById(R.id.tv_choose_park)).getText().toString());
    }

    @Test
    public void switchingToTheParkingFeeDropsThePriceOfTheFeeBefore() {
        openBills();
        BillPayAdvanceActivity a = Robolectric.buildActivity(BillPayAdvanceActivity.class).setup().get();
        openPicker(a, R.id.ll_advance_project);
        submitPicker(a);
        a.findViewById(R.id.ll_advance_start_time).performClick();
        submitPicker(a);
        a.findViewById(R.id.ll_choose_end_time).performClick();
        submitPicker(a);
        TextView price = a.findViewById(R.id.tv_advance_price);
        Screens.await(() -> price.getText().length() > 0);
        assertTrue(a.findViewById(R.id.btn_confirm_pay).isEnabled());

        // the parking fee, no space chosen yet: nothing to pay until its own price has come
        openPicker(a, R.id.ll_advance_project);
        pickSecond(a);
        assertEquals("", price.getText().toString());
        assertFalse(a.findViewById(R.id.btn_confirm_pay).isEnabled());
    }

    private static boolean findPrepayList(android.support.v4.view.ViewPager pager, ListView[] out) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView lv = pager.getChildAt(i).findViewById(R.id.lv_bill);
            if (lv.getAdapter() instanceof com.telterel.yijiaren.communityservices.bill.adapter.BillPayAdvanceAdapter
                    && lv.getAdapter().getCount() > 0) {
                out[0] = lv;
                return true;
            }
        }
        return false;
    }

    /** Presses the confirm button of the picker that is showing. */
    private static void openPicker(android.app.Activity a, int row) {
        Screens.await(() -> {
            a.findViewById(row).performClick();
            java.util.List<View> submits = new java.util.ArrayList<>();
            collect(a.getWindow().getDecorView(), R.id.btnSubmit, submits);
            return !submits.isEmpty();
        });
    }

    private static void submitPicker(android.app.Activity a) {
        View decor = a.getWindow().getDecorView();
        java.util.List<View> submits = new java.util.ArrayList<>();
        collect(decor, R.id.btnSubmit, submits);
        submits.get(submits.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickSecond(android.app.Activity a) {
        View decor = a.getWindow().getDecorView();
        java.util.List<View> wheels = new java.util.ArrayList<>();
        collect(decor, R.id.options1, wheels);
        ((com.telterel.yijiaren.base.widget.timepicker.view.WheelView) wheels.get(wheels.size() - 1)).setCurrentItem(1);
        submitPicker(a);
    }

    private static void collect(View v, int id, java.util.List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }
}
