/*
 * A single shared handler whose publish converts each record's logger name, level and message and
 * passes them, with any thrown exception, to LogWriter.instance. The level is mapped through
 * LevelMapper.toAndroidLevel. flush and close do nothing because this class keeps no buffer or
 * resource of its own.
 */
package app.util2;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link java.util.logging.Handler} which passes each {@link LogRecord} on to {@link LogWriter}.
 */
public final class ForwardingLogHandler extends Handler {
  public static final ForwardingLogHandler instance = new ForwardingLogHandler();

  private ForwardingLogHandler() {
  }

  @Override public void publish(LogRecord record) {
    // The checks throw when a record has a null logger name or a null message, so such records
    // raise instead of being written. The message is passed raw, without substituting record
    // parameters.
    Intrinsics.checkNotNullParameter(record, "record");
    LogWriter logWriter = LogWriter.instance;
    String tag = record.getLoggerName();
    Intrinsics.checkNotNullExpressionValue(tag, "record.loggerName");
    int priority = LevelMapper.toAndroidLevel(record);
    String messageString = record.getMessage();
    Intrinsics.checkNotNullExpressionValue(messageString, "record.message");
    Throwable throwable = record.getThrown();
    logWriter.write(tag, priority, messageString, throwable);
  }

  @Override public void flush() {
    // No-op.
  }

  @Override public void close() {
    // No-op.
  }
}
