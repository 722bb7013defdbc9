package com.renmera.phoneivr;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shows a screen of the fragment UI as the main activity holds it: in the activity's
 * nav_host_fragment, where BaseFragment.replaceFragment and makeTop put the next one.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    public static AppCompatActivity show(Fragment screen) {
        // The Facebook SDK's start-up provider, which a phone creates as the app starts (Robolectric
        // runs no providers); the sign-in screens register with the SDK.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        FrameLayout host = new FrameLayout(activity);
        host.setId(R.id.nav_host_fragment);
        activity.setContentView(host);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, screen).commitNow();
        return activity;
    }

    /** The screen now in nav_host_fragment, once the main looper has run what is due. */
    public static Fragment current(AppCompatActivity activity) {
        MainLooper.idleUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Lays the window out at phone size, so that lists create their rows. */
    public static void layOut(AppCompatActivity activity) {
        MainLooper.idleUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Taps the link that a screen put into the text as a clickable span. */
    public static void clickLink(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    /** A view of the current screen (the screen it replaced may still be fading out beside it). */
    public static <T extends View> T find(AppCompatActivity activity, int id) {
        return current(activity).requireView().findViewById(id);
    }
}
