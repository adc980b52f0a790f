package com.telterel.yijiaren.otoservices.houseservice;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.bean.NearByShopBean;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceShop;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceShopDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseServiceShopTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    // nothing in the app starts the service shop list, so the test opens it itself
    @Test
    public void listsTheServiceShopsNearestFirstAndOpensOne() {
        HouseServiceShop shops = Robolectric.buildActivity(HouseServiceShop.class,
                new Intent().putExtra("menuName", "家政商家")).setup().get();
        ListView list = shops.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("安心月嫂", ((NearByShopBean) list.getAdapter().getItem(0)).getCompanyname());
        assertEquals("洁美家政", ((NearByShopBean) list.getAdapter().getItem(1)).getCompanyname());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toShop = shadowOf(shops).getNextStartedActivity();
        assertEquals("70012", toShop.getStringExtra("company"));
        HouseServiceShopDetail page = Robolectric.buildActivity(HouseServiceShopDetail.class, toShop).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name);
        Screens.await(() -> name.length() > 0);
        assertEquals("安心月嫂", name.getText().toString());
    }

    @Test
    public void aTypeFromThePopupListsTheServiceShopsOfThatType() {
        HouseServiceShop shops = Robolectric.buildActivity(HouseServiceShop.class).setup().get();
        ListView list = shops.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter().getCount() == 2);
        shops.findViewById(R.id.tv_sort_by_intell).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.listviewcommunity);
        Screens.await(() -> types.getAdapter().getCount() == 2);
        shadowOf(types).performItemClick(1);                    // 月嫂保姆
        Screens.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("安心月嫂", ((NearByShopBean) list.getAdapter().getItem(0)).getCompanyname());
    }
}
