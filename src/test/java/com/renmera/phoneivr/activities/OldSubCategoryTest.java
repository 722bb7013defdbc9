package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UserSession;
import app.tasks.MainLoadTask;

@RunWith(RobolectricTestRunner.class)
public class OldSubCategoryTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The texts of the rows (category or IVR names) that the category screen now shows. */
    private static List<String> rows(SubCategoryActivity screen) {
        ScreenHost.layOut(screen);
        RecyclerView list = screen.getSupportFragmentManager().findFragmentById(R.id.fr_container)
                .requireView().findViewById(R.id.rv_fragment_sub_category);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.categoryText);
            if (name == null) {
                name = row.findViewById(R.id.nameText);
            }
            texts.add(name.getText().toString());
        }
        return texts;
    }

    @Test
    public void aCategoryListsItsSubCategoriesAndIvrsAndBackLeavesTheSubCategory() {
        String country = UserSession.countryCode;
        UserSession.countryCode = "IL";
        try {
            // The main screen's load puts the directory into AppData.
            MainLoadTask load = new MainLoadTask(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
            load.execute();
            MainLooper.idleUntil(() -> load.getStatus() == AsyncTask.Status.FINISHED);

            // What the By Industry tab (CategoryFragment) starts for the Food category.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                    .putExtra("id", "5").putExtra("source", "d");
            SubCategoryActivity screen = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
            assertEquals("Food", screen.getSupportActionBar().getTitle().toString());
            List<String> food = rows(screen);
            assertTrue(food.toString(), food.containsAll(List.of("Bakeries", "Sea View Restaurant")));

            RecyclerView list = screen.findViewById(R.id.rv_fragment_sub_category);
            list.getChildAt(food.indexOf("Bakeries")).performClick();
            MainLooper.idleUntil(() -> true);
            assertEquals("Bakeries", screen.getSupportActionBar().getTitle().toString());
            assertTrue(rows(screen).contains("Corner Bakery"));

            screen.onBackPressed();
            MainLooper.idleUntil(() -> true);
            assertFalse(screen.isFinishing());
            assertTrue(rows(screen).contains("Sea View Restaurant"));
        } finally {
            UserSession.countryCode = country;
        }
    }
}
