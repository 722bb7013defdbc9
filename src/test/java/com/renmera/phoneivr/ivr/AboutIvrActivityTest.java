package com.renmera.phoneivr.ivr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;
import com.renmera.phoneivr.db.room.entry.IvrEntry;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class AboutIvrActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void showsTheStoredIvrAndMarksItAsFavourite() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int server = PreferenceHelper.getServerIndex(PreferenceHelper.getPreferences(app));
        StarPhoneDatabase db = StarPhoneDatabase.Companion.getDatabase(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> db.ivrDao().insertAll(
                Collections.singletonList(new IvrEntry("100", "", "{\"en\":\"City Services\"}", "", "img/logo/100.png", "4",
                        "[\"4\"]", "IL", "[\"+97235550100\"]", "0", "", "1", "1", "[]", "", server)), continuation));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> db.ivrCategoryDao().insertCategories(
                Collections.singletonList(new IvrCategoryEntry("{\"en\":\"Public services\"}", "4", "0", "", server)), continuation));

        AboutIvrActivity activity = Robolectric.buildActivity(AboutIvrActivity.class,
                new Intent(app, AboutIvrActivity.class).putExtra("ivr_id", "100")).setup().get();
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
