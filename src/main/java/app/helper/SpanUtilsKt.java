package app.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.renmera.phoneivr.R;

import kc.o_2;

import xb.x_2;

public final class SpanUtilsKt {

    /**
     * Styles the whole string in the accent colour and makes all of it one clickable span.
     */
    public static final CharSequence makeClickable(Context $this$makeClickable, int textId, jc.a_2<x_2> onClick) {
        o_2.f($this$makeClickable, "<this>");
        o_2.f(onClick, "onClick");
        SpannableStringBuilder builder;
        (builder = new SpannableStringBuilder()).append($this$makeClickable.getText(textId), new ForegroundColorSpan(androidx.core.content.b_2.c($this$makeClickable, R.color.accent)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            public void onClick(View p0) {
                o_2.f(p0, "p0");
                onClick.a();

            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Returns an immutable copy, so callers cannot change the spans.
        return (CharSequence)(new SpannedString((Spanned)builder));
    }

}
