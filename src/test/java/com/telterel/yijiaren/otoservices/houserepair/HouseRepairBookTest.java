package com.telterel.yijiaren.otoservices.houserepair;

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
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.exampleRepair.Service.ServiceAddImage;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseAddRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairMasterActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairOneMasterActivity;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.TestBackend;
import util.Bimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the masters with their details and evaluations, and booking a repair. */
@RunWith(RobolectricTestRunner.class)
public class HouseRepairBookTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
        // the photos picked on a screen that another test left open stay in these static lists
        Bimp.drr.clear();
        Bimp.bmp.clear();
    }

    private static HouseAddRepairActivity openForm() {
        Intent i = new Intent().putExtra("typeid", "11").putExtra("itemId", "501").putExtra("itemName", "水管疏通")
                .putExtra("itemPrice", "50").putExtra("CompanyId", "70001");
        return Robolectric.buildActivity(HouseAddRepairActivity.class, i).setup().get();
    }

    private static HouseRepairMasterActivity openMasters(Intent i) {
        HouseRepairMasterActivity m = Robolectric.buildActivity(HouseRepairMasterActivity.class, i).setup().get();
        ListView lv = m.findViewById(R.id.plv_listview);
        Screens.await(() -> lv.getAdapter().getCount() > 0);
        return m;
    }

    @Test
    public void aBookedRepairIsSavedAndListed() {
        HouseAddRepairActivity a = openForm();
        assertEquals("水管疏通", ((TextView) a.findViewById(R.id.tv_select)).getText().toString());
        ((EditText) a.findViewById(R.id.message)).setText("卫生间下水很慢");
        a.findViewById(R.id.tv_chooseTime).performClick();
        a.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        a.findViewById(R.id.btn_repair).performClick();
        Screens.await(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HouseRepairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        List<JsonObject> orders = TestBackend.rows("O2ORepairOrder");
        JsonObject o = orders.get(orders.size() - 1);
        assertEquals("卫生间下水很慢", o.get("Contect").getAsString());
        assertEquals("501", o.get("ServiceMallID").getAsString());
        assertEquals("10001", o.get("UserID").getAsString());
        assertEquals("幸福家园3号楼1单元101", o.get("Address").getAsString());
        assertEquals("1", o.get("OrderState").getAsString());

        HouseRepairActivity list = Robolectric.buildActivity(HouseRepairActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.plv_listview);
        Screens.await(() -> lv.getAdapter().getCount() == 5);
    }

    @Test
    public void aBookingWithAPhotoSavesTheImageNameAndUploadsThePicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HouseAddRepairActivity a = openForm();
        ((EditText) a.findViewById(R.id.message)).setText("水龙头漏水");
        a.findViewById(R.id.imageView1).performClick();
        HouseAddRepairActivity.popWindow.getContentView().findViewById(R.id.btn_popup_camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        try (FileOutputStream f = new FileOutputStream(out)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView2).getVisibility());
        a.findViewById(R.id.tv_chooseTime).performClick();
        a.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();

        a.findViewById(R.id.btn_repair).performClick();
        Screens.await(a::isFinishing);
        List<JsonObject> orders = TestBackend.rows("O2ORepairOrder");
        JsonObject o = orders.get(orders.size() - 1);
        assertEquals("水龙头漏水", o.get("Contect").getAsString());
        assertEquals(1, o.getAsJsonArray("OrderImages").size());
        assertTrue(o.getAsJsonArray("OrderImages").get(0).getAsString().startsWith("http://files.example/files/img"));

        Intent service = shadowOf(a).getNextStartedService();
        while (service != null && !ServiceAddImage.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(a).getNextStartedService();
        }
        assertNotNull(service);
        Robolectric.buildIntentService(ServiceAddImage.class, service).create().handleIntent();
        Screens.await(() -> !TestBackend.start().store.fileNames().isEmpty());
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        HouseAddRepairActivity a = openForm();
        int before = TestBackend.rows("O2ORepairOrder").size();
        int sent = TestBackend.start().requests().size();
        a.findViewById(R.id.btn_repair).performClick();
        assertEquals("请填写修理内容", RepairTestUser.dialogText());
        assertFalse(TestBackend.start().requests().subList(sent, TestBackend.start().requests().size())
                .stream().anyMatch(r -> r.contains("SaveRepairOrder")));
        assertEquals(before, TestBackend.rows("O2ORepairOrder").size());
    }

    @Test
    public void aMasterChosenFromTheListComesBackToTheForm() {
        HouseAddRepairActivity a = openForm();
        a.findViewById(R.id.ll_choose_master).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals("70001", pick.getStringExtra("CompanyId"));

        HouseRepairMasterActivity m = openMasters(pick);
        ListView lv = m.findViewById(R.id.plv_listview);
        assertEquals(2, lv.getAdapter().getCount());             // company 70001's masters only
        shadowOf(lv).populateItems();
        lv.getChildAt(1).findViewById(R.id.tv_choose).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定选择这个维修师傅？", RepairTestUser.dialogText());
        d.findViewById(R.id.btn_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        Intent result = shadowOf(m).getResultIntent();
        assertEquals("802", result.getStringExtra("masterID"));

        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("李明", ((TextView) a.findViewById(R.id.tv_master_name)).getText().toString());
    }

    @Test
    public void aMasterShowsHisWorkAndWhetherHeHasEvaluations() {
        HouseRepairMasterActivity m = openMasters(new Intent().putExtra("order", "0").putExtra("CompanyId", "70001"));
        ListView lv = m.findViewById(R.id.plv_listview);
        shadowOf(lv).performItemClick(0);
        Intent one = shadowOf(m).getNextStartedActivity();
        assertEquals(HouseRepairOneMasterActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("801", ((MasterBean) one.getSerializableExtra("masterBean")).getID());

        HouseRepairOneMasterActivity d = Robolectric.buildActivity(HouseRepairOneMasterActivity.class, one).setup().get();
        Screens.await(() -> d.findViewById(R.id.name) != null);
        assertEquals("张建国", ((TextView) d.findViewById(R.id.name)).getText().toString());
        assertEquals("水电安装、管道疏通", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        assertEquals(2, ((ListView) d.findViewById(R.id.listview1)).getAdapter().getCount());

        d.findViewById(R.id.userestimate).performClick();
        Screens.await(() -> d.findViewById(R.id.noestimate) != null
                && d.findViewById(R.id.noestimate).getVisibility() == View.GONE);   // he has one evaluation

        // a master with none keeps the invitation to evaluate, which opens the user's orders
        shadowOf(lv).performItemClick(1);
        HouseRepairOneMasterActivity d2 = Robolectric.buildActivity(HouseRepairOneMasterActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        d2.findViewById(R.id.userestimate).performClick();
        Screens.await(() -> d2.findViewById(R.id.discuss) != null
                && TestBackend.start().requests().stream().anyMatch(s -> s.contains("GetServiceManEvaluation") && s.contains("802")));
        assertEquals(View.VISIBLE, d2.findViewById(R.id.noestimate).getVisibility());
        d2.findViewById(R.id.discuss).performClick();
        assertNotNull(shadowOf(d2).getNextStartedActivity());
    }
}
