/*
 * Signals a dependency cycle and keeps the components in the cycle.
 */
package app.inject;

import com.google.firebase.components.Component;
import com.google.firebase.components.DependencyException;

import java.util.Arrays;
import java.util.List;

public class CircularDependencyException extends DependencyException {
    private final List<Component<?>> cycle;

    public CircularDependencyException(List<Component<?>> cycle) {
        // The message lists each component in the cycle, in list order, through Arrays.toString.
        super("Dependency cycle detected: " + Arrays.toString(cycle.toArray()));
        this.cycle = cycle;
    }
}
