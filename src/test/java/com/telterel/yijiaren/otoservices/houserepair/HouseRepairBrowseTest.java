package com.telterel.yijiaren.otoservices.houserepair;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseAddRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairChargeActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairMainActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairOtherActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairSortActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairTypeDetailActivity;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairChargeBean;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairSortMainBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 4 (price list): the repair menu, sorts and price list opened from it, one repair item. */
@RunWith(RobolectricTestRunner.class)
public class HouseRepairBrowseTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @Test
    public void theMenuOpensTheHistoryAndThePromise() {
        HouseRepairMainActivity m = Robolectric.buildActivity(HouseRepairMainActivity.class,
                new Intent().putExtra("menuName", "家居维修")).setup().get();
        assertEquals("家居维修", ((TextView) m.findViewById(R.id.title_title)).getText().toString());

        m.findViewById(R.id.ll_history).performClick();
        assertEquals(HouseRepairActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        m.findViewById(R.id.ll_promiss).performClick();
        Intent promise = shadowOf(m).getNextStartedActivity();
        HouseRepairOtherActivity o = Robolectric.buildActivity(HouseRepairOtherActivity.class, promise).setup().get();
        assertEquals("服务承诺", ((TextView) o.findViewById(R.id.title_title)).getText().toString());
        assertEquals(R.drawable.otoservicepromition,
                shadowOf(((android.widget.ImageView) o.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }

    /** The screen that the repair menu's entry opens when the user taps it. */
    private static <T extends Activity> T fromMenu(int entry, Class<T> screen) {
        HouseRepairMainActivity m = Robolectric.buildActivity(HouseRepairMainActivity.class,
                new Intent().putExtra("menuName", "家居维修")).setup().get();
        m.findViewById(entry).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void aSortLeadsToItsItemAndTheItemToTheBookingForm() {
        HouseRepairSortActivity s = fromMenu(R.id.ll_sort, HouseRepairSortActivity.class);
        ListView main = s.findViewById(R.id.lv_mainlist);
        ListView sub = s.findViewById(R.id.lv_assistantlist);
        Screens.await(() -> main.getAdapter().getCount() == 2);
        assertEquals(2, sub.getAdapter().getCount());            // the first sort's kinds are shown at once

        shadowOf(main).performItemClick(1);
        assertEquals(1, sub.getAdapter().getCount());
        assertEquals("空调维修", ((HouseRepairSortMainBean) sub.getAdapter().getItem(0)).getTypeName());
        shadowOf(sub).performItemClick(0);
        Screens.await(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent item = shadowOf(s).getNextStartedActivity();
        assertEquals(HouseRepairTypeDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("503", item.getStringExtra("FORUMID"));

        HouseRepairTypeDetailActivity d = Robolectric.buildActivity(HouseRepairTypeDetailActivity.class, item).setup().get();
        TextView title = d.findViewById(R.id.tv_title);
        Screens.await(() -> title.getText().length() > 0);
        assertEquals("空调清洗", title.getText().toString());
        assertEquals("¥120.00", ((TextView) d.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("台", ((TextView) d.findViewById(R.id.tv_unit)).getText().toString());

        d.findViewById(R.id.btn_order_edit).performClick();
        Intent book = shadowOf(d).getNextStartedActivity();
        assertEquals(HouseAddRepairActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("503", book.getStringExtra("itemId"));
        assertEquals("21", book.getStringExtra("typeid"));
        assertEquals("70002", book.getStringExtra("CompanyId"));
    }

    @Test
    public void anItemTheServerDoesNotHaveShowsItsMessage() {
        Robolectric.buildActivity(HouseRepairTypeDetailActivity.class,
                new Intent().putExtra("FORUMID", "999")).setup();
        Screens.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePriceListShowsOneTabPerGroupAndSwitchesItems() {
        HouseRepairChargeActivity c = fromMenu(R.id.ll_charge, HouseRepairChargeActivity.class);
        LinearLayout tabs = c.findViewById(R.id.ll_group);
        ListView lv = c.findViewById(R.id.lv_charge);
        Screens.await(() -> tabs.getChildCount() == 2);
        assertEquals("水路", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(2, lv.getAdapter().getCount());

        tabs.getChildAt(1).performClick();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("更换插座", ((HouseRepairChargeBean.NextLevelBean2) lv.getAdapter().getItem(0)).getTitle());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("List 01", ((TextView) row.findViewById(R.id.tv_no)).getText().toString());
    }
}
