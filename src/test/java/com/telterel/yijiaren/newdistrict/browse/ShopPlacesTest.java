package com.telterel.yijiaren.newdistrict.browse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.newdistrict.activity.DistrictLocationActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopEnvironment;
import com.telterel.yijiaren.newdistrict.activity.ShopMapActivity;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A shop's photos (DistrictShopEnvironment) and its place on the map stand-in (ShopMapActivity), as the shop page opens them. */
@RunWith(RobolectricTestRunner.class)
public class ShopPlacesTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        System.clearProperty("location.city");
    }

    /** The shop as GetCompanyModel answers it, put in the Intent the way DistrictShopDetail does. */
    private static Intent environmentOf(String companyId) {
        JsonObject row = null;
        for (JsonObject r : TestBackend.rows("MallShop")) {
            if (r.get("CompanyID").getAsString().equals(companyId)) row = r;
        }
        ArrayList<CompanyBean> list = new ArrayList<>();
        list.add(new Gson().fromJson(row, CompanyBean.class));
        return new Intent(RuntimeEnvironment.getApplication(), DistrictShopEnvironment.class).putExtra("list", list);
    }

    @Test
    public void environmentListsTheShopsPhotosAndOpensOneLarge() {
        DistrictShopEnvironment activity = Robolectric.buildActivity(DistrictShopEnvironment.class, environmentOf("501")).setup().get();
        ListView list = activity.findViewById(R.id.plv_listview);

        String[] stored = {"http://img.example/mall/shop_501_a.png", "http://img.example/mall/shop_501_b.png"};
        assertEquals(stored.length, list.getAdapter().getCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(stored, next.getStringArrayExtra("image_urls"));
        assertEquals(1, next.getIntExtra("image_index", -1));
    }

    @Test
    public void aShopWithoutPhotosShowsTheEmptyState() {
        DistrictShopEnvironment activity = Robolectric.buildActivity(DistrictShopEnvironment.class, environmentOf("502")).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void shopMapOpensOnTheMapStandIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopMapActivity.class)
                .putExtra("lat", "23.010000").putExtra("lon", "113.125000");
        ShopMapActivity activity = Robolectric.buildActivity(ShopMapActivity.class, intent).setup().get();

        assertEquals("店铺位置", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
        assertEquals(com.baidu.mapapi.map.MapView.class, activity.findViewById(R.id.bmapView).getClass());
        // the marker was drawn without falling into the error branch
        assertNull(shadowOf(activity).getNextStartedService());
    }

    private static DistrictLocationActivity location() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictLocationActivity.class).putExtra("name", "选择位置");
        return Robolectric.buildActivity(DistrictLocationActivity.class, intent).setup().get();
    }

    @Test
    public void locationScreenOpensOnTheMapStandInAtTheFix() {
        MyApplication.user.setCityName("佛山市");
        System.setProperty("location.lat", "23.001");
        System.setProperty("location.lng", "113.121");
        System.setProperty("location.city", "佛山市");
        DistrictLocationActivity activity = location();
        TextView city = activity.findViewById(R.id.tv_city);
        Screens.await(() -> "佛山市".equals(city.getText().toString()));
        assertEquals(com.baidu.mapapi.map.MapView.class, activity.findViewById(R.id.bm_mapView).getClass());
    }

    @Test
    public void withoutAFixTheLocationScreenSaysSo() {
        DistrictLocationActivity activity = location();
        TextView city = activity.findViewById(R.id.tv_city);
        Screens.await(() -> "定位失败".equals(city.getText().toString()));
        assertEquals("定位失败，请检查是否开启软件定位权限",
                ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
