package com.telterel.yijiaren.setting;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.pay.activity.PayActivity;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;
import com.telterel.yijiaren.wxapi.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share the app, the QR scanner's answer and the pay web page. */
@RunWith(RobolectricTestRunner.class)
public class ShareScanPayTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void shareListsTheTargetsAndWeChatAndQqAreNotInstalled() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.bt_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.share_gridview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) item.findViewById(R.id.share_title)).getText().toString());
        }
        assertEquals("[微信好友, 朋友圈, QQ, 短信]", names.toString());

        grid.performItemClick(null, 0, 0);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        grid.performItemClick(null, 3, 3);
        assertEquals("smsto:", shadowOf(share).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void theScannerWithoutACodeReturnsNoResult() {
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        scan.findViewById(R.id.lin_left).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertNull(shadowOf(scan).getResultIntent());
    }

    @Test
    public void thePayPageOpensInTheWebView() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        WebView web = pay.findViewById(R.id.webview);
        assertEquals("在线支付", ((TextView) pay.findViewById(R.id.title_title)).getText().toString());
        assertEquals("file:///mnt/sdcard/eHome/web/payweb.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
