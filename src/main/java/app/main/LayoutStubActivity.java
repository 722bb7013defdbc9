package app.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;

import app.helpers.LocaleUtils;

/**
 * Activity that applies the stored language and can swap a ViewStub for a chosen layout; it
 * registers no content view of its own.
 */
@SuppressLint("Registered")
public class LayoutStubActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.applyLanguage(newBase));
    }

    /**
     * Inflates a layout in place of the layout_stub ViewStub, if present.
     *
     * @param layoutResId layout ID to replace the ViewStub.
     */
    public void inflateLayoutStub(int layoutResId) {
        inflateStub(layoutResId, R.id.layout_stub);
    }

    /**
     * The stub is replaced on inflate, so a second call with the same id finds nothing and does
     * nothing.
     */
    public void inflateStub(int layoutResId, int stubViewId) {
        final var viewStub = (ViewStub) findViewById(stubViewId);
        if (viewStub != null) {
            viewStub.setLayoutResource(layoutResId);
            viewStub.inflate();
        }
    }

}
