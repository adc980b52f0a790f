package com.telterel.yijiaren.activityforum;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.activityforum.activity.ActivityForumPage;
import com.telterel.yijiaren.activityforum.activity.ActivityForumWeb;
import com.telterel.yijiaren.activityforum.activity.ActivityForumpageContent;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.activityforum.choiceness.ChoicenessActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumListTest {

    @Before
    public void setUp() {
        Forum.login();
    }

    private static Intent board(Class<?> screen, String typeId) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("title", typeId).putExtra("forumna", "邻里").putExtra("AllowNew", "1");
    }

    @Test
    public void theBoardListsItsCommunitysPostsNewestFirstAndOpensOne() {
        ActivityForumPage activity = Robolectric.buildActivity(ActivityForumPage.class,
                board(ActivityForumPage.class, "1")).setup().get();
        GridView grid = activity.findViewById(R.id.pgv_gridview);
        Screens.await(() -> Forum.count(grid) > 0);

        // board 1 of community 40001: posts 3, 2, 1 (post 5 is another community's)
        assertEquals(3, grid.getAdapter().getCount());
        TextView title = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView2);
        assertEquals("小区绿化改造公示", title.getText().toString());

        Forum.tap(grid, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityForumpageContent.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("FORUMID"));
    }

    @Test
    public void pullingUpLoadsTheNextPostsAndPullingDownStartsOver() {
        for (int i = 101; i <= 112; i++) {
            JsonObject post = TestBackend.rows("Forum").get(0);
            post.addProperty("Id", String.valueOf(i));
            post.addProperty("Title", "帖子" + i);
            post.add("Images", new JsonArray());
            TestBackend.start().store.insert("Forum", post);
        }
        ActivityForumPage activity = Robolectric.buildActivity(ActivityForumPage.class,
                board(ActivityForumPage.class, "1")).setup().get();
        GridView grid = activity.findViewById(R.id.pgv_gridview);
        PullToRefreshLayout layout = activity.findViewById(R.id.refresh_view);
        Screens.await(() -> Forum.count(grid) == 10);

        Forum.pull(layout, false);
        Screens.await(() -> Forum.count(grid) == 15);
        PageBean last = (PageBean) grid.getAdapter().getItem(14);
        assertEquals("1", last.getId());

        // nothing after the last post: the list stays as it is
        Forum.pull(layout, false);
        Screens.await(() -> !(Boolean) ReflectionHelpers.getField(activity, "isLoading"));
        assertEquals(15, grid.getAdapter().getCount());

        Forum.pull(layout, true);
        Screens.await(() -> Forum.count(grid) == 10);
        assertEquals("112", ((PageBean) grid.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aPostWithALinkOpensInTheWebScreenAndOthersInTheReader() {
        ChoicenessActivity activity = Robolectric.buildActivity(ChoicenessActivity.class,
                board(ChoicenessActivity.class, "1")).setup().get();
        ListView list = activity.findViewById(R.id.plv_listview);
        Screens.await(() -> Forum.count(list) == 3);

        Forum.tap(list, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityForumWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/green.html", ((PageBean) web.getSerializableExtra("page")).getLink_Url());

        Forum.tap(list, 1);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityForumpageContent.class.getName(), reader.getComponent().getClassName());
        assertEquals("2", reader.getStringExtra("FORUMID"));
    }

    @Test
    public void aBoardWithoutPostsShowsItsEmptyNotice() {
        ActivityForumPage activity = Robolectric.buildActivity(ActivityForumPage.class,
                board(ActivityForumPage.class, "9")).setup().get();
        Screens.await(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == android.view.View.VISIBLE);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
    }
}
