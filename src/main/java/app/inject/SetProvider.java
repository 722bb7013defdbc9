/*
 * Provider of a set of values from many providers, resolved on the first get. Until then
 * addProvider only records the provider. After resolution it calls the provider at once and adds
 * the value to the resolved set. get returns an unmodifiable view of that live set, so values
 * added later appear in sets already handed out.
 */
package app.inject;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SetProvider<T> implements Provider<Set<T>> {

    private volatile Set<T> result = null;
    private volatile Set<Provider<T>> providers =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    SetProvider(Collection<Provider<T>> providers) {
        this.providers.addAll(providers);
    }

    @SuppressWarnings("unchecked")
    static SetProvider<?> of(
            Collection<Provider<?>> providers) {
        // Unchecked cast of the wildcard collection; elements are passed through unchanged.
        return new SetProvider<>((Set) providers);
    }

    private synchronized void resolveProviders() {
        // Set semantics mean equal values from two providers collapse into one element.
        Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
        for (Provider<T> provider : providers) {
            resolved.add(provider.get());
        }
        result = resolved;
        // providers is null from here on; addProvider checks result first and holds the same lock,
        // so it never touches the null set.
        providers = null;
    }

    synchronized void addProvider(Provider<T> provider) {
        if (result == null) {
            providers.add(provider);
        } else {
            result.add(provider.get());
        }
    }

    @Override
    public Set<T> get() {
        // Double-checked on the volatile result, so later calls skip the lock.
        if (result == null) {
            synchronized (this) {
                if (result == null) {
                    resolveProviders();
                }
            }
        }

        // A read-only view, not a copy, of the resolved set.
        return Collections.unmodifiableSet(result);
    }
}
