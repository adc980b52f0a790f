package com.telterel.yijiaren.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.homepage.tenantremove.activity.TenantRemoveActivity;
import com.telterel.yijiaren.login.activity.LoginActivity;
import com.telterel.yijiaren.setting.activity.AboutUsActivity;
import com.telterel.yijiaren.setting.activity.SetupMainActivity;
import com.telterel.yijiaren.setting.activity.UpdateMyInfo;
import com.telterel.yijiaren.setting.activity.UpdatePassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @Test
    public void theSettingsMenuOpensPasswordAndAboutUsWhichShowsTheStoredText() {
        SetupMainActivity setup = Robolectric.buildActivity(SetupMainActivity.class).setup().get();
        setup.findViewById(R.id.ll_update_password).performClick();
        assertEquals(UpdatePassword.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        setup.findViewById(R.id.ll_aboutus).performClick();
        Intent about = shadowOf(setup).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        TextView content = page.findViewById(R.id.tv_about_content);
        Screens.await(() -> content.length() > 0);
        assertEquals(TestBackend.rows("About").get(0).get("Content").getAsString(), content.getText().toString());
    }

    @Test
    public void logOutReturnsToTheLoginWhereAFreshLoginWorks() {
        SetupMainActivity setup = Robolectric.buildActivity(SetupMainActivity.class).setup().get();
        setup.findViewById(R.id.logout).performClick();
        Intent toLogin = shadowOf(setup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0); // the main tabs close too
        assertTrue(setup.isFinishing());
        SharedPreferences stored = setup.getSharedPreferences("ehomeUserInfo", 0);
        assertEquals("", stored.getString("userId", ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("13800138000", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Screens.await(login::isFinishing);
        assertEquals("10001", stored.getString("userId", ""));
    }

    @Test
    public void myInfoSavesTheNewNameAndTheChosenHeadImage() {
        UpdateMyInfo info = Robolectric.buildActivity(UpdateMyInfo.class).setup().get();
        EditText name = info.findViewById(R.id.et_my_name);
        GridView heads = info.findViewById(R.id.gv_head_image);
        Screens.await(() -> name.length() > 0 && heads.getAdapter() != null);
        assertEquals("张伟", name.getText().toString());
        assertEquals(4, heads.getAdapter().getCount());

        name.setText("小张");
        heads.performItemClick(heads.getAdapter().getView(1, null, heads), 1, 1);
        info.findViewById(R.id.rb_woman).performClick();
        info.findViewById(R.id.btn_save_info).performClick();
        Screens.await(info::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("小张", seedUser().get("Name").getAsString());
        assertEquals("女", seedUser().get("Sex").getAsString());
        assertEquals(TestBackend.rows("HeadImage").get(1).get("URL").getAsString(),
                seedUser().get("Image").getAsString());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSaved() {
        UpdateMyInfo info = Robolectric.buildActivity(UpdateMyInfo.class).setup().get();
        EditText name = info.findViewById(R.id.et_my_name);
        Screens.await(() -> name.length() > 0);
        name.setText("  ");
        info.findViewById(R.id.btn_save_info).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());
        assertEquals("张伟", seedUser().get("Name").getAsString());
    }

    @Test
    public void tenantRemovalShowsTheCurrentHouse() {
        MyApplication.user.setCommunityName("幸福家园");
        MyApplication.user.setBuildingName("3号楼");
        MyApplication.user.setHouseName("1单元101");
        TenantRemoveActivity page = Robolectric.buildActivity(TenantRemoveActivity.class).setup().get();
        String shown = ((TextView) page.findViewById(R.id.tv_tenant_house)).getText().toString();
        assertTrue(shown, shown.startsWith("幸福家园 3号楼 1单元101"));
    }

    /** The seed user's stored row (UserID 10001). */
    private static com.google.gson.JsonObject seedUser() {
        for (com.google.gson.JsonObject u : TestBackend.rows("User")) {
            if ("10001".equals(u.get("UserID").getAsString())) {
                return u;
            }
        }
        throw new AssertionError("no user 10001");
    }
}
