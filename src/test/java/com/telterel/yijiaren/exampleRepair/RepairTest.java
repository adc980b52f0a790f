package com.telterel.yijiaren.exampleRepair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.exampleRepair.Service.ServiceAddImage;
import com.telterel.yijiaren.exampleRepair.activity.ActivityAddRepair;
import com.telterel.yijiaren.exampleRepair.activity.ActivityRepair;
import com.telterel.yijiaren.exampleRepair.activity.ActivityRepairDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;

import server.TestBackend;
import util.ErrorMessageService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static ActivityRepair openList() {
        ActivityRepair list = Robolectric.buildActivity(ActivityRepair.class,
                new Intent().putExtra("menuName", "物业报修")).setup().get();
        ListView lv = list.findViewById(R.id.plv_listview);
        Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return list;
    }

    private static String rowTitle(ListView lv, int i) {
        View row = lv.getAdapter().getView(i, null, lv);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null
                : ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Opens the add screen from the list's "报修" button, with the module loaded. */
    private static ActivityAddRepair openAdd(ActivityRepair list, Intent[] started) {
        list.findViewById(R.id.lin_right).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityAddRepair.class.getName(), add.getComponent().getClassName());
        started[0] = add;
        ActivityAddRepair a = Robolectric.buildActivity(ActivityAddRepair.class, add).setup().get();
        EditText name = a.findViewById(R.id.name);
        Screens.await(() -> name.getText().length() > 0);
        return a;
    }

    /** Takes a photo for the first slot, the way the camera app answers the capture intent. */
    private static void takePhoto(ActivityAddRepair a) throws Exception {
        a.findViewById(R.id.imageView1).performClick();
        ActivityAddRepair.popWindow.getContentView().findViewById(R.id.btn_popup_camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        try (FileOutputStream f = new FileOutputStream(out)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static void chooseTime(ActivityAddRepair a) {
        a.findViewById(R.id.tv_chooseTime).performClick();
        a.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void aNewOrderWithAPhotoIsSavedUploadedAndListed() throws Exception {
        ActivityRepair list = openList();
        ListView lv = list.findViewById(R.id.plv_listview);
        assertEquals(2, lv.getAdapter().getCount());          // the house's two orders, newest first
        assertEquals("客厅灯不亮", rowTitle(lv, 0));

        Intent[] addIntent = new Intent[1];
        ActivityAddRepair a = openAdd(list, addIntent);
        assertEquals("幸福家园 3号楼1单元101", ((EditText) a.findViewById(R.id.xiaoqu)).getText().toString());
        ((EditText) a.findViewById(R.id.title)).setText("卫生间地漏堵塞");
        ((EditText) a.findViewById(R.id.message)).setText("洗澡后积水很久才下去");
        takePhoto(a);
        chooseTime(a);
        a.findViewById(R.id.lin_right).performClick();
        Screens.await(() -> "提交成功".equals(dialogText()));

        List<JsonObject> orders = TestBackend.rows("RepairOrder");
        JsonObject saved = orders.get(orders.size() - 1);
        assertEquals("卫生间地漏堵塞", saved.get("Title").getAsString());
        assertEquals("30001", saved.get("HouseID").getAsString());
        assertEquals("13800138000", saved.get("LinkTel").getAsString());
        assertTrue(saved.get("ImageUrl").getAsString().startsWith("http://files.example/files/img"));

        // the picture goes up through the upload service under the name the server handed out
        Intent service = shadowOf(a).getNextStartedService();
        while (service != null && !ServiceAddImage.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(a).getNextStartedService();
        }
        assertNotNull(service);
        Robolectric.buildIntentService(ServiceAddImage.class, service).create().handleIntent();
        Screens.await(() -> !TestBackend.start().store.fileNames().isEmpty());

        // confirming the dialog returns to the list, which reloads with the new order on top
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
        shadowOf(list).receiveResult(addIntent[0], shadowOf(a).getResultCode(), null);
        Screens.await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("卫生间地漏堵塞", rowTitle(lv, 0));
    }

    @Test
    public void anOrderWithoutTitleOrPhotoIsRefused() throws Exception {
        ActivityRepair list = openList();
        ActivityAddRepair a = openAdd(list, new Intent[1]);
        int before = TestBackend.rows("RepairOrder").size();

        a.findViewById(R.id.lin_right).performClick();
        assertEquals("请填写报修标题", dialogText());

        ((EditText) a.findViewById(R.id.title)).setText("卫生间地漏堵塞");
        a.findViewById(R.id.lin_right).performClick();
        assertEquals("请添加图片，以便维修人员更好的了解情况", dialogText());

        takePhoto(a);
        chooseTime(a);
        ((EditText) a.findViewById(R.id.tel)).setText("12345");
        a.findViewById(R.id.lin_right).performClick();
        assertEquals("请填写合法电话号码", dialogText());
        assertEquals(before, TestBackend.rows("RepairOrder").size());
    }

    @Test
    public void anOrderOpensItsDetail() {
        ActivityRepair list = openList();
        ListView lv = list.findViewById(R.id.plv_listview);
        View row = lv.getAdapter().getView(1, null, lv);
        lv.performItemClick(row, 1, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityRepairDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("OrderID"));

        ActivityRepairDetail d = Robolectric.buildActivity(ActivityRepairDetail.class, detail).setup().get();
        TextView title = d.findViewById(R.id.tv_title);
        Screens.await(() -> title.getText().length() > 0);
        assertEquals("厨房水管漏水", title.getText().toString());
        assertEquals("水槽下方水管接口漏水", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // the state (100) reads as the list row's text does
        assertEquals("已受理>处理中>已处理>已完成", ((TextView) d.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(((TextView) row.findViewById(R.id.processing)).getText().toString(),
                ((TextView) d.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aHouseWithoutOrdersShowsTheEmptyState() {
        TestUser.login().setHouseID("39999");
        ActivityRepair list = Robolectric.buildActivity(ActivityRepair.class,
                new Intent().putExtra("menuName", "物业报修")).setup().get();
        View noData = list.findViewById(R.id.ll_no_data);
        Screens.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("此处空空如也\n暂无维修历史", ((TextView) list.findViewById(R.id.tv_no_text)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_to_add_good).getVisibility());
    }

    @Test
    public void aFailedListRequestShowsTheNetworkDialogAndNoProgramError() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));   // the network is down
        try {
            Robolectric.buildActivity(ActivityRepair.class, new Intent().putExtra("menuName", "物业报修")).setup();
            Screens.await(() -> "网络请求失败，请检查网络".equals(dialogText()));
        } finally {
            TestBackend.start();
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            assertNotEquals(ErrorMessageService.class.getName(), i.getComponent().getClassName());
        }
    }
}
