package com.telterel.yijiaren.specialService;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayCardEditActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayCheckActivity;
import com.telterel.yijiaren.specialService.tvPay.activity.TVPayHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** TV fee screens that stand without the hub: the payment check, its history and the card entry. */
@RunWith(RobolectricTestRunner.class)
public class TvPayCheckTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @Test
    public void theCheckListsTheCardsPayments() {
        TVPayCheckActivity check = Robolectric.buildActivity(TVPayCheckActivity.class).setup().get();
        check.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());

        ((EditText) check.findViewById(R.id.et_card)).setText("8001000002");
        check.findViewById(R.id.btn_next).performClick();
        Intent toHistory = shadowOf(check).getNextStartedActivity();
        TVPayHistoryActivity history = Robolectric.buildActivity(TVPayHistoryActivity.class, toHistory).setup().get();
        ListView lv = history.findViewById(R.id.plv_listview);
        Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);

        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("卡号：8001000002", ((TextView) row.findViewById(R.id.tv_card)).getText().toString());
        assertEquals("到期日：2026-12-31", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void aCardWithoutPaymentsShowsNoData() {
        TVPayHistoryActivity history = Robolectric.buildActivity(TVPayHistoryActivity.class,
                new Intent().putExtra("cardNo", "8001000003")).setup().get();
        Screens.await(() -> history.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theChargeStandardHidesTheQuery() {
        TVPayCheckActivity check = Robolectric.buildActivity(TVPayCheckActivity.class,
                new Intent().putExtra("pagename", "收费标准")).setup().get();
        assertEquals("收费标准", ((TextView) check.findViewById(R.id.title_title)).getText().toString());
        assertEquals(View.GONE, check.findViewById(R.id.ll_check).getVisibility());
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_standard).getVisibility());
    }

    @Test
    public void theCardEntryRefusesAnEmptyNumberAndReturnsTheTypedOne() {
        TVPayCardEditActivity edit = Robolectric.buildActivity(TVPayCardEditActivity.class).setup().get();
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_card)).setText(" 8001000001 ");
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("8001000001", shadowOf(edit).getResultIntent().getStringExtra("cardNo"));
    }
}
