package com.telterel.yijiaren.setting;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.setting.activity.UserHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserHelpActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void listsTheHelpEntriesThatTheServerStores() {
        UserHelpActivity activity = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.public_gridview);
        Screens.await(() -> grid.getAdapter() != null);

        // three stored entries, padded to an even count for the two columns
        assertEquals(4, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        String stored = TestBackend.rows("UserHelp").get(0).get("TypeName").getAsString();
        assertEquals(stored, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
