package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.db.room.entry.IvrEntry;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class ChooserActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static IvrEntry ivr(String id, int serverIndex) {
        return new IvrEntry(id, "", "{\"en\":\"Ivr " + id + "\"}", "", "", "1", "[\"1\"]", "IL", "[\"036660000\"]", "0",
                "", "1", "1", "[]", "", serverIndex);
    }

    @Test
    public void theChosenIvrOpensWithTheDialledNumber() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int server = PreferenceHelper.getServerIndex(PreferenceHelper.getPreferences(app));
        StarPhoneDatabase db = StarPhoneDatabase.Companion.getDatabase(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                db.ivrDao().insertAll(Arrays.asList(ivr("601", server), ivr("602", server)), continuation));
        Intent intent = new Intent(app, ChooserActivity.class)
                .putExtra("com.horizondvp.visualivr.chooser.ivr.ids", new String[]{"601", "602"})
                .putExtra("com.horizondvp.visualivr.chooser.current.real.number", "036660000");
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.list);
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent browser = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
        assertEquals("036660000", browser.getStringExtra("com.horizondvp.visualivr.browser.real.number"));
        assertTrue(chooser.isFinishing());
    }
}
