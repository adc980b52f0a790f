package com.telterel.yijiaren.changeCommunity;

import android.app.Activity;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.changeCommunity.activity.CombineCommunityVoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CombineCommunityVoteTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.reset();
        TestUser.login();
    }

    @Test
    public void aVoteIsStoredAndClosesTheScreen() {
        CombineCommunityVoteActivity a = Robolectric.buildActivity(CombineCommunityVoteActivity.class).setup().get();
        a.findViewById(R.id.btn_yes).performClick();
        Screens.await(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, TestBackend.rows("CommunityVote").size());
        assertEquals("30001", TestBackend.rows("CommunityVote").get(0).get("HouseId").getAsString());
    }

    @Test
    public void aSecondVoteFromTheSameHouseIsRefusedAndTheScreenStays() {
        CombineCommunityVoteActivity first = Robolectric.buildActivity(CombineCommunityVoteActivity.class).setup().get();
        first.findViewById(R.id.btn_yes).performClick();
        Screens.await(first::isFinishing);

        CombineCommunityVoteActivity again = Robolectric.buildActivity(CombineCommunityVoteActivity.class).setup().get();
        int calls = backend.requests().size();
        again.findViewById(R.id.btn_yes).performClick();
        Screens.await(() -> backend.requests().size() > calls);
        long until = System.currentTimeMillis() + 500;   // the refusal's answer comes in meanwhile
        Screens.await(() -> System.currentTimeMillis() > until);
        assertFalse(again.isFinishing());
        assertEquals(1, TestBackend.rows("CommunityVote").size());
    }

    @Test
    public void comingBackWithSuccessShowsTheSubmittedHint() {
        CombineCommunityVoteActivity a = Robolectric.buildActivity(CombineCommunityVoteActivity.class,
                CommunityTestUser.extras("success", "1")).setup().get();
        assertTrue(Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("提交成功"));
    }
}
