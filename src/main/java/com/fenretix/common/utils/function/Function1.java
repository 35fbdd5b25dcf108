package com.fenretix.common.utils.function;

/** Maps two values to a result. */
public interface Function1<A, B, R> {
    R apply(A a, B b);
}
