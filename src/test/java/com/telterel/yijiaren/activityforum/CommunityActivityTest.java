package com.telterel.yijiaren.activityforum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.activityforum.activityforum.activity.ActivityDetailActivity;
import com.telterel.yijiaren.activityforum.activityforum.activity.ActivityMainActivity;
import com.telterel.yijiaren.activityforum.activityforum.activity.MyActivity;
import com.telterel.yijiaren.activityforum.activityforum.bean.ActivityBean;
import com.telterel.yijiaren.activityforum.activityvote.ActivityVoteContent;
import com.telterel.yijiaren.activityforum.information.ActivityInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Before
    public void setUp() {
        Forum.login();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityDetailActivity detail(String autoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("autoId", autoId);
        ActivityDetailActivity a = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        Screens.await(() -> !text(a, R.id.tv_enroll).isEmpty());
        return a;
    }

    @Test
    public void theListShowsTheCommunitysActivitiesAndOneOpensItsDetail() {
        ActivityMainActivity list = Robolectric.buildActivity(ActivityMainActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_activity);
        Screens.await(() -> Forum.count(lv) > 0);
        assertEquals(3, lv.getAdapter().getCount());   // the fourth is another community's

        Forum.tap(lv, 2);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("autoId"));
        assertEquals("周末羽毛球赛", ((ActivityBean) lv.getAdapter().getItem(2)).getTitle());
    }

    @Test
    public void afterASearchIsClearedATapOpensTheTappedActivity() {
        ActivityMainActivity list = Robolectric.buildActivity(ActivityMainActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_activity);
        Screens.await(() -> Forum.count(lv) > 0);
        ((EditText) list.findViewById(R.id.et_please_input)).setText("羽毛球");
        assertEquals(1, lv.getAdapter().getCount());
        list.findViewById(R.id.iv_cancel).performClick();
        assertEquals(3, lv.getAdapter().getCount());

        Forum.tap(lv, 0);
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("autoId"));
    }

    @Test
    public void afterASearchIsClearedASearchWithoutMatchesShowsNoActivities() {
        ActivityMainActivity list = Robolectric.buildActivity(ActivityMainActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_activity);
        Screens.await(() -> Forum.count(lv) > 0);
        EditText search = list.findViewById(R.id.et_please_input);
        search.setText("羽毛球");
        search.setText("");
        search.setText("游泳");
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void enrollingCountsMeInAndShowsUnderMyActivities() {
        ActivityDetailActivity a = detail("1");
        assertEquals("亲子手工课", text(a, R.id.tv_title));
        assertEquals("我要报名", text(a, R.id.tv_enroll));

        a.findViewById(R.id.tv_enroll).performClick();
        Screens.await(() -> text(a, R.id.tv_enroll).equals("已报名"));
        assertEquals("已报名4人", text(a, R.id.tv_count));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, TestBackend.rows("ActivityEnroll").size());

        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        ListView lv = mine.findViewById(R.id.lv_activity);
        Screens.await(() -> Forum.count(lv) == 1);
        assertEquals("1", ((ActivityBean) lv.getAdapter().getItem(0)).getAutoid());
    }

    @Test
    public void communityMessagesListTheUsersOwnOpenTheirTextAndZeroTheUnreadCount() {
        ActivityInformation info = Robolectric.buildActivity(ActivityInformation.class).setup().get();
        ListView lv = info.findViewById(R.id.plv_listview);
        Screens.await(() -> Forum.count(lv) > 0);
        assertEquals(2, lv.getAdapter().getCount());   // the third is 10002's
        TextView first = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_title);
        assertEquals("报修已完成", first.getText().toString());
        assertEquals("0", shadowOf(info).getResultIntent().getStringExtra("noReadCount"));

        Forum.tap(lv, 0);
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(ActivityVoteContent.class.getName(), open.getComponent().getClassName());
        ActivityVoteContent notice = Robolectric.buildActivity(ActivityVoteContent.class, open).setup().get();
        Screens.await(() -> !text(notice, R.id.content).isEmpty());
        assertEquals("报修已完成", text(notice, R.id.title));
        assertEquals("您的水管报修已处理完毕。", text(notice, R.id.content));
    }

    @Test
    public void anActivityThatIsOverTakesNoEnrolment() {
        ActivityDetailActivity a = detail("2");
        assertEquals("活动已结束", text(a, R.id.tv_enroll));
        assertFalse(a.findViewById(R.id.tv_enroll).isEnabled());

        // the server refuses it too, with its message
        ActivityDetailActivity b = detail("2");
        b.findViewById(R.id.tv_enroll).setEnabled(true);
        b.findViewById(R.id.tv_enroll).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestBackend.rows("ActivityEnroll").size());
    }
}
