package com.telterel.yijiaren.monitor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.youngandoldservice.activity.AddPeople;
import com.telterel.yijiaren.youngandoldservice.activity.LinkmanList;
import com.telterel.yijiaren.youngandoldservice.activity.MapViewActivity;
import com.telterel.yijiaren.youngandoldservice.activity.MyMonitorActivity;
import com.telterel.yijiaren.youngandoldservice.activity.YoungAndElderIntroduction;
import com.telterel.yijiaren.youngandoldservice.bean.ChildListBean;
import com.telterel.yijiaren.youngandoldservice.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: young & old care. */
@RunWith(RobolectricTestRunner.class)
public class YoungAndOldCareTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        MonitorTestUser.login();
    }

    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        System.clearProperty("location.city");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aWatchedRelativeIsListedAndShownOnTheMap() {
        LinkmanList list = Robolectric.buildActivity(LinkmanList.class).setup().get();
        ListView lv = list.findViewById(R.id.repairList);
        Screens.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("张奶奶", ((ChildListBean) lv.getAdapter().getItem(0)).getName());

        lv.performItemClick(null, 0, 0);
        Intent toMap = shadowOf(list).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), toMap.getComponent().getClassName());
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, toMap).setup().get();
        Screens.await(() -> text(map, R.id.tv_location_info).contains("北京市朝阳区幸福路1号"));
        assertTrue(text(map, R.id.tv_location_info).startsWith("张奶奶："));
    }

    @Test
    public void withoutWatchedRelativesItSaysSoAndSomeoneWithoutLocationIsNotShown() {
        MonitorTestUser.login("10202", "13900139202", "李娜");
        LinkmanList list = Robolectric.buildActivity(LinkmanList.class).setup().get();
        Screens.await(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class,
                new Intent().putExtra("UserID", "10202").putExtra("Name", "李娜")).setup().get();
        Screens.await(() -> "该用户暂未开启长幼服务".equals(text(map, R.id.tv_location_info)));
    }

    @Test
    public void addingAGuardianStoresItAndListsThemAsMyGuardian() {
        AddPeople add = Robolectric.buildActivity(AddPeople.class).setup().get();
        ((EditText) add.findViewById(R.id.monitor)).setText("13900139202");
        add.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(MyMonitorActivity.class.getName(), next.getComponent().getClassName());

        MyMonitorActivity mine = Robolectric.buildActivity(MyMonitorActivity.class, next).setup().get();
        ListView lv = mine.findViewById(R.id.repairList);
        Screens.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("李娜", ((ChildListBean) lv.getAdapter().getItem(0)).getName());
    }

    @Test
    public void theGuardianListStaysBehindTheAddScreen() {
        MyMonitorActivity mine = Robolectric.buildActivity(MyMonitorActivity.class).setup().get();
        mine.findViewById(R.id.lin_right).performClick();
        assertEquals(AddPeople.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertFalse(mine.isFinishing());
    }

    @Test
    public void aGuardiansNumberMustBeAnotherRegisteredMobile() {
        AddPeople add = Robolectric.buildActivity(AddPeople.class).setup().get();
        EditText number = add.findViewById(R.id.monitor);
        String[][] cases = {
                {"", "监控人号码不能为空"},
                {"12345", "请输入正确的手机号码"},
                {"13800138000", "请输入除本登录号码外的手机号码"}};
        for (String[] c : cases) {
            number.setText(c[0]);
            add.findViewById(R.id.commit).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        number.setText("13700137000");
        add.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestBackend.rows("Monitor").size());
    }

    private static JsonObject locationOf(String userID) {
        for (JsonObject r : TestBackend.rows("GPSLocation")) {
            if (userID.equals(r.get("UserID").getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void turningTheServiceOnUploadsTheStandInLocation() {
        System.setProperty("location.lat", "39.93");
        System.setProperty("location.lng", "116.45");
        System.setProperty("location.city", "北京市");
        YoungAndElderIntroduction intro = Robolectric.buildActivity(YoungAndElderIntroduction.class).setup().get();
        intro.findViewById(R.id.iv_open).performClick();
        assertEquals("1", MyApplication.user.getIsChildorElder());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Screens.await(() -> locationOf("10001") != null);
        assertEquals("39.93", locationOf("10001").get("Y").getAsString());
    }

    @Test
    public void withoutALocationFixNothingIsUploaded() {
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        long until = System.currentTimeMillis() + 500;
        Screens.await(() -> System.currentTimeMillis() > until);
        assertEquals(null, locationOf("10001"));
    }
}
