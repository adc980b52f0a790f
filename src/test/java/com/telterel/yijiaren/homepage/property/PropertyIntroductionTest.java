package com.telterel.yijiaren.homepage.property;

import android.view.View;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityPropertyIntroduction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PropertyIntroductionTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestUser.login();
    }

    @Test
    public void showsTheCompanyOfTheUsersHouse() {
        ActivityPropertyIntroduction a = Robolectric.buildActivity(ActivityPropertyIntroduction.class).setup().get();
        TextView text = a.findViewById(R.id.textView1);
        Screens.await(() -> text.getText().length() > 0);

        String stored = TestBackend.rows("ManagementCompany").get(0).get("Content").getAsString();
        assertEquals(stored, text.getText().toString());
        assertEquals("物业介绍", ((TextView) a.findViewById(R.id.title_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void aCompanyWithoutPictureHidesTheImage() {
        TestBackend.start().store.live("ManagementCompany").get(0).addProperty("ImgUrl", "");
        ActivityPropertyIntroduction a = Robolectric.buildActivity(ActivityPropertyIntroduction.class).setup().get();
        TextView text = a.findViewById(R.id.textView1);
        Screens.await(() -> text.getText().length() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.imageView1).getVisibility());
    }
}
