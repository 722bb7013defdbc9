package n8;

import android.content.Context;

import t7.q_2;

public class LibraryVersionComponent {
    public static t7.c_2<?> create(String key, String tag) {
        // Registers a fixed version string under the key.
        return t7.c_2.l(f_2.a(key, tag), f_2.class);
    }

    public static t7.c_2<?> fromContext(String key, VersionExtractor<Context> extractor) {
        // Needs a Context from the container; the extractor runs when the component is created.
        return t7.c_2.m(f_2.class).b(q_2.i(Context.class)).f(container ->
                buildFromContext(key, extractor, container)).d();
    }

    private static f_2 buildFromContext(String key, LibraryVersionComponent.VersionExtractor extractor, t7.d_2 container) {
        return f_2.a(key, extractor.extract(container.a(Context.class)));
    }

    public interface VersionExtractor<T> {
        String extract(T t);
    }
}
