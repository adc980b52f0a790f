package com.telterel.yijiaren.specialService;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandHisory;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandOrderDetail;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandRepairInfo;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandRepairMain;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Broadband screens that stand without the delivery address screen: fault report, order history and detail. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void aReportedFaultShowsInTheRepairOrders() {
        BroadbandRepairMain main = Robolectric.buildActivity(BroadbandRepairMain.class).setup().get();
        main.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写宽带账号", dialogText());

        ((EditText) main.findViewById(R.id.et_number)).setText("kd075500001");
        main.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toInfo = shadowOf(main).getNextStartedActivity();
        assertEquals("张三", toInfo.getStringExtra("UserName"));

        BroadbandRepairInfo info = Robolectric.buildActivity(BroadbandRepairInfo.class, toInfo).setup().get();
        assertEquals("kd075500001", ((TextView) info.findViewById(R.id.tv_number)).getText().toString());
        info.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写故障描述", dialogText());
        ((EditText) info.findViewById(R.id.et_content)).setText("无法上网，光猫红灯");
        info.findViewById(R.id.btn_confirm).performClick();
        Screens.await(info::isFinishing);

        List<JsonObject> orders = TestBackend.rows("BroadbandOrder");
        JsonObject repair = orders.get(orders.size() - 1);
        assertEquals("3", repair.get("Type").getAsString());
        assertEquals("1783", repair.get("OperatorId").getAsString());

        BroadbandHisory history = Robolectric.buildActivity(BroadbandHisory.class).setup().get();
        ListView lv = history.findViewById(R.id.plv_listview);
        Screens.await(() -> rows(lv).getCount() == 1);            // the install orders first
        history.findViewById(R.id.tv_repair).performClick();
        Screens.await(() -> rows(lv).getCount() == 1 && "宽带报障".equals(
                ((TextView) rows(lv).getView(0, null, lv).findViewById(R.id.tv_type)).getText().toString()));
        View row = rows(lv).getView(0, null, lv);
        assertEquals("已受理", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("无法上网，光猫红灯", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // its detail shows the fault and its first step taken, and leaves the loading
        shadowOf(lv).performItemClick(0);
        BroadbandOrderDetail detail = Robolectric.buildActivity(BroadbandOrderDetail.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.await(() -> !loading.isShowing());
        assertEquals("故障描述：\n无法上网，光猫红灯", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("朝阳区幸福路1号幸福家园3号楼1单元101", ((TextView) detail.findViewById(R.id.tv_link_address)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_repair).getVisibility());
        assertEquals(R.drawable.telecom_state2,
                shadowOf(((ImageView) detail.findViewById(R.id.iv_state1)).getDrawable()).getCreatedFromResId());
        assertEquals("确认完成服务", ((TextView) detail.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void anUnknownAccountShowsTheServersMessage() {
        BroadbandRepairMain main = Robolectric.buildActivity(BroadbandRepairMain.class).setup().get();
        main.findViewById(R.id.tv_2).performClick();              // telecom: the seeded account is mobile's
        ((EditText) main.findViewById(R.id.et_number)).setText("kd075500001");
        main.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> "该宽带账号不存在".equals(dialogText()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theHistoryShowsTheInstallOrderAndOpensItsDetail() {
        BroadbandHisory history = Robolectric.buildActivity(BroadbandHisory.class).setup().get();
        ListView lv = history.findViewById(R.id.plv_listview);
        Screens.await(() -> rows(lv).getCount() == 1);
        View row = rows(lv).getView(0, null, lv);
        assertEquals("宽带报装", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("已完成(已付款)", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        history.findViewById(R.id.tv_repair).performClick();      // no repair orders yet
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_no_data).getVisibility());
        history.findViewById(R.id.tv_install).performClick();
        shadowOf(lv).performItemClick(0);
        Intent toDetail = shadowOf(history).getNextStartedActivity();
        assertEquals(BroadbandOrderDetail.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("1", toDetail.getStringExtra("orderID"));

        // the detail (asked over https) shows the finished order, which the user then rates
        BroadbandOrderDetail detail = Robolectric.buildActivity(BroadbandOrderDetail.class, toDetail).setup().get();
        TextView confirm = detail.findViewById(R.id.btn_confirm);
        Screens.await(() -> "评价".equals(confirm.getText().toString()));
        assertEquals("移动50M包年", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥ 700.00", ((TextView) detail.findViewById(R.id.tv_sum)).getText().toString());
        confirm.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RadioButton) rating.findViewById(R.id.rb_perfect)).setChecked(true);
        rating.findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> "评价成功".equals(dialogText()));
        assertEquals("已评价", confirm.getText().toString());
        assertEquals("9", TestBackend.rows("BroadbandOrder").get(0).get("Evaluationtype").getAsString());
    }

    private static BroadbandOrderDetail detailOfOrder1(String state, String payState) {
        JsonObject order = TestBackend.start().store.live("BroadbandOrder").get(0);
        order.addProperty("State", state);                        // the installer's steps: no screen of the app
        order.addProperty("PayState", payState);
        Intent toDetail = new Intent().putExtra("orderID", "1");
        return Robolectric.buildActivity(BroadbandOrderDetail.class, toDetail).setup().get();
    }

    @Test
    public void aDoneServiceIsConfirmedAndThenOffersTheRating() {
        BroadbandOrderDetail detail = detailOfOrder1("31", "1");
        TextView confirm = detail.findViewById(R.id.btn_confirm);
        TextView title = detail.findViewById(R.id.tv_title);
        Screens.await(() -> "移动50M包年".equals(title.getText().toString()));
        assertEquals("确认完成服务", confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Screens.await(() -> "评价".equals(confirm.getText().toString()));
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("100", TestBackend.rows("BroadbandOrder").get(0).get("State").getAsString());
    }

    @Test
    public void anUnpaidOrderIsCancelledAfterTheQuestion() {
        BroadbandOrderDetail detail = detailOfOrder1("1", "0");
        TextView confirm = detail.findViewById(R.id.btn_confirm);
        Screens.await(() -> "前往支付".equals(confirm.getText().toString()));
        detail.findViewById(R.id.tv_cancel_order).performClick();
        assertEquals("是否取消订单？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(detail::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", TestBackend.rows("BroadbandOrder").get(0).get("State").getAsString());
    }
}
