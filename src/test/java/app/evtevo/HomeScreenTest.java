package app.evtevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainActivity;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void homeShowsTheCountrysPopularIvrsAndATapOpensOne() {
        MainActivity activity = NewUi.startHome("US");
        NewUi.idleUntil(() -> {
            RecyclerView row = activity.findViewById(R.id.popular_ivr_list);
            return row != null && row.getChildCount() == 2;
        });
        RecyclerView row = activity.findViewById(R.id.popular_ivr_list);
        Set<String> names = new HashSet<>();
        View bank = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            String name = ((TextView) row.getChildAt(i).findViewById(R.id.ivr_name)).getText().toString();
            names.add(name);
            if (name.equals("First National Bank")) bank = row.getChildAt(i);
        }
        assertEquals(Set.of("First National Bank", "Mobile USA"), names);

        bank.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
        assertEquals("201", browser.getStringExtra("com.horizondvp.visualivr.browser.data"));
    }
}
