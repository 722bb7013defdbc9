/*
 * A minimal IInterface: subclasses pass in the remote IBinder and its interface descriptor, and
 * asBinder returns that binder unchanged.
 */
package app.auth;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base proxy class that holds the remote handle.
 */
public class BaseServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BaseServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
