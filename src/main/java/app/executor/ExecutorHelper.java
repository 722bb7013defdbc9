/*
 * Gives callers an ExecutorWrapper around a supplied executor through one static factory method.
 */
package app.executor;

import java.util.concurrent.Executor;

public class ExecutorHelper
{
    public static Executor wrap(Executor realExecutor)
    {
        return new ExecutorWrapper(realExecutor);
    }
}
