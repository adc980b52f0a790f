package com.telterel.yijiaren.setting;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.setting.activity.SuggestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    private SuggestionActivity activity;

    @Before
    public void setUp() {
        TestBackend.reset();
        MyApplication.user.setUserID("10001");
        MyApplication.user.setHouseID("30001");
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .edit().putString("userId", "10001").putString("houseId", "30001").commit();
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
    public void anEmptySuggestionIsRefused() {
        activity.findViewById(R.id.lin_right).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("请填写内容", ((TextView) hint.findViewById(R.id.tv_content)).getText().toString());
        Screens.await(() -> true);
        assertTrue(TestBackend.rows("SystemReport").isEmpty());
    }
}
