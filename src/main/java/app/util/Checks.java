/*
 * Static helpers with no state; the private constructor keeps the class from being instantiated.
 * requireParameter throws on null with the parameter name in the message, and areEqual treats two
 * nulls as equal and otherwise uses the first value's equals.
 */
package app.util;

/**
 * Null checks and null-safe equality for the model classes' constructors and equals methods.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Throws a NullPointerException naming the parameter when a required value is null.
     */
    public static void requireParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * True when both are null or the first equals the second.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
