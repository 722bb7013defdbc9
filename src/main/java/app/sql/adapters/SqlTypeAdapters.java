/*
 * Checks once at class initialisation whether java.sql can be loaded, and publishes the Date, Time
 * and Timestamp adapter factories and two type tokens only when it can. Otherwise every one of
 * them is left null, so callers should test IS_SQL_AVAILABLE before using them.
 */
package app.sql.adapters;

import java.sql.Date;
import java.sql.Timestamp;

import app.api.CallAdapterFactory;
import json.bind.TypeToken;

/**
 * Type adapters for classes in {@link java.sql} package.
 */
public final class SqlTypeAdapters {
  public static final boolean IS_SQL_AVAILABLE;

  static {
    boolean available = false;
    try {
      // Loading by name turns absence into a caught exception instead of a failure of this class.
      Class.forName("java.sql.Date");
      available = true;
    } catch (ClassNotFoundException e) {
      // java.sql is not present on this platform
    }
    IS_SQL_AVAILABLE = available;
  }

  public static CallAdapterFactory sqlDateFactory;
  public static CallAdapterFactory sqlTimeFactory;
  /**
   * Declared final, so each branch below must assign it exactly once.
   */
  public static final CallAdapterFactory sqlTimestampFactory;

  public static TypeToken<? extends java.util.Date> sqlDateType;
  public static TypeToken<? extends java.util.Date> sqlTimestampType;

  static {
    // Static initialisers run in textual order, so the flag is already set when this block reads
    // it.
    if (IS_SQL_AVAILABLE) {
      sqlDateType = new TypeToken<Date>(Date.class) {};
      sqlTimestampType = new TypeToken<Timestamp>(Timestamp.class) {};
      sqlDateFactory = SqlDateAdapter.FACTORY;
      sqlTimeFactory = SqlTimeAdapter.FACTORY;
      sqlTimestampFactory = SqlTimestampAdapter.FACTORY;
    } else {
      sqlTimestampFactory = null;
      sqlDateType = null;
      sqlTimestampType = null;
      sqlDateFactory = null;
      sqlTimeFactory = null;
    }
  }
}
