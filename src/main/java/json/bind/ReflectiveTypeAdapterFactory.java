package json.bind;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.s_2;
import app.api.w_2;
import app.api.x_2;

/**
 * Builds adapters that read and write an object field by field through reflection, keyed by JSON
 * name.
 */
public final class ReflectiveTypeAdapterFactory implements x_2 {

    private final r8.c_2 constructorFactory;

    private final p8.d_2 fieldNamingStrategy;

    private final r8.d_2 excluder;

    private final JsonAdapterBinder jsonAdapterBinder;

    /**
     * Adapter for one class. boundFields keeps insertion order, so written output follows the
     * order that getBoundFields produced.
     */
    public static final class FieldsAdapter<T> extends w_2<T> {

        private final r8.i_2<T> constructor;

        private final Map<String, BoundField> boundFields;

        FieldsAdapter(r8.i_2<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T b(x8.a_2 in) {
            // A JSON null yields null without calling the constructor.
            if (in.C0() == x8.b_2.NULL) {
                in.r0();
                return null;
            }
            T instance = this.constructor.a();
            try {
                in.f();
                while (in.F()) {
                    // Names with no bound field, or bound for writing only, go to P0 and never
                    // touch the instance.
                    BoundField boundField = this.boundFields.get(in.m0());
                    if (boundField == null || !boundField.deserialized) {
                        in.P0();
                    } else {
                        boundField.readField(in, instance);
                    }
                }
            } catch (IllegalAccessException e) {
                // IllegalAccessException is treated as impossible here and turned into an
                // AssertionError.
                throw new AssertionError(e);
            } catch (IllegalStateException e) {
                throw new s_2(e);
            }
            in.x();
            return instance;
        }

        @Override
        public void d(x8.c_2 out, T value) {
            // A null value is written with out.Q() and no fields are visited.
            if (value == null) {
                out.Q();
                return;
            }
            out.h();
            try {
                for (BoundField boundField : this.boundFields.values()) {
                    // Fields failing isWritten are left out entirely, name included.
                    if (boundField.isWritten(value)) {
                        out.I(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
                out.x();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    public ReflectiveTypeAdapterFactory(r8.c_2 constructorFactory, p8.d_2 fieldNamingStrategy, r8.d_2 excluder, JsonAdapterBinder jsonAdapterBinder) {
        this.constructorFactory = constructorFactory;
        this.fieldNamingStrategy = fieldNamingStrategy;
        this.excluder = excluder;
        this.jsonAdapterBinder = jsonAdapterBinder;
    }

    private BoundField createBoundField(final p8.e_2 gson, final Field field, String name, final w8.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = r8.k_2.a(fieldType.c());
        q8.b_2 annotation = field.getAnnotation(q8.b_2.class);
        // For a q8.b_2-annotated field, an adapter from jsonAdapterBinder wins over
        // gson.j(fieldType). jsonAdapterPresent records which one was chosen.
        w_2 relAdapter = annotation != null ? this.jsonAdapterBinder.b(this.constructorFactory, gson, fieldType, annotation) : null;
        boolean jsonAdapterPresent = relAdapter != null;
        if (relAdapter == null) {
            relAdapter = gson.j(fieldType);
        }
        final w_2 typeAdapter = relAdapter;
        return new BoundField(name, serialize, deserialize) {
            @Override
            void readField(x8.a_2 in, Object target) throws IllegalAccessException {
                Object fieldValue = typeAdapter.b(in);
                // Field.set with null on a primitive field throws, so a null read leaves the field
                // at its current value.
                if (fieldValue == null && isPrimitive) {
                    return;
                }
                field.set(target, fieldValue);
            }

            @Override
            public boolean isWritten(Object target) throws IllegalAccessException {
                // A field holding the object itself is skipped, so writing it cannot recurse into
                // the same object without end.
                return this.serialized && field.get(target) != target;
            }

            @Override
            void writeField(x8.c_2 out, Object target) throws IllegalAccessException {
                // Without an annotation adapter, the value goes through RuntimeTypeAdapter so its
                // runtime class can choose the adapter.
                Object fieldValue = field.get(target);
                (jsonAdapterPresent ? typeAdapter : new RuntimeTypeAdapter<>(gson, typeAdapter, fieldType.e())).d(out, fieldValue);
            }
        };
    }

    /**
     * Returns true when the field is kept, meaning excluder rejects neither its type nor the field
     * for this direction.
     */
    static boolean excludeField(Field field, boolean serialize, r8.d_2 excluder) {
        return (excluder.d(field.getType(), serialize) || excluder.h(field, serialize)) ? false : true;
    }

    /**
     * Walks from cls up to, but not including, Object, so subclass fields enter the map first.
     * Interfaces get an empty map.
     */
    private Map<String, BoundField> getBoundFields(p8.e_2 gson, w8.a_2<?> typeToken, Class<?> cls) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        if (cls.isInterface()) {
            return result;
        }
        Type type = typeToken.e();
        Class<?> current = cls;
        w8.a_2<?> currentType = typeToken;
        while (current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                boolean serialize = isFieldIncluded(field, true);
                boolean deserialize = isFieldIncluded(field, false);
                if (serialize || deserialize) {
                    u8.a_2.b(field);
                    // Resolved against the current class's type arguments, so a field declared as
                    // T in a generic superclass gets the concrete argument.
                    Type fieldType = r8.b_2.p(currentType.e(), current, field.getGenericType());
                    List<String> fieldNames = getFieldNames(field);
                    BoundField previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String name = fieldNames.get(i);
                        // Only the first name is written, and alternates are read only. Value "id"
                        // with alternate "key" reads both but writes "id".
                        if (i != 0) {
                            serialize = false;
                        }
                        BoundField replaced = result.put(name, createBoundField(gson, field, name, w8.a_2.b(fieldType), serialize, deserialize));
                        // previous keeps the first entry displaced by any of this field's names.
                        // Once set, it stays.
                        if (previous != null) {
                            replaced = previous;
                        }
                        previous = replaced;
                    }
                    // A clash with an earlier field, a superclass field or one of this field's own
                    // names is rejected.
                    if (previous != null) {
                        throw new IllegalArgumentException(type + " declares multiple JSON fields named " + previous.name);
                    }
                }
            }
            // Moves to the superclass with its type arguments resolved against the subclass, so
            // generic resolution still holds one level up.
            currentType = w8.a_2.b(r8.b_2.p(currentType.e(), current, current.getGenericSuperclass()));
            current = currentType.c();
        }
        return result;
    }

    /**
     * With no q8.c_2 annotation, fieldNamingStrategy supplies the name. Otherwise value comes
     * first, then alternates in their order.
     */
    private List<String> getFieldNames(Field field) {
        q8.c_2 annotation = field.getAnnotation(q8.c_2.class);
        if (annotation == null) {
            return Collections.singletonList(this.fieldNamingStrategy.d(field));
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
    public <T> w_2<T> a(p8.e_2 gson, w8.a_2<T> typeToken) {
        Class<? super T> raw = typeToken.c();
        // Every reference type, interfaces included, passes. Only a primitive raw type makes this
        // return null.
        if (Object.class.isAssignableFrom(raw)) {
            return new FieldsAdapter<>(this.constructorFactory.a(typeToken), getBoundFields(gson, typeToken, raw));
        }
        return null;
    }

    public boolean isFieldIncluded(Field field, boolean serialize) {
        return excludeField(field, serialize, this.excluder);
    }

    /**
     * Binds one JSON name to one field. A field with alternates gets one BoundField per name, all
     * sharing the same Field.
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

        abstract void readField(x8.a_2 in, Object target) throws IllegalAccessException;

        abstract boolean isWritten(Object target) throws IllegalAccessException;

        abstract void writeField(x8.c_2 out, Object target) throws IllegalAccessException;
    }
}
