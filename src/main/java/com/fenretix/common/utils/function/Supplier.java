package com.fenretix.common.utils.function;

/** Gives a value. */
public interface Supplier<T> {
    T get();
}
