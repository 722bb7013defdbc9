/*
 * Holds the JSON key names that StyleApplier looks up, built once as a singleton whose fields
 * never change after construction.
 */
package ui.style;

public class StyleKeys {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final StyleKeys INSTANCE = new StyleKeys();
    /**
     * Package-private finals that StyleApplier reads directly; each holds a hyphenated key such as
     * 'padding-left'.
     */
    final String widthKey;
    final String heightKey;
    final String displayKey;
    final String imageUrlKey;
    final String backgroundColorKey;
    final String backgroundGradientKey;
    final String borderColorKey;
    final String borderWidthKey;
    final String borderRadiusKey;
    final String colorKey;
    final String contentKey;
    final String opacityKey;
    final String paddingKey;
    final String paddingLeftKey;
    final String paddingTopKey;
    final String paddingRightKey;
    final String paddingBottomKey;
    final String marginKey;
    final String marginLeftKey;
    final String marginTopKey;
    final String marginRightKey;
    final String marginBottomKey;
    final String floatKey;
    final String verticalAlignmentKey;
    final String speedKey;
    final String directionKey;
    final String fontFamilyKey;
    final String fontStyleKey;
    final String fontWeightKey;
    final String fontSizeKey;


    /**
     * Private, so INSTANCE is the only object. The strings must match the keys in the style JSON
     * exactly, because lookups use JSONObject.has and are case-sensitive.
     */
    private StyleKeys() {
        widthKey = "width";
        heightKey = "height";
        displayKey = "display";
        imageUrlKey = "image-url";
        backgroundColorKey = "background-color";
        backgroundGradientKey = "background-gradient";
        borderColorKey = "border-color";
        borderWidthKey = "border-width";
        borderRadiusKey = "border-radius";
        colorKey = "color";
        contentKey = "content";
        opacityKey = "opacity";
        paddingKey = "padding";
        paddingLeftKey = "padding-left";
        paddingTopKey = "padding-top";
        paddingRightKey = "padding-right";
        paddingBottomKey = "padding-bottom";
        marginKey = "margin";
        marginLeftKey = "margin-left";
        marginTopKey = "margin-top";
        marginRightKey = "margin-right";
        marginBottomKey = "margin-bottom";
        floatKey = "float";
        verticalAlignmentKey = "vertical-alignment";
        speedKey = "speed";
        directionKey = "direction";
        fontFamilyKey = "font-family";
        fontStyleKey = "font-style";
        fontWeightKey = "font-weight";
        fontSizeKey = "font-size";
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static StyleKeys getInstance() {
        return INSTANCE;
    }
}
