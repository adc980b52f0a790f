package com.telterel.yijiaren.otoservices.houserepair;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.bean.NearByShopBean;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairShop;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairShopDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the repair shops by distance and by type, and one shop with its services. */
@RunWith(RobolectricTestRunner.class)
public class HouseRepairShopTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE).edit()
                .putString("latitude", "116.443,39.921").commit();
    }

    private static String name(ListView lv, int i) {
        return ((NearByShopBean) lv.getAdapter().getItem(i)).getCompanyname();
    }

    @Test
    public void shopsAreListedByDistanceAndByTypeAndOneShowsItsServices() throws Exception {
        HouseRepairShop s = Robolectric.buildActivity(HouseRepairShop.class,
                new Intent().putExtra("menuName", "家居维修")).setup().get();
        ListView lv = s.findViewById(R.id.plv_listview);
        Screens.await(() -> lv.getAdapter().getCount() == 2);
        assertEquals("宜家人维修中心", name(lv, 0));               // the nearer repair shop first
        assertEquals("清风家电服务", name(lv, 1));

        s.findViewById(R.id.tv_sort_by_intell).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.listviewcommunity);
        Screens.await(() -> types.getAdapter().getCount() == 2); // the types' answer may come after the shops'
        shadowOf(types).performItemClick(1);                    // 家电维修
        Screens.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("清风家电服务", name(lv, 0));

        ((EditText) s.findViewById(R.id.et_search_shop)).setText("宜家");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("宜家人维修中心", name(lv, 0));
        shadowOf(lv).performItemClick(0);
        Intent shop = shadowOf(s).getNextStartedActivity();
        assertEquals(HouseRepairShopDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("70001", shop.getStringExtra("company"));

        HouseRepairShopDetail d = Robolectric.buildActivity(HouseRepairShopDetail.class, shop).setup().get();
        Screens.await(() -> d.findViewById(R.id.tv_shop_name) != null
                && "宜家人维修中心".equals(((TextView) d.findViewById(R.id.tv_shop_name)).getText().toString()));
        java.lang.reflect.Field f = HouseRepairShopDetail.class.getDeclaredField("page");
        f.setAccessible(true);
        Screens.await(() -> {
            try {
                return ((List<?>) f.get(d)).size() == 2;         // its two repair items
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theHistoryButtonOpensTheUsersOrders() {
        HouseRepairShop s = Robolectric.buildActivity(HouseRepairShop.class).setup().get();
        TextView history = s.findViewById(R.id.btn_to_history);
        assertEquals("查看维修记录", history.getText().toString());
        history.performClick();
        assertEquals(HouseRepairActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
