/*
 * Helpers that contribute a LibraryVersion to the set collected by Firebase components, with
 * either a fixed version or one computed from the app Context when the component is created.
 */
package n8;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.platforminfo.LibraryVersion;

public class LibraryVersionComponent {
    public static Component<?> create(String key, String tag) {
        return Component.intoSet(LibraryVersion.create(key, tag), LibraryVersion.class);
    }

    public static Component<?> fromContext(String key, VersionExtractor<Context> extractor) {
        // Context is declared as a required dependency, so the container must supply it before the
        // factory runs.
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(container ->
                buildFromContext(key, extractor, container)).build();
    }

    private static LibraryVersion buildFromContext(String key, LibraryVersionComponent.VersionExtractor extractor, ComponentContainer container) {
        // The extractor sees the container's Context, and its result becomes the version paired
        // with the key.
        return LibraryVersion.create(key, extractor.extract(container.get(Context.class)));
    }

    public interface VersionExtractor<T> {
        String extract(T t);
    }
}
