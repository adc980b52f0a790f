package com.telterel.yijiaren.specialService;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandAddress;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandChoosePay;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandDetail;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandInstallMain;
import com.telterel.yijiaren.specialService.chinanet.activity.BroadbandMainActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadband install path: main → packages → detail → address (the user's default delivery address,
 * or one picked in DeliveryAddressChooseActivity) → order → payment, which stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadbandInstallTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static BroadbandDetail detailOfFirstMobilePackage() {
        BroadbandMainActivity main = Robolectric.buildActivity(BroadbandMainActivity.class,
                new Intent().putExtra("menuName", "宽带服务")).setup().get();
        LinearLayout groups = main.findViewById(R.id.ll_group);
        Screens.await(() -> groups.getChildCount() == 1);
        main.findViewById(R.id.ll_install).performClick();
        BroadbandInstallMain install = Robolectric.buildActivity(BroadbandInstallMain.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView mobile = install.findViewById(R.id.lv_1);
        Screens.await(() -> mobile.getAdapter().getCount() == 2);
        View row = mobile.getAdapter().getView(0, null, mobile);
        assertEquals("移动50M包年", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.ll_bg).performClick();
        Intent toDetail = shadowOf(install).getNextStartedActivity();
        assertEquals("11", toDetail.getStringExtra("autoId"));
        BroadbandDetail detail = Robolectric.buildActivity(BroadbandDetail.class, toDetail).setup().get();
        Screens.await(() -> "· 移动50M包年".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        return detail;
    }

    @Test
    public void anInstallOrderIsPlacedAtTheDefaultAddressAndStaysUnpaid() {
        BroadbandDetail detail = detailOfFirstMobilePackage();
        detail.findViewById(R.id.btn_confirm).performClick();
        BroadbandAddress address = Robolectric.buildActivity(BroadbandAddress.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Screens.await(() -> "张三".equals(((TextView) address.findViewById(R.id.et_link_man)).getText().toString()));

        address.findViewById(R.id.btn_confirm).performClick();   // no appointment time yet
        assertEquals("请选择预约时间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        address.findViewById(R.id.tv_time).performClick();
        address.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        address.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> shadowOf(address).peekNextStartedActivity() != null);

        List<JsonObject> orders = TestBackend.rows("BroadbandOrder");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("移动50M包年", order.get("Title").getAsString());
        assertEquals("00朝阳区幸福路1号幸福家园3号楼1单元101", order.get("Address").getAsString()); // as the detail reads it
        Intent toPay = shadowOf(address).getNextStartedActivity();
        assertEquals(order.get("OrderID").getAsString(), toPay.getStringExtra("orderId"));

        BroadbandChoosePay pay = Robolectric.buildActivity(BroadbandChoosePay.class, toPay).setup().get();
        Screens.await(() -> "￥600.00".equals(((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString()));
        pay.findViewById(R.id.tv_pay_now).performClick();
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TestBackend.rows("BroadbandOrder").get(orders.size() - 1).get("PayState").getAsString());
    }

    @Test
    public void aPackageWithAPhoneGiftNeedsAValidPhone() {
        BroadbandMainActivity main = Robolectric.buildActivity(BroadbandMainActivity.class).setup().get();
        main.findViewById(R.id.ll_install).performClick();
        BroadbandInstallMain install = Robolectric.buildActivity(BroadbandInstallMain.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView telecom = install.findViewById(R.id.lv_2);
        Screens.await(() -> telecom.getAdapter().getCount() == 1);
        telecom.getAdapter().getView(0, null, telecom).findViewById(R.id.ll_bg).performClick();
        BroadbandDetail detail = Robolectric.buildActivity(BroadbandDetail.class,
                shadowOf(install).getNextStartedActivity()).setup().get();
        Screens.await(() -> detail.findViewById(R.id.ll_give_money).getVisibility() == View.VISIBLE);

        ((TextView) detail.findViewById(R.id.et_phone)).setText("12345");
        detail.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写合法手机号码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
        ((TextView) detail.findViewById(R.id.et_phone)).setText("13800138000");
        detail.findViewById(R.id.btn_confirm).performClick();
        assertEquals("13800138000", shadowOf(detail).getNextStartedActivity().getStringExtra("giveTel"));
    }

    @Test
    public void aWithdrawnPackageOpensNoOrderAndAnEmptyListSaysSo() {
        BroadbandDetail detail = Robolectric.buildActivity(BroadbandDetail.class,
                new Intent().putExtra("autoId", "999")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.await(() -> !loading.isShowing());
        detail.findViewById(R.id.btn_confirm).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        TestBackend.start().store.live("BroadbandGroup").clear();
        BroadbandInstallMain install = Robolectric.buildActivity(BroadbandInstallMain.class).setup().get();
        Screens.await(() -> install.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }
}
