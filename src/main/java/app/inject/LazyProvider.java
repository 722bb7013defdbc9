/*
 * Memoising Provider: the wrapped provider is called at most once, under double-checked locking,
 * and its result is reused for every later get.
 */
package app.inject;

import com.google.firebase.inject.Provider;

public class LazyProvider<T> implements Provider<T> {
    private volatile Provider<T> provider;
    private volatile Object value = UNINITIALIZED;
    /**
     * A private sentinel rather than null marks "not computed", so a provider that returns null is
     * still called only once.
     */
    private static final Object UNINITIALIZED = new Object();

    public LazyProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        // Reading the volatile field once into a local variable lets the fast path skip locking
        // after the first call.
        Object value = this.value;
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = this.value;
                if (value == UNINITIALIZED) {
                    value = provider.get();
                    this.value = value;
                    // Dropping the provider after use lets it be garbage collected.
                    this.provider = null;
                }
            }
        }
        //noinspection unchecked
        return (T) value;
    }
}
