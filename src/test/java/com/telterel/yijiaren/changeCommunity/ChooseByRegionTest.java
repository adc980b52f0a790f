package com.telterel.yijiaren.changeCommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.changeCommunity.activity.ChooseBuildingActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseCityActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseCommunityActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseHouseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChooseProvinceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestBackend;

import static com.telterel.yijiaren.changeCommunity.CommunityTestUser.extras;
import static com.telterel.yijiaren.changeCommunity.CommunityTestUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseByRegionTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void awaitRows(Activity a, int n) {
        Screens.await(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == n);
    }

    private static Intent result(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void provinceCityCountyCommunityBuildingHouseLeadToTheChosenHouse() {
        ChooseProvinceActivity province = start(ChooseProvinceActivity.class, new Intent());
        awaitRows(province, 2);
        tap(list(province), "广东省");
        Intent toCity = shadowOf(province).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), toCity.getComponent().getClassName());

        ChooseCityActivity city = start(ChooseCityActivity.class, toCity);
        awaitRows(city, 2);
        tap(list(city), "广州市");
        awaitRows(city, 1);
        tap(list(city), "天河区");
        Intent chosenCounty = result(city);
        assertEquals("广东省广州市天河区", chosenCounty.getStringExtra("allchoosename"));

        shadowOf(province).receiveResult(toCity, Activity.RESULT_OK, chosenCounty);
        Intent region = result(province);
        assertEquals("440000", region.getStringExtra("provinceID"));
        assertEquals("440100", region.getStringExtra("cityID"));
        assertEquals("440106", region.getStringExtra("countryID"));

        // the register screen passes the county on as cityID
        ChooseCommunityActivity community = start(ChooseCommunityActivity.class,
                extras("cityID", region.getStringExtra("countryID"), "TAG", "RegisterActivity"));
        awaitRows(community, 1);
        tap(list(community), "珠江花园");
        String communityID = result(community).getStringExtra("communityID");
        assertEquals("40003", communityID);

        ChooseBuildingActivity building = start(ChooseBuildingActivity.class, extras("communityID", communityID));
        awaitRows(building, 1);
        tap(list(building), "1栋");
        String buildingID = result(building).getStringExtra("buildingID");

        ChooseHouseActivity house = start(ChooseHouseActivity.class, extras("buildingID", buildingID));
        awaitRows(house, 1);
        tap(list(house), "1单元801");
        Intent chosen = result(house);
        assertEquals("30004", chosen.getStringExtra("houseID"));
        assertEquals("20001", chosen.getStringExtra("ownerID"));
        assertEquals("13800138000", chosen.getStringExtra("ownerPhone"));
    }

    @Test
    public void typedTextFiltersProvincesAndBuildings() {
        ChooseProvinceActivity province = start(ChooseProvinceActivity.class, new Intent());
        awaitRows(province, 2);
        ((EditText) province.findViewById(R.id.et_please_input)).setText("广");
        assertEquals(1, list(province).getAdapter().getCount());
        assertEquals("广东省", list(province).getAdapter().getItem(0));
        ((EditText) province.findViewById(R.id.et_please_input)).setText("");
        assertEquals(2, list(province).getAdapter().getCount());

        ChooseBuildingActivity building = start(ChooseBuildingActivity.class, extras("communityID", "40001"));
        awaitRows(building, 2);
        ((EditText) building.findViewById(R.id.et_please_input)).setText("5");
        assertEquals(1, list(building).getAdapter().getCount());
        assertEquals("5号楼", CommunityTestUser.label(list(building).getAdapter().getItem(0)));
    }

    @Test
    public void textTypedBeforeTheProvincesHaveComeLeavesTheServersListShown() {
        ChooseProvinceActivity province;
        synchronized (TestBackend.start().store) { // the province list answers only after the typing
            province = start(ChooseProvinceActivity.class, new Intent());
            ((EditText) province.findViewById(R.id.et_please_input)).setText("广");
        }
        ListView shown = list(province);
        Screens.await(() -> shown.getAdapter().getCount() > 0);
        tap(shown, "广东省");
        assertEquals("440000", shadowOf(province).getNextStartedActivity().getStringExtra("provinceID"));
    }

    @Test
    public void aCommunityWithoutBuildingsSaysSoAndClosesOnConfirm() {
        ChooseBuildingActivity building = start(ChooseBuildingActivity.class, extras("communityID", "40002"));
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("该小区资料建设中,敬请期待"));
        d.findViewById(R.id.btn_yes).performClick();
        assertTrue(building.isFinishing());
    }
}
