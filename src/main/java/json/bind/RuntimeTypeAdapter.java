/*
 * Reads with the declared adapter and, on write, may swap in the adapter for the value's runtime
 * class. ReflectiveTypeAdapterFactory wraps a field's adapter in it whenever no JsonAdapter
 * annotation supplied one.
 */
package json.bind;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.google.gson.TypeAdapter;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

    private final com.google.gson.Gson gson;

    private final TypeAdapter<T> delegate;

    private final Type type;

    RuntimeTypeAdapter(com.google.gson.Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * The runtime class replaces the declared type only for a non-null value whose declared type
     * is a Class or a type variable. For example, a field declared Object that holds a String is
     * written as String, while List<String> stays as declared.
     */
    private Type getRuntimeType(Type type, Object value) {
        return (value == null || !(type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? type : value.getClass();
    }

    @Override
    public T read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
        return this.delegate.read(in);
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, T value) throws java.io.IOException {
        Type runtimeType = getRuntimeType(this.type, value);
        TypeAdapter delegateAdapter = this.delegate;
        if (runtimeType != this.type) {
            TypeAdapter adapter = this.gson.getAdapter(com.google.gson.reflect.TypeToken.get(runtimeType));
            // a reflective adapter for the runtime type loses against a non-reflective declared one
            if (!(adapter instanceof ReflectiveTypeAdapterFactory.FieldsAdapter) || (delegateAdapter instanceof ReflectiveTypeAdapterFactory.FieldsAdapter)) {
                delegateAdapter = adapter;
            }
        }
        delegateAdapter.write(out, value);
    }
}
