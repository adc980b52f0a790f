package com.telterel.yijiaren.specialService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockAddPermissActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockCrossActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockDoorActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockHistoryActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockMainActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockMoreActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockPermissActivity;
import com.telterel.yijiaren.specialService.unlocking.activity.UnLockShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnLockTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void answerLatestDialogYes() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_yes).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static UnLockMainActivity mainWithDoors() {
        UnLockMainActivity main = Robolectric.buildActivity(UnLockMainActivity.class).setup().get();
        Screens.await(() -> "1栋1单元门".equals(text(main, R.id.tv_unlock_door).getText().toString()));
        return main;
    }

    @Test
    public void aShakeOpensTheShownDoorAndTheOpeningIsLogged() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        mainWithDoors();

        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {25f, 20f, 9.8f}).build());
        assertEquals("是否开启 1栋1单元门", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        answerLatestDialogYes();

        Screens.await(() -> TestBackend.rows("DoorLog").size() == 2);
        assertEquals("1栋1单元门", TestBackend.rows("DoorLog").get(1).get("door_name").getAsString());
        Screens.await(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开门成功"));
    }

    @Test
    public void aTapOnTheNextDoorShowsTheServersRefusal() {
        UnLockMainActivity main = mainWithDoors();
        main.findViewById(R.id.iv_unlock_right).performClick();
        assertEquals("小区东大门", text(main, R.id.tv_unlock_door).getText().toString());

        main.findViewById(R.id.iv_open).performClick();
        answerLatestDialogYes();
        Screens.await(() -> "门禁设备离线，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestBackend.rows("DoorLog").size());
    }

    @Test
    public void aHouseThatMayNotOpenDoorsShowsNoPermission() {
        MyApplication.user.setHouseID("30002");
        UnLockMainActivity main = Robolectric.buildActivity(UnLockMainActivity.class).setup().get();
        Screens.await(() -> main.findViewById(R.id.iv_no_permiss).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_back).getVisibility());
    }

    @Test
    public void moreLeadsToTheOpenHistoryAndToTheDoorsPermissions() {
        UnLockMainActivity main = mainWithDoors();
        main.findViewById(R.id.lin_right).performClick();
        UnLockMoreActivity more = next(main, UnLockMoreActivity.class);

        more.findViewById(R.id.ll_history).performClick();
        UnLockHistoryActivity history = next(more, UnLockHistoryActivity.class);
        ListView records = history.findViewById(R.id.lv_public);
        Screens.await(() -> records.getAdapter().getCount() == 1);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        more.findViewById(R.id.ll_permiss).performClick();
        UnLockDoorActivity doors = next(more, UnLockDoorActivity.class);
        ListView lv = doors.findViewById(R.id.lv_public);
        assertEquals(2, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        Intent toPermiss = shadowOf(doors).getNextStartedActivity();
        assertEquals(UnLockPermissActivity.class.getName(), toPermiss.getComponent().getClassName());
        assertEquals("1", toPermiss.getStringExtra("doorId"));
    }

    @Test
    public void permissionsAreRemovedAndAddedAndTheListFollows() {
        ActivityController<UnLockPermissActivity> c = Robolectric.buildActivity(UnLockPermissActivity.class,
                new Intent().putExtra("doorId", "1")).setup();
        UnLockPermissActivity permiss = c.get();
        ListView lv = permiss.findViewById(R.id.lv_public);
        Screens.await(() -> lv.getAdapter().getCount() == 2);

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
        answerLatestDialogYes();
        Screens.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals(2, TestBackend.rows("DoorEmpower").size());

        permiss.findViewById(R.id.tv_confirm).performClick();
        Intent toAdd = shadowOf(permiss).getNextStartedActivity();
        UnLockAddPermissActivity add = Robolectric.buildActivity(UnLockAddPermissActivity.class, toAdd).setup().get();
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("陈晨");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13600136000");
        add.findViewById(R.id.btn_add).performClick();
        Screens.await(add::isFinishing);

        shadowOf(permiss).receiveResult(toAdd, Activity.RESULT_OK, null);
        Screens.await(() -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("陈晨", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aDoorWithoutPermissionsSaysSo() {
        UnLockPermissActivity permiss = Robolectric.buildActivity(UnLockPermissActivity.class,
                new Intent().putExtra("doorId", "99")).setup().get();
        Screens.await(() -> permiss.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSharedVisitorShowsInTheCrossList() {
        ActivityController<UnLockCrossActivity> c = Robolectric.buildActivity(UnLockCrossActivity.class).setup();
        UnLockCrossActivity cross = c.get();
        ListView lv = cross.findViewById(R.id.lv_public);
        Screens.await(() -> lv.getAdapter().getCount() == 1);

        cross.findViewById(R.id.tv_confirm).performClick();
        UnLockShareActivity share = next(cross, UnLockShareActivity.class);
        share.findViewById(R.id.btn_share).performClick();
        assertEquals("请输入访客名字", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_name)).setText("周杰");
        share.findViewById(R.id.btn_share).performClick();
        Screens.await(share::isFinishing);

        c.pause().resume();
        Screens.await(() -> lv.getAdapter().getCount() == 2);
        assertTrue(TestBackend.rows("DoorEmpower").stream().anyMatch(r -> "周杰".equals(r.get("username").getAsString())
                && "2".equals(r.get("EmpowerType").getAsString())));
    }
}
