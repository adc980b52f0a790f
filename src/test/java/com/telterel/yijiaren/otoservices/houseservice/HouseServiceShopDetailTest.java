package com.telterel.yijiaren.otoservices.houseservice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceDetailActivity;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceShopDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseServiceShopDetailTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @Test
    public void fromAServiceToItsShopWhichListsItsServices() {
        HouseServiceDetailActivity detail = Robolectric.buildActivity(HouseServiceDetailActivity.class,
                new Intent().putExtra("FORUMID", "9101")).setup().get();
        TextView shop = detail.findViewById(R.id.shop_name);
        Screens.await(() -> shop.length() > 0);
        detail.findViewById(R.id.tv_toshop).performClick();
        Intent toShop = shadowOf(detail).getNextStartedActivity();
        assertEquals("70011", toShop.getStringExtra("company"));

        HouseServiceShopDetail page = Robolectric.buildActivity(HouseServiceShopDetail.class, toShop).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_reclcle);
        RecyclerView.Adapter services = ((WrapAdapter<?>) list.getAdapter()).getWrappedAdapter();
        TextView name = page.findViewById(R.id.tv_shop_name);
        Screens.await(() -> services.getItemCount() > 0 && name.length() > 0);
        assertEquals("洁美家政", name.getText().toString());
        assertEquals(3, services.getItemCount());
    }

    @Test
    public void aShopWithoutServicesSaysSo() {
        Robolectric.buildActivity(HouseServiceShopDetail.class, new Intent().putExtra("company", "501")).setup();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无商品", ShadowToast.getTextOfLatestToast());
    }
}
