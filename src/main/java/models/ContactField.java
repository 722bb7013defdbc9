/*
 * Holds one custom contact form input as a value that never changes. The constructor sets every
 * attribute once, and the form code reads them back through the getters while it draws and checks
 * the field. Colours are ints and sizes are pixels. The selectable values list is stored as given,
 * so the caller and this object share the same list.
 */
package models;

import java.util.List;

/**
 * One input of a custom contact form as the form's "fields" array describes it: look (colours
 * as ints, sizes in pixels), label, the key its value is sent under, the input type and, for a
 * spinner, the values to choose from.
 */
public class ContactField {
    private final int iconColor;
    private final int textColor;
    private final String fieldName;
    private final String fieldKey;
    private final int borderRadius;
    private final int borderWidth;
    private final int borderColor;
    private final int height;
    private final int widthPercent;
    private final String placeholder;
    private final int placeholderColor;
    private final int inputType;
    private final String iconUrl;
    private final int iconSize;
    private final int textSize;
    private final boolean required;
    private final List<String> selectableValues;

    /**
     * Every attribute is passed by position in field order and none is checked or defaulted. Null
     * strings or a null list stay null.
     */
    public ContactField(int iconColor, int textColor, String fieldName, String fieldKey, int borderRadius,
                        int borderWidth, int borderColor, int height, int widthPercent, String placeholder,
                        int placeholderColor, int inputType, String iconUrl, int iconSize, int textSize,
                        boolean required, List<String> selectableValues) {
        this.iconColor = iconColor;
        this.textColor = textColor;
        this.fieldName = fieldName;
        this.fieldKey = fieldKey;
        this.borderRadius = borderRadius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.height = height;
        this.widthPercent = widthPercent;
        this.placeholder = placeholder;
        this.placeholderColor = placeholderColor;
        this.inputType = inputType;
        this.iconUrl = iconUrl;
        this.iconSize = iconSize;
        this.textSize = textSize;
        this.required = required;
        this.selectableValues = selectableValues;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * The colour the field's frame returns to once it no longer shows an error.
     */
    public int getColor() {
        // The same value as getBorderColor: the frame's normal colour is its border colour.
        return borderColor;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthPercent() {
        return widthPercent;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderColor() {
        return placeholderColor;
    }

    public int getInputType() {
        return inputType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Returns the stored list itself, so changes made through it show here as well.
     */
    public List<String> getSelectableValues() {
        return selectableValues;
    }
}
