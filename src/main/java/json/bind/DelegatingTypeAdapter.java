package json.bind;

import app.api.q_2;
import app.api.r_2;
import app.api.w_2;
import app.api.x_2;

/**
 * Uses the given serializer and deserializer where present. A missing side falls back to a
 * delegate from gson.k.
 */
public final class DelegatingTypeAdapter<T> extends w_2<T> {

    private final x_2 factory;

    private volatile w_2<T> delegate;
    final p8.e_2 gson;

    private final ContextBinding context = new ContextBinding();
    private final r_2<T> serializer;
    private final p8.i_2<T> deserializer;
    private final w8.a_2<T> typeToken;

    private final class ContextBinding implements q_2, p8.h_2 {
        private ContextBinding() {
        }
    }

    public DelegatingTypeAdapter(r_2<T> serializer, p8.i_2<T> deserializer, p8.e_2 gson, w8.a_2<T> typeToken, x_2 factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    /**
     * The delegate is created on first use. Concurrent first calls may each create one, and the
     * last write is kept.
     */
    private w_2<T> getDelegate() {
        w_2<T> cached = this.delegate;
        if (cached != null) {
            return cached;
        }
        w_2<T> created = this.gson.k(this.factory, this.typeToken);
        this.delegate = created;
        return created;
    }

    @Override
    public T b(x8.a_2 in) {
        if (this.deserializer == null) {
            return getDelegate().b(in);
        }
        p8.j_2 element = r8.l_2.a(in);
        // When element.l() holds, deserializer is not called and null is returned.
        if (element.l()) {
            return null;
        }
        return this.deserializer.a(element, this.typeToken.e(), this.context);
    }

    @Override
    public void d(x8.c_2 out, T value) {
        if (this.serializer == null) {
            getDelegate().d(out, value);
        } else if (value == null) {
            out.Q();
        } else {
            r8.l_2.b(this.serializer.a(value, this.typeToken.e(), this.context), out);
        }
    }
}
