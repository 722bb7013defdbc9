package app.errors;

/**
 * Base class for exceptions that should not collect a stack trace
 */
public abstract class BaseNoStackException extends Exception {
    /**
     * Fixed at class load: true only if the surefire test class path property is set.
     */
    protected static final boolean inTestClassPath = System.getProperty("surefire.test.class.path") != null;
    protected static final StackTraceElement[] emptyStackTrace = new StackTraceElement[0];

    BaseNoStackException() {
    }

    /**
     * Skips stack capture, so constructing these exceptions stays cheap.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
