package com.telterel.yijiaren.homepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestBackend;
import util.SQLdb;

import static org.junit.Assert.assertEquals;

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

    private View tab(TabHostMainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() {
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class).setup().get();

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
        Screens.await(() -> mall.findViewById(R.id.gv_sort) != null
                && ((GridView) mall.findViewById(R.id.gv_sort)).getAdapter() != null
                && ((Gallery) mall.findViewById(R.id.adgallery)).getAdapter() != null
                && ((TextView) mall.findViewById(R.id.tv_hot)).getText().length() > 0);
        assertEquals(TestBackend.rows("MallType").size(), ((GridView) mall.findViewById(R.id.gv_sort)).getAdapter().getCount());
        assertEquals(TestBackend.rows("HotList").get(1).get("typename").getAsString(),
                ((TextView) mall.findViewById(R.id.tv_hot)).getText().toString());
    }
}
