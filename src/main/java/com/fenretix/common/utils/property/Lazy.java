package com.fenretix.common.utils.property;

import com.fenretix.common.utils.function.Supplier;

/**
 * A value made by its supplier on the first read and kept until {@link #dispose()}; a read after
 * dispose makes it again.
 */
public class Lazy<T> {

    private final Supplier<T> supplier;
    private volatile boolean initialized;
    private volatile boolean disposed;
    private T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public T getValue() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = supplier.get();
                    initialized = true;
                    disposed = false;
                }
            }
        }
        return value;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDispose() {
        return disposed;
    }

    public synchronized void dispose() {
        value = null;
        initialized = false;
        disposed = true;
    }
}
