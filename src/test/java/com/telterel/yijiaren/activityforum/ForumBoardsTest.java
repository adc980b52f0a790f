package com.telterel.yijiaren.activityforum;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.activityforum.activity.ActivityForumWeb;
import com.telterel.yijiaren.activityforum.activity.ActivityForumpageContent;
import com.telterel.yijiaren.activityforum.circleneighborhood.CircleneighborhoodActivity;
import com.telterel.yijiaren.activityforum.newsheadlines.Card;
import com.telterel.yijiaren.activityforum.newsheadlines.NewsHeadlinesActivity;
import com.telterel.yijiaren.activityforum.warmmoment.WarmMomentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The other boards of job 1: neighbourhood circle, warm moments and news headlines. */
@RunWith(RobolectricTestRunner.class)
public class ForumBoardsTest {

    @Before
    public void setUp() {
        Forum.login();
    }

    private static Intent board(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("title", "1").putExtra("forumna", "邻里").putExtra("AllowNew", "1");
    }

    @Test
    public void theNeighbourhoodCircleListsTheBoardAndALinkOpensInTheWebScreen() {
        CircleneighborhoodActivity a = Robolectric.buildActivity(CircleneighborhoodActivity.class,
                board(CircleneighborhoodActivity.class)).setup().get();
        GridView grid = a.findViewById(R.id.pgv_gridview);
        Screens.await(() -> Forum.count(grid) == 3);
        Forum.tap(grid, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityForumWeb.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void warmMomentsListTheBoardWithTheirCommentCounts() {
        WarmMomentActivity a = Robolectric.buildActivity(WarmMomentActivity.class,
                board(WarmMomentActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.plv_listview);
        Screens.await(() -> Forum.count(list) == 3);
        TextView count = list.getAdapter().getView(2, null, list).findViewById(R.id.comment_num);
        assertEquals("(2)", count.getText().toString());
        Forum.tap(list, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityForumpageContent.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("FORUMID"));
    }

    @Test
    public void newsHeadlinesGroupTheBoardIntoCardsOfAHeadAndUpToThreeMore() {
        NewsHeadlinesActivity a = Robolectric.buildActivity(NewsHeadlinesActivity.class,
                board(NewsHeadlinesActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.plv_listview);
        Screens.await(() -> Forum.count(list) == 1);
        Card card = (Card) list.getAdapter().getItem(0);
        assertEquals("小区绿化改造公示", card.getTitle());
        assertEquals(2, card.getSubCards().size());
        assertEquals("1", card.getSubCards().get(1).getId());

        // the head post has a link: it opens in the web screen
        Forum.tap(list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityForumWeb.class.getName(), next.getComponent().getClassName());
    }
}
