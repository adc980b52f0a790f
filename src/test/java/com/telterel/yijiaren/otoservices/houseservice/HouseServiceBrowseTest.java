package com.telterel.yijiaren.otoservices.houseservice;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.google.gson.JsonObject;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairSortMainBean;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceActivity;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceMainActivity;
import com.telterel.yijiaren.otoservices.houseservice.activity.HouseServiceSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseServiceBrowseTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            out.add(item instanceof DistrictBean ? ((DistrictBean) item).getTitle() : ((HouseRepairSortMainBean) item).getTypeName());
        }
        return out;
    }

    @Test
    public void fromTheEntryThroughTheSortsToTheServicesOfOneSort() {
        HouseServiceMainActivity main = Robolectric.buildActivity(HouseServiceMainActivity.class,
                new Intent().putExtra("menuName", "到家服务")).setup().get();
        assertEquals("到家服务", ((TextView) main.findViewById(R.id.title_title)).getText().toString());
        main.findViewById(R.id.btn_house_service).performClick();
        Intent toSorts = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseServiceSortActivity.class.getName(), toSorts.getComponent().getClassName());

        HouseServiceSortActivity sorts = Robolectric.buildActivity(HouseServiceSortActivity.class, toSorts).setup().get();
        ListView mainList = sorts.findViewById(R.id.lv_mainlist);
        ListView subList = sorts.findViewById(R.id.lv_assistantlist);
        Screens.await(() -> mainList.getAdapter().getCount() > 0);
        assertEquals("[家政保洁, 生活服务]", titles(mainList).toString());
        assertEquals("[日常保洁, 家电清洗]", titles(subList).toString());

        mainList.performItemClick(null, 1, 1);
        assertEquals("[搬家, 月嫂]", titles(subList).toString());
        subList.performItemClick(null, 0, 0);
        Intent toServices = shadowOf(sorts).getNextStartedActivity();
        assertEquals("201", toServices.getStringExtra("typeid"));

        HouseServiceActivity services = Robolectric.buildActivity(HouseServiceActivity.class, toServices).setup().get();
        ListView list = services.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("搬家", ((TextView) services.findViewById(R.id.title_title)).getText().toString());
        assertEquals("[小型搬家]", titles(list).toString());

        // all sorts
        services.findViewById(R.id.ll_sort_by_all).performClick();
        Screens.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("日常保洁2小时", titles(list).get(0));
    }

    @Test
    public void aSortWithoutServicesSaysSoAndShowsTheEmptyView() {
        HouseServiceActivity services = Robolectric.buildActivity(HouseServiceActivity.class,
                new Intent().putExtra("typeid", "202").putExtra("typename", "月嫂")).setup().get();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂时没有对应服务", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, services.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(0, ((ListView) services.findViewById(R.id.plv_listview)).getAdapter().getCount());
    }

    @Test
    public void pullingUpAddsTheNextServicesOfTheSortUnderTheShownOnes() {
        List<JsonObject> goods = TestBackend.start().store.live("MallGood");
        JsonObject cleaning = null;
        for (JsonObject g : goods) if (g.get("Id").getAsString().equals("9102")) cleaning = g;
        for (int i = 0; i < 10; i++) {                           // twelve services of sort 102 in all
            JsonObject more = cleaning.deepCopy();
            more.addProperty("Id", "920" + i);
            goods.add(more);
        }
        HouseServiceActivity services = Robolectric.buildActivity(HouseServiceActivity.class,
                new Intent().putExtra("typeid", "102").putExtra("typename", "家电清洗")).setup().get();
        ListView list = services.findViewById(R.id.plv_listview);
        Screens.await(() -> list.getAdapter().getCount() == 10);
        PullToRefreshLayout layout = services.findViewById(R.id.refresh_view);
        PullToRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(layout, "mListener");
        l.onLoadMore(layout);
        Screens.await(() -> list.getAdapter().getCount() == 12);
        assertEquals("9209", ((DistrictBean) list.getAdapter().getItem(11)).getId());
    }
}
