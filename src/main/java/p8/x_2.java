package p8;

/**
 * Single method that maps a source and a type token to a TypeAdapter of that type.
 */
public interface x_2 {
    public <T> com.google.gson.TypeAdapter<T> a(com.google.gson.Gson source, com.google.gson.reflect.TypeToken<T> type);
}
