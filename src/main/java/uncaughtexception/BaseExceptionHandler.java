package uncaughtexception;

import kc.DefaultMarker;

import tc.AbstractCoroutineHandler;
import tc.CoroutineHandler;

public abstract class BaseExceptionHandler extends AbstractCoroutineHandler implements CoroutineHandler {
    private BaseExceptionHandler() {
    }

    /**
     * The marker is ignored. This only delegates to the private no-argument constructor.
     */
    public BaseExceptionHandler(DefaultMarker marker) {
        this();
    }
}
