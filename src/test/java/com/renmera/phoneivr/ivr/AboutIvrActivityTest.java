package com.renmera.phoneivr.ivr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.main.Launcher;

@RunWith(RobolectricTestRunner.class)
public class AboutIvrActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aRowsInfoIconShowsTheIvrAndMarksItAsFavourite() {
        AboutIvrActivity activity = Robolectric.buildActivity(AboutIvrActivity.class,
                Launcher.tapDiscoverRow("City Services", true)).setup().get();
        MainLooper.idleUntil(() -> activity.findViewById(R.id.ivr_name) != null
                && "City Services".contentEquals(((TextView) activity.findViewById(R.id.ivr_name)).getText()));
        assertEquals("City Services", ((TextView) activity.findViewById(R.id.ivr_name)).getText().toString());
        assertEquals("Public services", ((TextView) activity.findViewById(R.id.ivr_category)).getText().toString());
        assertEquals(activity.getString(R.string.OSSN) + " +97235550100",
                ((TextView) activity.findViewById(R.id.ivr_ossn)).getText().toString());

        ImageView favourite = activity.findViewById(R.id.favorite);
        favourite.performClick();
        MainLooper.idleUntil(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.ic_32_star_full);
        assertEquals(R.drawable.ic_32_star_full, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }
}
