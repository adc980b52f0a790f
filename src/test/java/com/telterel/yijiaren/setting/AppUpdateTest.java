package com.telterel.yijiaren.setting;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.setting.activity.SetupMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.TestBackend;
import util.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedIntoTheDownloadFolder() throws Exception {
        SetupMainActivity setup = Robolectric.buildActivity(SetupMainActivity.class).setup().get();
        setup.findViewById(R.id.ll_check_update).performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_yes).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name) + ".apk");
        Screens.await(apk::exists);
        String stored = TestBackend.rows("AppVersion").get(0).get("File").getAsString();
        String got = new String(Files.readAllBytes(apk.toPath()), "UTF-8");
        assertTrue(got, got.contains(stored));
    }

    @Test
    public void theSameVersionSaysThereIsNoUpdate() {
        for (JsonObject v : TestBackend.start().store.live("AppVersion")) {
            v.addProperty("ver", "1");
        }
        SetupMainActivity setup = Robolectric.buildActivity(SetupMainActivity.class).setup().get();
        setup.findViewById(R.id.ll_check_update).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有发现可用更新", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
