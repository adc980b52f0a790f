package com.telterel.yijiaren.changeCommunity;

import android.content.Intent;
import android.widget.ListView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (the hub screen: runs once the lead joins ChangeCommunityActivity with TabHostMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangeCommunityActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static ChangeCommunityActivity withHouses(String from) {
        ChangeCommunityActivity a = Robolectric.buildActivity(ChangeCommunityActivity.class,
                new Intent().putExtra("TAG", from)).setup().get();
        ListView list = a.findViewById(R.id.listviewcommunity);
        Screens.await(() -> list.getAdapter().getCount() == 2);
        return a;
    }

    @Test
    public void switchingToAnotherHouseChangesTheUsersHouseAndOpensTheHomeTabs() {
        // reached from the mine tab: the main tabs are open behind it
        Robolectric.buildActivity(TabHostMainActivity.class).setup();
        ChangeCommunityActivity a = withHouses("ActivityMine");
        ListView list = a.findViewById(R.id.listviewcommunity);
        list.performItemClick(null, 1, 1);          // 珠江花园 1栋1单元801
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        assertEquals("30004", MyApplication.user.getHouseID());
        assertEquals("40003", MyApplication.user.getCommunityID());
        assertEquals("珠江花园", MyApplication.user.getCommunityName());
        assertEquals(TabHostMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheLoginAHouseIsTakenWithoutAsking() {
        ChangeCommunityActivity a = withHouses("LoginActivity");
        ((ListView) a.findViewById(R.id.listviewcommunity)).performItemClick(null, 1, 1);

        assertEquals("30004", MyApplication.user.getHouseID());
        assertEquals(TabHostMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
