package com.telterel.yijiaren.newdistrict.browse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityDistrict;
import com.telterel.yijiaren.newdistrict.activity.DistrictSearchActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictSearchResultActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictSearchSortShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
        ActivityDistrict.latlng = "113.121000,23.001000";
    }

    /** Types the words on the search screen and presses search; returns the Intent it starts, or null. */
    private static Intent search(DistrictSearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.et_tosearch)).setText(words);
        activity.findViewById(R.id.ll_search).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView results(Intent intent, Class<? extends android.app.Activity> screen) {
        android.app.Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        return a.findViewById(R.id.plv_listview);
    }

    @Test
    public void searchKeepsTheHistoryAndListsTheMatchingGoods() {
        DistrictSearchActivity activity = Robolectric.buildActivity(DistrictSearchActivity.class).setup().get();
        Intent next = search(activity, "苹果");
        assertEquals(DistrictSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("苹果", next.getStringExtra("editKey"));

        ListView list = results(next, DistrictSearchResultActivity.class);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("红富士苹果", ((TextView) row.findViewById(R.id.good_title)).getText().toString());

        // the words are kept: a new search screen lists them, newest first
        search(activity, "香蕉");
        DistrictSearchActivity again = Robolectric.buildActivity(DistrictSearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.lv_search_history);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("香蕉", history.getAdapter().getItem(0));
        assertEquals("苹果", history.getAdapter().getItem(1));
    }

    @Test
    public void shopSearchHandsTheWordsToTheShopScreen() {
        DistrictSearchActivity activity = Robolectric.buildActivity(DistrictSearchActivity.class).setup().get();
        activity.findViewById(R.id.ll_search_shop).performClick();
        Intent next = search(activity, "便利");
        assertEquals(DistrictSearchSortShopActivity.class.getName(), next.getComponent().getClassName());

        ListView list = results(next, DistrictSearchSortShopActivity.class);
        Screens.await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("抽纸三包装", ((TextView) row.findViewById(R.id.good_title)).getText().toString());
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyState() {
        DistrictSearchActivity activity = Robolectric.buildActivity(DistrictSearchActivity.class).setup().get();
        Intent next = search(activity, "榴莲");
        android.app.Activity result = Robolectric.buildActivity(DistrictSearchResultActivity.class, next).setup().get();
        View empty = result.findViewById(R.id.ll_no_data);
        Screens.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) result.findViewById(R.id.plv_listview)).getAdapter().getCount());
    }

    @Test
    public void anEmptySearchIsRefused() {
        DistrictSearchActivity activity = Robolectric.buildActivity(DistrictSearchActivity.class).setup().get();
        assertNull(search(activity, "  "));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_search_history)).getAdapter().getCount());
    }
}
