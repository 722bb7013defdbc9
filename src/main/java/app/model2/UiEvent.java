/*
 * A mutable holder for one public int value, set at construction.
 */
package app.model2;

public class UiEvent {

    public int value;

    public UiEvent(int value) {
        this.value = value;
    }
}
