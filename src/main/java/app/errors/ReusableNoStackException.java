/*
 * getInstance hands out a stackless exception. Normally this is one shared instance whose stack
 * trace is emptied at class load, but a fresh instance is built whenever the surefire test class
 * path property is set.
 */
package app.errors;

/**
 * Reusable exception instance without a stack trace.
 */
public final class ReusableNoStackException extends BaseNoStackException {
    private static final ReusableNoStackException instance = new ReusableNoStackException();

    static {
        instance.setStackTrace(BaseNoStackException.emptyStackTrace);
    }

    private ReusableNoStackException() {
    }

    public static ReusableNoStackException getInstance() {
        if (BaseNoStackException.inTestClassPath) {
            return new ReusableNoStackException();
        }
        return instance;
    }
}
