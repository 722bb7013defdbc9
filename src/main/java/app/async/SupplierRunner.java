/*
 * Runs a Supplier through execute and returns the value it produces.
 */
package app.async;

public interface SupplierRunner {

    public interface Supplier<T> {
        T get();
    }

    public <T> T execute(Supplier<T> supplier);
}
