/*
 * Declares one setter through which an ActionHost listener is handed to implementers.
 */
package ui.callback;

public interface RegistrationHost {
    void setToggleListener(ActionHost listener);
}
