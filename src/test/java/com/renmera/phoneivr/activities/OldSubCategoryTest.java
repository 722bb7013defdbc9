/*
 * Opens a category from the launcher's category tab and walks its screen. The first level lists
 * sub-categories and IVRs. A tapped sub-category replaces the list with its own rows in the same
 * activity. Back returns to the category's rows instead of closing the screen. rows() lays the
 * screen out and reads each row's name from whichever text view the row has, so both kinds of row
 * are counted in one list.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialer.CategoryFragment;
import app.main.Launcher;
import app.main.OldMainActivity;

@RunWith(RobolectricTestRunner.class)
public class OldSubCategoryTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The texts of the rows (category or IVR names) that the category screen now shows. */
    private static List<String> rows(SubCategoryActivity screen) {
        ScreenHost.layOut(screen);
        // The list is looked up in the fragment fr_container now holds, so after a tap the
        // sub-category's list is read and not the one it replaced.
        RecyclerView list = screen.getSupportFragmentManager().findFragmentById(R.id.fr_container)
                .requireView().findViewById(R.id.rv_fragment_sub_category);
        List<String> texts = new ArrayList<>();
        // Only rows laid out within the 1600-pixel screen are children, so a name further down the
        // list is not seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.categoryText);
            // Category rows carry categoryText and IVR rows carry nameText. A row with neither
            // would throw on the line below.
            if (name == null) {
                name = row.findViewById(R.id.nameText);
            }
            texts.add(name.getText().toString());
        }
        return texts;
    }

    @Test
    public void aCategoryListsItsSubCategoriesAndEachIvrOnceAndBackLeavesTheSubCategory() {
        OldMainActivity launcher = Launcher.open().get();
        Launcher.tap(Launcher.tabList(launcher, 2, CategoryFragment.class, R.id.category_rec_view), "Food");
        SubCategoryActivity screen = Robolectric.buildActivity(SubCategoryActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("Food", screen.getSupportActionBar().getTitle().toString());
        List<String> food = rows(screen);
        assertTrue(food.toString(), food.contains("Bakeries"));
        // A small business stands once, though it is in the category's list and in the small businesses' list.
        assertEquals(food.toString(), 1, Collections.frequency(food, "Sea View Restaurant"));

        RecyclerView list = screen.findViewById(R.id.rv_fragment_sub_category);
        // The index from rows() picks the same child here, as both count the laid-out children in
        // order.
        list.getChildAt(food.indexOf("Bakeries")).performClick();
        MainLooper.idleUntil(() -> true);
        assertEquals("Bakeries", screen.getSupportActionBar().getTitle().toString());
        assertEquals(rows(screen).toString(), 1, Collections.frequency(rows(screen), "Corner Bakery"));

        // Back must pop the sub-category and keep the activity open, with the category's own rows
        // shown again.
        screen.onBackPressed();
        MainLooper.idleUntil(() -> true);
        assertFalse(screen.isFinishing());
        assertTrue(rows(screen).contains("Sea View Restaurant"));
    }
}
