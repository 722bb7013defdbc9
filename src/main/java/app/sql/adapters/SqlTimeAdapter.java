/*
 * Converts java.sql.Time values to and from 12-hour JSON strings, mapping JSON null to null in
 * both directions. FACTORY creates an adapter only for the exact raw type java.sql.Time and
 * returns null otherwise. Parsing and formatting run under a lock on the adapter, which owns its
 * format instance.
 */
package app.sql.adapters;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.AdapterContext;
import app.api.CallAdapterFactory;
import app.api.JsonAdapter;
import app.api.JsonParseError;
import json.reflect.TypeKey;
import json.stream.JsonInput;
import json.stream.JsonOutput;
import json.stream.JsonToken;

final class SqlTimeAdapter extends JsonAdapter<Time> {
  static final CallAdapterFactory FACTORY = new CallAdapterFactory() {
    @Override public <T> JsonAdapter<T> createAdapter(AdapterContext gson, TypeKey<T> typeKey) {
      return typeKey.getRawType() == Time.class ? (JsonAdapter<T>) new SqlTimeAdapter() : null;
    }
  };

  /**
   * With "hh" and "a", 14:05:09 is written as "02:05:09 PM"; a parsed value has no date fields, so
   * it falls on 1 January 1970 in the default time zone.
   */
  private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

  private SqlTimeAdapter() {
  }

  @Override public Time read(JsonInput in) {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    String s = in.nextString();

    try {
      // The return sits inside the lock, so the conversion to Time also runs while it is held.
      synchronized (this) {
        Date date = format.parse(s);
        return new Time(date.getTime());
      }
    } catch (ParseException e) {
      throw new JsonParseError("Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(), e);
    }
  }

  @Override public void write(JsonOutput out, Time value) {
    if (value == null) {
      out.nullValue();
      return;
    }

    String timeFormatAsString;
    synchronized (this) {
      timeFormatAsString = format.format(value);
    }
    out.value(timeFormatAsString);
  }
}
