package com.telterel.yijiaren.setting;

import android.app.Dialog;
import android.widget.EditText;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.setting.activity.UpdatePassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {

    private UpdatePassword activity;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
        activity = Robolectric.buildActivity(UpdatePassword.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for the picture code, answers it (rightly or not) and waits for the server's answer. */
    private void answerImageCode(boolean right) {
        activity.findViewById(R.id.buttonGetVerificationCode).performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_image_result) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        String answer = TestBackend.rows("ImgCode").get(0).get("Answer").getAsString();
        ((EditText) dialog.findViewById(R.id.et_image_result)).setText(right ? answer : answer + "9");
        dialog.findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void theNewPasswordReplacesTheOldOneAfterTheTwoCodes() {
        answerImageCode(true);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());

        type(R.id.oldpassword, "123456");
        type(R.id.newpassword, "654321");
        type(R.id.newpasswordagain, "654321");
        type(R.id.edittextVerificationCode, TestBackend.rows("SmsCode").get(0).get("Code").getAsString());
        activity.findViewById(R.id.buttonconfirm).performClick();
        Screens.await(activity::isFinishing);

        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", seedUser().get("PassWord").getAsString());
    }

    @Test
    public void aWrongPictureCodeShowsTheServersMessageAndSendsNoSms() {
        answerImageCode(false);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.rows("SmsCode").isEmpty());
    }

    @Test
    public void aMismatchedRepeatOrAWrongSmsCodeIsRefused() {
        type(R.id.newpassword, "654321");
        type(R.id.newpasswordagain, "654322");
        type(R.id.edittextVerificationCode, "111111");
        activity.findViewById(R.id.buttonconfirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(R.id.newpasswordagain, "654321");
        activity.findViewById(R.id.buttonconfirm).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", seedUser().get("PassWord").getAsString());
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
