package com.telterel.yijiaren.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseBuildingActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseCityActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseCommunityActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseHouseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseProvinceActivity;
import com.telterel.yijiaren.register.activity.IdentityInformation;
import com.telterel.yijiaren.register.activity.RegisterActivity;
import android.app.Activity;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import org.robolectric.android.controller.ActivityController;
import com.telterel.yijiaren.login.activity.FindPassword;
import com.telterel.yijiaren.login.activity.LoginActivity;
import com.telterel.yijiaren.login.activity.OtherLoginRegisterActivity;
import com.telterel.yijiaren.register.activity.NewAccountInformation;
import com.telterel.yijiaren.register.activity.NewRegisterActivity;
import com.telterel.yijiaren.welcomepage.activity.SplashActivity;
import com.telterel.yijiaren.welcomepage.activity.WelcomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenSplashThenLogin() {
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        ViewPager pages = welcome.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());

        pages.setCurrentItem(3);
        ((Button) pages.getChildAt(0).findViewById(R.id.welcomeclose)).performClick();
        Intent splash = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity splashScreen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splashScreen).getNextStartedActivity().getComponent().getClassName());

        // a later start skips the welcome pages
        WelcomePageActivity again = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void aStoredUserLogsInAndReachesTheMainTabsThroughHisHouse() {
        LoginActivity login = logIn("13800138000", "123456");
        Screens.await(login::isFinishing);
        Intent houses = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangeCommunityActivity.class.getName(), houses.getComponent().getClassName());
        assertEquals("LoginActivity", houses.getStringExtra("TAG"));

        ChangeCommunityActivity choose = Robolectric.buildActivity(ChangeCommunityActivity.class, houses).setup().get();
        ListView list = choose.findViewById(R.id.listviewcommunity);
        Screens.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        assertEquals(TabHostMainActivity.class.getName(),
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10001", login.getSharedPreferences("ehomeUserInfo", 0).getString("userId", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() {
        LoginActivity login = logIn("13800138000", "wrong");
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        int before = TestBackend.start().requests().size();
        logIn("13800138000", "");
        assertEquals(login.getString(R.string.enterpassword), ShadowToast.getTextOfLatestToast());
        logIn("", "123456");
        assertEquals(login.getString(R.string.enterloginnumber), ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestBackend.start().requests().size());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void findPasswordResetsTheStoredPasswordAndTheNewOneLogsIn() {
        FindPassword find = Robolectric.buildActivity(FindPassword.class).setup().get();
        ((EditText) find.findViewById(R.id.et_account)).setText("13800138000");
        find.findViewById(R.id.btn_GetVerificationCode).performClick();
        answerImageCode();
        // and the SMS
        ((EditText) find.findViewById(R.id.et_VerificationCode)).setText(TestBackend.rows("SmsCode").get(0).get("Code").getAsString());
        find.findViewById(R.id.buttonconfirm).performClick();
        ((EditText) find.findViewById(R.id.et_password)).setText("654321");
        find.findViewById(R.id.buttonconfirm).performClick();
        Screens.await(() -> TestBackend.rows("User").stream().anyMatch(u -> "654321".equals(u.get("PassWord").getAsString())));

        LoginActivity login = logIn("13800138000", "654321");
        Screens.await(login::isFinishing);
        LoginActivity old = logIn("13800138000", "123456");
        Screens.await(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
    }

    /** Answers the picture code that the dialog shows, as the user reads it. */
    private void answerImageCode() {
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_image_result) != null);
        Dialog imageCode = ShadowDialog.getLatestDialog();
        ((EditText) imageCode.findViewById(R.id.et_image_result)).setText(TestBackend.rows("ImgCode").get(0).get("Answer").getAsString());
        imageCode.findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> !imageCode.isShowing());
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeReachesTheMainTabsAndCanLogIn() {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        start.findViewById(R.id.tv_register).performClick();
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.edittextAccount)).setText("13700137000");
        register.findViewById(R.id.buttonGetVerificationCode).performClick();
        answerImageCode();
        String sms = TestBackend.rows("SmsCode").get(0).get("Code").getAsString();
        ((EditText) register.findViewById(R.id.edittextVerificationCode)).setText(sms);
        Screens.await(() -> {
            register.findViewById(R.id.buttonconfirm).performClick();
            return shadowOf(register).peekNextStartedActivity() != null;
        });
        Intent details = shadowOf(register).getNextStartedActivity();
        assertEquals(NewAccountInformation.class.getName(), details.getComponent().getClassName());

        NewAccountInformation account = Robolectric.buildActivity(NewAccountInformation.class, details).setup().get();
        ((EditText) account.findViewById(R.id.et_NickName)).setText("小王");
        ((EditText) account.findViewById(R.id.et_Password)).setText("abc123");
        ((EditText) account.findViewById(R.id.et_PasswordAgain)).setText("abc123");
        account.findViewById(R.id.btn_confirm).performClick();
        Screens.await(account::isFinishing);
        assertEquals(TabHostMainActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = logIn("13700137000", "abc123");
        Screens.await(login::isFinishing);
        assertEquals(TabHostMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedReferralWithNothingAfterItsEqualsSignLeavesTheCodeEmpty() {
        NewAccountInformation account = Robolectric.buildActivity(NewAccountInformation.class,
                new Intent().putExtra("account", "13700137000")).setup().get();
        account.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(account).getNextStartedActivity();
        shadowOf(account).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "TJM="));
        assertEquals("", ((EditText) account.findViewById(R.id.et_code)).getText().toString());
        assertFalse(account.isFinishing());
    }

    @Test
    public void aQQSignInIsBoundToARegisteredPhoneWhichThenLogsInAndWithoutQQItSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_qq_login).performClick();
        Screens.await(() -> login.getString(R.string.qq_client_inavailable).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        System.setProperty("signin.uid", "qq-openid-1");
        System.setProperty("signin.name", "QQ用户");
        System.setProperty("signin.gender", "m");
        try {
            login.findViewById(R.id.iv_qq_login).performClick();
            Screens.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        } finally {
            System.clearProperty("signin.uid");
            System.clearProperty("signin.name");
            System.clearProperty("signin.gender");
        }
        Intent signedIn = shadowOf(login).getNextStartedActivity();
        assertEquals(OtherLoginRegisterActivity.class.getName(), signedIn.getComponent().getClassName());
        OtherLoginRegisterActivity bind = Robolectric.buildActivity(OtherLoginRegisterActivity.class, signedIn).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("13800138000");
        bind.findViewById(R.id.btn_next).performClick();
        Screens.await(() -> bind.findViewById(R.id.ll_step_two).getVisibility() == View.VISIBLE);
        bind.findViewById(R.id.btn_GetVerificationCode).performClick();
        Screens.await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_VerificationCode)).setText(TestBackend.rows("SmsCode").get(0).get("Code").getAsString());
        bind.findViewById(R.id.buttonconfirm).performClick();
        Screens.await(bind::isFinishing);

        assertEquals(ChangeCommunityActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        JsonObject bound = TestBackend.rows("QQWXBind").get(0);
        assertEquals("13800138000", bound.get("Phone").getAsString());
        assertEquals("qq-openid-1", bound.get("Uid").getAsString());
        assertEquals("QQ", bound.get("Type").getAsString());
        assertEquals("QQ用户", new JsonParser().parse(TestBackend.rows("User").stream()
                .filter(u -> u.get("UserID").getAsString().equals("10001")).findFirst().get()
                .get("QQWXInfo").getAsString()).getAsJsonObject().get("NC").getAsString());
    }

    /** Taps the row named so (or the only row), as a user does. */
    private static void tap(Activity a, String name) {
        ListView list = a.findViewById(R.id.listView);
        int[] at = {-1};
        Screens.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getCount() == 1 || name.equals(String.valueOf(list.getAdapter().getItem(i)))) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], list.getAdapter().getItemId(at[0]));
    }

    /** The picker that prev started, tapped at name; its result handed back to prev. */
    private static <T extends Activity> T pick(Activity prev, Class<T> c, String name) {
        Intent started = shadowOf(prev).getNextStartedActivity();
        assertEquals(c.getName(), started.getComponent().getClassName());
        T picker = Robolectric.buildActivity(c, started).setup().get();
        tap(picker, name);
        if (picker.isFinishing()) shadowOf(prev).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void aPublicUserAddsHisHouseAsFamilyAndThenLogsInToIt() {
        LoginActivity login = logIn("13900139202", "123456");
        Screens.await(login::isFinishing);
        // as the house list's add button starts it
        ActivityController<RegisterActivity> rc = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("TAG", "ChangeCommunityActivity").putExtra("isActive", "LoginActivity")).setup();
        RegisterActivity register = rc.get();
        shadowOf(register).getNextStartedActivity(); // the GPS picker, left unanswered
        register.findViewById(R.id.relativelayoutcity).performClick();
        Intent toProvince = shadowOf(register).getNextStartedActivity();
        ChooseProvinceActivity province = Robolectric.buildActivity(ChooseProvinceActivity.class, toProvince).setup().get();
        tap(province, "广东省");
        Intent toCity = shadowOf(province).getNextStartedActivity();
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, toCity).setup().get();
        tap(city, "广州市");
        tap(city, "天河区");
        shadowOf(province).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        shadowOf(register).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(province).getResultIntent());
        pick(register, ChooseCommunityActivity.class, "珠江花园");
        pick(register, ChooseBuildingActivity.class, "1栋");
        pick(register, ChooseHouseActivity.class, "1单元801");
        rc.pause().resume();
        register.findViewById(R.id.buttonnext).performClick();

        Intent identity = shadowOf(register).getNextStartedActivity();
        assertEquals(IdentityInformation.class.getName(), identity.getComponent().getClassName());
        IdentityInformation who = Robolectric.buildActivity(IdentityInformation.class, identity).setup().get();
        ((EditText) who.findViewById(R.id.edittexttelnumber)).setText("1380"); // the owner's phone 13800138000
        Spinner role = who.findViewById(R.id.spinneryourcharacter);
        Screens.await(() -> { // the family roles (GetFamilyType) are offered once they have come
            ((RadioButton) who.findViewById(R.id.radiobutton3)).setChecked(true);
            ((RadioButton) who.findViewById(R.id.radiobutton2)).setChecked(true);
            return role.getAdapter() != null && role.getAdapter().getCount() == 3;
        });
        role.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        who.findViewById(R.id.buttonnext).performClick();
        Screens.await(who::isFinishing);
        assertEquals(3, shadowOf(who).getResultCode());
        shadowOf(register).receiveResult(identity, 3, shadowOf(who).getResultIntent());
        assertTrue(register.isFinishing());
        assertEquals("50", TestBackend.rows("User").stream().filter(u -> u.get("UserID").getAsString().equals("10202"))
                .findFirst().get().get("UserTypeID").getAsString());

        LoginActivity again = logIn("13900139202", "123456");
        Screens.await(again::isFinishing);
        Intent houses = shadowOf(again).getNextStartedActivity();
        assertEquals(ChangeCommunityActivity.class.getName(), houses.getComponent().getClassName());
        ChangeCommunityActivity choose = Robolectric.buildActivity(ChangeCommunityActivity.class, houses).setup().get();
        ListView list = choose.findViewById(R.id.listviewcommunity);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("2", TestBackend.rows("UserHouse").stream().filter(h -> h.get("UserID").getAsString().equals("10202"))
                .findFirst().get().get("RuleID").getAsString());
        View house = list.getAdapter().getView(0, null, list);
        assertEquals("子女", ((TextView) house.findViewById(R.id.tv_user_type)).getText().toString());   // the role he chose
    }
}
