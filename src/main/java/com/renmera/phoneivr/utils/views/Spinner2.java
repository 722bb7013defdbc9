/*
 * Provides a spinner whose selection callbacks can be registered through its own two-method
 * interface, forwarding each call with its arguments unchanged.
 */
package com.renmera.phoneivr.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class Spinner2
        extends Spinner {

    public Spinner2(Context context) {
        super(context);
    }

    public Spinner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener2(ItemSelectedListener listener) {
        // This replaces any listener set earlier through setOnItemSelectedListener, since the
        // spinner keeps only one.
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /**
     * Mirrors AdapterView.OnItemSelectedListener method for method, so an implementation can be
     * passed to setOnItemSelectedListener2.
     */
    public interface ItemSelectedListener {

        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }
}
