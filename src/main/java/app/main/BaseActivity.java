/*
 * Base activity that attaches the context returned by LocaleUtils.applyLanguage, shows a base
 * layout and tints both system bars with the primary colour. Subclasses swap their content into
 * the layout_stub ViewStub. onCreate must run before inflateLayoutStub, because the stub exists
 * only once the base layout is set.
 */
package app.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewStub;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.renmera.phoneivr.R;

import app.helpers.LocaleUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wrapping happens before super, so this activity's resource lookups go through the
        // returned context.
        super.attachBaseContext(LocaleUtils.applyLanguage(newBase));
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_activity_layout);
        var window = getWindow();
        // The ObjectAnimator sets statusBarColor by property name, fading from the current colour
        // to primary in ARGB space; nothing starts if the bar already has that colour.
        animateStatusBarColor(window, getColor(R.color.primary));
        window = getWindow();
        animateNavigationBarColor(window, getColor(R.color.primary));
        getWindow().setBackgroundDrawableResource(R.color.primary);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light appearance makes the system draw dark icons in both bars.
        windowInsetsController.setAppearanceLightStatusBars(true);
        windowInsetsController.setAppearanceLightNavigationBars(true);
    }

    private void animateStatusBarColor(
            Window window,
            final int end
    ) {
        if (window.getStatusBarColor() == end) {
            return;
        }
        ObjectAnimator.ofArgb(window, "statusBarColor", end).start();
    }

    private void animateNavigationBarColor(
            Window window,
            final int end
    ) {
        if (window.getNavigationBarColor() == end) {
            return;
        }
        ObjectAnimator.ofArgb(window, "navigationBarColor", end).start();
    }

    private void inflateStub(int layoutResId, int stubViewId) {
        final var viewStub = (ViewStub) findViewById(stubViewId);
        if (viewStub != null) {
            viewStub.setLayoutResource(layoutResId);
            // ViewStub.inflate replaces the stub in its parent, so a stub inflates once; later
            // calls with the same id find nothing and do nothing.
            viewStub.inflate();
        }
    }

    public final void inflateLayoutStub(int layoutResId) {
        inflateStub(layoutResId, R.id.layout_stub);
    }
}
