package com.telterel.yijiaren.homepage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.homepage.bean.AppMenuBean;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityHomePage;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.yijiaren.monitor.activity.PublicAreaMonitorActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictSortMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.TestBackend;
import util.ErrorMessageService;
import util.SQLdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        // what the login and the house choice store
        SharedPreferences.Editor user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit();
        user.putString("userId", "10001").putString("loginTel", "13800138000").putString("paw", "123456")
                .putString("houseId", "30001").putString("communityID", "40001").putString("userType", "1044")
                .putString("communityName", "幸福家园").putString("houseName", "1单元101").commit();
        SQLdb.CreateNotic(RuntimeEnvironment.getApplication());
        SQLdb.CreateDummy(RuntimeEnvironment.getApplication());
    }

    private ActivityController<TabHostMainActivity> tabs;

    private TabHostMainActivity open() {
        tabs = Robolectric.buildActivity(TabHostMainActivity.class).setup();
        return tabs.get();
    }

    // a main screen left alive would still take the next test's broadcasts into its lists
    @After
    public void tearDown() throws InterruptedException {
        // the tabs' requests are answered while they live: an answer that came after this test would reach the next one
        for (int seen = -1; seen != TestBackend.start().requests().size(); ) {
            seen = TestBackend.start().requests().size();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        tabs.pause().stop().destroy();
    }

    private View tab(TabHostMainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() {
        TabHostMainActivity main = open();

        GridView homeMenus = tab(main, "0").findViewById(R.id.gv_homepagemenus);
        Screens.await(() -> homeMenus.getAdapter() != null && homeMenus.getAdapter().getCount() > 0);
        assertEquals(TestBackend.rows("MainMenu").get(0).getAsJsonArray("NextLevel").size(), homeMenus.getAdapter().getCount());
        assertEquals("幸福家园", ((TextView) tab(main, "0").findViewById(R.id.public_tab_center)).getText().toString());

        main.findViewById(R.id.cb_service).performClick();
        Screens.await(() -> tab(main, "2") != null);
        GridView special = tab(main, "2").findViewById(R.id.gv_specialService);
        Screens.await(() -> special.getAdapter() != null);
        assertEquals("特色服务", ((TextView) tab(main, "2").findViewById(R.id.tv_menu_name2)).getText().toString());

        main.findViewById(R.id.cb_mine).performClick();
        Screens.await(() -> tab(main, "3") != null);
        TextView points = tab(main, "3").findViewById(R.id.jifens);
        Screens.await(() -> points.getText().length() > 0);
        assertEquals("120分", points.getText().toString());

        main.findViewById(R.id.cb_district).performClick();
        Screens.await(() -> tab(main, "1") != null);
        // the mall tab asks the map server for the house's city (北京市), then for its banners, sorts and hot goods
        View mall = tab(main, "1");
        String hot = TestBackend.rows("HotList").get(1).get("typename").getAsString();
        Screens.await(() -> mall.findViewById(R.id.gv_sort) != null
                && ((GridView) mall.findViewById(R.id.gv_sort)).getAdapter() != null
                && ((Gallery) mall.findViewById(R.id.adgallery)).getAdapter() != null
                && hot.equals(((TextView) mall.findViewById(R.id.tv_hot)).getText().toString()));
        GridView sorts = mall.findViewById(R.id.gv_sort);
        assertEquals(TestBackend.rows("MallType").size(), sorts.getAdapter().getCount());
        // a sort cell shows its picture, which the backend serves, and opens that sort's goods
        Screens.await(() -> sorts.getChildCount() > 0
                && ((ImageView) sorts.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() instanceof BitmapDrawable);
        shadowOf(sorts).performItemClick(0);
        Intent toSort = shadowOf(main).getNextStartedActivity();
        assertEquals(DistrictSortMoreActivity.class.getName(), toSort.getComponent().getClassName());
        DistrictSortMoreActivity goods = Robolectric.buildActivity(DistrictSortMoreActivity.class, toSort).setup().get();
        ListView list = goods.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // 生鲜水果: its fruit and vegetables
    }

    @Test
    public void theHomePageTakesTheOwnerOfTheHouseWithoutAnErrorMessage() {
        open();
        Screens.await(() -> "20001".equals(MyApplication.user.getOwnerId()));
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(new ComponentName(RuntimeEnvironment.getApplication(), ErrorMessageService.class), started.getComponent());
        }
    }

    @Test
    public void theMallOfAHouseInNoKnownCityStillLoadsItsSortsAndHotGoods() {
        // a house far from every city the map server knows: no city is found for it
        for (JsonObject house : TestBackend.start().store.live("UserHouse")) {
            house.addProperty("Latitude", "87.617,43.793");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE)
                .edit().putString("latitude", "87.617,43.793").commit();
        TabHostMainActivity main = open();
        main.findViewById(R.id.cb_district).performClick();
        Screens.await(() -> tab(main, "1") != null);
        View mall = tab(main, "1");
        String hot = TestBackend.rows("HotList").get(1).get("typename").getAsString();
        Screens.await(() -> ((GridView) mall.findViewById(R.id.gv_sort)).getAdapter() != null
                && hot.equals(((TextView) mall.findViewById(R.id.tv_hot)).getText().toString()));
        assertEquals(TestBackend.rows("MallType").size(), ((GridView) mall.findViewById(R.id.gv_sort)).getAdapter().getCount());
    }

    @Test
    public void theHotlineShowsTheManagementCompanysNumber() {
        TabHostMainActivity main = open();
        Screens.await(() -> "010-12345678".equals(ActivityHomePage.managementCompanyTel));
        tab(main, "0").findViewById(R.id.lin_left).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.wg_zx).performClick();
        TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("幸福家园联系物管热线:010-12345678", said.getText().toString());
    }

    @Test
    public void thePublicCamerasOpenFromTheCommunityMenu() {
        TabHostMainActivity main = open();
        GridView homeMenus = tab(main, "0").findViewById(R.id.gv_homepagemenus);
        Screens.await(() -> homeMenus.getAdapter() != null && homeMenus.getAdapter().getCount() > 0);
        main.findViewById(R.id.cb_service).performClick();
        Screens.await(() -> tab(main, "2") != null);
        GridView community = tab(main, "2").findViewById(R.id.gv_communityService);
        Screens.await(() -> community.getAdapter() != null && community.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < community.getAdapter().getCount(); i++) {
            if ("0107".equals(((AppMenuBean.NextLevelBean) community.getAdapter().getItem(i)).getCode())) at = i;
        }
        community.performItemClick(null, at, at);
        Intent cameras = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicAreaMonitorActivity.class.getName(), cameras.getComponent().getClassName());
        assertEquals("公共监控", cameras.getStringExtra("menuName"));
    }
}
