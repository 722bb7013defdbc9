/*
 * onCreate lets LayoutStubActivity set up first and only then looks up the toolbar, so a layout
 * holding R.id.toolbar must be in place by then; a layout without one gets no action bar. The
 * three content methods all call inflateLayoutStub with the given layout.
 */
package app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.renmera.phoneivr.R;

import app.main.LayoutStubActivity;

/**
 * Screen with a toolbar as its action bar and a back arrow that works like Back. Subclasses set
 * their layout, which holds the toolbar, and may put a content layout into its layout_stub before
 * calling super.onCreate.
 */
@SuppressLint("Registered")
public class ToolbarActivity extends LayoutStubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar is not null here, since setSupportActionBar has just installed
            // the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Puts the content layout in place of the layout_stub ViewStub.
     */
    public void setContentLayout(int layoutResId) {
        inflateLayoutStub(layoutResId);
    }

    public void inflateContent(int layoutResId) {
        inflateLayoutStub(layoutResId);
    }

    public void inflateContentLayout(int layoutResId) {
        inflateLayoutStub(layoutResId);
    }
}
