package com.telterel.yijiaren.activityforum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.activityforum.activityfeedback.ActivityFeedbackAdd;
import com.telterel.yijiaren.activityforum.activityfeedback.ActivityFeedbackContent;
import com.telterel.yijiaren.activityforum.activityfeedback.Activityfeedback;
import com.telterel.yijiaren.activityforum.activityvote.ActivityVote;
import com.telterel.yijiaren.activityforum.activityvote.ActivityVoteContent;
import com.telterel.yijiaren.changeCommunity.activity.CombineCommunityVoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackVoteTest {

    @Before
    public void setUp() {
        Forum.login();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myFeedbackListsOnlyMineAndOneOpensWithItsReply() {
        Activityfeedback list = Robolectric.buildActivity(Activityfeedback.class,
                new Intent().putExtra("menuName", "意见反馈")).setup().get();
        GridView grid = list.findViewById(R.id.pgv_gridview);
        Screens.await(() -> Forum.count(grid) > 0);
        assertEquals(1, grid.getAdapter().getCount());   // the other suggestion is 李娜's

        Forum.tap(grid, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityFeedbackContent.class.getName(), next.getComponent().getClassName());
        ActivityFeedbackContent content = Robolectric.buildActivity(ActivityFeedbackContent.class, next).setup().get();
        ListView replies = content.findViewById(R.id.listViewc);
        Screens.await(() -> Forum.count(replies) == 1 && !text(content, R.id.title).isEmpty());
        assertEquals("电梯经常停运", text(content, R.id.title));
        TextView reply = replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_content);
        assertEquals("已安排电梯公司本周五检修。", reply.getText().toString());

        // a reply of mine joins the thread
        content.findViewById(R.id.collection).performClick();
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        android.view.View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.editText1)).setText("谢谢，周五在家");
        box.findViewById(R.id.button1).performClick();
        Screens.await(() -> Forum.count(replies) == 2);
        assertEquals(2, TestBackend.rows("SuggestComment").size());
    }

    @Test
    public void aNewSuggestionIsStoredAndTheListThanksWithTheVoteScreen() {
        Activityfeedback list = Robolectric.buildActivity(Activityfeedback.class).setup().get();
        list.findViewById(R.id.lin_right).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ActivityFeedbackAdd.class.getName(), add.intent.getComponent().getClassName());

        ActivityFeedbackAdd screen = Robolectric.buildActivity(ActivityFeedbackAdd.class, add.intent).setup().get();
        Screens.await(() -> ReflectionHelpers.getField(screen, "nfb") != null);
        ((EditText) screen.findViewById(R.id.et_title)).setText("路灯不亮");
        ((EditText) screen.findViewById(R.id.et_content)).setText("东门路灯坏了一周。");
        screen.findViewById(R.id.lin_right).performClick();
        Screens.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("路灯不亮", TestBackend.rows("Suggest").get(2).get("Title").getAsString());
        assertEquals("10001", TestBackend.rows("Suggest").get(2).get("PublicUserID").getAsString());

        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        Intent vote = shadowOf(list).getNextStartedActivity();
        assertEquals(CombineCommunityVoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("1", vote.getStringExtra("success"));
    }

    @Test
    public void anEmptySuggestionIsRefused() {
        ActivityFeedbackAdd screen = Robolectric.buildActivity(ActivityFeedbackAdd.class).setup().get();
        Screens.await(() -> ReflectionHelpers.getField(screen, "nfb") != null);
        screen.findViewById(R.id.lin_right).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestBackend.rows("Suggest").size());
    }

    @Test
    public void votesAndNoticesListTheCommunitysOnesAndOneOpens() {
        ActivityVote list = Robolectric.buildActivity(ActivityVote.class,
                new Intent().putExtra("menuName", "投票")).setup().get();
        GridView grid = list.findViewById(R.id.pgv_gridview);
        Screens.await(() -> Forum.count(grid) > 0);
        assertEquals(2, grid.getAdapter().getCount());

        Forum.tap(grid, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityVoteContent.class.getName(), next.getComponent().getClassName());
        ActivityVoteContent content = Robolectric.buildActivity(ActivityVoteContent.class, next).setup().get();
        Screens.await(() -> !text(content, R.id.title).isEmpty());
        assertEquals("是否加装电梯投票", text(content, R.id.title));
        assertEquals("请各位业主对3号楼加装电梯方案投票。", text(content, R.id.content));
    }

    @Test
    public void aVoteThatIsGoneShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVoteContent.class)
                .putExtra("FORUMID", "99").putExtra("forumna", "投票");
        Robolectric.buildActivity(ActivityVoteContent.class, intent).setup();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("投票不存在", ShadowToast.getTextOfLatestToast());
    }
}
