package com.telterel.yijiaren.newdistrict.browse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopDetail;
import com.telterel.yijiaren.newdistrict.activity.NearByShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearByShopTest {

    /** The seed house's point, "lng,lat" as the mall's main tab hands it on. */
    private static final String HERE = "116.443,39.921";

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static NearByShopActivity open(String latlng) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByShopActivity.class);
        if (latlng != null) intent.putExtra("latlng", latlng);
        return Robolectric.buildActivity(NearByShopActivity.class, intent).setup().get();
    }

    private static String km(double lat, double lng) {
        double m = DistanceUtil.getDistance(new LatLng(39.921, 116.443), new LatLng(lat, lng));
        return new DecimalFormat("#####0.00").format(m / 1000) + "km";
    }

    @Test
    public void listsTheShopsNearestFirstWithTheirDistanceAndOpensOne() {
        NearByShopActivity activity = open(HERE);
        ListView list = activity.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter().getCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"好邻居便利店", "邻家果蔬店", "城东超市"};
        String[] distances = {km(39.9205, 116.4425), km(39.93, 116.447), km(39.97, 116.502)};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
            assertEquals(distances[i], ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        }

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DistrictShopDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("company"));
    }

    @Test
    public void withoutALocationTheEmptyStateShows() {
        NearByShopActivity activity = open(null);
        View empty = activity.findViewById(R.id.ll_no_data);
        Screens.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.plv_listview)).getAdapter().getCount());
    }
}
