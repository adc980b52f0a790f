package com.telterel.yijiaren.newdistrict.browse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityDistrict;
import com.telterel.yijiaren.newdistrict.activity.DistrictSortMoreActivity;
import com.telterel.yijiaren.newdistrict.activity.MoreGoodsActivity;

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
public class BrowseBySortTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
        ActivityDistrict.latlng = "113.121000,23.001000";
    }

    @Test
    public void listsTheSortsAndTheGoodsOfOne() {
        MoreGoodsActivity activity = Robolectric.buildActivity(MoreGoodsActivity.class).setup().get();
        ListView sorts = activity.findViewById(R.id.lv_mainlist);
        GridView kids = activity.findViewById(R.id.gv_assistantlist);
        Screens.await(() -> sorts.getAdapter().getCount() > 0);
        assertEquals(2, sorts.getAdapter().getCount());
        assertEquals(2, kids.getAdapter().getCount());

        // the second sort's children replace the first's
        shadowOf(sorts).performItemClick(1);
        View kid = kids.getAdapter().getView(1, null, kids);
        assertEquals("清洁用品", ((TextView) kid.findViewById(R.id.tv_ass)).getText().toString());

        shadowOf(sorts).performItemClick(0);
        shadowOf(kids).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DistrictSortMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("typeid"));

        DistrictSortMoreActivity goods = Robolectric.buildActivity(DistrictSortMoreActivity.class, next).setup().get();
        ListView list = goods.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("水果", ((TextView) goods.findViewById(R.id.title_title)).getText().toString());
    }

    @Test
    public void aSortWithoutGoodsShowsTheEmptyState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictSortMoreActivity.class)
                .putExtra("typeid", "999").putExtra("name", "空分类");
        DistrictSortMoreActivity goods = Robolectric.buildActivity(DistrictSortMoreActivity.class, intent).setup().get();
        View empty = goods.findViewById(R.id.ll_no_data);
        Screens.await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
