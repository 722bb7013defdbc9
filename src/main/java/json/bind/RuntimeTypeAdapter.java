package json.bind;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import app.api.w_2;

final class RuntimeTypeAdapter<T> extends w_2<T> {

    private final p8.e_2 gson;

    private final w_2<T> delegate;

    private final Type type;

    RuntimeTypeAdapter(p8.e_2 gson, w_2<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * The value's class replaces the declared type only for Object, type variables and plain
     * classes. Declared Object with a String value gives String.
     */
    private Type getRuntimeType(Type type, Object value) {
        return (value == null || !(type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? type : value.getClass();
    }

    @Override
    public T b(x8.a_2 in) {
        return this.delegate.b(in);
    }

    @Override
    public void d(x8.c_2 out, T value) {
        Type runtimeType = getRuntimeType(this.type, value);
        w_2 delegateAdapter = this.delegate;
        // A runtime lookup happens only when getRuntimeType chose a different type, which never
        // happens for null values.
        if (runtimeType != this.type) {
            w_2 adapter = this.gson.j(w8.a_2.b(runtimeType));
            // a reflective adapter for the runtime type loses against a non-reflective declared one
            if (!(adapter instanceof ReflectiveTypeAdapterFactory.FieldsAdapter) || (delegateAdapter instanceof ReflectiveTypeAdapterFactory.FieldsAdapter)) {
                delegateAdapter = adapter;
            }
        }
        delegateAdapter.d(out, value);
    }
}
