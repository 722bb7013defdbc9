/*
 * Builds adapters that read and write objects field by field through reflection. create collects
 * the fields the excluder lets through, for the requested class and each superclass up to Object.
 * It resolves each field's generic type and maps each JSON name to a BoundField that carries the
 * field's own adapter. FieldsAdapter then walks that map: reading matches incoming names to bound
 * fields and sets them on a freshly constructed instance, and writing emits the fields in map
 * order.
 */
package json.bind;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    private final com.google.gson.internal.ConstructorConstructor constructorFactory;

    private final com.google.gson.FieldNamingStrategy fieldNamingStrategy;

    private final com.google.gson.internal.Excluder excluder;

    /**
     * Turns a JsonAdapter annotation into an adapter; when it yields null, Gson's own adapter for
     * the field type is used instead.
     */
    private final JsonAdapterBinder jsonAdapterBinder;

    /**
     * Adapter returned by create. boundFields keeps insertion order, so the requested class's
     * fields are written before those of its superclasses.
     */
    public static final class FieldsAdapter<T> extends TypeAdapter<T> {

        private final com.google.gson.internal.ObjectConstructor<T> constructor;

        private final Map<String, BoundField> boundFields;

        FieldsAdapter(com.google.gson.internal.ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(com.google.gson.stream.JsonReader in) throws IOException {
            if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // An instance is built even for an empty object; fields that are absent from the JSON
            // keep whatever the constructor set.
            T instance = this.constructor.construct();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    // Names with no bound field, or bound for writing only, go to skipValue and never
                    // touch the instance.
                    BoundField boundField = this.boundFields.get(in.nextName());
                    if (boundField == null || !boundField.deserialized) {
                        in.skipValue();
                    } else {
                        boundField.readField(in, instance);
                    }
                }
            } catch (IllegalAccessException e) {
                // Fields were made accessible when they were bound, so an access failure here is
                // treated as impossible.
                throw new AssertionError(e);
            } catch (IllegalStateException e) {
                // Reader state errors, such as beginObject meeting a non-object value, are
                // reported as malformed JSON.
                throw new JsonSyntaxException(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
            // A null value is written with out.nullValue() and no fields are visited.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (BoundField boundField : this.boundFields.values()) {
                    if (boundField.isWritten(value)) {
                        out.name(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
                out.endObject();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    public ReflectiveTypeAdapterFactory(com.google.gson.internal.ConstructorConstructor constructorFactory, com.google.gson.FieldNamingStrategy fieldNamingStrategy, com.google.gson.internal.Excluder excluder, JsonAdapterBinder jsonAdapterBinder) {
        this.constructorFactory = constructorFactory;
        this.fieldNamingStrategy = fieldNamingStrategy;
        this.excluder = excluder;
        this.jsonAdapterBinder = jsonAdapterBinder;
    }

    /**
     * Builds the BoundField for one JSON name of a field; the anonymous class captures the chosen
     * adapter and the primitive flag.
     */
    private BoundField createBoundField(final com.google.gson.Gson gson, final Field field, String name, final com.google.gson.reflect.TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = com.google.gson.internal.Primitives.isPrimitive(fieldType.getRawType());
        com.google.gson.annotations.JsonAdapter annotation = field.getAnnotation(com.google.gson.annotations.JsonAdapter.class);
        // For a JsonAdapter-annotated field, an adapter from jsonAdapterBinder wins over
        // gson.getAdapter(fieldType). jsonAdapterPresent records which one was chosen.
        TypeAdapter relAdapter = annotation != null ? this.jsonAdapterBinder.b(this.constructorFactory, gson, fieldType, annotation) : null;
        boolean jsonAdapterPresent = relAdapter != null;
        if (relAdapter == null) {
            relAdapter = gson.getAdapter(fieldType);
        }
        final TypeAdapter typeAdapter = relAdapter;
        return new BoundField(name, serialize, deserialize) {
            @Override
            void readField(com.google.gson.stream.JsonReader in, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(in);
                // A JSON null for a primitive field leaves the field unchanged, since null cannot
                // be stored in a primitive. For example, "count": null keeps count at its
                // constructed value.
                if (fieldValue == null && isPrimitive) {
                    return;
                }
                field.set(target, fieldValue);
            }

            @Override
            public boolean isWritten(Object target) throws IllegalAccessException {
                // A field whose value is the object itself is skipped, and so is any alternate
                // name, because its serialized flag is false.
                return this.serialized && field.get(target) != target;
            }

            @Override
            void writeField(com.google.gson.stream.JsonWriter out, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(target);
                (jsonAdapterPresent ? typeAdapter : new RuntimeTypeAdapter<>(gson, typeAdapter, fieldType.getType())).write(out, fieldValue);
            }
        };
    }

    /**
     * Returns true when the field should be kept for this direction, that is, when neither the
     * field's declared class nor the field itself is excluded.
     */
    static boolean excludeField(Field field, boolean serialize, com.google.gson.internal.Excluder excluder) {
        return (excluder.excludeClass(field.getType(), serialize) || excluder.excludeField(field, serialize)) ? false : true;
    }

    private Map<String, BoundField> getBoundFields(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<?> typeToken, Class<?> cls) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        // Interfaces have no instance fields to bind, so they get an empty map.
        if (cls.isInterface()) {
            return result;
        }
        Type type = typeToken.getType();
        Class<?> current = cls;
        com.google.gson.reflect.TypeToken<?> currentType = typeToken;
        // Walks from the requested class up the superclass chain and stops before Object. Each
        // step resolves the superclass against the current type, so inherited generic fields get
        // concrete types.
        while (current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                boolean serialize = isFieldIncluded(field, true);
                boolean deserialize = isFieldIncluded(field, false);
                if (serialize || deserialize) {
                    com.google.gson.internal.reflect.ReflectionHelper.makeAccessible(field);
                    // For example, for class Box<T> { T item; } requested as Box<String>, item
                    // resolves to String.
                    Type fieldType = com.google.gson.internal.$Gson$Types.resolve(currentType.getType(), current, field.getGenericType());
                    List<String> fieldNames = getFieldNames(field);
                    BoundField previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String name = fieldNames.get(i);
                        // Only the first name is written; alternates are read-only, so the output
                        // never repeats a field.
                        if (i != 0) {
                            serialize = false;
                        }
                        BoundField replaced = result.put(name, createBoundField(gson, field, name, com.google.gson.reflect.TypeToken.get(fieldType), serialize, deserialize));
                        // previous ends up holding the first BoundField that one of this field's
                        // names displaced, whether it came from an earlier field or from an
                        // earlier name of this same field.
                        if (previous != null) {
                            replaced = previous;
                        }
                        previous = replaced;
                    }
                    // Any name clash is fatal. For example, a subclass field and a superclass
                    // field both named id throw, and so does an alternate that equals another
                    // field's name.
                    if (previous != null) {
                        throw new IllegalArgumentException(type + " declares multiple JSON fields named " + previous.name);
                    }
                }
            }
            currentType = com.google.gson.reflect.TypeToken.get(com.google.gson.internal.$Gson$Types.resolve(currentType.getType(), current, current.getGenericSuperclass()));
            current = currentType.getRawType();
        }
        return result;
    }

    /**
     * With no SerializedName annotation, fieldNamingStrategy supplies the name. Otherwise value comes
     * first, then alternates in their order.
     */
    private List<String> getFieldNames(Field field) {
        com.google.gson.annotations.SerializedName annotation = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
        if (annotation == null) {
            return Collections.singletonList(this.fieldNamingStrategy.translateName(field));
        }
        String value = annotation.value();
        String[] alternates = annotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(value);
        }
        List<String> names = new ArrayList<>(alternates.length + 1);
        names.add(value);
        for (String alternate : alternates) {
            names.add(alternate);
        }
        return names;
    }

    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
        Class<? super T> raw = typeToken.getRawType();
        // Primitive raw types are not assignable to Object, so they get null and Gson tries its
        // other factories; every other type gets a FieldsAdapter.
        if (Object.class.isAssignableFrom(raw)) {
            return new FieldsAdapter<>(this.constructorFactory.get(typeToken), getBoundFields(gson, typeToken, raw));
        }
        return null;
    }

    /**
     * Called once per direction for each declared field; true means the field is bound for that
     * direction.
     */
    public boolean isFieldIncluded(Field field, boolean serialize) {
        return excludeField(field, serialize, this.excluder);
    }

    /**
     * Binds one JSON name to one field. A field with alternates has several of these, which share
     * the field, and only the first is serialized.
     */
    abstract static class BoundField {
        final boolean deserialized;
        final String name;
        final boolean serialized;

        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        abstract void readField(com.google.gson.stream.JsonReader in, Object target) throws IOException, IllegalAccessException;

        abstract boolean isWritten(Object target) throws IllegalAccessException;

        abstract void writeField(com.google.gson.stream.JsonWriter out, Object target) throws IOException, IllegalAccessException;
    }
}
