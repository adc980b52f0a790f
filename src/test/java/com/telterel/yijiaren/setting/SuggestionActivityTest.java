package com.telterel.yijiaren.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.exampleRepair.Service.ServiceAddImage;
import com.telterel.yijiaren.setting.activity.SuggestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import util.Bimp;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    private SuggestionActivity activity;

    @Before
    public void setUp() {
        TestBackend.reset();
        Bimp.drr.clear();
        Bimp.bmp.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestUser.login();
        activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // the template of the new post (the screen's nfb) has come
        Screens.await(() -> {
            try {
                java.lang.reflect.Field nfb = SuggestionActivity.class.getDeclaredField("nfb");
                nfb.setAccessible(true);
                return nfb.get(activity) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aSuggestionIsFiledWithItsAuthorAndTheSuccessDialogCloses() {
        ((EditText) activity.findViewById(R.id.title)).setText("希望增加夜间模式");
        activity.findViewById(R.id.lin_right).performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        List<JsonObject> stored = TestBackend.rows("SystemReport");
        assertEquals(1, stored.size());
        assertEquals("希望增加夜间模式", stored.get(0).get("Content").getAsString());
        assertEquals("10001", stored.get(0).get("PublicUserID").getAsString());
        assertEquals("30001", stored.get(0).get("HouseID").getAsString());

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        done.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSuggestionWithAPhotoIsFiledWithItsImageAndThePhotoUploaded() throws Exception {
        ((EditText) activity.findViewById(R.id.title)).setText("报修页面图片加载太慢");
        // the first slot offers camera or gallery; the camera app writes a JPEG where asked
        activity.findViewById(R.id.imageView1).performClick();
        SuggestionActivity.popWindow.getContentView().findViewById(R.id.btn_popup_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        try (FileOutputStream f = new FileOutputStream(out)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        activity.findViewById(R.id.lin_right).performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        List<JsonObject> stored = TestBackend.rows("SystemReport");
        assertEquals(1, stored.size());
        assertEquals("报修页面图片加载太慢", stored.get(0).get("Content").getAsString());
        String url = stored.get(0).getAsJsonArray("Images").get(0).getAsString();
        assertTrue(url.startsWith("http://files.example/files/img"));
        assertEquals(url, stored.get(0).get("SmallImg").getAsString());

        // the photo goes up through the upload service under the name the server handed out
        Intent service = shadowOf(activity).getNextStartedService();
        while (service != null && !ServiceAddImage.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(service);
        Robolectric.buildIntentService(ServiceAddImage.class, service).create().handleIntent();
        Screens.await(() -> !TestBackend.start().store.fileNames().isEmpty());
        JsonObject image = TestBackend.rows("Image").get(0);
        assertEquals(url, image.get("Url").getAsString());
        assertTrue(TestBackend.start().store.fileNames().contains(image.get("Stored").getAsString()));
    }

    @Test
    public void anEmptySuggestionIsRefused() {
        activity.findViewById(R.id.lin_right).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("请填写内容", ((TextView) hint.findViewById(R.id.tv_content)).getText().toString());
        Screens.await(() -> true);
        assertTrue(TestBackend.rows("SystemReport").isEmpty());
    }
}
