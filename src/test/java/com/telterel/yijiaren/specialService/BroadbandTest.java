package com.telterel.yijiaren.specialService;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Broadband screens that stand without the delivery address screen: fault report, order history. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        SpecialTestUser.login();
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

        // the detail asks over https, which the backend stand-in refuses: the network failure shows
        Robolectric.buildActivity(BroadbandOrderDetail.class, toDetail).setup();
        Screens.await(() -> "网络请求失败，请检查网络".equals(dialogText()));
    }
}
