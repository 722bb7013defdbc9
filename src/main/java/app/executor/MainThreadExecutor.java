/*
 * Singleton executor that runs each submitted task on the Android main thread by posting it to one
 * static Handler bound to the main Looper.
 */
package app.executor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
  INSTANCE;
  @SuppressLint("ThreadPoolCreation")
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  @Override
  public void execute(Runnable command) {
    mainHandler.post(command);
  }
}
