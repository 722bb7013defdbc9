/*
 * Opens the IVR page, taps its "navigation" element and feeds the intent it starts into a new
 * NavigationActivity. The office screen must stay open and show the first office's address, plus a
 * list holding both offices.
 */
package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.action.IvrPage;

/** The IVR page's "Our offices" button opens the branch map with the first office and the list of all. */
@RunWith(RobolectricTestRunner.class)
public class NavigationOfficesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theOfficesOfTheActionAreShown() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        IvrPage.click(screen, "navigation");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The recorded intent is passed whole, so the office screen gets the extras the IVR page
        // put on it.
        NavigationActivity offices = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();

        // A finishing screen would mean it rejected the extras it was given.
        assertFalse(offices.isFinishing());
        assertEquals("1 Main St", ((TextView) offices.findViewById(R.id.address)).getText().toString());
        RecyclerView list = offices.findViewById(R.id.branches);
        // The RecyclerView creates child rows only once it is measured and laid out; without these
        // calls getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row shows the office name in text1 and its address in text2.
        assertEquals("City hall", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("9 Hill Rd", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }
}
