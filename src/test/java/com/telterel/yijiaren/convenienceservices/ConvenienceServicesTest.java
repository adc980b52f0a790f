package com.telterel.yijiaren.convenienceservices;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.convenienceservices.activity.ConvenienceServicesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvenienceServicesTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    private static ConvenienceServicesActivity open() {
        ConvenienceServicesActivity a = Robolectric.buildActivity(ConvenienceServicesActivity.class,
                new Intent().putExtra("menuName", "银行")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the search starts 2 s after opening
        return a;
    }

    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    @Test
    public void withAFixTheMenusKeywordIsSearchedNearbyAndItsPlaceListed() {
        System.setProperty("location.lat", "39.921");
        System.setProperty("location.lng", "116.443");
        ConvenienceServicesActivity a = open();
        assertEquals("银行", ((TextView) a.findViewById(R.id.title_title)).getText().toString());
        assertTrue(ShadowToast.showedToast("北京市"));           // the fix's address
        ListView places = a.findViewById(R.id.location_listview);
        assertEquals(1, places.getAdapter().getCount());
        assertEquals("银行", ((PoiInfo) places.getAdapter().getItem(0)).name);
    }

    @Test
    public void pagingStopsAtTheFirstAndTheLastPage() {
        ConvenienceServicesActivity a = open();
        a.findViewById(R.id.tv_last_step).performClick();
        assertEquals("已经查到了最前一页", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_next_step).performClick();
        assertEquals("已经查到了最后一页", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_last_step).performClick();               // still on the one page
        assertEquals("已经查到了最前一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFixThatComesAfterTheFirstSearchIsSearchedAround() throws Exception {
        ConvenienceServicesActivity a = open();                          // no fix yet: searched around 0, 0
        System.setProperty("location.lat", "39.921");
        System.setProperty("location.lng", "116.443");
        java.lang.reflect.Field f = ConvenienceServicesActivity.class.getDeclaredField("mLocationClient");
        f.setAccessible(true);
        LocationClient client = (LocationClient) f.get(a);
        client.stop();
        client.start();                                                  // the fix comes now
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = a.findViewById(R.id.location_listview);
        assertEquals(39.921, ((PoiInfo) places.getAdapter().getItem(0)).location.latitude, 1e-9);
    }

    @Test
    public void aGeofenceAlertVibratesAndSaysSo() throws Exception {
        ConvenienceServicesActivity a = open();
        java.lang.reflect.Field f = ConvenienceServicesActivity.class.getDeclaredField("notifyListener");
        f.setAccessible(true);
        ((BDNotifyListener) f.get(a)).onNotify(null, 100f);             // the stand-in sends none
        assertEquals("震动提醒", ShadowToast.getTextOfLatestToast());
    }
}
