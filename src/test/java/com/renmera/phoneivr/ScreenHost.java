/*
 * Gives an activity's window a fixed 480 by 1600 pixel measure and layout, as a phone's display
 * would, so that RecyclerViews create and bind their visible rows for the tests to read.
 */
package com.renmera.phoneivr;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lays a screen's window out at phone size for the tests, as a phone's display would.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    /** Lays the window out at phone size, so that lists create their rows. */
    public static void layOut(AppCompatActivity activity) {
        MainLooper.idleUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force these sizes, whatever size the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }
}
