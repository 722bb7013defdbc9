/*
 * Stepper widget: bindViews looks up the plus, minus and count children by id and wires their
 * clicks to increment and decrement, which move currentCount one step within minCount..maxCount
 * and show it in the count text. bindViews must run before setCurrentCount or any click, since
 * both write to countText.
 */
package com.renmera.phoneivr.browser.legacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmera.phoneivr.R;

public class CounterView extends ConstraintLayout {

    /**
     * With the defaults (min 1, max 1, current 0), one plus click gives 1, and after that neither
     * button changes the value.
     */
    private int maxCount = 1;
    private int minCount = 1;
    private int currentCount = 0;

    private View minusButton;
    private TextView countText;
    private View plusButton;


    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void increment(View view){
        if (currentCount < maxCount) {
            currentCount++;
            countText.setText(currentCount + "");
        }
    }

    private void decrement(View view){
        if (currentCount > minCount) {
            currentCount--;
            countText.setText(currentCount + "");
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindViews() {
        plusButton = findViewById(R.id.plus);
        minusButton = findViewById(R.id.minus);
        countText = findViewById(R.id.count);

        plusButton.setOnClickListener(this::increment);
        minusButton.setOnClickListener(this::decrement);
    }

    public int getCurrentCount() {
        return currentCount;
    }

    @SuppressLint("SetTextI18n")
    public void setCurrentCount(int currentCount) {
        // Stored as given with no range check; later clicks step from this value.
        this.currentCount = currentCount;
        countText.setText(currentCount + "");
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
}
