/*
 * Reads and writes java.sql.Timestamp by delegating to whatever java.util.Date adapter the context
 * supplies. Reading converts the parsed date through its milliseconds; writing hands the
 * Timestamp, a Date subclass, straight to that adapter.
 */
package app.sql.adapters;

import java.sql.Timestamp;
import java.util.Date;

import app.api.AdapterContext;
import app.api.CallAdapterFactory;
import app.api.JsonAdapter;
import json.reflect.TypeKey;
import json.stream.JsonInput;
import json.stream.JsonOutput;

class SqlTimestampAdapter extends JsonAdapter<Timestamp> {
  static final CallAdapterFactory FACTORY = new CallAdapterFactory() {
    @Override public <T> JsonAdapter<T> createAdapter(AdapterContext gson, TypeKey<T> typeKey) {
      if (typeKey.getRawType() == Timestamp.class) {
        // Looked up once at creation, so the Timestamp format follows the Date adapter the context
        // had registered then.
        final JsonAdapter dateAdapter = gson.getAdapter(Date.class);
        return (JsonAdapter<T>) new SqlTimestampAdapter(dateAdapter);
      }
      return null;
    }
  };

  private final JsonAdapter<Date> dateAdapter;

  private SqlTimestampAdapter(JsonAdapter<Date> dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override public Timestamp read(JsonInput in) {
    Date date = dateAdapter.read(in);
    // A null date, as from a JSON null, gives a null Timestamp; otherwise precision is that of the
    // delegate's milliseconds.
    return date != null
        ? new Timestamp(date.getTime())
        : null;
  }

  @Override public void write(JsonOutput out, Timestamp value) {
    dateAdapter.write(out, value);
  }
}
