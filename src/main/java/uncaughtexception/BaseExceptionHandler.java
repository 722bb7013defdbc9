/*
 * Abstract main coroutine dispatcher that also implements Delay; it adds nothing, and its public
 * constructor ignores its marker argument.
 */
package uncaughtexception;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.Delay;

public abstract class BaseExceptionHandler extends MainCoroutineDispatcher implements Delay {
    private BaseExceptionHandler() {
    }

    public BaseExceptionHandler(DefaultConstructorMarker marker) {
        this();
    }
}
