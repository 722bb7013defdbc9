/*
 * Declares one callback that takes a name string and returns a boolean.
 */
package ui.callback;

public interface QueryListener {
    boolean onQuery(String name);
}
