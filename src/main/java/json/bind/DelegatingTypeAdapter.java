/*
 * Adapts values of one type with a user serializer and deserializer, each direction falling back
 * to the adapter Gson would pick next. read and write each check only their own side. When that
 * side is present, the value passes through a JsonElement tree, and ContextBinding lets the user
 * code send nested values back to the same Gson. When it is absent, the call goes to a delegate
 * that getDelegate looks up on first use and then caches.
 */
package json.bind;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

/**
 * Uses the given serializer and deserializer where present. A missing side falls back to a
 * delegate from gson.getDelegateAdapter.
 */
public final class DelegatingTypeAdapter<T> extends TypeAdapter<T> {

    private final TypeAdapterFactory factory;

    /**
     * Filled lazily by getDelegate; volatile so a delegate stored by one thread is seen by other
     * threads.
     */
    private volatile TypeAdapter<T> delegate;
    final com.google.gson.Gson gson;

    private final ContextBinding context = new ContextBinding();
    private final JsonSerializer<T> serializer;
    private final com.google.gson.JsonDeserializer<T> deserializer;
    private final com.google.gson.reflect.TypeToken<T> typeToken;

    private final class ContextBinding implements JsonSerializationContext, com.google.gson.JsonDeserializationContext {
        private ContextBinding() {
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src) {
            // With no type given, Gson uses the runtime class of src.
            return gson.toJsonTree(src);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, java.lang.reflect.Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }

        @Override
        public <R> R deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT) {
            return gson.fromJson(json, typeOfT);
        }
    }

    public DelegatingTypeAdapter(JsonSerializer<T> serializer, com.google.gson.JsonDeserializer<T> deserializer, com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken, TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    /**
     * gson.getDelegateAdapter skips the given factory and returns the adapter the next factory
     * offers. The lookup happens only when a missing side is first used; two threads racing on
     * that first call may each look one up, and the last one stored wins.
     */
    private TypeAdapter<T> getDelegate() {
        TypeAdapter<T> cached = this.delegate;
        if (cached != null) {
            return cached;
        }
        TypeAdapter<T> created = this.gson.getDelegateAdapter(this.factory, this.typeToken);
        this.delegate = created;
        return created;
    }

    @Override
    public T read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
        if (this.deserializer == null) {
            return getDelegate().read(in);
        }
        // The whole next value is read into a tree before the deserializer sees any of it.
        com.google.gson.JsonElement element = com.google.gson.internal.Streams.parse(in);
        // When element.isJsonNull() holds, deserializer is not called and null is returned.
        if (element.isJsonNull()) {
            return null;
        }
        return this.deserializer.deserialize(element, this.typeToken.getType(), this.context);
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, T value) throws java.io.IOException {
        if (this.serializer == null) {
            getDelegate().write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            com.google.gson.internal.Streams.write(this.serializer.serialize(value, this.typeToken.getType(), this.context), out);
        }
    }
}
