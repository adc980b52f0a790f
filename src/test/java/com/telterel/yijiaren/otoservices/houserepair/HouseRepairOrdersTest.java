package com.telterel.yijiaren.otoservices.houserepair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairAssessActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairCancelOrderActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairChoosePay;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairDetail;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: my repair orders by state, the detail, remind, confirm, cancel with a reason, assess and pay. */
@RunWith(RobolectricTestRunner.class)
public class HouseRepairOrdersTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static JsonObject order(String id) {
        for (JsonObject o : TestBackend.rows("O2ORepairOrder")) {
            if (o.get("OrderID").getAsString().equals(id)) return o;
        }
        throw new AssertionError("no order " + id);
    }

    private static HouseRepairActivity openList() {
        HouseRepairActivity a = Robolectric.buildActivity(HouseRepairActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.plv_listview);
        Screens.await(() -> lv.getAdapter().getCount() > 0);
        return a;
    }

    /** Waits until the list shows exactly these orders, in this order. */
    private static void awaitOrders(ListView lv, String... ids) {
        Screens.await(() -> {
            if (lv.getAdapter().getCount() != ids.length) return false;
            for (int i = 0; i < ids.length; i++) {
                if (!((HouseRepairBean) lv.getAdapter().getItem(i)).getOrderID().equals(ids[i])) return false;
            }
            return true;
        });
    }

    private static int row(ListView lv, String id) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((HouseRepairBean) lv.getAdapter().getItem(i)).getOrderID().equals(id)) return i;
        }
        throw new AssertionError("order " + id + " not listed");
    }

    private static void clickInRow(ListView lv, String id, int button) {
        lv.getAdapter().getView(row(lv, id), null, lv).findViewById(button).performClick();
    }

    @Test
    public void listsTheOrdersByStateAndOpensOneInTheDetail() {
        HouseRepairActivity a = openList();
        ListView lv = a.findViewById(R.id.plv_listview);
        awaitOrders(lv, "604", "603", "602", "601");            // all of the user's orders, newest first

        a.findViewById(R.id.tv_is_handle).performClick();
        awaitOrders(lv, "603");
        View r = lv.getAdapter().getView(0, null, lv);
        assertEquals("处理中", ((TextView) r.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.btn_confirm).getVisibility());

        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseRepairDetail.class.getName(), next.getComponent().getClassName());
        HouseRepairDetail d = Robolectric.buildActivity(HouseRepairDetail.class, next).setup().get();
        TextView state = d.findViewById(R.id.tv_state);
        Screens.await(() -> state.getText().length() > 0);
        assertEquals("处理中", state.getText().toString());
        assertEquals("维修师傅：张建国", ((TextView) d.findViewById(R.id.tv_master_name)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_repair_master).getVisibility());
    }

    @Test
    public void remindThenCancelAWaitingOrderShowsItCancelledInTheNextList() {
        HouseRepairActivity a = openList();
        ListView lv = a.findViewById(R.id.plv_listview);
        awaitOrders(lv, "604", "603", "602", "601");

        clickInRow(lv, "601", R.id.btn_alarm);
        Screens.await(() -> "已提醒商家尽快接单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestBackend.rows("RepairReminder").size());

        clickInRow(lv, "601", R.id.btn_cancel_order);
        Screens.await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> "已取消".equals(((TextView) lv.getAdapter().getView(row(lv, "601"), null, lv)
                .findViewById(R.id.tv_state)).getText().toString()));
        assertEquals("0", order("601").get("OrderState").getAsString());

        clickInRow(lv, "602", R.id.btn_cancel_order);          // accepted: opens the reason screen instead
        Intent reason = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseRepairCancelOrderActivity.class.getName(), reason.getComponent().getClassName());
        assertEquals("602", reason.getStringExtra("orderId"));
    }

    @Test
    public void backFromTheReasonScreenEachOrderIsListedOnce() throws InterruptedException {
        ActivityController<HouseRepairActivity> c = Robolectric.buildActivity(HouseRepairActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.plv_listview);
        awaitOrders(lv, "604", "603", "602", "601");
        clickInRow(lv, "602", R.id.btn_cancel_order);
        Intent reason = shadowOf(c.get()).getNextStartedActivity();
        c.pause();
        shadowOf(c.get()).receiveResult(reason, Activity.RESULT_CANCELED, null);
        c.resume();
        // every list request sent on the way back is answered before the list is read
        for (int seen = -1; seen != TestBackend.start().requests().size(); ) {
            seen = TestBackend.start().requests().size();
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        awaitOrders(lv, "604", "603", "602", "601");
    }

    @Test
    public void cancellingAnAcceptedOrderNeedsAReason() {
        HouseRepairCancelOrderActivity c = Robolectric.buildActivity(HouseRepairCancelOrderActivity.class,
                new Intent().putExtra("orderId", "602")).setup().get();
        EditText reason = c.findViewById(R.id.et_reason);
        Screens.await(() -> loaded(c));

        c.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写退单原因", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("602").get("CancelState").getAsString());

        reason.setText("临时有事不在家");
        c.findViewById(R.id.btn_commit).performClick();
        Screens.await(c::isFinishing);
        JsonObject o = order("602");
        assertEquals("2", o.get("CancelState").getAsString());
        assertEquals("临时有事不在家", o.get("CancelRemark").getAsString());
    }

    @Test
    public void confirmingTheOrderInHandCompletesIt() {
        HouseRepairActivity a = openList();
        ListView lv = a.findViewById(R.id.plv_listview);
        awaitOrders(lv, "604", "603", "602", "601");

        clickInRow(lv, "603", R.id.btn_confirm);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("维修完成后确认订单", RepairTestUser.dialogText());
        d.findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> "订单已完成".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> "已完成".equals(((TextView) lv.getAdapter().getView(row(lv, "603"), null, lv)
                .findViewById(R.id.tv_state)).getText().toString()));
        assertEquals("100", order("603").get("OrderState").getAsString());
    }

    @Test
    public void assessingACompletedOrderIsStoredAndAnEmptyAssessmentRefused() {
        HouseRepairActivity a = openList();
        ListView lv = a.findViewById(R.id.plv_listview);
        awaitOrders(lv, "604", "603", "602", "601");
        clickInRow(lv, "604", R.id.btn_assess);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseRepairAssessActivity.class.getName(), next.getComponent().getClassName());

        HouseRepairAssessActivity e = Robolectric.buildActivity(HouseRepairAssessActivity.class, next).setup().get();
        ((android.widget.RatingBar) e.findViewById(R.id.rb_star)).setRating(4);
        e.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ((EditText) e.findViewById(R.id.et_content)).setText("修得很干净");
        e.findViewById(R.id.btn_commit).performClick();
        Screens.await(e::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject ev = TestBackend.rows("RepairEvaluation").get(1);
        assertEquals("604", ev.get("OrderID").getAsString());
        assertEquals("4", ev.get("Score").getAsString());
        assertEquals("801", ev.get("ManID").getAsString());
        assertEquals("2", order("604").get("EvaluationState").getAsString());
    }

    @Test
    public void payingTakesAnAmountAndTheUnpaidAnswerLeavesTheOrderUnpaid() {
        HouseRepairActivity a = openList();
        ListView lv = a.findViewById(R.id.plv_listview);
        awaitOrders(lv, "604", "603", "602", "601");
        clickInRow(lv, "602", R.id.btn_to_pay);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText amount = d.findViewById(R.id.et_content);

        d.findViewById(R.id.btn_yes).performClick();
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        d.findViewById(R.id.btn_yes).performClick();
        assertEquals("金额不能为0元", ShadowToast.getTextOfLatestToast());
        amount.setText("120.5");
        d.findViewById(R.id.btn_yes).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseRepairChoosePay.class.getName(), pay.getComponent().getClassName());
        assertEquals("120.5", pay.getStringExtra("ATM"));
        assertEquals("602", pay.getStringArrayExtra("billID")[0]);

        HouseRepairChoosePay p = Robolectric.buildActivity(HouseRepairChoosePay.class, pay).setup().get();
        assertEquals("¥120.5", ((TextView) p.findViewById(R.id.tv_total_price)).getText().toString());
        p.findViewById(R.id.tv_pay_now).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.ll_alipay_pay).performClick();
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order("602").get("PayState").getAsString());
        assertFalse(p.isFinishing());
    }

    @Test
    public void aPaidAnswerMarksTheOrderPaid() {
        Intent pay = new Intent().putExtra("billID", new String[]{"603"}).putExtra("ATM", "80");
        HouseRepairChoosePay p = Robolectric.buildActivity(HouseRepairChoosePay.class, pay).setup().get();
        PayTask.setPaidForTests(true);
        try {
            p.findViewById(R.id.tv_pay_now).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_alipay_pay).performClick();
            Screens.await(p::isFinishing);
        } finally {
            PayTask.setPaidForTests(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = order("603");
        assertEquals("100", o.get("PayState").getAsString());
        assertEquals("80", o.get("PayAmount").getAsString());
    }

    /** Whether the cancel screen has the order from the server. */
    private static boolean loaded(HouseRepairCancelOrderActivity c) {
        try {
            java.lang.reflect.Field f = HouseRepairCancelOrderActivity.class.getDeclaredField("bean");
            f.setAccessible(true);
            return ((com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairDetailBean) f.get(c)).getOrderID() != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
