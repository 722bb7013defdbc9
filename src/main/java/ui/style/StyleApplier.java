/*
 * Reads a JSON object of CSS-like style keys and applies each one to an Android view that sits in
 * a ConstraintLayout and implements ViewStyler. applyStyle is the entry point and runs the private
 * apply methods in a fixed order. Each method returns early when its key is absent or empty.
 * Otherwise it parses the string, stores the result in a field and passes it to the view's layout
 * params or to a ViewStyler method. Most fields keep their last values across calls, so per-side
 * padding, font style and font weight combine with earlier settings. float and vertical-alignment
 * only fill gravity and verticalAlignment, and the image URL reaches the view later through
 * applyImage.
 */
package ui.style;

import app.helpers.AppHelper;
import app.ui.ViewState;
import app.ui.ViewStyler;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmera.phoneivr.Definitions;

import org.json.JSONObject;

/**
 * Most fields are not reset between applyStyle calls, so reusing one instance on another view
 * carries over padding sides, font settings and stored values; only the proportion flags are
 * cleared after use.
 */
public class StyleApplier {

    /**
     * Width in pixels from a 'px' value, or WRAP_CONTENT after 'auto'. It is zeroed for percentage
     * widths here and for proportion widths in applyProportions, so together with widthPercent it
     * shows which mode was applied last.
     */
    public float widthPx = 0;

    /**
     * Percentage as written, for example 50 for '50%'; 'px' and 'auto' widths set it back to 0.
     */
    public float widthPercent = 0F;
    /**
     * Proportion from a 'prop' width, held with hasWidthProportion until applyProportions turns it
     * into a dimension ratio and clears the flag.
     */
    private float widthProportion = 0F;
    private boolean hasWidthProportion = false;

    /**
     * Height counterparts of the width fields, filled by applyHeight; proportion heights are
     * consumed by applyProportions.
     */
    public float heightPx = 0;
    public float heightPercent = 0F;
    private float heightProportion = 0F;
    private boolean hasHeightProportion = false;
    public String imageUrl = "";

    /**
     * Alpha is 1 out of 255, so the default white is almost fully transparent until
     * background-color replaces it.
     */
    private int backgroundColor = Color.argb(1, 255, 255, 255);
    public int borderColor = Color.argb(255, 255, 255, 255);

    /**
     * Set from the border-width key and passed to ViewStyler.setCornerRadius.
     */
    public int borderWidth = 0; //TODO this is radius
    /**
     * Set from the border-radius key and passed to ViewStyler.setBorderWidth.
     */
    public int borderRadius = 0; //TODO this is the width

    private float opacity = 1f;

    /**
     * Near-transparent black by default (alpha 1 of 255) until a color key is applied.
     */
    private int textColor = Color.argb(1, 0, 0, 0);
    private String content = "";

    // --- Padding ---
    private int paddingAll   = 0;
    /**
     * Kept between calls so each single-side setter can send all four sides to setPaddingRelative
     * again; left and right fill the start and end slots.
     */
    private int paddingLeft   = 0;
    private int paddingTop   = 0;
    private int paddingRight  = 0;
    private int paddingBottom = 0;

    // --- Margin ---
    private int marginAll    = AppHelper.dpToPx(1);
    /**
     * Start at 1 run through dpToPx; the per-side fields mirror what was last written to the
     * layout params.
     */
    private int marginLeft   = AppHelper.dpToPx(1);
    private int marginTop    = AppHelper.dpToPx(1);
    private int marginRight  = AppHelper.dpToPx(1);
    private int marginBottom = AppHelper.dpToPx(1);

    // 1 = left, 2 = center, 3 = right
    public int gravity = 2;
    // 1 = top, 2 = centre, 3 = bottom
    public int verticalAlignment = 2;

    /**
     * Last speed, direction and font values; the font setters read family, style and weight back,
     * so a later key combines with earlier ones.
     */
    private float speed = 3F;
    private String direction = "left";
    private String fontFamily = "sans-serif";
    /**
     * The default goes through dpToPx, but a font-size key is passed as the bare number with no
     * conversion.
     */
    private int fontSize = AppHelper.dpToPx(17);
    private int fontStyle = Typeface.NORMAL;
    private int fontWeight = Typeface.NORMAL;

    private final StyleKeys keys = StyleKeys.getInstance();
    /**
     * Last object from background-gradient, passed as is to ViewStyler.applyGradient.
     */
    private JSONObject gradientJson;

    /**
     * Only values containing 'px' are used. For '8px' the text before the first 'px' parses to 8
     * and runs through dpToPx, then all four sides are sent again, so sides set earlier are kept.
     */
    private void applyPaddingTop(View v, JSONObject style) {
        if (!style.has(keys.paddingTopKey)) return;
        String val = style.optString(keys.paddingTopKey, "");
        if (val.equals("") || !val.contains("px")) return;
        paddingTop = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        v.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Speed is parsed as a float with no unit; the view must implement ViewStyler or the cast
     * throws ClassCastException.
     */
    private void applySpeed(View v, JSONObject style) {
        if (!style.has(keys.speedKey)) return;
        String val = style.optString(keys.speedKey, "");
        if (val.equals("")) return;
        speed = AppHelper.parseFloatTwoDecimals(val);
        ((ViewStyler)v).setViewSpeed(speed);
    }

    /**
     * Non-empty content replaces the view text; an empty value leaves the previous text in place.
     */
    private void applyContent(View v, JSONObject style) {
        if (!style.has(keys.contentKey)) return;
        String val = style.optString(keys.contentKey, "");
        if (val.equals("")) return;
        content = val;
        ((ViewStyler)v).setViewText(content);
    }

    /**
     * Only records the mode in verticalAlignment. Matching is by substring in the order top,
     * centre, bottom, and a value containing none of these words keeps the previous mode.
     */
    private void applyVerticalAlignment(JSONObject style) {
        if (!style.has(keys.verticalAlignmentKey)) return;
        String val = style.optString(keys.verticalAlignmentKey, "");
        if (val.equals("")) return;
        if (val.contains("top"))         verticalAlignment = 1;
        else if (val.contains("centre")) verticalAlignment = 2;
        else if (val.contains("bottom")) verticalAlignment = 3;
    }

    /**
     * Requires the view's layout params to be ConstraintLayout.LayoutParams. The unit is picked by
     * substring in the order %, px, prop, auto, and a value matching none still sends the
     * unchanged params back.
     */
    private void applyWidth(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.widthKey)) return;
        String val = style.optString(keys.widthKey, "");

        // '50%' gives widthPercent 50, width 0 (match constraint) and a percent factor of 0.5.
        if (val.contains("%")) {
            widthPx = 0;
            widthPercent = AppHelper.parseFloatTwoDecimals(val.substring(0, val.indexOf("%")));
            params.width = 0;
            params.matchConstraintPercentWidth = widthPercent / 100f;
            // At exactly 100 the width becomes UNSET instead of match constraint, while the factor
            // stays 1.0.
            if (widthPercent == 100) {
                params.width = ConstraintLayout.LayoutParams.UNSET;
            }
        } else if (val.contains("px")) {
            widthPercent = 0;
            widthPx = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
            params.width = (int) widthPx;
        } else if (val.contains("prop")) {
            widthProportion = AppHelper.parseFloatTwoDecimals(val.substring(0, val.indexOf("prop")));
            hasWidthProportion = true;
        } else if (val.contains("auto")) {
            widthPercent = 0;
            widthPx = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params.width = (int) widthPx;
            params.constrainedWidth = true;
        }

        v.setLayoutParams(params);
    }

    /**
     * Must run after applyWidth and applyHeight, which set the flags. A '150prop' width gives the
     * ratio '150:100' and a '50prop' height gives '100:50'; the (int) cast drops any fraction. If
     * both are set, the height ratio overwrites the width ratio because it is assigned last.
     */
    private void applyProportions(View v)
    {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (hasWidthProportion)
        {
            widthPx = 0;
            params.width = 0;
            params.dimensionRatio = (int) widthProportion + ":100";
            // Clearing the flag stops a later applyStyle call without a prop value from applying
            // the old ratio again.
            hasWidthProportion = false;
        }
        if (hasHeightProportion)
        {
            heightPx = 0;

            params.height = 0;
            params.dimensionRatio = "100:" + (int) heightProportion;

            hasHeightProportion = false;
        }
        v.setLayoutParams(params);
    }

    /**
     * The color text is parsed by AppHelper.parseColor, and the result is passed to ViewStyler
     * together with the view itself.
     */
    private void applyBackgroundColor(View v, JSONObject style) {
        if (!style.has(keys.backgroundColorKey)) return;
        String val = style.optString(keys.backgroundColorKey, "");
        if (val.equals("")) return;

        backgroundColor = AppHelper.parseColor(val);
        ((ViewStyler)v).setBackgroundColor(v, backgroundColor);
    }

    /**
     * optJSONObject gives null when the value is not an object, such as a plain string, so such
     * values are ignored.
     */
    private void applyBackgroundGradient(View v, JSONObject style) {
        if (!style.has(keys.backgroundGradientKey)) return;
        JSONObject val = style.optJSONObject(keys.backgroundGradientKey);
        if (val == null) return;

        gradientJson = val;
        ((ViewStyler)v).applyGradient(v, gradientJson);
    }

    private void applyBorderColor(View v, JSONObject style) {
        if (!style.has(keys.borderColorKey)) return;
        String val = style.optString(keys.borderColorKey, "");
        if (val.equals("")) return;

        borderColor = AppHelper.parseColor(val);
        ((ViewStyler)v).setBorderColor(v, borderColor);
    }

    /**
     * When the value contains 'px' its last two characters are removed, so '6px' becomes 6; a
     * value without 'px' is parsed whole. The result goes through dpToPx and on to setBorderWidth.
     */
    private void applyBorderRadius(View v, JSONObject style) {
        if (!style.has(keys.borderRadiusKey)) return;
        String val = style.optString(keys.borderRadiusKey, "");
        if (val.equals("")) return;

        if (val.contains("px")) {
            val = val.substring(0, val.length() - 2);
        } else if (val.length() <= 0) {
            return;
        }
        borderRadius = AppHelper.dpToPx(AppHelper.parseIntOrZero(val));
        ((ViewStyler)v).setBorderWidth(v, borderRadius);
    }

    /**
     * Parses the same way as border-radius; the result is stored in borderWidth and passed to
     * setCornerRadius.
     */
    private void applyBorderWidth(View v, JSONObject style) {
        if (!style.has(keys.borderWidthKey)) return;
        String val = style.optString(keys.borderWidthKey, "");
        if (val.equals("")) return;

        if (val.contains("px")) {
            val = val.substring(0, val.length() - 2);
        } else if (val.length() <= 0) {
            return;
        }
        borderWidth = AppHelper.dpToPx(AppHelper.parseIntOrZero(val));
        ((ViewStyler)v).setCornerRadius(v, borderWidth);
    }

    /**
     * Parsed with AppHelper.parseColor and sent to the view as its text color.
     */
    private void applyTextColor(View v, JSONObject style) {
        if (!style.has(keys.colorKey)) return;
        String val = style.optString(keys.colorKey, "");
        if (val.equals("")) return;
        textColor = AppHelper.parseColor(val);
        ((ViewStyler)v).setViewColor(textColor);
    }

    /**
     * The comparison is exact and case-sensitive, so 'Left' maps to 2.
     */
    private void applyDirection(View v, JSONObject style) {
        if (!style.has(keys.directionKey)) return;
        String val = style.optString(keys.directionKey, "");
        if (val.equals("")) return;
        direction = val;
        // 1 = left, 2 = any other direction
        ((ViewStyler)v).setViewDirection(
            direction.equals("left") ? 1 : 2
        );
    }

    /**
     * The family is stored first so the style and weight setters that run after it use the new
     * family; the view call passes the current fontStyle.
     */
    private void applyFontFamily(View v, JSONObject style) {
        if (!style.has(keys.fontFamilyKey)) return;
        String val = style.optString(keys.fontFamilyKey, "");
        if (val.equals("")) return;
        fontFamily = val;
        ((ViewStyler)v).setFontWeight(fontFamily, fontStyle);
    }

    /**
     * '14pt' loses its last two characters and 14 is passed on unconverted; unlike the px handlers
     * there is no dpToPx step.
     */
    private void applyFontSize(View v, JSONObject style) {
        if (!style.has(keys.fontSizeKey)) return;
        String val = style.optString(keys.fontSizeKey, "");
        if (val.equals("")) return;
        if (val.contains("pt")) {
            val = val.substring(0, val.length() - 2);
        } else if (val.length() <= 0) {
            return;
        }
        fontSize = AppHelper.parseIntOrZero(val);
        ((ViewStyler)v).setViewFontSize(fontSize);
    }

    /**
     * 'italic' after a bold weight requests BOLD_ITALIC, while 'normal' passes NORMAL whatever the
     * weight. A value containing neither word changes nothing.
     */
    private void applyFontStyle(View v, JSONObject style) {
        if (!style.has(keys.fontStyleKey)) return;
        String val = style.optString(keys.fontStyleKey, "");
        if (val.equals("")) return;
        if (val.contains("normal")) {
            fontStyle = Typeface.NORMAL;
            ((ViewStyler)v).setFontFamily(fontFamily, fontStyle);
        } else if (val.contains("italic")) {
            fontStyle = Typeface.ITALIC;
            if (fontWeight == Typeface.BOLD) {
                ((ViewStyler)v).setFontFamily(fontFamily, Typeface.BOLD_ITALIC);
                return;
            }
            ((ViewStyler)v).setFontFamily(fontFamily, fontStyle);
        }
    }

    /**
     * Runs after applyFontStyle in applyStyle, so a style with both 'italic' and 'bold' ends with
     * BOLD_ITALIC through the check on fontStyle.
     */
    private void applyFontWeight(View v, JSONObject style) {
        if (!style.has(keys.fontWeightKey)) return;
        String val = style.optString(keys.fontWeightKey, "");
        if (val.equals("")) return;
        if (val.contains("normal")) {
            // "normal" here keeps any italic that was applied earlier on the view.
            fontWeight = Typeface.NORMAL;
            ((ViewStyler)v).setFontFamily(fontFamily, fontStyle);
        } else if (val.contains("bold")) {
            fontWeight = Typeface.BOLD;
            if (fontStyle == Typeface.ITALIC) {
                ((ViewStyler)v).setFontStyle(fontFamily, Typeface.BOLD_ITALIC);
            } else {
                ((ViewStyler)v).setFontStyle(fontFamily, fontWeight);
            }
        }
    }

    /**
     * Same unit rules as applyWidth, except that an empty value returns early, 100% keeps height
     * 0, and 'auto' also clears the percent factor.
     */
    private void applyHeight(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.heightKey)) return;
        String val = style.optString(keys.heightKey, "");
        if (val.equals("")) return;

        if (val.contains("%")) {
            heightPx = 0;
            heightPercent = AppHelper.parseFloatTwoDecimals(val.substring(0, val.indexOf("%")));
            params.height = 0;
            params.matchConstraintPercentHeight = heightPercent / 100f;
        } else if (val.contains("px")) {
            heightPercent = 0;
            heightPx = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
            params.height = (int) heightPx;
        } else if (val.contains("prop")) {
            heightProportion = AppHelper.parseFloatTwoDecimals(val.substring(0, val.indexOf("prop")));
            hasHeightProportion = true;
        } else if (val.contains("auto")) {
            heightPercent = 0;
            heightPx = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params.height = (int) heightPx;
            params.constrainedHeight = true;
            params.matchConstraintPercentHeight = 0f;
        }

        v.setLayoutParams(params);
    }

    /**
     * Only records gravity for other code to read; no view call is made, and 'right' is checked
     * before 'center'.
     */
    private void applyFloat(JSONObject style) {
        if (!style.has(keys.floatKey)) return;
        String val = style.optString(keys.floatKey, "");
        if (val.equals("")) return;
        if (val.contains("left"))        gravity = 1;
        else if (val.contains("right"))  gravity = 3;
        else if (val.contains("center")) gravity = 2;
    }

    /**
     * The relative path is joined to the base URL picked by Definitions.urlIndex; the view is not
     * touched until applyImage.
     */
    private void applyImageUrl(JSONObject style) {
        if (!style.has(keys.imageUrlKey)) return;
        String val = style.optString(keys.imageUrlKey, "");
        if (val.equals("")) return;
        imageUrl = Definitions.baseUrls[Definitions.urlIndex] + val;
    }

    /**
     * One px value sets all four sides and every margin field, so single-side margins applied
     * after it change only their own side.
     */
    private void applyMargin(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.marginKey)) return;
        String val = style.optString(keys.marginKey, "");
        if (val.equals("") || !val.contains("px")) return;
        int m = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        marginAll = marginLeft = marginRight = marginTop = marginBottom = m;
        params.topMargin = m;
        params.bottomMargin = m;
        params.setMarginStart(marginLeft); params.setMarginEnd(marginRight);
        v.setLayoutParams(params);
    }

    /**
     * Edits the params object the view already holds, with no setLayoutParams call, so the change
     * reaches the view only through that shared object.
     */
    private void applyMarginBottom(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.marginBottomKey)) return;
        String val = style.optString(keys.marginBottomKey, "");
        if (val.equals("") || !val.contains("px")) return;
        marginBottom = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        params.bottomMargin = marginBottom;
    }

    /**
     * Left maps to the start margin, in line with the relative padding calls.
     */
    private void applyMarginLeft(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.marginLeftKey)) return;
        String val = style.optString(keys.marginLeftKey, "");
        if (val.equals("") || !val.contains("px")) return;
        marginLeft = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        params.setMarginStart(marginLeft);
    }

    /**
     * Right maps to the end margin.
     */
    private void applyMarginRight(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.marginRightKey)) return;
        String val = style.optString(keys.marginRightKey, "");
        if (val.equals("") || !val.contains("px")) return;
        marginRight = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        params.setMarginEnd(marginRight);
    }

    /**
     * Sets only the top margin and leaves the other sides as they were.
     */
    private void applyMarginTop(View v, JSONObject style) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (!style.has(keys.marginTopKey)) return;
        String val = style.optString(keys.marginTopKey, "");
        if (val.equals("") || !val.contains("px")) return;
        marginTop = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        params.topMargin = marginTop;
    }

    /**
     * Parsed with no range check and passed to setViewAlpha.
     */
    private void applyOpacity(View v, JSONObject style) {
        if (!style.has(keys.opacityKey)) return;
        String val = style.optString(keys.opacityKey, "");
        if (val.equals("")) return;
        opacity = AppHelper.parseFloatTwoDecimals(val);
        ((ViewStyler)v).setViewAlpha(v, opacity);
    }

    /**
     * '10px' sets every side to the dpToPx result.
     */
    private void applyPadding(View v, JSONObject style) {
        if (!style.has(keys.paddingKey)) return;
        String val = style.optString(keys.paddingKey, "");
        if (val.equals("") || !val.contains("px")) return;
        int p = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        paddingAll = paddingLeft = paddingTop = paddingRight = paddingBottom = p;
        // The per-side fields take this value too, so a later single-side padding keeps the other
        // sides at this value.
        v.setPaddingRelative(paddingAll, paddingAll, paddingAll, paddingAll);
    }

    /**
     * Changes only the bottom side and sends the other three sides with their stored values.
     */
    private void applyPaddingBottom(View v, JSONObject style) {
        if (!style.has(keys.paddingBottomKey)) return;
        String val = style.optString(keys.paddingBottomKey, "");
        if (val.equals("") || !val.contains("px")) return;
        paddingBottom = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        v.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Left is passed in the start slot of setPaddingRelative.
     */
    private void applyPaddingLeft(View v, JSONObject style) {
        if (!style.has(keys.paddingLeftKey)) return;
        String val = style.optString(keys.paddingLeftKey, "");
        if (val.equals("") || !val.contains("px")) return;
        paddingLeft = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        v.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Right is passed in the end slot of setPaddingRelative.
     */
    private void applyPaddingRight(View v, JSONObject style) {
        if (!style.has(keys.paddingRightKey)) return;
        String val = style.optString(keys.paddingRightKey, "");
        if (val.equals("") || !val.contains("px")) return;
        paddingRight = AppHelper.dpToPx(AppHelper.parseIntOrZero(val.substring(0, val.indexOf("px"))));
        v.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Does nothing until applyStyle has seen a non-empty image-url, so call it after applyStyle;
     * the full URL goes to ViewStyler.applyTextStyle along with the given state.
     */
    public void applyImage(View v, ViewState state) {
        if (!imageUrl.equals("")) {
            ((ViewStyler)v).applyTextStyle(v, state, imageUrl);
        }
    }

    /**
     * Order matters. Proportions follow width and height, combined padding and margin come before
     * their single sides so those override, font family comes before style, and style comes before
     * weight so bold and italic combine. A failed cast throws and stops the remaining steps.
     */
    public void applyStyle(View v, JSONObject style) {
        applyWidth(v, style);
        applyHeight(v, style);
        applyProportions(v);
        applyImageUrl(style);
        applyBackgroundColor(v, style);
        applyBackgroundGradient(v, style);
        applyBorderColor(v, style);
        applyBorderWidth(v, style);
        applyBorderRadius(v, style);
        applyTextColor(v, style);
        applyContent(v, style);
        applyOpacity(v, style);
        //single
        applyPadding(v, style);
        applyPaddingLeft(v, style);
        applyPaddingTop(v, style);
        applyPaddingRight(v, style);
        applyPaddingBottom(v, style);
        //combined
        applyMargin(v, style);
        //single
        applyMarginLeft(v, style);
        applyMarginTop(v, style);
        applyMarginRight(v, style);
        applyMarginBottom(v, style);
        applyFloat(style);
        applyVerticalAlignment(style);
        applyFontFamily(v, style);
        applyFontStyle(v, style);
        applyFontWeight(v, style);
        applyFontSize(v, style);
        applySpeed(v, style);
        applyDirection(v, style);
    }

}
