/*
 * Resolves theme attributes to color ints or ColorStateLists through MaterialAttributes and mixes
 * colors with the androidx ColorUtils. Each int resolver goes through resolveTypedValueColor,
 * which prefers a referenced color resource and falls back to the raw data word. The OrDefault
 * variants return the default when the attribute is not found, while the others use the throwing
 * resolution of MaterialAttributes. The blend helpers composite one resolved color over another.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Colour resolution utilities for theme attributes.
 */
public class ThemeColorUtils {

    /**
     * Scales the existing alpha instead of replacing it. With color alpha 128, a factor of 255
     * keeps 128, and a factor of 128 gives 128*128/255 = 64 after integer division.
     */
    public static int withAlpha(@ColorInt int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int resolveColorOrDefault(Context context, int attrResId, int defaultColor) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        if (typedValue == null) return defaultColor;
        return resolveTypedValueColor(context, typedValue);
    }

    public static int resolveColorFromAttr(Context context, int attrResId, String fallbackHex) {
        TypedValue typedValue = MaterialAttributes.resolveTypedValueOrThrow(context, attrResId, fallbackHex);
        return resolveTypedValueColor(context, typedValue);
    }

    public static int resolveViewColor(View view, int attrResId) {
        TypedValue typedValue = MaterialAttributes.resolveTypedValueOrThrow(view, attrResId);
        return resolveTypedValueColor(view.getContext(), typedValue);
    }

    public static int resolveViewColorOrDefault(View view, int attrResId, int defaultColor) {
        return resolveColorOrDefault(view.getContext(), attrResId, defaultColor);
    }

    public static ColorStateList resolveColorStateList(Context context, int attrResId) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        if (typedValue == null) return null;
        
        // A resource reference is loaded as a state list. Otherwise a non-zero inline color
        // becomes a single-color list. An inline value of 0, which is fully transparent, gives
        // null, just as a missing attribute does.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    public static boolean isLightColor(@ColorInt int color) {
        // Transparent never counts as light. Any other color is light only when its relative
        // luminance is above 0.5, so white at 1.0 qualifies.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeOver(int background, int foreground) {
        // compositeColors takes the foreground first, so the arguments are swapped here to keep
        // background-first order for callers.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendWithAlpha(int value, int color, float ratio) {
        // The overlay's alpha is scaled by ratio before compositing over value. An opaque overlay
        // with ratio 0.25 gets alpha round(255*0.25) = 64.
        return compositeOver(value, ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * ratio)));
    }

    public static int blendViewColors(View view, int firstAttr, int secondAttr, float ratio) {
        // The first attribute is the background and the second is the overlay, which ratio fades.
        return blendWithAlpha(resolveViewColor(view, firstAttr), resolveViewColor(view, secondAttr), ratio);
    }

    /**
     * A resource reference is resolved through ContextCompat; when there is none, data already
     * holds the color and is returned as is.
     */
    private static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
