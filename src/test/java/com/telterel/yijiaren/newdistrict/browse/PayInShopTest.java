package com.telterel.yijiaren.newdistrict.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityDistrict;
import com.telterel.yijiaren.newdistrict.activity.PayInShopActivity;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayInShopTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    /**
     * Opens the screen for shop 501 (满50减5) as the mall tab's 扫码付款 does with the scanned code, and, once the
     * shop's name shows, types the amount; the promotion is asked for after the typing pause.
     */
    private static PayInShopActivity payAt(String amount) {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityDistrict district = new ActivityDistrict();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, district).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its head
        district.getView().findViewById(R.id.ll_scan_to_pay).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://pay.example/shop?companyid=501"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        PayInShopActivity activity = Robolectric.buildActivity(PayInShopActivity.class, intent).setup().get();
        TextView shop = activity.findViewById(R.id.title_title);
        Screens.await(() -> "邻家果蔬店".equals(shop.getText().toString()));
        ((EditText) activity.findViewById(R.id.et_orign_price)).setText(amount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TextView fin = activity.findViewById(R.id.tv_final_price);
        Screens.await(() -> fin.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsThePromotionCreatesTheCodeBillAndItsPaymentEndsUnpaid() {
        PayInShopActivity activity = payAt("60");
        assertEquals("55.00", ((TextView) activity.findViewById(R.id.tv_final_price)).getText().toString());
        assertEquals("满50.00减5.00", ((TextView) activity.findViewById(R.id.tv_preferential)).getText().toString());

        activity.findViewById(R.id.btn_buy).performClick();
        Screens.await(() -> !TestBackend.rows("MallCodeBill").isEmpty() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        List<JsonObject> bills = TestBackend.rows("MallCodeBill");
        assertEquals("501", bills.get(0).get("CompanyID").getAsString());
        assertEquals("55.00", bills.get(0).get("DouAtm").getAsString());
        assertEquals("10001", bills.get(0).get("UserID").getAsString());

        // pay with Alipay: the stand-in answers unpaid, so the bill stays unpaid
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.ll_alipay_pay).performClick();
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TestBackend.rows("MallCodeBill").get(0).get("State").getAsString());
    }

    @Test
    public void aScannedCodeWithoutItsShopNumberIsRefused() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityDistrict district = new ActivityDistrict();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, district).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        district.getView().findViewById(R.id.ll_scan_to_pay).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://pay.example/shop?companyid="));

        // no shop screen: the scanner is the last screen opened
        assertEquals(MipcaActivityCapture.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您扫描的二维码不正确，请重新扫描", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aZeroAmountIsRefused() {
        PayInShopActivity activity = payAt("0");
        activity.findViewById(R.id.btn_buy).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("金额不能为0"));
        assertTrue(TestBackend.rows("MallCodeBill").isEmpty());
    }

    @Test
    public void aWeChatPayWhoseOrderCallFailsSaysSoAndClosesTheLoading() {
        PayInShopActivity activity = payAt("60");
        activity.findViewById(R.id.btn_buy).performClick();
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        // the stand-in refuses the WeChat order call, so no prepay id comes back
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.ll_wechat_pay).performClick();
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.progressDialog.isShowing());
    }
}
