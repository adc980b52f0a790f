package com.telterel.yijiaren.activityforum;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.activityforum.activity.ActivityForumPage;
import com.telterel.yijiaren.activityforum.activity.ActivityForumPageAdd;
import com.telterel.yijiaren.activityforum.activity.ActivityForumpageContent;
import com.telterel.yijiaren.activityforum.collection.ActivityCollctionPage;
import com.telterel.yijiaren.activityforum.collection.ActivityCollectionContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    @Before
    public void setUp() {
        Forum.login();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityForumpageContent read(String forumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityForumpageContent.class)
                .putExtra("FORUMID", forumId).putExtra("forumna", "邻里").putExtra("AllowNew", "1");
        ActivityForumpageContent a = Robolectric.buildActivity(ActivityForumpageContent.class, intent).setup().get();
        Screens.await(() -> !text(a, R.id.title).isEmpty());
        return a;
    }

    /** Opens the comment box from the reader's comment button; returns its text field. */
    private static PopupWindow commentBox(ActivityForumpageContent a) {
        a.findViewById(R.id.collection).performClick();
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static long comments(String forumId) {
        return TestBackend.rows("ForumComment").stream()
                .filter(c -> c.get("ForumId").getAsString().equals(forumId)).count();
    }

    @Test
    public void thePostShowsWithItsCommentsAndANewCommentJoinsThem() {
        ActivityForumpageContent a = read("1");
        assertEquals("周末小区跳蚤市场", text(a, R.id.title));
        assertEquals("张伟", text(a, R.id.username));
        ListView list = a.findViewById(R.id.listViewc);
        Screens.await(() -> Forum.count(list) == 2);

        PopupWindow box = commentBox(a);
        ((EditText) box.getContentView().findViewById(R.id.editText1)).setText("我带两箱旧书");
        box.getContentView().findViewById(R.id.button1).performClick();
        Screens.await(() -> list.getAdapter().getCount() == 3);

        assertEquals(3, comments("1"));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("我带两箱旧书", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefusedAndNotSent() {
        ActivityForumpageContent a = read("1");
        PopupWindow box = commentBox(a);
        box.getContentView().findViewById(R.id.button1).performClick();

        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, comments("1"));
    }

    @Test
    public void aLikeCountsOnceAndTheNextReaderSeesIt() {
        ActivityForumpageContent a = read("1");
        a.findViewById(R.id.ll_good_point).performClick();
        Screens.await(() -> text(a, R.id.tv_good_point).equals("点赞(4)"));
        assertEquals("4", TestBackend.rows("Forum").get(0).get("ClickALike").getAsString());

        // the same user again: the server refuses a second like
        ActivityForumpageContent b = read("1");
        assertEquals("4", text(b, R.id.good_num));
        ReflectionHelpers.callInstanceMethod(b, "onClick",
                ReflectionHelpers.ClassParameter.from(View.class, b.findViewById(R.id.ll_good_point)));
        assertEquals(1, TestBackend.rows("ForumLike").size());
    }

    @Test
    public void collectingAddsThePostToMyCollectionAndAgainTakesItBack() {
        ActivityForumpageContent a = read("2");
        a.findViewById(R.id.comment).performClick();
        Screens.await(() -> TestBackend.rows("ForumCollection").size() == 1);
        assertTrue(ShadowToast.showedToast("收藏"));

        ActivityCollctionPage mine = Robolectric.buildActivity(ActivityCollctionPage.class).setup().get();
        GridView grid = mine.findViewById(R.id.pgv_gridview);
        Screens.await(() -> Forum.count(grid) == 1);
        Forum.tap(grid, 0);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivityCollectionContent.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("FORUMID"));

        ActivityCollectionContent content = Robolectric.buildActivity(ActivityCollectionContent.class, next).setup().get();
        Screens.await(() -> text(content, R.id.title).equals("谁家的猫走丢了"));

        a.findViewById(R.id.comment).performClick();
        Screens.await(() -> TestBackend.rows("ForumCollection").isEmpty());
        assertTrue(ShadowToast.showedToast("取消收藏"));
    }

    @Test
    public void anEmptyCollectionLeftAndReturnedToIsNotLeftLoading() {
        ActivityController<ActivityCollctionPage> mine = Robolectric.buildActivity(ActivityCollctionPage.class).setup();
        Screens.await(() -> mine.get().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        mine.pause().stop().restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPublishedTopicShowsFirstInItsBoard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityForumPageAdd.class)
                .putExtra("typeid", "1").putExtra("forumna", "邻里");
        ActivityForumPageAdd add = Robolectric.buildActivity(ActivityForumPageAdd.class, intent).setup().get();
        Screens.await(() -> ReflectionHelpers.getField(add, "nfb") != null);

        ((EditText) add.findViewById(R.id.et_title)).setText("周日拼车去郊区");
        add.findViewById(R.id.lin_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_content)).setText("早上八点东门出发，还有两个座位。");
        add.findViewById(R.id.lin_right).performClick();
        Screens.await(add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        Intent board = new Intent(RuntimeEnvironment.getApplication(), ActivityForumPage.class)
                .putExtra("title", "1").putExtra("forumna", "邻里").putExtra("AllowNew", "1");
        ActivityForumPage page = Robolectric.buildActivity(ActivityForumPage.class, board).setup().get();
        GridView grid = page.findViewById(R.id.pgv_gridview);
        Screens.await(() -> Forum.count(grid) == 4);
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView2);
        assertEquals("周日拼车去郊区", first.getText().toString());
        assertTrue(TestBackend.rows("Forum").stream().anyMatch(f -> f.get("Title").getAsString().equals("周日拼车去郊区")
                && f.get("PublicUserID").getAsString().equals("10001")));
    }
}
