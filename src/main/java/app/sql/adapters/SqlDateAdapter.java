/*
 * Converts java.sql.Date values to and from JSON strings such as "Jan 5, 2020", mapping JSON null
 * to null in both directions. FACTORY creates a new adapter only when the requested raw type is
 * exactly java.sql.Date and returns null for every other type. Each adapter owns its own format
 * instance and locks on itself while using it.
 */
package app.sql.adapters;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.api.AdapterContext;
import app.api.CallAdapterFactory;
import app.api.JsonAdapter;
import app.api.JsonParseError;
import json.reflect.TypeKey;
import json.stream.JsonInput;
import json.stream.JsonOutput;
import json.stream.JsonToken;

/**
 * Adapter for java.sql.Date using the "MMM d, yyyy" format. The shared
 * {@link DateFormat} is not thread-safe, so every use of it is synchronized.
 */
final class SqlDateAdapter extends JsonAdapter<Date> {
  static final CallAdapterFactory FACTORY = new CallAdapterFactory() {
    @Override public <T> JsonAdapter<T> createAdapter(AdapterContext gson, TypeKey<T> typeKey) {
      return typeKey.getRawType() == Date.class ? (JsonAdapter<T>) new SqlDateAdapter() : null;
    }
  };

  /**
   * SimpleDateFormat uses the default locale and time zone, so "Jan 5, 2020" parses to midnight of
   * that day in the default zone.
   */
  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

  private SqlDateAdapter() {
  }

  @Override public Date read(JsonInput in) {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    String s = in.nextString();

    try {
      java.util.Date date;
      synchronized (this) {
        date = format.parse(s);
      }
      // The parsed java.util.Date is turned into a java.sql.Date through its millisecond value.
      return new Date(date.getTime());
    } catch (ParseException e) {
      // The message includes the reader's path, so the failing field can be found within the
      // document.
      throw new JsonParseError("Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
    }
  }

  @Override public void write(JsonOutput out, Date value) {
    if (value == null) {
      out.nullValue();
      return;
    }

    String dateFormatAsString;
    synchronized (this) {
      dateFormatAsString = format.format(value);
    }
    out.value(dateFormatAsString);
  }
}
