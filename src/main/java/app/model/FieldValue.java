/*
 * Form field whose identity, label, type, order and hidden flag are fixed, while value, required
 * and filled can change. Because AppData shares the instances, a form sees the marks and values an
 * earlier form left unless it sets them again.
 */
package app.model;

/**
 * One user registration field (a row of the registration fields table) with the value the user
 * last gave. AppData holds the shared instances: the registration and subscription forms mark
 * them required or optional for the form at hand and write the typed values back into them.
 */
public class FieldValue {
    private final String fieldId;
    /**
     * The field's name as served, a localized JSON text.
     */
    private final String name;
    /**
     * Numeric input type: 0 name, 1 number, 2 email, 3 phone, 4 text.
     */
    private final String inputType;
    /**
     * Starts with the value given at construction and is replaced when a form writes the user's
     * input back through setValue.
     */
    private String value;
    private final int weight;
    private final boolean hidden;
    private boolean required;
    private boolean filled;

    public FieldValue(String fieldId, String name, String inputType, String value, int weight, boolean hidden) {
        this.fieldId = fieldId;
        this.name = name;
        this.inputType = inputType;
        this.value = value;
        this.weight = weight;
        this.hidden = hidden;
    }

    public String getFieldId() {
        return fieldId;
    }

    /**
     * The key the forms send the value under.
     */
    public String getKey() {
        return fieldId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same raw JSON text as getName.
     */
    public String getLabel() {
        return name;
    }

    public String getType() {
        return inputType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The position in a form; AppHelper.sortByPosition orders by it.
     */
    public Integer getOrder() {
        // Boxes the int weight for callers that sort with Integer values.
        return weight;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * On the subscription form the fields to subscribe are the required ones.
     */
    public void setSubscribed(boolean subscribed) {
        this.required = subscribed;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
