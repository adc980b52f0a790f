package com.telterel.yijiaren.newdistrict.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopDetail;
import com.telterel.yijiaren.newdistrict.activity.ShopMapActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictShopAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    private static DistrictShopDetail open(String company) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictShopDetail.class).putExtra("company", company);
        return Robolectric.buildActivity(DistrictShopDetail.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static DistrictShopAdapter goods(DistrictShopDetail activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_reclcle);
        return ((WrapAdapter<DistrictShopAdapter>) rv.getAdapter()).getWrappedAdapter();
    }

    /** The good's title as the list shows it in row i. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String title(DistrictShopDetail activity, int i) {
        RecyclerView rv = activity.findViewById(R.id.rv_reclcle);
        RecyclerView.Adapter a = goods(activity);
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, i);
        return ((TextView) h.itemView.findViewById(R.id.good_title)).getText().toString();
    }

    @Test
    public void showsTheShopAndItsGoodsByType() {
        DistrictShopDetail activity = open("501");
        TextView name = activity.findViewById(R.id.tv_shop_name);
        Screens.await(() -> name.getText().length() > 0 && goods(activity).getItemCount() > 0);
        assertEquals("邻家果蔬店", name.getText().toString());
        assertEquals(3, goods(activity).getItemCount());

        // the sort popup offers the shop's own types; picking 水果 keeps only its goods
        // (the popup opens once the shop's types are in)
        Screens.await(() -> activity.findViewById(R.id.tv_sort).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.lv_assistantlist);
        assertEquals(2, types.getAdapter().getCount());
        shadowOf(types).performItemClick(0);
        Screens.await(() -> goods(activity).getItemCount() == 2);
        assertEquals("红富士苹果", title(activity, 0));
        assertEquals("海南香蕉", title(activity, 1));
    }

    @Test
    public void theShopsPlaceOpensOnTheMapOnceLocated() {
        System.setProperty("location.lat", "39.921");
        System.setProperty("location.lng", "116.443");
        DistrictShopDetail activity = open("501");
        TextView distance = activity.findViewById(R.id.tv_distance);
        Screens.await(() -> distance.getText().length() > 0);

        activity.findViewById(R.id.ll_ll1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("39.930000", next.getStringExtra("lat"));
        assertEquals("116.447000", next.getStringExtra("lon"));
    }

    @Test
    public void aShopWithoutAPlaceRefusesTheMap() {
        System.setProperty("location.lat", "39.921");
        System.setProperty("location.lng", "116.443");
        DistrictShopDetail activity = open("504");
        TextView name = activity.findViewById(R.id.tv_shop_name);
        Screens.await(() -> name.getText().length() > 0);

        activity.findViewById(R.id.ll_ll1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("商家没有上传位置信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShopWhoseDetailsDidNotLoadLeavesTheCallButtonsAlone() {
        DistrictShopDetail activity = open("999");
        Screens.await(() -> "暂无商品".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tv_shop_tel).performClick();
        activity.findViewById(R.id.ll_ll3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
