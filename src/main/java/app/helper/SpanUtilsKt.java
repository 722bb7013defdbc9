/*
 * Builds a clickable text from a string resource, coloured with the accent colour, whose click
 * runs a callback.
 */
package app.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SpanUtilsKt {

    public static final CharSequence makeClickable(Context context, int textId, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        SpannableStringBuilder builder;
        (builder = new SpannableStringBuilder()).append(context.getText(textId), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.accent)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span covers the whole text, from 0 to its length, so any tap on it calls
        // onClick; a TextView delivers those taps only with a movement method such as
        // LinkMovementMethod.
        builder.setSpan(new ClickableSpan() {

            public void onClick(View p0) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                onClick.invoke();

            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Copied into an immutable SpannedString so later changes to the builder cannot reach the
        // returned text.
        return (CharSequence)(new SpannedString((Spanned)builder));
    }

}
