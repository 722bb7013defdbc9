/*
 * execute passes each command unchanged to the wrapped executor, so threading and order are that
 * executor's; nothing is queued here.
 */
package app.executor;

import java.util.concurrent.Executor;

/**
 * An Executor that hands each command to the executor it wraps.
 */
final class ExecutorWrapper implements Executor {
    private final Executor realExecutor;

    ExecutorWrapper(Executor realExecutor) {
        this.realExecutor = realExecutor;
    }

    @Override
    public void execute(Runnable command) {
        realExecutor.execute(command);
    }
}
