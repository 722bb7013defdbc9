/*
 * Coroutine exception handler that, on Android API levels below 28, hands each exception to the
 * handler returned by Thread's getUncaughtExceptionPreHandler, found by reflection; on 28 and
 * above it does nothing. findPreHandler caches the lookup in a volatile field, so later calls skip
 * reflection, although concurrent first calls may each run it. If the method is missing, is not
 * public static, or returns something that is not an UncaughtExceptionHandler, the exception is
 * dropped.
 */
package uncaughtexception;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AndroidUncaughtExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds "this" until the lookup ran, then the found method or null
    private volatile Object _preHandler;

    public AndroidUncaughtExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }

    /**
     * Any Throwable during the lookup caches null, so a failed lookup is never retried.
     */
    private final Method findPreHandler() {
        Object cached = this._preHandler;
        if (cached != this) {
            return (Method) cached;
        }
        try {
            Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            Method method = null;
            if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())) {
                method = m;
            }
            this._preHandler = method;
            return method;
        } catch (Throwable th) {
            this._preHandler = null;
            return null;
        }
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        if (Build.VERSION.SDK_INT < 28) {
            Method preHandler = findPreHandler();
            Thread.UncaughtExceptionHandler ueh = null;
            Object invoke;
            try {
                invoke = preHandler != null ? preHandler.invoke(null, new Object[0]) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Failures of the reflective call surface as a RuntimeException thrown from
                // handleException.
                throw new RuntimeException(e);
            }
            if (invoke instanceof Thread.UncaughtExceptionHandler) {
                ueh = (Thread.UncaughtExceptionHandler) invoke;
            }
            if (ueh != null) {
                ueh.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
